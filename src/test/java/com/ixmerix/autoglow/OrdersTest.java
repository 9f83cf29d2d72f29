/*
 * Tests of My Orders and the order detail that seed data through Host.post (register, one car, two
 * cash orders) rather than through the screens. They then build MyOrderActivity and follow rows
 * into OrderDetailActivity, its cancel dialog and its edit path into CategoryActivity. Helpers
 * idle the main looper until rows are bound and fresh backend requests have been answered, so
 * checks don't read a list or detail before its data is applied. The error test sets paths to 500
 * and restores them in finally.
 */
package com.ixmerix.autoglow;

import static com.ixmerix.autoglow.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmerix.autoglow.activity.CategoryActivity;
import com.ixmerix.autoglow.activity.MyOrderActivity;
import com.ixmerix.autoglow.activity.OrderDetailActivity;
import com.ixmerix.autoglow.adapter.OrderAdapter;
import com.ixmerix.autoglow.model.CarSubCategory;
import com.ixmerix.autoglow.model.Order;
import com.ixmerix.autoglow.viewholder.OrderVH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** My Orders, the order detail, cancel (SweetAlert) and edit. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * FUTURE dates the pending order, which the list shows as row 0, and PAST dates the completed
     * one; the screens format FUTURE as the assertions below expect.
     */
    private static final String FUTURE = "2099-03-14 10:00:00";
    private static final String PAST = "2020-01-15 09:00:00";

    /** A signed-in customer with a Sedan and two cash orders placed through the stand-in: completed, then pending. */
    private static String[] customerWithOrders(String phone) {
        // Returns {customer id, car id, PAST order id, FUTURE order id}, read by tests as ids[0]
        // to ids[3]. The plate number is the phone without its first four digits, so "505010001"
        // gives 10001, shown as "Sedan(A - 10001)" for vehicle type 1.
        String cid = Host.signedIn(phone).get("customer_id").getAsString();
        JsonObject car = new JsonObject();
        car.addProperty("customer_id", cid);
        car.addProperty("vehicle_type", "1");
        car.addProperty("color_id", "1");
        car.addProperty("emirates", "0");
        car.addProperty("plate_code", "A");
        car.addProperty("plate_number", phone.substring(4));
        String carId = Host.post("add_car", car).getAsJsonObject("result").getAsJsonObject("car").get("car_id").getAsString();
        return new String[]{cid, carId, order(cid, carId, "3", "301", PAST), order(cid, carId, "1", "101", FUTURE)};
    }

    /**
     * Builds one request holding a single car line with a single service; payment type 1 is shown
     * as "Pay by Cash" on the detail.
     */
    private static String order(String cid, String carId, String categoryId, String serviceId, String when) {
        JsonObject service = new JsonObject();
        service.addProperty("sub_category_id", serviceId);
        JsonArray services = new JsonArray();
        services.add(service);
        JsonObject line = new JsonObject();
        line.addProperty("car_id", carId);
        line.add("sub_category_list", services);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject request = new JsonObject();
        request.addProperty("customer_id", cid);
        request.addProperty("category_id", categoryId);
        request.addProperty("payment_type", "1");
        request.addProperty("schedule_date", when);
        request.addProperty("location", "Dubai Marina");
        request.addProperty("latitude", "25.0805");
        request.addProperty("longitude", "55.1403");
        request.add("car_service_list", lines);
        // The request must report success before its id is looked up.
        assertTrue(Host.post("add_request", request).getAsJsonObject("response").get("status").getAsBoolean());
        // The id is taken from the first my_orders entry, so this relies on the backend listing
        // the newest order first; calling it for PAST and then FUTURE gives each call the order it
        // just added.
        return Host.post("my_orders", idOnly(cid)).getAsJsonObject("result").getAsJsonArray("order").get(0)
                .getAsJsonObject().get("request_id").getAsString();
    }

    private static JsonObject idOnly(String cid) {
        JsonObject o = new JsonObject();
        o.addProperty("customer_id", cid);
        return o;
    }

    /**
     * Waits until the adapter holds size items and the list has size child views, so getChildAt
     * returns bound rows for positions 0 to size minus one.
     */
    private static RecyclerView list(android.app.Activity activity, int id, int size) {
        RecyclerView rv = activity.findViewById(id);
        Host.idleUntil(size + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == size
                && rv.getChildCount() == size);
        return rv;
    }

    private static OrderDetailActivity open(MyOrderActivity orders, int position) {
        // The count is taken before the click, so the wait below needs a request made for this
        // open rather than one from an earlier open in the same test; a hidden progress bar marks
        // the answer as applied.
        int asked = Host.BACKEND.requests("order_details").size();
        list(orders, R.id.rv_order, 2).getChildAt(position).findViewById(R.id.ll_container).performClick();
        OrderDetailActivity detail = Host.next(orders, OrderDetailActivity.class);
        Host.idleUntil("order_details", () -> Host.BACKEND.requests("order_details").size() > asked
                && detail.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        return detail;
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
     */
    private static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The pending order is row 0, dated "Sat 14, Mar 2099 10:00:00". Its detail shows the car, the
     * service, cash payment, cancel and edit, but no completed button and no per-service cancel
     * box. Edit opens CategoryActivity with the order, the date reformatted as day-month-year, the
     * location, the car ids and the chosen services. That screen asks sub_categories for the
     * order's car, starts with the first of three services checked, and totals "AED 45.0", one
     * decimal where the list shows two.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void myOrdersListsOrdersAndDetailOpensEdit() {
        String[] ids = customerWithOrders("505010001");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView rv = list(orders, R.id.rv_order, 2);
        assertEquals(ids[0], Host.BACKEND.requests("my_orders").get(Host.BACKEND.requests("my_orders").size() - 1)
                .get("customer_id").getAsString());
        assertEquals("Exterior Wash", text(rv.getChildAt(0), R.id.tv_title));
        assertEquals("AED 45.00", text(rv.getChildAt(0), R.id.tv_price));
        assertEquals("Sat 14, Mar 2099 10:00:00", text(rv.getChildAt(0), R.id.tv_time));
        assertEquals("Full Detailing", text(rv.getChildAt(1), R.id.tv_title));
        assertFalse(shown(orders, R.id.iv_empty));

        OrderDetailActivity detail = open(orders, 0);
        assertEquals(ids[3], Host.BACKEND.requests("order_details").get(Host.BACKEND.requests("order_details").size() - 1)
                .get("request_id").getAsString());
        assertEquals("Dubai Marina", text(detail.getWindow().getDecorView(), R.id.tv_location));
        assertEquals("AED 45.00", text(detail.getWindow().getDecorView(), R.id.tv_total));
        assertEquals("Pay by Cash", text(detail.getWindow().getDecorView(), R.id.tv_payment_type));
        View car = list(detail, R.id.rv_car_sub_category, 1).getChildAt(0);
        assertEquals("Sedan(A - 10001)", text(car, R.id.tv_car));
        View service = list((RecyclerView) car.findViewById(R.id.rv_sub_category), 1).getChildAt(0);
        assertEquals("Body Wash", text(service, R.id.tv_name));
        assertEquals("AED 45.00", text(service, R.id.tv_price));
        assertEquals(View.GONE, service.findViewById(R.id.cb_select_cancel).getVisibility());
        assertTrue(shown(detail, R.id.btn_cancel_order));
        assertFalse(shown(detail, R.id.btn_completed));
        assertTrue(shown(detail, R.id.iv_edit));

        detail.findViewById(R.id.iv_edit).performClick();
        CategoryActivity category = Host.next(detail, CategoryActivity.class);
        Intent edit = category.getIntent();
        Order order = (Order) edit.getSerializableExtra("order");
        assertEquals(ids[3], order.getRequestId());
        assertEquals("14-03-2099 10:00:00", edit.getStringExtra("schedule_date"));
        assertEquals("Dubai Marina", edit.getStringExtra("location"));
        assertEquals(List.of(ids[1]), edit.getSerializableExtra("car_id_list"));
        List<CarSubCategory> cars = (List<CarSubCategory>) edit.getSerializableExtra("car_subcategory_list");
        assertEquals("101", cars.get(0).getSubCategoryList().get(0).getSubCategoryId());
        // The services screen asks for the order's car and shows the order's services chosen.
        View line = list(category, R.id.rv_car_sub_category, 1).getChildAt(0);
        assertEquals("[\"" + ids[1] + "\"]", Host.BACKEND.requests("sub_categories").get(Host.BACKEND.requests("sub_categories").size() - 1)
                .get("car_id_list").toString());
        assertTrue(((android.widget.CheckBox) list((RecyclerView) line.findViewById(R.id.rv_sub_category), 3).getChildAt(0)
                .findViewById(R.id.cb_select)).isChecked());
        assertEquals("AED 45.0", text(category.getWindow().getDecorView(), R.id.tv_total));
    }

    /**
     * A plain Activity hosts the adapter, and one holder is bound to a full order and then to an
     * empty Order, as happens when a row is reused. Waiting for the logo from the backend's images
     * path ensures the image was set before the rebind. The null check therefore shows that the
     * rebind cleared it, and the texts must become empty strings.
     */
    @Test
    public void aRecycledOrderRowKeepsNothingOfThePreviousOrder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Order full = new Order();
        full.setCategoryName("Exterior Wash");
        full.setTotalAmount("45.00");
        full.setScheduleDate(FUTURE);
        full.setCategoryLogo(Host.BACKEND.mapsBaseUrl() + "images/exterior.png");
        OrderAdapter adapter = new OrderAdapter(host, Arrays.asList(full, new Order()), "2", null);
        OrderVH row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        Host.idleUntil("the logo", () -> row.ivImage.getDrawable() != null);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", row.tvTitle.getText().toString());
        assertEquals("", row.tvPrice.getText().toString());
        assertEquals("", row.tvTime.getText().toString());
        assertNull(row.ivImage.getDrawable());
    }

    /**
     * No must close the dialog without sending cancel_order for this customer and keep the detail
     * open. Yes must send the customer and request ids, toast the cancellation and finish the
     * detail. After pause and resume the list reloads and the order opens as cancelled: the price
     * ends in " (Cancelled) " with a trailing space, and cancel, completed and edit are hidden.
     * Row 1, the PAST order, shows only the completed button.
     */
    @Test
    public void cancelAsksThenCancelsAndCompletedOrderCannotBeCancelled() {
        String[] ids = customerWithOrders("505010002");
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity orders = controller.get();
        OrderDetailActivity detail = open(orders, 0);

        detail.findViewById(R.id.btn_cancel_order).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Cancel Order?", text(ask.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text));
        ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        Host.idleUntil("the dialog closes", () -> !ask.isShowing());
        assertTrue(Host.BACKEND.requests("cancel_order").stream().noneMatch(r -> r.get("customer_id").getAsString().equals(ids[0])));
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.btn_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Host.idleUntil("cancel_order answered", detail::isFinishing);
        assertEquals("Your request has been cancelled", ShadowToast.getTextOfLatestToast());
        JsonObject sent = Host.BACKEND.requests("cancel_order").get(Host.BACKEND.requests("cancel_order").size() - 1);
        assertEquals(ids[0], sent.get("customer_id").getAsString());
        assertEquals(ids[3], sent.get("request_id").getAsString());

        // Back on the list it reloads; the order now opens as cancelled.
        controller.pause().resume();
        OrderDetailActivity cancelled = open(orders, 0);
        View service = list((RecyclerView) list(cancelled, R.id.rv_car_sub_category, 1).getChildAt(0)
                .findViewById(R.id.rv_sub_category), 1).getChildAt(0);
        assertEquals("AED 45.00 (Cancelled) ", text(service, R.id.tv_price));
        assertFalse(shown(cancelled, R.id.btn_cancel_order));
        assertFalse(shown(cancelled, R.id.btn_completed));
        assertFalse(shown(cancelled, R.id.iv_edit));

        OrderDetailActivity completed = open(orders, 1);
        assertEquals(ids[2], Host.BACKEND.requests("order_details").get(Host.BACKEND.requests("order_details").size() - 1)
                .get("request_id").getAsString());
        assertTrue(shown(completed, R.id.btn_completed));
        assertFalse(shown(completed, R.id.btn_cancel_order));
        assertFalse(shown(completed, R.id.iv_edit));
    }

    /**
     * For a customer with no orders, the empty image must show, the adapter must hold zero items
     * and the progress must be hidden.
     */
    @Test
    public void withoutOrdersTheEmptyImageShows() {
        Host.signedIn("505010003");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        Host.idleUntil("my_orders answered", () -> shown(orders, R.id.iv_empty));
        assertEquals(0, ((RecyclerView) orders.findViewById(R.id.rv_order)).getAdapter().getItemCount());
        assertFalse(shown(orders, R.id.pb_load));
    }

    /**
     * Overload for lists nested in a row: it waits for an adapter and size child views only.
     */
    private static RecyclerView list(RecyclerView rv, int size) {
        Host.idleUntil(size + " rows", () -> rv.getAdapter() != null && rv.getChildCount() == size);
        return rv;
    }

    /**
     * Each screen's failure message is compared word for word. controller is assigned inside try
     * but read after finally; this compiles because the code after finally runs only if setup()
     * returned. Once my_orders is restored, pause and resume reload the list. A failing
     * order_details must hide the detail's progress and show a toast.
     */
    @Test
    public void ordersDetailAndCancelErrorsHideTheProgressAndShowTheFailure() {
        customerWithOrders("519200004");
        ActivityController<MyOrderActivity> controller;
        Host.BACKEND.outage("my_orders", 500);
        try {
            controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
            Host.idleUntil("the failure", () -> Host.snackbar(controller.get()) != null);
            assertEquals("Service failure. Please try again..", Host.snackbar(controller.get()));
            assertFalse(shown(controller.get(), R.id.pb_load));
        } finally {
            Host.BACKEND.outage("my_orders", 200);
        }
        MyOrderActivity orders = controller.pause().resume().get();
        Host.BACKEND.outage("order_details", 500);
        try {
            list(orders, R.id.rv_order, 2).getChildAt(0).findViewById(R.id.ll_container).performClick();
            OrderDetailActivity failed = Host.next(orders, OrderDetailActivity.class);
            Host.idleUntil("the failure", () -> !shown(failed, R.id.pb_load));
            assertEquals("Service Failure, Please try again..", ShadowToast.getTextOfLatestToast());
        } finally {
            Host.BACKEND.outage("order_details", 200);
        }
        OrderDetailActivity detail = open(orders, 0);
        detail.findViewById(R.id.btn_cancel_order).performClick();
        // Set after the dialog opens, so only the confirm reaches the failing path; the snackbar
        // must show while the detail stays open.
        Host.BACKEND.outage("cancel_order", 500);
        try {
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            Host.idleUntil("the failure", () -> Host.snackbar(detail) != null);
            assertEquals("Service Failure. Please try agin..", Host.snackbar(detail));
            assertFalse(detail.isFinishing());
        } finally {
            Host.BACKEND.outage("cancel_order", 200);
        }
    }
}
