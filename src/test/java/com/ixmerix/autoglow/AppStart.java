/*
 * Runs the app the way a device launch would. It resolves the activity from the manifest's
 * launcher intent, builds it with that intent, advances the main looper and builds whatever
 * activity the splash started. It then pumps the looper for three wall-clock seconds before
 * dumping the visible text tree and a drawn bitmap of the window.
 */
package com.ixmerix.autoglow;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): not a test, so the default run leaves it out. It starts the
 * backend stand-in, plays FCM with a token, gives the host a Dubai device location, launches the
 * manifest's LAUNCHER activity through the manifest's Application, follows the splash, and prints
 * the screen it reaches with a PNG screenshot in target/. With -Dstart.phone=NUMBER a customer
 * with that number is registered and stored first, so the app opens signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = Host.context();
        // An empty default means no number was given, so no customer is registered and only a
        // device token is set.
        String phone = System.getProperty("start.phone", "");
        if (phone.isEmpty()) {
            Host.deviceToken("start-token");
        } else {
            Host.signedIn(phone);
        }
        // Both location permissions are granted up front, so permission checks in the app pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location dubai = new Location(LocationManager.GPS_PROVIDER);
        dubai.setLatitude(25.2048);
        dubai.setLongitude(55.2708);
        dubai.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(dubai);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first launcher match; get(0) throws IndexOutOfBoundsException if the manifest
        // declares none.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(context, info.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Application: " + context.getClass().getName());
        System.out.println("Launched: " + splash.getClass().getName());
        // Advances 1.5 seconds of main-looper time so that work the splash posts with a delay up
        // to that long can run; if nothing has been started by then, next is null and building the
        // next screen throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Work finishing on other threads posts back to the main looper in real time, so the loop
        // alternates 100 ms of looper time with 20 ms real sleeps until three wall-clock seconds
        // pass.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(root);
        // Needs a laid-out decor view, because a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target/ does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first, skipping whole subtrees that are not VISIBLE, and prints each
     * non-empty TextView, which includes buttons and edit fields since they are subclasses.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
