/*
 * Robolectric tests that drive the sign-in screens as real activities against the backend fake
 * reached through Host.BACKEND, checking both the screen each step opens and the JSON requests
 * that fake recorded. The signed-in customer is read back from the "customer" preference file,
 * which the app and every test share. codeScreen and enterCode carry a phone number from the
 * launcher to the verification screen and submit a code. A token is set with Host.deviceToken
 * before the first activity is built. Each test uses its own phone number, so OTPs and customer
 * records looked up by number do not mix between tests.
 */
package com.ixmerix.autoglow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmerix.autoglow.activity.CustomerDetailActivity;
import com.ixmerix.autoglow.activity.HomeActivity;
import com.ixmerix.autoglow.activity.MobileNumberActivity;
import com.ixmerix.autoglow.activity.SplashActivity;
import com.ixmerix.autoglow.activity.VerificationCodeActivity;
import com.ixmerix.autoglow.model.SignUpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign in, register and session expiry, from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The app keeps the signed-in customer as JSON under the key "customer" in this private file,
     * which stored() parses and the session-expiry test checks is gone.
     */
    private static SharedPreferences prefs() {
        return Host.context().getSharedPreferences("customer", Context.MODE_PRIVATE);
    }

    /**
     * Writes the text directly instead of sending key events, so the button visibility checks that
     * follow depend on the screen reacting to setText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Launcher to the code screen: FCM token, Splash, 9 digits, Done. */
    private static VerificationCodeActivity codeScreen(String phone) {
        // Gives each number its own token, before the splash screen is built.
        Host.deviceToken("token-" + phone);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper is paused under Robolectric, so its clock is moved 1200 ms ahead to run
        // what the splash posted with a delay; only then has the number screen been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        MobileNumberActivity mobile = Host.next(splash, MobileNumberActivity.class);
        View done = mobile.findViewById(R.id.btn_done);
        // The first eight digits, e.g. "50190000" of "501900001", must keep Done hidden and the
        // ninth must show it, so the phone passed in needs at least eight characters or substring
        // throws.
        type(mobile, R.id.et_mobile_num, phone.substring(0, 8));
        assertEquals(View.GONE, done.getVisibility());
        type(mobile, R.id.et_mobile_num, phone);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        VerificationCodeActivity code = Host.next(mobile, VerificationCodeActivity.class);
        // The first login request only asks for a code, so isvalidate is false, and the code the
        // backend made for this number must reach the code screen as the "otp" extra.
        JsonObject login = Host.last("login");
        assertEquals(phone, login.get("mobile_number").getAsString());
        assertFalse(login.get("isvalidate").getAsBoolean());
        assertEquals(Host.BACKEND.lastOtp(phone), code.getIntent().getStringExtra("otp"));
        return code;
    }


    /**
     * The otp needs at least four characters; each goes into its own field, e.g. "4821" gives 4,
     * 8, 2, 1, and Confirm must be visible once all four are filled.
     */
    private static void enterCode(Activity a, String otp) {
        int[] ids = {R.id.et_first_digit, R.id.et_second_digit, R.id.et_third_digit, R.id.et_fourth_digit};
        for (int i = 0; i < 4; i++) {
            type(a, ids[i], otp.substring(i, i + 1));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_confirm).getVisibility());
        a.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Call this only after the app has saved a customer; with nothing stored the parse gives no
     * JSON object and getAsJsonObject throws.
     */
    private static JsonObject stored() {
        return JsonParser.parseString(prefs().getString("customer", "")).getAsJsonObject();
    }

    @Test
    public void knownNumberSignsInToHome() {
        JsonObject request = new JsonObject();
        request.addProperty("first_name", "Omar");
        request.addProperty("last_name", "Ali");
        request.addProperty("email", "omar@example.com");
        request.addProperty("mobile_code", "971");
        request.addProperty("mobile_number", "501900001");
        // Registering through the backend first makes the number known, so the code screen leads
        // to Home rather than the details form.
        String id = Host.post("register", request).getAsJsonObject("result").getAsJsonObject("customer").get("customer_id").getAsString();

        VerificationCodeActivity code = codeScreen("501900001");
        enterCode(code, Host.BACKEND.lastOtp("501900001"));
        Host.next(code, HomeActivity.class);
        // The latest login request is now the confirming one, which sets isvalidate and carries
        // the code that was typed.
        assertTrue(Host.last("login").get("isvalidate").getAsBoolean());
        assertEquals(Host.BACKEND.lastOtp("501900001"), Host.last("login").get("otp").getAsString());
        assertEquals(id, stored().get("customer_id").getAsString());
        assertEquals("Omar", stored().get("first_name").getAsString());
    }

    @Test
    public void newNumberRegistersToHome() {
        VerificationCodeActivity code = codeScreen("501900002");
        enterCode(code, Host.BACKEND.lastOtp("501900002"));
        // An unknown number goes to the details form after a correct code instead of Home.
        CustomerDetailActivity details = Host.next(code, CustomerDetailActivity.class);
        type(details, R.id.et_first_name, "Lina");
        type(details, R.id.et_last_name, "Haddad");
        type(details, R.id.et_email, "lina@example.com");
        details.findViewById(R.id.btn_submit).performClick();
        Host.next(details, HomeActivity.class);
        JsonObject sent = Host.last("register");
        // The number and the 971 code were never typed on this form, so the app must have carried
        // them over from the sign-in screens.
        assertEquals("501900002", sent.get("mobile_number").getAsString());
        assertEquals("971", sent.get("mobile_code").getAsString());
        // Compares the JSON elements, so the id must match in type as well as value.
        assertEquals(Host.BACKEND.customerByPhone("501900002").get("customer_id"), stored().get("customer_id"));
        assertEquals("Lina", stored().get("first_name").getAsString());
        assertEquals("lina@example.com", stored().get("email").getAsString());
    }

    @Test
    public void wrongCodeStaysAndResendGivesNewCode() {
        VerificationCodeActivity code = codeScreen("501900003");
        String first = Host.BACKEND.lastOtp("501900003");
        int logins = Host.BACKEND.requests("login").size();
        // Chooses a code that surely differs from the real one: "1111" if the real one is "0000",
        // otherwise "0000".
        enterCode(code, first.equals("0000") ? "1111" : "0000");
        // Lets the posted toast show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("InValid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(code).getNextStartedActivity());
        // The login count is unchanged, so a wrong code is turned down on the device without a
        // request.
        assertEquals(logins, Host.BACKEND.requests("login").size());

        code.findViewById(R.id.tv_resend).performClick();
        // Resend clears the digit fields at once, before any reply arrives.
        assertEquals("", ((TextView) code.findViewById(R.id.et_first_digit)).getText().toString());
        // The alert shows only after the resend request has been answered, so the looper is run
        // until it appears.
        Host.idleUntil("the resend alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("OTP has been sent to your Phone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        String second = Host.BACKEND.lastOtp("501900003");
        assertNotEquals(first, second);
        enterCode(code, second);
        // The new code is accepted, and this number was never registered, so it leads to the
        // details form.
        Host.next(code, CustomerDetailActivity.class);
    }

    @Test
    public void emptyRequiredFieldIsRefusedWithoutRequest() {
        Host.deviceToken("token-501900004");
        // Built with no intent extras, since the form must refuse the input before it needs any
        // request data.
        CustomerDetailActivity details = Robolectric.buildActivity(CustomerDetailActivity.class).setup().get();
        int registers = Host.BACKEND.requests("register").size();
        type(details, R.id.et_first_name, "Lina");
        type(details, R.id.et_email, "lina@example.com");
        details.findViewById(R.id.btn_submit).performClick();
        // First name and email are filled in, so the missing last name is what gets reported.
        assertEquals("Enter Last Name", ShadowToast.getTextOfLatestToast());
        type(details, R.id.et_last_name, "Haddad");
        type(details, R.id.et_email, "");
        details.findViewById(R.id.btn_submit).performClick();
        // With the last name now set, the cleared email is reported next.
        assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
        assertEquals(registers, Host.BACKEND.requests("register").size());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /**
     * The customer signs in, and the backend then logs that session out, so HomeActivity starts
     * with a stored customer whose session has ended.
     */
    @Test
    public void sessionExpiryClearsCustomerAndOpensMobileNumber() {
        JsonObject customer = Host.signedIn("501900005");
        JsonObject logout = new JsonObject();
        logout.add("customer_id", customer.get("customer_id"));
        Host.post("logout", logout);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.next(home, MobileNumberActivity.class);
        // The stored customer is removed and Home finishes, so pressing Back cannot return to it.
        assertFalse(prefs().contains("customer"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void registerServerFailureShowsMessageAndHidesProgress() {
        Host.deviceToken("token-518100001");
        SignUpRequest request = new SignUpRequest();
        request.setMobileCode("971");
        request.setMobileNumber("518100001");
        // The SignUpRequest goes in as the "sign_up_request" extra, as the sign-in flow would pass
        // it, so the form has a number to register.
        CustomerDetailActivity details = Robolectric.buildActivity(CustomerDetailActivity.class,
                new Intent(Host.context(), CustomerDetailActivity.class).putExtra("sign_up_request", request)).setup().get();
        type(details, R.id.et_first_name, "Lina");
        type(details, R.id.et_last_name, "Haddad");
        type(details, R.id.et_email, "lina@example.com");
        // Register requests now fail with status 500. The finally block sets them back to 200 even
        // if the wait below fails, so later tests are not affected.
        Host.BACKEND.outage("register", 500);
        try {
            details.findViewById(R.id.btn_submit).performClick();
            // The failure arrives after an asynchronous request, so the looper is run until the
            // snackbar exists.
            Host.idleUntil("the failure message", () -> Host.snackbar(details) != null);
        } finally {
            Host.BACKEND.outage("register", 200);
        }
        assertEquals("Service Failure. Please try again...", Host.snackbar(details));
        // The progress bar is hidden again after the failure and no screen is opened.
        assertEquals(View.GONE, details.findViewById(R.id.pb_load).getVisibility());
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
