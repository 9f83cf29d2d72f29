/*
 * Robolectric tests driving HomeActivity against the HTTP backend that Host starts once per run.
 * home() registers a customer, sets the shadow LocationManager and permissions, builds Home and
 * waits for the three categories. Tests then act on views, the GoogleMap or lifecycle calls, and
 * check views, started intents, dialogs, toasts, snackbars and the request bodies the backend
 * recorded. The backend keeps bodies across tests, so each test uses its own phone number and
 * reads the newest body for a path. Tests that set a path to 500 restore it to 200 in finally.
 */
package com.ixmerix.autoglow;

import static com.ixmerix.autoglow.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixmerix.autoglow.activity.ContactUsActivity;
import com.ixmerix.autoglow.activity.CreditCardActivity;
import com.ixmerix.autoglow.activity.HomeActivity;
import com.ixmerix.autoglow.activity.MobileNumberActivity;
import com.ixmerix.autoglow.activity.MyCarsActivity;
import com.ixmerix.autoglow.activity.MyOrderActivity;
import com.ixmerix.autoglow.activity.OffersActivity;
import com.ixmerix.autoglow.activity.SubCategoryInfoActivity;
import com.ixmerix.autoglow.activity.TermsPolicyFaqActivity;
import com.ixmerix.autoglow.activity.UpdateProfileActivity;
import com.ixmerix.autoglow.fragment.CategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;

/** Home's location and estimate, place search, categories, drawer, logout and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * These are the exact strings the location field is compared with. MALL belongs to 25.1972,
     * 55.2744, the reading home() simulates; MARINA belongs to 25.0805, 55.1403, used for camera
     * moves and for a second reading.
     */
    private static final String MALL = "Dubai Mall, Dubai, United Arab Emirates";
    private static final String MARINA = "Dubai Marina, Dubai, United Arab Emirates";

    /** A signed-in customer's Home, with the device location on at Dubai Mall (or off), allowed or not. */
    private HomeActivity home(String phone, boolean locationOn, boolean allowed) {
        // Stores the registered customer and hands over the token "token-" plus the phone; it must
        // run before the build so Home starts signed in.
        Host.signedIn(phone);
        LocationManager manager = (LocationManager) Host.context().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is always off, so whether location counts as on follows locationOn
        // alone.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (allowed) {
            // Granted before the build so Home finds the permission at creation; without it Home
            // asks, which the permission tests rely on.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // Simulated before the build and stamped with the current time, so it is already the last
        // known GPS location when Home starts listening.
        if (locationOn) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(25.1972);
            fix.setLongitude(55.2744);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.rv_category);
        // Tests begin only after Home's first load, so their own request checks don't race it;
        // idleUntil fails after 15 seconds.
        Host.idleUntil("categories", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        return home;
    }

    /**
     * getMapAsync answers through a callback, so the map is caught in a one-element array that the
     * lambda may write; the looper is idled until the callback has run.
     */
    private static GoogleMap map(HomeActivity home) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Host.idleUntil("the map", () -> map[0] != null);
        return map[0];
    }

    /** The item view at a position of a list, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // A list that has not been laid out has width 0, so 1080 is used instead. AT_MOST 1920
        // lets the list take its content height, and layout() binds holders only for positions
        // that fit; any other position returns null and the itemView access throws.
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, width, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the drawer's slide run: the host does not draw, so frames are drawn here. */
    private static void settle(Activity activity) {
        // 60 steps of 16 ms advance the looper clock 960 ms. Drawing after each step runs the draw
        // pass in which DrawerLayout continues settling, so isDrawerOpen then reports the end
        // state.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }


    /**
     * Home must centre the camera on the device reading, show its address and send
     * get_estimate_time with the coordinates as strings. Moving the camera must rewrite the field
     * at once, with no idle. The new estimate is awaited by its latitude, since answers arrive on
     * another thread.
     */
    @Test
    public void deviceLocationMovesTheCameraFillsTheAddressAndShowsTheEstimate() {
        HomeActivity home = home("502000001", true, true);
        GoogleMap map = map(home);
        Host.idleUntil("the estimate", () -> home.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        assertEquals(25.1972, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(MALL, text(home, R.id.et_location));
        assertTrue(text(home, R.id.tv_estimate_time).startsWith("Estimated arrival"));
        JsonObject asked = Host.last("get_estimate_time");
        assertEquals("25.1972", asked.get("latitude").getAsString());
        assertEquals(MALL, asked.get("location").getAsString());

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.0805, 55.1403), 14f));
        assertEquals(MARINA, text(home, R.id.et_location));
        Host.idleUntil("the new estimate", () -> Host.last("get_estimate_time").get("latitude").getAsString().equals("25.0805"));
        assertEquals("1", Host.last("get_estimate_time").get("category_id").getAsString());
    }

    /**
     * Location off keeps the map out of the way. executePendingTransactions makes the sheet for
     * position 1 findable at once, and the sheet is dismissed before the looper can deliver the
     * services answer. After CardPaymentTest.answered() returns, the get_services body for
     * category 2 is recorded and Home must still be running.
     */
    @Test
    public void aCategorySheetClosedBeforeItsServicesArriveLeavesHomeRunning() {
        HomeActivity home = home("520100001", false, false);
        row(home.findViewById(R.id.rv_category), 1).findViewById(R.id.ll_container).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) {
                ((CategoryFragment) f).dismiss();
            }
        }
        home.getSupportFragmentManager().executePendingTransactions();
        CardPaymentTest.answered();
        assertEquals("2", Host.last("get_services").get("category_id").getAsString());
        assertFalse(home.isFinishing());
    }

    /**
     * Two Homes run here. The first has location on but no permission, so it asks with
     * ACCESS_FINE_LOCATION first; granting and then delivering the result for request code 1 must
     * lead to the address. The second has location off, so the latest dialog is its prompt, whose
     * Go button opens the location source settings and closes the dialog.
     */
    @Test
    public void withLocationOffTheSettingsDialogShowsAndWithoutPermissionHomeAsksForIt() {
        HomeActivity asking = home("502000008", true, false);
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        asking.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.idleUntil("the address", () -> text(asking, R.id.et_location).equals(MALL));

        HomeActivity home = home("502000002", false, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your Device Location is OFF.Go To Settings,Turn it ON", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_go).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    /**
     * Typing counts only after the field is tapped: setText alone must leave the autocomplete
     * count at its baseline. After a tap the same text is sent with country:AE and one suggestion
     * shows. Picking it must keep MARINA in the field while the camera moves there, and a later
     * camera move must still rewrite the field.
     */
    @Test
    public void typingAfterTappingTheFieldShowsSuggestionsAndPickingOneKeepsItsText() {
        HomeActivity home = home("502000003", true, true);
        GoogleMap map = map(home);
        Host.idleUntil("the address", () -> text(home, R.id.et_location).equals(MALL));
        TextView field = home.findViewById(R.id.et_location);
        RecyclerView suggestions = home.findViewById(R.id.rv_place_suggestion);
        int asked = Host.BACKEND.requests("maps/api/place/autocomplete/json").size();

        field.setText("Marina");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, Host.BACKEND.requests("maps/api/place/autocomplete/json").size());

        field.performClick();
        field.setText("Marina");
        Host.idleUntil("suggestions", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        JsonObject query = Host.last("maps/api/place/autocomplete/json");
        assertEquals("Marina", query.get("input").getAsString());
        assertEquals("country:AE", query.get("components").getAsString());

        row(suggestions, 0).findViewById(R.id.tv_place).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MARINA, field.getText().toString());
        assertEquals(25.0805, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(View.GONE, suggestions.getVisibility());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.1972, 55.2744), 14f));
        assertEquals(MALL, field.getText().toString());
    }

    /**
     * A nonzero width means row() measures the carousel at its real size. Not every category fits
     * at first, so next must scroll to position 2 and previous back to 0, each read after row()
     * lays the list out again. The sheet is found by scanning fragments until its TabLayout has
     * the three vehicle tabs. The info icon of the first service opens its details with the same
     * name, a description and one before and one after image.
     */
    @Test
    public void categoriesFillTheCarouselAndASheetListsEachVehiclesServices() {
        HomeActivity home = home("502000004", true, true);
        Host.idleUntil("the bottom bar", () -> home.findViewById(R.id.rv_category).getWidth() > 0);
        RecyclerView carousel = home.findViewById(R.id.rv_category);
        assertEquals("Exterior Wash", ((TextView) row(carousel, 0).findViewById(R.id.tv_title)).getText().toString());
        LinearLayoutManager layout = (LinearLayoutManager) carousel.getLayoutManager();
        assertTrue(layout.findLastVisibleItemPosition() < 2);
        home.findViewById(R.id.iv_next_cat).performClick();
        row(carousel, 2);
        assertEquals(2, layout.findLastVisibleItemPosition());
        home.findViewById(R.id.iv_previous_cat).performClick();
        row(carousel, 0);
        assertEquals(0, layout.findFirstVisibleItemPosition());

        row(carousel, 1).findViewById(R.id.ll_container).performClick();
        CategoryFragment[] sheet = new CategoryFragment[1];
        Host.idleUntil("the sheet", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof CategoryFragment) {
                    sheet[0] = (CategoryFragment) f;
                }
            }
            return sheet[0] != null && ((TabLayout) sheet[0].getView().findViewById(R.id.tabs)).getTabCount() == 3;
        });
        View view = sheet[0].getView();
        assertEquals("Interior Cleaning", ((TextView) view.findViewById(R.id.tv_category_name)).getText().toString());
        TabLayout tabs = view.findViewById(R.id.tabs);
        assertEquals("SUV", tabs.getTabAt(0).getText().toString());
        assertEquals("Bike", tabs.getTabAt(2).getText().toString());
        assertEquals("2", Host.last("get_services").get("category_id").getAsString());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView services = view.findViewById(R.id.rv_sub_vehicle);
        assertNotNull(services.getAdapter());
        assertTrue(services.getAdapter().getItemCount() > 0);

        View first = row(services, 0);
        String name = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
        first.findViewById(R.id.iv_info).performClick();
        SubCategoryInfoActivity info = Host.next(home, SubCategoryInfoActivity.class);
        assertEquals(name, text(info, R.id.tv_name));
        assertFalse(text(info, R.id.tv_description).isEmpty());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rv_before)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rv_after)).getAdapter().getItemCount());
    }

    /**
     * The menu icon toggles the drawer, and with the drawer open, back closes it while Home keeps
     * running. The header shows the registered phone, and the second of three social icons starts
     * a view intent for its link.
     */
    @Test
    public void theMenuIconOpensTheDrawerWhoseItemsOpenTheirScreens() {
        HomeActivity home = home("502000005", false, false);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.iv_nav).performClick();
        settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("502000005", text(home, R.id.tv_mobile_num));
        RecyclerView social = home.findViewById(R.id.rv_social_media);
        assertEquals(3, social.getAdapter().getItemCount());
        row(social, 1).findViewById(R.id.iv_social_media).performClick();
        assertEquals("https://www.instagram.com/", shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.iv_nav).performClick();
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        home.findViewById(R.id.iv_nav).performClick();
        settle(home);
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());

        // These are parallel arrays: clicking items[i] must start screens[i].
        // getNextStartedActivity removes what it returns, so each round reads only its own click;
        // the FAQ item must also pass SITEKEY "3".
        int[] items = {R.id.rl_my_cars, R.id.rl_my_order, R.id.rl_payment, R.id.rl_contact, R.id.rl_offers, R.id.rl_faq, R.id.iv_edit};
        Class<?>[] screens = {MyCarsActivity.class, MyOrderActivity.class, CreditCardActivity.class, ContactUsActivity.class,
                OffersActivity.class, TermsPolicyFaqActivity.class, UpdateProfileActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (items[i] == R.id.rl_faq) {
                assertEquals("3", started.getStringExtra("SITEKEY"));
            }
        }
    }

    /**
     * No must close the dialog without a logout carrying this test's token, checked over all
     * recorded bodies since the backend keeps them across tests. Yes must send logout with the
     * token, remove the stored customer, finish Home and start the mobile number screen, which
     * Host.next waits for before the checks.
     */
    @Test
    public void logoutAsksThenClearsTheCustomerAndOpensTheMobileNumberScreen() {
        HomeActivity home = home("502000006", false, false);
        home.findViewById(R.id.rl_log_out).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(Host.BACKEND.requests("logout").stream().noneMatch(b -> b.get("_deviceid").toString().contains("token-502000006")));

        home.findViewById(R.id.rl_log_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Host.next(home, MobileNumberActivity.class);
        assertEquals("token-502000006", Host.last("logout").get("_deviceid").getAsString());
        assertNull(home.getSharedPreferences("customer", 0).getString("customer", null));
        assertTrue(home.isFinishing());
    }

    /**
     * Back shows a SweetAlert "Exit?" dialog: cancel must close it and keep Home, and confirm must
     * finish Home. One second of looper time lets each dismissal run.
     */
    @Test
    public void backOnHomeAsksBeforeExiting() {
        HomeActivity home = home("502000007", false, false);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit?", ((TextView) exit.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        exit.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.isFinishing());
    }

    /**
     * With location off no address is resolved, so typed text alone must not let Home go on:
     * continue answers with a toast and the schedule icon with a snackbar.
     */
    @Test
    public void typedTextWithNoResolvedAddressAsksForALocation() {
        HomeActivity home = home("519100001", false, false);
        ((TextView) home.findViewById(R.id.et_location)).setText("Dubai");
        home.findViewById(R.id.tv_continue).performClick();
        assertEquals("Select Location", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.iv_schedule).performClick();
        Host.idleUntil("the message", () -> "Select Location".equals(Host.snackbar(home)));
    }

    /**
     * A denial while the rationale flag is true must bring a new request, seen as a different
     * object. A denial with the flag false must not, even across pause and resume; assertSame
     * compares the last request by identity.
     */
    @Test
    public void aDenialAsksAgainOnlyWhileTheUserMayStillBeAsked() {
        HomeActivity home = home("519100002", true, false);
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        String[] asked = first.requestedPermissions;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        home.onRequestPermissionsResult(1, asked, denied);
        ShadowActivity.PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
        assertNotSame(first, again);
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        home.onRequestPermissionsResult(1, asked, denied);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertSame(again, shadowOf(home).getLastRequestedPermission());
    }

    /**
     * A reading delivered while Home is paused must leave the field unchanged; after resume Home
     * must pick up the new location and show MARINA.
     */
    @Test
    public void locationUpdatesStopWhileHomeIsPausedAndStartAgainOnResume() {
        HomeActivity home = home("519100003", true, true);
        Host.idleUntil("the address", () -> text(home, R.id.et_location).equals(MALL));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Location marina = new Location(LocationManager.GPS_PROVIDER);
        marina.setLatitude(25.0805);
        marina.setLongitude(55.1403);
        marina.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) Host.context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(marina);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MALL, text(home, R.id.et_location));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Host.idleUntil("the new address", () -> text(home, R.id.et_location).equals(MARINA));
    }

    /**
     * versionName is set to 1.9 before the build. GetVersionCode is an inner class, so its
     * constructor takes the HomeActivity, and onPostExecute is called directly with a store
     * version. "1.9.0" must compare equal to "1.9", so no alert exists. "1.10" must compare newer
     * because 10 exceeds 9, although as text it sorts before "1.9", so the update alert shows.
     */
    @Test
    public void theStoreVersionComparesNumberByNumber() throws Exception {
        shadowOf(Host.context().getPackageManager()).getInternalMutablePackageInfo(Host.context().getPackageName()).versionName = "1.9";
        HomeActivity home = home("519100004", false, false);
        Constructor<?> task = Class.forName(HomeActivity.class.getName() + "$GetVersionCode").getDeclaredConstructor(HomeActivity.class);
        task.setAccessible(true);
        Method post = task.getDeclaringClass().getDeclaredMethod("onPostExecute", String.class);
        post.setAccessible(true);
        post.invoke(task.newInstance(home), "1.9.0");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        post.invoke(task.newInstance(home), "1.10");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Each outage is set just before the action that reaches its path and reset in finally, so
     * later tests get answers even if an assertion fails. A failing service_validation, reached
     * through dispatchInformations for three days ahead, must show the failure snackbar. A failing
     * logout must hide the dialog's progress and keep Home open, and no snackbar may remain five
     * seconds later. A failing categories reload on resume shows the snackbar again.
     */
    @Test
    public void serverErrorsOnHomeShowTheFailureMessage() throws Exception {
        HomeActivity home = home("519100005", true, true);
        Host.idleUntil("the address", () -> text(home, R.id.et_location).equals(MALL));
        try {
            Host.BACKEND.outage("service_validation", 500);
            home.dispatchInformations(LocalDate.now().plusDays(3).toString(), "10:00 AM");
            Host.idleUntil("validation failure", () -> "Service Failure. Please try again...".equals(Host.snackbar(home)));
            Host.BACKEND.outage("logout", 500);
            home.findViewById(R.id.rl_log_out).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            ask.findViewById(R.id.btn_yes).performClick();
            Host.idleUntil("logout failure", () -> ask.findViewById(R.id.pb_logout).getVisibility() == View.GONE);
            assertFalse(home.isFinishing());
            ask.dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(Host.snackbar(home));
            Host.BACKEND.outage("categories", 500);
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            Host.idleUntil("categories failure", () -> "Service Failure. Please try again...".equals(Host.snackbar(home)));
        } finally {
            Host.BACKEND.outage("service_validation", 200);
            Host.BACKEND.outage("logout", 200);
            Host.BACKEND.outage("categories", 200);
        }
    }
}
