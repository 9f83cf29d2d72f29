/*
 * Starts the app as a launcher would: the single MAIN/LAUNCHER activity in the manifest is
 * resolved and built with that intent. It gets 1200 ms of main-looper time, by which it must have
 * finished, and Host.next checks where it led. Without a stored customer it leads to the mobile
 * number screen. With one it leads to Home, whose categories request must carry the device token
 * and the customer's id.
 */
package com.ixmerix.autoglow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixmerix.autoglow.activity.HomeActivity;
import com.ixmerix.autoglow.activity.MobileNumberActivity;
import com.ixmerix.autoglow.global.AutoGlowApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Launch and the device token, from the manifest's LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * assertEquals(1) requires exactly one launcher entry; the class is loaded by its resolved
     * name, so the test builds whichever activity the manifest declares.
     */
    private Activity launch() throws Exception {
        Context context = Host.context();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, launchers.size());
        intent.setClassName(context, launchers.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void withoutCustomerSplashLeadsToMobileNumber() throws Exception {
        // The application object must be the app's own class as declared in the manifest.
        assertTrue(Host.context() instanceof AutoGlowApplication);
        Host.deviceToken("launch-token");
        Host.next(launch(), MobileNumberActivity.class);
    }

    @Test
    public void withCustomerSplashLeadsToHomeAndRequestsCarryTheToken() throws Exception {
        JsonObject customer = Host.signedIn("501110001");
        Host.next(launch(), HomeActivity.class);
        Host.idleUntil("categories asked", () -> !Host.BACKEND.requests("categories").isEmpty());
        JsonObject last = Host.last("categories");
        assertEquals("token-501110001", last.get("_deviceid").getAsString());
        assertEquals(customer.get("customer_id").getAsString(), last.get("customer_id").getAsString());
    }
}
