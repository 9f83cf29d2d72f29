package com.ixmerix.autoglow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmerix.autoglow.service.MyFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.backend.BackendStandIn;

/**
 * The host side of the tests: one backend stand-in on 127.0.0.1 for the whole run, with the app's
 * base-URL settings pointed at it before any app class reads them, the FCM token hand-over, and
 * waiting for the stand-in's answers on the main looper.
 */
public final class Host {

    public static final BackendStandIn BACKEND = startBackend();

    private Host() {
    }

    private static BackendStandIn startBackend() {
        BackendStandIn backend = BackendStandIn.start(0);
        System.setProperty("autoglow.base.url", backend.baseUrl());
        System.setProperty("autoglow.maps.base.url", backend.mapsBaseUrl());
        return backend;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Plays the FCM server: hands the app a device token. */
    public static void deviceToken(String token) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
    }

    /** Idles the main looper until the condition holds (the stand-in answers on another thread). */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity has started another one, checks its class and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        idleUntil("a started " + type.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The text of the TextView with this id under a view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the snackbar that the activity shows, or null when it shows none. */
    public static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** The last body that the stand-in received on the path. */
    public static JsonObject last(String path) {
        List<JsonObject> all = BACKEND.requests(path);
        return all.get(all.size() - 1);
    }

    /** Posts a JSON body to the stand-in, as the app would, and returns its answer. */
    public static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BACKEND.baseUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Deviceid", "host");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A customer registered through the stand-in's API and stored as the app stores a signed-in
     * customer, with a device token.
     */
    public static JsonObject signedIn(String phone) {
        JsonObject request = new JsonObject();
        request.addProperty("first_name", "Sara");
        request.addProperty("last_name", "Khan");
        request.addProperty("email", "sara@example.com");
        request.addProperty("mobile_code", "971");
        request.addProperty("mobile_number", phone);
        JsonObject customer = post("register", request).getAsJsonObject("result").getAsJsonObject("customer");
        assertNotNull(customer);
        context().getSharedPreferences("customer", Context.MODE_PRIVATE).edit()
                .putString("customer", customer.toString()).commit();
        deviceToken("token-" + phone);
        return customer;
    }
}
