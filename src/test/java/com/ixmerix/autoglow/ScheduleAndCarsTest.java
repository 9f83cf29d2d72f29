/*
 * Robolectric tests for the home screen's calendar sheet, the my-cars list and the add/edit car
 * screen, run against the backend reached through Host. The helpers at the top seed cars and
 * orders with direct posts, open home with location granted and a simulated GPS fix, open the
 * sheet, and pick a day and a time. Each helper waits on the views before returning. Tests chain
 * these helpers, follow started screens with Host.next, and check both what the screens show and
 * the request bodies that Host.last returns. Data is seeded before an activity is built, and every
 * per-endpoint outage is switched back to 200 in a finally block, so a failed wait cannot leave
 * the endpoint broken for later steps.
 */
package com.ixmerix.autoglow;

import static com.ixmerix.autoglow.Host.text;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmerix.autoglow.activity.AddYourCarActivity;
import com.ixmerix.autoglow.activity.CategoryActivity;
import com.ixmerix.autoglow.activity.HomeActivity;
import com.ixmerix.autoglow.activity.MyCarsActivity;
import com.ixmerix.autoglow.fragment.CalendarFragment;
import com.ixmerix.autoglow.model.Car;
import com.ixmerix.autoglow.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/** Schedule, my cars, and adding or editing a car. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAndCarsTest {

    /** Lets posted work and a layout pass run (spinner selections are reported on layout). */
    private static void settle() {
        // Advances the paused main looper's clock by 100 ms, which runs posted and delayed work
        // that falls due in that window. Spinner selections are delivered through that work, so
        // callers run this after setSelection or a click and before reading the selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Registers a car for the customer with a direct add_car post and returns the new id read from
     * result.car.car_id. If the answer lacks any of those members, the chained gson lookups throw
     * and the test fails at this point, not later on a screen.
     */
    private static String carOf(JsonObject customer, String type, String colour, String emirate, String code, String number) {
        JsonObject car = new JsonObject();
        car.addProperty("customer_id", customer.get("customer_id").getAsString());
        car.addProperty("vehicle_type", type);
        car.addProperty("color_id", colour);
        car.addProperty("emirates", emirate);
        car.addProperty("plate_code", code);
        car.addProperty("plate_number", number);
        return Host.post("add_car", car).getAsJsonObject("result").getAsJsonObject("car").get("car_id").getAsString();
    }

    /** Books cash orders for one car at "yyyy-MM-dd HH:mm" until the stand-in refuses the full slot. */
    private static void fill(JsonObject customer, String carId, String when) {
        // The order has one car line holding one sub-category, so each post asks for exactly one
        // service in the slot.
        JsonObject service = new JsonObject();
        service.addProperty("sub_category_id", "101");
        JsonObject line = new JsonObject();
        line.addProperty("car_id", carId);
        line.add("sub_category_list", new JsonArray());
        line.getAsJsonArray("sub_category_list").add(service);
        JsonObject order = new JsonObject();
        order.addProperty("customer_id", customer.get("customer_id").getAsString());
        order.addProperty("payment_type", "1");
        order.addProperty("schedule_date", when);
        order.add("car_service_list", new JsonArray());
        order.getAsJsonArray("car_service_list").add(line);
        JsonObject answer = Host.post("add_request", order);
        // Posts the same order up to four times in total and stops at the first answer whose
        // status is false. If the slot still accepts the fourth booking, the assert below fails,
        // so this helper only works where a slot refuses within four bookings. A slot that is
        // already full is refused on the first post and the loop never runs.
        for (int n = 0; n < 3 && answer.getAsJsonObject("response").get("status").getAsBoolean(); n++) {
            answer = Host.post("add_request", order);
        }
        assertEquals("The selected slot is no longer available", answer.getAsJsonObject("response").get("message").getAsString());
    }

    /** Home for a signed-in customer, with the location on at a Dubai fix and the categories loaded. */
    private static HomeActivity home() {
        // Permission and the GPS provider are set before the activity is built, so its setup
        // already finds both granted and enabled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) Host.context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2048);
        fix.setLongitude(55.2708);
        fix.setTime(System.currentTimeMillis());
        // The fix is pushed only after setup, once the activity exists to receive it, and its time
        // is set to now.
        shadowOf(manager).simulateLocation(fix);
        RecyclerView categories = home.findViewById(R.id.rv_category);
        // Home is ready only when all three hold: the bottom bar is visible, the category list has
        // an adapter, and the address field starts with the area name shown for this fix.
        Host.idleUntil("address and categories", () -> home.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE
                && categories.getAdapter() != null
                && ((EditText) home.findViewById(R.id.et_location)).getText().toString().startsWith("Downtown Dubai"));
        return home;
    }

    /** Opens the calendar sheet with the given control and waits for the first day's answer. */
    private static View calendar(HomeActivity home, int opener) {
        // Opens the sheet through either control, tv_continue or iv_schedule, because tests reach
        // the same calendar from both.
        home.findViewById(opener).performClick();
        // A one-element array is used because the lambda cannot assign a local variable. The peek
        // stores the CalendarFragment's view while the stream counts fragments, and the && after
        // the count reads that view only once exactly one sheet exists.
        View[] sheet = new View[1];
        // The first day is answered either with times (the spinner adapter is set) or with a
        // message (after a failure or when no slot is free), so the wait accepts either outcome.
        Host.idleUntil("the first day's times", () -> home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CalendarFragment).peek(f -> sheet[0] = f.getView()).count() == 1
                && (((Spinner) sheet[0].findViewById(R.id.sp_service_time)).getAdapter() != null
                || ((TextView) sheet[0].findViewById(R.id.tv_error_availability)).length() > 0));
        // Lets the spinner report its first selection before a test reads or changes it.
        settle();
        return sheet[0];
    }

    /** Taps the day at the position (scrolled into view) and waits for the stand-in's answer. */
    private static JsonObject pickDay(View sheet, int position) {
        RecyclerView days = sheet.findViewById(R.id.rv_service_date);
        // A far position such as 20 has no view holder until the list scrolls there and lays out.
        // Without the scroll and settle, findViewHolderForAdapterPosition returns null and the
        // click throws.
        days.scrollToPosition(position);
        settle();
        answered(sheet, () -> days.findViewHolderForAdapterPosition(position).itemView.performClick());
        // Returns the availability request the tap produced, so tests can check which date was
        // asked for, for example day(3) for position 3.
        return Host.last("get_availability_time");
    }

    /** Does the action with the old times and message cleared, then waits for new times or a new message. */
    private static View answered(View sheet, Runnable action) {
        Spinner times = sheet.findViewById(R.id.sp_service_time);
        TextView message = sheet.findViewById(R.id.tv_error_availability);
        // Clearing the old adapter and message first keeps the wait below from passing on the
        // previous day's state. For example, after day 3 has loaded its times, picking day 4 would
        // otherwise return at once.
        times.setAdapter(null);
        message.setText("");
        action.run();
        Host.idleUntil("the day's times", () -> times.getAdapter() != null || message.length() > 0);
        settle();
        return sheet;
    }

    private static void pickTime(View sheet, String time) {
        Spinner times = sheet.findViewById(R.id.sp_service_time);
        // Scans every entry and selects each one whose label matches, so with duplicate labels the
        // last match wins. With no match the selection stays as it was and the assert below fails.
        for (int i = 0; i < times.getCount(); i++) {
            if (times.getItemAtPosition(i).equals(time)) {
                times.setSelection(i);
            }
        }
        settle();
        // Fails if the selection was not reported, for example when the label is missing from the
        // list.
        assertEquals(time, times.getSelectedItem());
    }


    private static String day(int fromToday) {
        // Gives today plus the offset as yyyy-MM-dd, the same form as the date part of
        // schedule_date. For example, with today being the 1st, day(3) is the 4th, and tests
        // append " 15:00" to it.
        return LocalDate.now().plusDays(fromToday).toString();
    }

    private static RecyclerView carsShown(MyCarsActivity cars, int count) {
        RecyclerView list = cars.findViewById(R.id.rv_cars);
        // Waits for an exact item count and not just any adapter. A list still holding an old
        // adapter, for example two cars before a delete, does not end the wait.
        Host.idleUntil(count + " cars listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        settle();
        return list;
    }

    private static int resId(Drawable drawable) {
        // Robolectric records the resource a drawable was inflated from, which lets tests compare
        // icons and plate backgrounds with R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * One car is seeded first, so confirming leads to the my-cars list. The test at 226 has no car
     * and lands on the add-car screen instead.
     */
    @Test
    public void scheduleForCustomerWithCarsLeadsToMyCars() {
        JsonObject customer = Host.signedIn("503000001");
        carOf(customer, "1", "1", "2", "A", "12345");
        HomeActivity home = home();
        View sheet = calendar(home, R.id.tv_continue);
        assertEquals("Exterior Wash", text(sheet, R.id.tv_cal_category_name));
        // The sheet offers 31 days, and opening it already asks for today's times.
        assertEquals(31, ((RecyclerView) sheet.findViewById(R.id.rv_service_date)).getAdapter().getItemCount());
        assertEquals(day(0), Host.last("get_availability_time").get("current_date").getAsString());

        assertEquals(day(3), pickDay(sheet, 3).get("current_date").getAsString());
        // Twelve times are offered on this day before one is picked.
        assertEquals(12, ((Spinner) sheet.findViewById(R.id.sp_service_time)).getCount());
        pickTime(sheet, "03:00 PM");
        sheet.findViewById(R.id.tv_confirm_date_time).performClick();

        MyCarsActivity cars = Host.next(home, MyCarsActivity.class);
        JsonObject validation = Host.last("service_validation");
        // The picked label "03:00 PM" reaches the server and the next screen as 24-hour "15:00",
        // joined to the date with a space.
        assertEquals(day(3) + " 15:00", validation.get("schedule_date").getAsString());
        Bundle extras = cars.getIntent().getExtras();
        assertEquals("Exterior Wash", ((Category) extras.getSerializable("category")).getCategoryName());
        assertEquals(day(3) + " 15:00", extras.getString("schedule_date"));
        // Location text and coordinates from home are passed on as string extras. The latitude
        // stays "25.2048", the value of the simulated fix.
        assertTrue(extras.getString("location").startsWith("Downtown Dubai"));
        assertEquals("25.2048", extras.getString("latitude"));
        carsShown(cars, 1);
        // Continue is shown here because a category extra was passed. The plain list opened at 292
        // keeps it hidden.
        assertEquals(View.VISIBLE, cars.findViewById(R.id.btn_continue).getVisibility());
    }

    @Test
    public void aFailedDayOffersNoTimeToConfirmAndAnAnswerAfterClosingIsDropped() {
        Host.signedIn("520100002");
        HomeActivity home = home();
        View sheet = calendar(home, R.id.tv_continue);
        // Runs once with status 500 and once with status 0, and each run picks a different day so
        // that every tap triggers a fresh request.
        for (int status : new int[]{500, 0}) {
            Host.BACKEND.outage("get_availability_time", status);
            try {
                pickDay(sheet, status == 500 ? 2 : 3);
            } finally {
                // Restoring the endpoint in finally keeps it working for the next loop pass and
                // for later steps even if the wait throws.
                Host.BACKEND.outage("get_availability_time", 200);
            }
            assertEquals("Service Failure. Please try again...", text(sheet, R.id.tv_error_availability));
            // After a failed day the confirm control stays gone, so no time can be confirmed.
            assertEquals(View.GONE, sheet.findViewById(R.id.tv_confirm_date_time).getVisibility());
        }

        RecyclerView days = sheet.findViewById(R.id.rv_service_date);
        days.scrollToPosition(4);
        settle();
        // Taps day 4 without waiting for its answer, so the request is still pending when the
        // sheet closes.
        days.findViewHolderForAdapterPosition(4).itemView.performClick();
        home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CalendarFragment)
                .forEach(f -> ((CalendarFragment) f).dismiss());
        // Runs the dismissal now, so the fragment is gone before the pending answer is delivered.
        home.getSupportFragmentManager().executePendingTransactions();
        CardPaymentTest.answered();
        // Shows that the day-4 request really went out. The check that home is not finishing then
        // shows the late answer did not close the screen.
        assertEquals(day(4), Host.last("get_availability_time").get("current_date").getAsString());
        assertFalse(home.isFinishing());
    }

    /**
     * No car is seeded for this customer, so confirming a slot opens the add-car screen and not
     * the list.
     */
    @Test
    public void firstCarIsAddedFromTheScheduleAndListedInMyCars() {
        Host.signedIn("503000002");
        HomeActivity home = home();
        View sheet = calendar(home, R.id.iv_schedule);
        pickDay(sheet, 4);
        pickTime(sheet, "10:00 AM");
        sheet.findViewById(R.id.tv_confirm_date_time).performClick();

        AddYourCarActivity add = Host.next(home, AddYourCarActivity.class);
        // The add screen is started with extra "1" set to "1", next to the schedule date.
        assertEquals("1", add.getIntent().getStringExtra("1"));
        assertEquals(day(4) + " 10:00", add.getIntent().getStringExtra("schedule_date"));
        Spinner colours = add.findViewById(R.id.sp_color);
        Spinner vehicles = add.findViewById(R.id.sp_vehicle);
        // Vehicles and colours load after the screen starts, so selections are made only once both
        // adapters exist.
        Host.idleUntil("vehicles and colours", () -> vehicles.getAdapter() != null && colours.getAdapter() != null);
        settle();
        add.findViewById(R.id.ll_bike).performClick();
        // Colour position 2 and emirate position 3 show up on the new row as Black and Dubai.
        colours.setSelection(2);
        ((Spinner) add.findViewById(R.id.sp_emirate)).setSelection(3);
        ((EditText) add.findViewById(R.id.et_code)).setText("B");
        ((EditText) add.findViewById(R.id.et_number)).setText("777");
        settle();
        add.findViewById(R.id.btn_done).performClick();

        MyCarsActivity cars = Host.next(add, MyCarsActivity.class);
        // Saving the car closes the add screen and opens the list in booking mode, carrying the
        // schedule date and the latitude through.
        assertTrue(add.isFinishing());
        assertEquals(day(4) + " 10:00", cars.getIntent().getStringExtra("schedule_date"));
        assertEquals("25.2048", cars.getIntent().getStringExtra("latitude"));
        View row = carsShown(cars, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bike", text(row, R.id.tv_name));
        assertEquals("Color: Black", text(row, R.id.tv_color));
        assertEquals("Dubai", text(row, R.id.tv_emirate));
        assertEquals("777", text(row, R.id.tv_number));
    }

    @Test
    public void aDayWithoutSlotsShowsTheMessageAndAFullSlotIsRefused() {
        JsonObject customer = Host.signedIn("503000003");
        String car = carOf(customer, "0", "3", "5", "C", "4321");
        // Fills every hour from 08:00 through 19:00 on day 20, which leaves that day with no free
        // slot.
        for (int hour = 8; hour < 20; hour++) {
            fill(customer, car, day(20) + String.format(" %02d:00", hour));
        }
        HomeActivity home = home();
        View sheet = calendar(home, R.id.tv_continue);
        pickDay(sheet, 20);
        assertEquals("No slots available on this day", text(sheet, R.id.tv_error_availability));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_error_availability).getVisibility());
        // With no slots, the message replaces the time spinner and the confirm control.
        assertEquals(View.GONE, sheet.findViewById(R.id.rl_service_spinner).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_confirm_date_time).getVisibility());

        pickDay(sheet, 21);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_service_spinner).getVisibility());
        pickTime(sheet, "05:00 PM");
        // The 17:00 slot is filled only after it was picked, so the sheet still offers it while
        // service_validation refuses it.
        fill(customer, car, day(21) + " 17:00");
        sheet.findViewById(R.id.tv_confirm_date_time).performClick();
        Host.idleUntil("the toast", () -> "Service not available on selected date and time".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(day(21) + " 17:00", Host.last("service_validation").get("schedule_date").getAsString());
        // A refused slot starts no screen and keeps home open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void myCarsListsEditsAndDeletesCars() {
        JsonObject customer = Host.signedIn("503000004");
        String first = carOf(customer, "0", "1", "2", "A", "11111");
        carOf(customer, "1", "5", "5", "Q", "2222");
        // Opened with no extras, the list is not in booking mode, so the continue button stays
        // hidden.
        ActivityController<MyCarsActivity> controller = Robolectric.buildActivity(MyCarsActivity.class).setup();
        MyCarsActivity cars = controller.get();
        assertEquals(View.GONE, cars.findViewById(R.id.btn_continue).getVisibility());
        // Rows follow the order the cars were added, so position 1 is the second car, for which
        // type "1" shows as Sedan, colour "5" as Red and emirate "5" as Sharjah.
        View row = carsShown(cars, 2).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sedan", text(row, R.id.tv_name));
        assertEquals("Color: Red", text(row, R.id.tv_color));
        assertEquals("Sharjah", text(row, R.id.tv_emirate));
        assertEquals("Q", text(row, R.id.tv_code));
        assertEquals("2222", text(row, R.id.tv_number));

        carsShown(cars, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit).performClick();
        AddYourCarActivity edit = Host.next(cars, AddYourCarActivity.class);
        // Moves the list to the background while the edit screen is in front. restart().resume()
        // at 316 brings it back, and the list then shows the edited number.
        controller.pause().stop();
        Spinner colours = edit.findViewById(R.id.sp_color);
        Host.idleUntil("colours", () -> colours.getAdapter() != null);
        settle();
        // The plate preview on the edit screen is filled from the car being edited.
        assertEquals("11111", text(edit.getWindow().getDecorView(), R.id.tv_number));
        assertEquals("White", colours.getSelectedItem());
        assertEquals("Dubai", ((Spinner) edit.findViewById(R.id.sp_emirate)).getSelectedItem());
        ((EditText) edit.findViewById(R.id.et_number)).setText("33333");
        edit.findViewById(R.id.btn_done).performClick();
        Host.idleUntil("the edit saved", edit::isFinishing);
        // An edit goes through add_car carrying the existing car_id and keeps the original vehicle
        // type "0".
        assertEquals(first, Host.last("add_car").get("car_id").getAsString());
        assertEquals("0", Host.last("add_car").get("vehicle_type").getAsString());
        controller.restart().resume();
        assertEquals("33333", text(carsShown(cars, 2).findViewHolderForAdapterPosition(0).itemView, R.id.tv_number));

        // Taking the count first lets the later check prove that exactly one delete request was
        // sent per confirmation.
        int deleted = Host.BACKEND.requests("delete_car").size();
        carsShown(cars, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // After a delete, the list opens a fresh list screen, which shows only the remaining car.
        MyCarsActivity reloaded = Host.next(cars, MyCarsActivity.class);
        assertEquals(first, Host.last("delete_car").get("car_id").getAsString());
        assertEquals(deleted + 1, Host.BACKEND.requests("delete_car").size());
        assertEquals("2222", text(carsShown(reloaded, 1).findViewHolderForAdapterPosition(0).itemView, R.id.tv_number));
    }

    @Test
    public void bookingModeContinuesWithTheCheckedCarsOnly() {
        JsonObject customer = Host.signedIn("503000006");
        carOf(customer, "0", "1", "2", "A", "501");
        String second = carOf(customer, "1", "2", "2", "B", "502");
        // An empty Category is enough to put the list into booking mode. The extras given here are
        // the ones checked on the started screen.
        Intent intent = new Intent(Host.context(), MyCarsActivity.class).putExtra("category", new Category())
                .putExtra("schedule_date", day(5) + " 09:00").putExtra("location", "Dubai Mall")
                .putExtra("latitude", "25.1972").putExtra("longitude", "55.2744");
        MyCarsActivity cars = Robolectric.buildActivity(MyCarsActivity.class, intent).setup().get();
        RecyclerView list = carsShown(cars, 2);
        cars.findViewById(R.id.btn_continue).performClick();
        // With nothing checked, continue only shows a toast and starts nothing.
        assertEquals("Select Car", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cars).getNextStartedActivity());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_select).performClick();
        cars.findViewById(R.id.btn_continue).performClick();
        Intent started = shadowOf(cars).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), started.getComponent().getClassName());
        // Only the checked car's id is passed on, as a list with a single element.
        assertEquals(List.of(second), started.getSerializableExtra("car_id_list"));
        assertEquals(day(5) + " 09:00", started.getStringExtra("schedule_date"));
        assertEquals("25.1972", started.getStringExtra("latitude"));
    }

    @Test
    public void addCarFromEmptyMyCarsWithTilesSpinnersPlateAndRequiredFields() {
        Host.signedIn("503000007");
        ActivityController<MyCarsActivity> controller = Robolectric.buildActivity(MyCarsActivity.class).setup();
        MyCarsActivity cars = controller.get();
        Host.idleUntil("the empty image", () -> cars.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);
        cars.findViewById(R.id.iv_add).performClick();
        AddYourCarActivity add = Host.next(cars, AddYourCarActivity.class);
        controller.pause().stop();
        Spinner vehicles = add.findViewById(R.id.sp_vehicle);
        Spinner colours = add.findViewById(R.id.sp_color);
        Host.idleUntil("vehicles and colours", () -> vehicles.getAdapter() != null && colours.getAdapter() != null);
        settle();
        // The vehicle spinner has eight entries, and the colour spinner opens on the "Select
        // Color" prompt at position 0.
        assertEquals(8, vehicles.getCount());
        assertEquals("Select Color", colours.getItemAtPosition(0));
        assertEquals("White", colours.getItemAtPosition(1));

        add.findViewById(R.id.ll_sedan).performClick();
        // The chosen vehicle tile shows its red icon while the others stay black.
        assertEquals(R.drawable.ic_sedan_red, resId(((ImageView) add.findViewById(R.id.iv_sedan)).getDrawable()));
        assertEquals(R.drawable.ic_suv_black, resId(((ImageView) add.findViewById(R.id.iv_suv)).getDrawable()));

        // Recording the count lets the check at 386 prove that no save is sent while a required
        // field is missing.
        int asked = Host.BACKEND.requests("add_car").size();
        add.findViewById(R.id.btn_done).performClick();
        // Checks run in a fixed order: colour first, then emirate, then plate code, each with its
        // own toast.
        assertEquals("Select Vehicle Color", ShadowToast.getTextOfLatestToast());
        colours.setSelection(3);
        settle();
        add.findViewById(R.id.btn_done).performClick();
        assertEquals("Select Emirate", ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.sp_emirate)).setSelection(3);
        settle();
        // Picking the emirate changes the plate background, and typed text appears on the plate
        // preview as it is entered.
        assertEquals(R.drawable.ic_dubai, resId(add.findViewById(R.id.iv_plate).getBackground()));
        ((EditText) add.findViewById(R.id.et_number)).setText("90210");
        assertEquals("90210", text(add.getWindow().getDecorView(), R.id.tv_number));
        add.findViewById(R.id.btn_done).performClick();
        assertEquals("Enter Plate Code", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, Host.BACKEND.requests("add_car").size());

        ((EditText) add.findViewById(R.id.et_code)).setText("K");
        assertEquals("K", text(add.getWindow().getDecorView(), R.id.tv_code));
        add.findViewById(R.id.btn_done).performClick();
        Host.idleUntil("the car saved", add::isFinishing);
        JsonObject sent = Host.last("add_car");
        // Traced values: the sedan tile sends vehicle_type "1", colour position 3 sends color_id
        // "3", and emirate position 3 sends emirates "2".
        assertEquals("1", sent.get("vehicle_type").getAsString());
        assertEquals("3", sent.get("color_id").getAsString());
        assertEquals("2", sent.get("emirates").getAsString());
        assertEquals("Car has been added Successfully", ShadowToast.getTextOfLatestToast());
        // Bringing the list back reloads it, which shows the new car and hides the empty image.
        controller.restart().resume();
        assertEquals("K", text(carsShown(cars, 1).findViewHolderForAdapterPosition(0).itemView, R.id.tv_code));
        assertEquals(View.GONE, cars.findViewById(R.id.iv_empty).getVisibility());
    }

    @Test
    public void aFailedSaveShowsTheMessageAndAnEditWithoutTheFirstCarKeyCloses() {
        // The car is built locally around a real car id and passed as the "car" extra, which opens
        // the screen as an edit without the "1" extra.
        Car car = new Car();
        car.setCarId(carOf(Host.signedIn("519200001"), "1", "2", "2", "D", "8080"));
        car.setColorId("2");
        car.setColorName("Black");
        car.setEmirates("2");
        car.setPlateCode("D");
        car.setPlateNumber("8080");
        AddYourCarActivity edit = Robolectric.buildActivity(AddYourCarActivity.class,
                new Intent(Host.context(), AddYourCarActivity.class).putExtra("car", car)).setup().get();
        Spinner colours = edit.findViewById(R.id.sp_color);
        Host.idleUntil("colours", () -> colours.getAdapter() != null);
        settle();
        Host.BACKEND.outage("add_car", 500);
        try {
            edit.findViewById(R.id.btn_done).performClick();
            // A failed save shows the message in a snackbar, hides the progress bar and keeps the
            // screen open, so the same button can be pressed again.
            Host.idleUntil("the failure", () -> Host.snackbar(edit) != null);
            assertEquals("Service Failure. Please try again...", Host.snackbar(edit));
            assertEquals(View.GONE, edit.findViewById(R.id.pb_load).getVisibility());
            assertFalse(edit.isFinishing());
        } finally {
            Host.BACKEND.outage("add_car", 200);
        }
        edit.findViewById(R.id.btn_done).performClick();
        Host.idleUntil("the edit saved", edit::isFinishing);
        // A successful edit closes the screen and shows the same toast as adding a car.
        assertEquals("Car has been added Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void afterReturningOnlyTheCarsCheckedAgainAreContinuedWith() {
        JsonObject customer = Host.signedIn("519200002");
        carOf(customer, "0", "1", "2", "A", "601");
        String second = carOf(customer, "1", "2", "2", "B", "602");
        ActivityController<MyCarsActivity> controller = Robolectric.buildActivity(MyCarsActivity.class,
                new Intent(Host.context(), MyCarsActivity.class).putExtra("category", new Category())).setup();
        MyCarsActivity cars = controller.get();
        carsShown(cars, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select).performClick();
        cars.findViewById(R.id.btn_continue).performClick();
        // The first visit continues with the first car checked. Its list is the selected_car_list
        // extra.
        assertEquals(1, ((List<Car>) shadowOf(cars).getNextStartedActivity().getSerializableExtra("selected_car_list")).size());
        // The full pause, stop, restart and resume cycle mimics coming back from the next screen.
        controller.pause().stop().restart().resume();
        carsShown(cars, 2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_select).performClick();
        cars.findViewById(R.id.btn_continue).performClick();
        Intent started = shadowOf(cars).getNextStartedActivity();
        // Only the car checked on the second visit is passed on, so the first visit's check does
        // not carry over.
        assertEquals(List.of(second), started.getSerializableExtra("car_id_list"));
        List<Car> chosen = (List<Car>) started.getSerializableExtra("selected_car_list");
        assertEquals(1, chosen.size());
        assertEquals(second, chosen.get(0).getCarId());
    }

    @Test
    public void myCarsListAndDeleteErrorsHideTheProgressAndShowTheMessage() {
        carOf(Host.signedIn("519200003"), "0", "1", "2", "A", "603");
        ActivityController<MyCarsActivity> controller;
        // The outage is set before the screen is built, so its first list load fails.
        Host.BACKEND.outage("car_details", 500);
        try {
            controller = Robolectric.buildActivity(MyCarsActivity.class).setup();
            Host.idleUntil("the failure", () -> Host.snackbar(controller.get()) != null);
            assertEquals("Service Failure. Please try again...", Host.snackbar(controller.get()));
            assertEquals(View.GONE, controller.get().findViewById(R.id.pb_load).getVisibility());
        } finally {
            Host.BACKEND.outage("car_details", 200);
        }
        // Resuming with the endpoint restored loads the list again, this time with the one seeded
        // car.
        MyCarsActivity cars = controller.pause().resume().get();
        carsShown(cars, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        Host.BACKEND.outage("delete_car", 500);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
            // A failed delete ends with the progress bar hidden.
            Host.idleUntil("the failure", () -> cars.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        } finally {
            Host.BACKEND.outage("delete_car", 200);
        }
        // Unlike the successful delete at 322, a failed delete opens no new list screen.
        assertNull(shadowOf(cars).getNextStartedActivity());
    }
}
