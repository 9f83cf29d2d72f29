/*
 * Drives the account screens under Robolectric. Each test signs in a customer with its own phone
 * number, opens a screen or builds the messaging service, clicks views, then idles the main looper
 * until an awaited state appears. It then checks both the UI and what Host.BACKEND recorded.
 * Because every test shares BACKEND, request counts are taken relative to before the action or
 * filtered by phone, and the simulated outage is undone in a finally block.
 */
package com.ixmerix.autoglow;

import static com.ixmerix.autoglow.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmerix.autoglow.activity.ContactUsActivity;
import com.ixmerix.autoglow.activity.HomeActivity;
import com.ixmerix.autoglow.activity.OffersActivity;
import com.ixmerix.autoglow.activity.TermsPolicyFaqActivity;
import com.ixmerix.autoglow.activity.UpdateProfileActivity;
import com.ixmerix.autoglow.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Profile, offers, contact us, terms/privacy/FAQ, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /** Signs a customer in and opens a screen from Home's drawer. */
    private static <T extends Activity> T fromDrawer(String phone, int item, Class<T> type) {
        // Must run before Home is built so that Home starts with a stored customer.
        Host.signedIn(phone);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Under Robolectric the click only records the started intent; Host.next yields the screen
        // of the requested type from what Home started.
        home.findViewById(item).performClick();
        return Host.next(home, type);
    }

    private static void showsPage(Activity from, int link, String key, String heading, String path, String words) {
        // Counting before the click lets the final check prove exactly one new fetch: if earlier
        // calls left 2 requests for the path, 3 are expected afterwards.
        int asked = Host.BACKEND.requests(path).size();
        from.findViewById(link).performClick();
        TermsPolicyFaqActivity page = Host.next(from, TermsPolicyFaqActivity.class);
        // The SITEKEY extra picks the page; the calls in this file use 1 for terms, 2 for privacy
        // and 3 for FAQ.
        assertEquals(key, page.getIntent().getStringExtra("SITEKEY"));
        assertEquals(heading, text(page, R.id.tv_site_content_heading));
        // Content arrives asynchronously, so the test idles until the expected words show instead
        // of reading the view at once.
        Host.idleUntil(path, () -> text(page, R.id.tv_site_content).contains(words));
        assertEquals(asked + 1, Host.BACKEND.requests(path).size());
        // The page's HTML must be rendered as text, so no literal paragraph tag may remain.
        assertFalse(text(page, R.id.tv_site_content).contains("<p>"));
    }

    @Test
    public void profileEditIsRefusedWhenEmptyAndStoredWhenFilled() {
        UpdateProfileActivity profile = fromDrawer("501900101", R.id.iv_edit, UpdateProfileActivity.class);
        assertEquals("+971 501900101", text(profile, R.id.tv_phone));
        assertEquals("Sara", text(profile, R.id.et_first_name));
        assertEquals("sara@example.com", text(profile, R.id.et_email));

        ((EditText) profile.findViewById(R.id.et_last_name)).setText("");
        // With the last name blank, the update must stop at validation with a toast.
        profile.findViewById(R.id.btn_update).performClick();
        assertEquals("Enter Last Name", ShadowToast.getTextOfLatestToast());
        // Filtering by phone keeps update requests sent by other tests from counting; none may
        // carry this customer's number.
        assertTrue(Host.BACKEND.requests("update_profile").stream()
                .noneMatch(r -> r.get("mobile_number").getAsString().equals("501900101")));

        ((EditText) profile.findViewById(R.id.et_last_name)).setText("Noor");
        ((EditText) profile.findViewById(R.id.et_email)).setText("sara.noor@example.com");
        profile.findViewById(R.id.btn_update).performClick();
        // The activity finishes after a successful update, which marks the end of the round trip.
        Host.idleUntil("the update", profile::isFinishing);
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        // Reads the customer JSON kept in the customer preferences file; if the entry is absent,
        // the empty default parses to JSON null and getAsJsonObject throws, failing the test.
        JsonObject stored = JsonParser.parseString(Host.context().getSharedPreferences("customer", Context.MODE_PRIVATE)
                .getString("customer", "")).getAsJsonObject();
        assertEquals("Noor", stored.get("last_name").getAsString());
        assertEquals("sara.noor@example.com", stored.get("email").getAsString());
        assertEquals("sara.noor@example.com", Host.BACKEND.customerByPhone("501900101").get("email").getAsString());
    }

    @Test
    public void offersShowFreeWashAndShareAndCopyTheCode() {
        OffersActivity offers = fromDrawer("501900102", R.id.rl_offers, OffersActivity.class);
        String code = Host.BACKEND.customerByPhone("501900102").get("invitation_code").getAsString();
        Host.idleUntil("free_wash", () -> text(offers, R.id.tv_invite_content).contains(code));
        assertEquals(code, text(offers, R.id.tv_invite_code));
        assertEquals("Your 6th wash is on us", text(offers, R.id.tv_offer_title));
        assertTrue(text(offers, R.id.tv_offer_content).startsWith("Collect a star"));
        // This customer starts at zero stars, and the message asks for 5 more washes.
        assertEquals(0f, ((RatingBar) offers.findViewById(R.id.rb_star)).getRating(), 0f);
        assertEquals("5 more washes for a free wash", text(offers, R.id.tv_star_message));

        offers.findViewById(R.id.btn_invite).performClick();
        // Sharing goes through a chooser, whose wrapped intent in EXTRA_INTENT carries the text
        // with the code and the invite content.
        Intent chooser = shadowOf(offers).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Use Invitation Code : " + code) && shared.contains(text(offers, R.id.tv_invite_content)));

        offers.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) offers.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void contactUsShowsSupportDialsAndLinksTermsAndPrivacy() {
        ContactUsActivity contact = fromDrawer("501900103", R.id.rl_contact, ContactUsActivity.class);
        // Support details load asynchronously; the test waits for the email to appear before
        // checking the rest.
        Host.idleUntil("free_wash", () -> text(contact, R.id.tv_support_email).equals("support@carwash.example"));
        assertEquals("+971 4 555 0100", text(contact, R.id.tv_support_mobile));
        assertTrue(text(contact, R.id.tv_support_content).startsWith("Our team answers"));

        contact.findViewById(R.id.ll_phone).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+971 4 555 0100", dial.getDataString());

        // Both pages open from the contact screen; each call checks the key, the heading, one new
        // fetch and the rendered content.
        showsPage(contact, R.id.tv_terms_conditions, "1", "Terms and Conditions", "terms_conditions", "Bookings are confirmed");
        showsPage(contact, R.id.tv_privacy_policy, "2", "Privacy Policy", "privacy_policy", "We store your name");
    }

    @Test
    public void faqFromDrawerShowsItsHtml() {
        Host.signedIn("501900104");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        showsPage(home, R.id.rl_faq, "3", "FAQ", "faq", "Do I need to be present?");
    }

    @Test
    public void notificationMessageIsPostedAndOpensHomeWhileDataOnlyIsNot() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = Host.context().getSystemService(NotificationManager.class);
        Bundle data = new Bundle();
        data.putString("order_id", "7");
        service.onMessageReceived(new RemoteMessage(data));
        // A data-only message, with no notification keys, must post nothing.
        assertEquals(0, shadowOf(manager).size());

        Bundle message = new Bundle();
        // These gcm keys make RemoteMessage carry a notification payload with the given title and
        // body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.notification.title", "Washer on the way");
        message.putString("gcm.notification.body", "Your washer arrives in 15 minutes");
        service.onMessageReceived(new RemoteMessage(message));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The notification must use channel 1, show the payload's title and body, and open Home
        // through an immutable PendingIntent whose intent has no action.
        assertEquals("1", notification.getChannelId());
        assertEquals("Washer on the way", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your washer arrives in 15 minutes", shadowOf(notification).getContentText().toString());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        assertNull(opens.getAction());
    }

    @Test
    public void profileUpdateServerFailureShowsMessageAndHidesProgress() {
        UpdateProfileActivity profile = fromDrawer("518100002", R.id.iv_edit, UpdateProfileActivity.class);
        // Forces status 500 for update_profile; the finally block restores 200, so later tests on
        // the shared backend get normal replies even if the wait fails.
        Host.BACKEND.outage("update_profile", 500);
        try {
            profile.findViewById(R.id.btn_update).performClick();
            Host.idleUntil("the failure message", () -> Host.snackbar(profile) != null);
        } finally {
            Host.BACKEND.outage("update_profile", 200);
        }
        // On failure the user sees a snackbar, the progress bar is hidden, and the screen stays
        // open for another try.
        assertEquals("Service Failure. Please try again...", Host.snackbar(profile));
        assertEquals(View.GONE, profile.findViewById(R.id.pb_load).getVisibility());
        assertFalse(profile.isFinishing());
    }
}
