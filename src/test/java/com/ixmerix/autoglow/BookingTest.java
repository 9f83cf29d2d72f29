/*
 * Drives the wash-booking screens under Robolectric against a local backend reached through Host,
 * from choosing services per car to submitting a cash order. Helpers register a customer with
 * cars, start CategoryActivity with the extras it reads, and reach into nested car/service lists
 * by laying them out first. The overview helper builds on the services helper, and the tests build
 * on both. Each test uses its own phone number, so customers, cars and orders do not collide
 * across tests that share the backend. Tests that force a server error restore the endpoint in a
 * finally block so later tests see normal answers.
 */
package com.ixmerix.autoglow;

import static com.ixmerix.autoglow.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmerix.autoglow.activity.CategoryActivity;
import com.ixmerix.autoglow.activity.HomeActivity;
import com.ixmerix.autoglow.activity.OverviewActivity;
import com.ixmerix.autoglow.adapter.SubCategoryAdapter;
import com.ixmerix.autoglow.model.Category;
import com.ixmerix.autoglow.model.SubCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Services per car, overview and promo, and a cash order, from CategoryActivity. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * The exact location text sent as an extra; the cash-order test expects it back unchanged in
     * the request body.
     */
    static final String PLACE = "Downtown Dubai, Dubai, United Arab Emirates";

    /** Registers a customer with one car per vehicle type given, through the stand-in's API. */
    static ArrayList<String> customerWithCars(String phone, String... types) {
        // Signing in creates or fetches the customer whose id owns every car added below.
        String customerId = Host.signedIn(phone).get("customer_id").getAsString();
        ArrayList<String> carIds = new ArrayList<>();
        for (String type : types) {
            JsonObject car = new JsonObject();
            car.addProperty("customer_id", customerId);
            car.addProperty("vehicle_type", type);
            // Colour, emirate and plate code are fixed; only the vehicle type varies per car.
            car.addProperty("color_id", "1");
            car.addProperty("emirates", "1");
            // The plate is the phone from its sixth character on plus the car's index, e.g.
            // "504010001" with two cars gives "00010" and "00011". Plates stay distinct per
            // customer and across tests, and the phone must be at least five characters long.
            car.addProperty("plate_number", phone.substring(5) + carIds.size());
            car.addProperty("plate_code", "A");
            // The new car's id is read from result.car.car_id; the ids keep the order of the types
            // passed in.
            carIds.add(Host.post("add_car", car).getAsJsonObject("result").getAsJsonObject("car").get("car_id").getAsString());
        }
        return carIds;
    }

    /** Starts the services screen as MyCarsActivity starts it. */
    static CategoryActivity services(String categoryId, String schedule, ArrayList<String> carIds) {
        // Only the id and name are set; the title check in the first test relies on the name, and
        // the id picks which services the backend lists.
        Category category = new Category();
        category.setCategoryId(categoryId);
        category.setCategoryName("Exterior Wash");
        // The selected-car list starts empty and car_id_list carries the cars whose services are
        // requested; the coordinates are strings, and the order test reads them back as doubles.
        Intent intent = new Intent(Host.context(), CategoryActivity.class)
                .putExtra("category", category).putExtra("selected_car_list", new ArrayList<>())
                .putExtra("location", PLACE).putExtra("schedule_date", schedule)
                .putExtra("latitude", "25.2048").putExtra("longitude", "55.2708")
                .putExtra("car_id_list", carIds);
        // setup() runs create, start and resume, which starts the services request.
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // The screen hides its spinner once the services answer arrives, with or without an error,
        // so waiting on that is enough for both the success and failure tests.
        Host.idleUntil("services listed", () -> activity.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        return activity;
    }

    /** The row of service `sub` under car `car` in a car/services list. */
    static View row(View screen, int car, int sub) {
        // The outer list holds one row per car; each car row holds its own services list, so a
        // service is reached in two steps.
        RecyclerView services = rowOf(screen.findViewById(R.id.rv_car_sub_category), car).findViewById(R.id.rv_sub_category);
        return rowOf(services, sub);
    }

    /** The laid-out row at a position of a list. */
    static View rowOf(RecyclerView list, int position) {
        // Scrolling first makes sure the wanted position is among the views the layout manager
        // creates.
        list.scrollToPosition(position);
        // Without an explicit measure and layout the list has no child views under Robolectric,
        // and findViewByPosition would return null.
        layout(list);
        // Returns null if the position is still not laid out, e.g. beyond the 4000-pixel height
        // cap.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Lays a view out at a fixed 1080-pixel width and up to 4000 pixels high, so rows exist
     * without a real screen.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * Formats a future slot as the ISO date plus hour, e.g. schedule(20, 9) gives the date twenty
     * days ahead followed by " 09:00".
     */
    static String schedule(int days, int hour) {
        return LocalDate.now().plusDays(days) + String.format(" %02d:00", hour);
    }

    /** An SUV and a Sedan washed (Body Wash mandatory, plus Spray Wax on the Sedan), on Overview. */
    static OverviewActivity overview(String phone, String schedule) {
        // Car 0 is the SUV (type "0") and car 1 the Sedan (type "1"); the mandatory Body Wash is
        // already checked on both.
        CategoryActivity services = services("1", schedule, customerWithCars(phone, "0", "1"));
        ((CheckBox) row(services.getWindow().getDecorView(), 1, 2).findViewById(R.id.cb_select)).performClick();
        // Row 2 under car 1 is Spray Wax, so Overview starts at 60 + 45 + 35 = AED 140.0.
        services.findViewById(R.id.btn_continue).performClick();
        // Host.next waits for Overview to be started and returns it.
        return Host.next(services, OverviewActivity.class);
    }

    @Test
    public void servicesPerCarUpdateTotalAndDurationAndOpenOverview() {
        ArrayList<String> carIds = customerWithCars("504010001", "0", "1");
        String when = schedule(20, 9);
        CategoryActivity activity = services("1", when, carIds);
        // The services request must carry the category and both car ids.
        JsonObject asked = Host.last("sub_categories");
        assertEquals("1", asked.get("category_id").getAsString());
        assertEquals(2, asked.getAsJsonArray("car_id_list").size());
        View screen = activity.getWindow().getDecorView();
        assertTrue(text(activity, R.id.tv_title).contains("Exterior"));
        // The first service of each car is mandatory: it starts checked and cannot be unchecked.
        CheckBox mandatory = row(screen, 0, 0).findViewById(R.id.cb_select);
        assertTrue(mandatory.isChecked());
        assertFalse(mandatory.isEnabled());
        // Both mandatory washes give 60 + 45 = 105 and a total duration of 70 minutes, shown as
        // 01:10:00.
        assertEquals("AED 105.0", text(activity, R.id.tv_total)); // SUV 60 + Sedan 45
        assertEquals("01:10:00", text(activity, R.id.tv_service_duration));

        ((CheckBox) row(screen, 0, 1).findViewById(R.id.cb_select)).performClick(); // SUV tyres +25, 15 min
        ((CheckBox) row(screen, 1, 2).findViewById(R.id.cb_select)).performClick(); // Sedan wax +35, 20 min
        // 105 + 25 + 35 = 165 and 70 + 15 + 20 = 105 minutes, i.e. 01:45:00; after a toggle the
        // label text has two spaces after the currency, as the asserts expect.
        assertEquals("AED  165.0", text(activity, R.id.tv_total));
        assertEquals("01:45:00", text(activity, R.id.tv_service_duration));
        ((CheckBox) row(screen, 0, 1).findViewById(R.id.cb_select)).performClick(); // SUV tyres off again
        // Unchecking the tyres takes 25 and 15 minutes off again: 140 and 90 minutes, i.e.
        // 01:30:00.
        assertEquals("AED  140.0", text(activity, R.id.tv_total));
        assertEquals("01:30:00", text(activity, R.id.tv_service_duration));

        activity.findViewById(R.id.btn_continue).performClick();
        OverviewActivity overview = Host.next(activity, OverviewActivity.class);
        // Overview receives the total, duration and schedule from the services screen rather than
        // recomputing different values.
        assertEquals("AED 140.0", text(overview, R.id.tv_total));
        assertEquals("01:30:00", text(overview, R.id.tv_service_duration));
        assertEquals(when, text(overview, R.id.tv_schedule));
        RecyclerView cars = overview.findViewById(R.id.rv_car_sub_category);
        assertEquals(2, cars.getAdapter().getItemCount());
        // On Overview the Sedan's list holds only chosen services, so Spray Wax is its second row
        // after Body Wash.
        assertEquals("Spray Wax", ((TextView) row(overview.getWindow().getDecorView(), 1, 1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aServiceWithoutStatusOrMandatoryFlagAndAMissingServiceStillList() {
        // A bare activity hosts the adapter so it can be tested without any screen's network
        // calls.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubCategory bare = new SubCategory();
        bare.setSubCategoryName("Body Wash");
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The list holds a null entry and a service with only a name set; the adapter must still
        // bind row 1 without failing on row 0.
        list.setAdapter(new SubCategoryAdapter(host, "1", Arrays.asList(null, bare), null));
        host.setContentView(list);
        assertEquals("Body Wash", text(rowOf(list, 1), R.id.tv_name));
    }

    @Test
    public void continueWithNoServiceIsRefused() {
        // Interior cleaning has no services for a bike, so nothing is selected.
        CategoryActivity activity = services("2", schedule(20, 10), customerWithCars("504010002", "2"));
        // With no service checked, Continue is refused with a toast and no screen is started.
        activity.findViewById(R.id.btn_continue).performClick();
        assertEquals("Select Service", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity is null when nothing was launched.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void promoCodeDiscountsTheTotalAndCloseRestoresIt() {
        OverviewActivity overview = overview("504010003", schedule(20, 11));
        assertEquals("AED 140.0", text(overview, R.id.tv_total));
        EditText code = overview.findViewById(R.id.et_promo_code);
        View apply = overview.findViewById(R.id.btn_promocode_apply);
        // Counting the recorded promo requests first lets the test prove an empty code sends
        // nothing.
        int posted = Host.BACKEND.requests("apply_promo_code").size();
        apply.performClick();
        assertEquals("Enter Promocode", ShadowToast.getTextOfLatestToast());
        assertEquals(posted, Host.BACKEND.requests("apply_promo_code").size());

        code.setText("NOPE1");
        apply.performClick();
        // An unknown code is answered with a refusal toast and the field stays editable for
        // another try.
        Host.idleUntil("refusal", () -> "Invalid promo code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(code.isEnabled());

        code.setText("WASH10");
        apply.performClick();
        // Disabling the code field is the sign that the discount has been applied.
        Host.idleUntil("promo applied", () -> !code.isEnabled());
        // WASH10 takes a tenth off: 140.0 becomes 126.00, shown with two decimals.
        assertEquals("AED 126.00", text(overview, R.id.tv_total));
        assertEquals(View.VISIBLE, overview.findViewById(R.id.iv_close).getVisibility());
        assertFalse(apply.isEnabled());
        JsonObject sent = Host.last("apply_promo_code");
        // The promo request carries the undiscounted total and one service entry per car.
        assertEquals("140.0", sent.get("total_price").getAsString());
        assertEquals(2, sent.getAsJsonArray("car_service_list").size());

        // Closing the promo restores the undiscounted total, empties and re-enables the field and
        // hides the close icon.
        overview.findViewById(R.id.iv_close).performClick();
        assertEquals("AED 140.0", text(overview, R.id.tv_total));
        assertEquals("", code.getText().toString());
        assertTrue(code.isEnabled());
        assertEquals(View.GONE, overview.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void cashOrderIsSubmittedAndListed() {
        String when = schedule(21, 9);
        OverviewActivity overview = overview("504010004", when);
        ((EditText) overview.findViewById(R.id.et_special_request)).setText("Gate 3");
        overview.findViewById(R.id.btn_submit).performClick();
        // The order is sent when the success alert appears, so Host.last sees it afterwards.
        Host.idleUntil("success alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        JsonObject sent = Host.last("add_request");
        // Payment type 1 marks a cash order; the card tests expect 2.
        assertEquals("1", sent.get("payment_type").getAsString());
        assertEquals(when, sent.get("schedule_date").getAsString());
        assertEquals(PLACE, sent.get("location").getAsString());
        assertEquals(25.2048, sent.get("latitude").getAsDouble(), 1e-6);
        assertEquals(55.2708, sent.get("longitude").getAsDouble(), 1e-6);
        assertEquals("Gate 3", sent.get("special_request").getAsString());
        // With no promo the final amount is the full 140.0.
        assertEquals("140.0", sent.get("final_amount").getAsString());
        JsonArray cars = sent.getAsJsonArray("car_service_list");
        assertEquals(2, cars.size());
        // The Sedan's entry carries two services: Body Wash and Spray Wax.
        assertEquals(2, cars.get(1).getAsJsonObject().getAsJsonArray("sub_category_list").size());

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your request has been submitted successfully", shadowOf(alert).getMessage().toString());
        // Accepting the alert leads to HomeActivity.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HomeActivity.class.getName(), started(overview));

        JsonObject mine = new JsonObject();
        mine.addProperty("customer_id", sent.get("customer_id").getAsString());
        // The order list comes back from the backend for the same customer, proving the order was
        // stored; the amount there is formatted with two decimals.
        JsonArray orders = Host.post("my_orders", mine).getAsJsonObject("result").getAsJsonArray("order");
        assertEquals(1, orders.size());
        assertEquals("140.00", orders.get(0).getAsJsonObject().get("total_amount").getAsString());
    }

    /** The class of the next activity the screen started, once the looper has run. */
    static String started(android.app.Activity activity) {
        // A one-element array lets the lambda hand the intent out, since a lambda cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so each intent is
        // seen only once.
        Host.idleUntil("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void aServerErrorOnTheServicesHidesTheSpinnerAndShowsTheFailure() {
        ArrayList<String> cars = customerWithCars("519200005", "1");
        // While status 500 is set for sub_categories, the services request fails.
        Host.BACKEND.outage("sub_categories", 500);
        try {
            CategoryActivity activity = services("1", schedule(6, 10), cars);
            // The failure is shown in a snackbar after the spinner is hidden, which services()
            // already waited for.
            assertEquals("Service Failure. Please try again...", Host.snackbar(activity));
        } finally {
            // Restoring status 200 keeps the shared backend healthy for other tests even if an
            // assert fails.
            Host.BACKEND.outage("sub_categories", 200);
        }
    }

    @Test
    public void anAppliedPromoOutlastsAPauseAndAFailedSubmitSaysSo() {
        OverviewActivity overview = overview("519100021", schedule(23, 9));
        EditText code = overview.findViewById(R.id.et_promo_code);
        code.setText("WASH10");
        overview.findViewById(R.id.btn_promocode_apply).performClick();
        Host.idleUntil("promo applied", () -> !code.isEnabled());
        // Pausing and resuming must not drop the applied promo; the total stays at the discounted
        // 126.00.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(overview);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(overview);
        assertEquals("AED 126.00", text(overview, R.id.tv_total));

        View progress = overview.findViewById(R.id.pb_load);
        Host.BACKEND.outage("add_request", 500);
        try {
            overview.findViewById(R.id.btn_submit).performClick();
            // Waiting for the spinner to hide inside the try makes sure the failing answer is
            // served before the endpoint is restored.
            Host.idleUntil("the failure", () -> progress.getVisibility() == View.GONE);
        } finally {
            Host.BACKEND.outage("add_request", 200);
        }
        // The submit failure is reported in a snackbar, and the order can be submitted again.
        Host.idleUntil("the message", () -> "Service Failure, Please try agian...".equals(Host.snackbar(overview)));
        overview.findViewById(R.id.btn_submit).performClick();
        Host.idleUntil("success alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The retried order still carries the discounted amount and the promo code, so the
        // discount survived both the pause and the failure.
        assertEquals("126.00", Host.last("add_request").get("final_amount").getAsString());
        assertEquals("WASH10", Host.last("add_request").get("promo_code").getAsString());
    }
}
