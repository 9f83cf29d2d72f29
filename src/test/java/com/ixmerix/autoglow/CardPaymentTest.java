/*
 * Exercises card payment from Overview, the saved-card list, and adding a card, with the payment
 * SDK's screens driven directly by the test. Each booking test builds Overview through an
 * ActivityController so it can pause Overview while the card screen is open and resume it as if
 * returning from payment. A paid result is produced by launching the SDK's success activity with a
 * hand-built status response, after which resuming Overview submits the order and offers to save
 * the card. Private fields of the HTTP handler and of the SDK's request objects are read by
 * reflection to wait for pending calls and to check what would be sent. Endpoint outages are set
 * and always cleared in finally blocks.
 */
package com.ixmerix.autoglow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elterix.mobile.sdk.activity.WebviewActivity;
import com.elterix.mobile.sdk.entity.request.payment.MobileRequest;
import com.elterix.mobile.sdk.entity.response.status.Auth;
import com.elterix.mobile.sdk.entity.response.status.StatusResponse;
import com.google.gson.JsonObject;
import com.ixmerix.autoglow.activity.AddCardActivity;
import com.ixmerix.autoglow.activity.CategoryActivity;
import com.ixmerix.autoglow.activity.CreditCardActivity;
import com.ixmerix.autoglow.activity.FailurePaymentActivity;
import com.ixmerix.autoglow.activity.HomeActivity;
import com.ixmerix.autoglow.activity.OverviewActivity;
import com.ixmerix.autoglow.activity.SuccessPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** Card payment, saved cards and adding a card, through the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    /** Services chosen for an SUV on CategoryActivity, then Overview with Card chosen. */
    private ActivityController<OverviewActivity> overviewWithCard(String phone, int hour, String savedLast4) {
        // Only an SUV is booked, so the mandatory wash alone makes the amount 60.0.
        ArrayList<String> carIds = BookingTest.customerWithCars(phone, "0");
        // A null last4 means no saved card, which makes Overview show the add-card prompt once
        // Card is chosen.
        if (savedLast4 != null) {
            // The saved card's reference is "TR" plus the phone, which the saved-card test expects
            // back as the payment's first reference.
            saveCard(Host.BACKEND.customerByPhone(phone).get("customer_id").getAsString(), "TR" + phone, savedLast4);
        }
        CategoryActivity services = BookingTest.services("1", BookingTest.schedule(22, hour), carIds);
        services.findViewById(R.id.btn_continue).performClick();
        // The started intent is captured instead of using Host.next so the test owns a controller
        // and can later pause and resume Overview.
        Intent[] next = new Intent[1];
        Host.idleUntil("overview started", () -> (next[0] = shadowOf(services).getNextStartedActivity()) != null);
        ActivityController<OverviewActivity> overview = Robolectric.buildActivity(OverviewActivity.class, next[0]).setup();
        // Choosing Card sends a my_cards request; the count taken before the click lets the wait
        // see the new one.
        int asked = Host.BACKEND.requests("my_cards").size();
        overview.get().findViewById(R.id.rb_card).performClick();
        Host.idleUntil("cards checked", () -> Host.BACKEND.requests("my_cards").size() > asked);
        // The cards answer must be handled before returning, so the no-cards prompt, if any,
        // already exists for the caller.
        answered();
        return overview;
    }

    /** Idles until every call the app has sent has been answered and its callback has run. */
    static void answered() {
        // Building a client from the handler's shared builder reuses the builder's dispatcher, so
        // its running-call count covers the app's own calls.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient.Builder) field(null, "httpClient")).build().dispatcher();
        Host.idleUntil("answers", () -> calls.runningCallsCount() == 0);
        // Idling the main looper runs the callbacks that answered calls posted back to the UI
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submit on Overview opens the card screen with the amount. */
    private CreditCardActivity submit(ActivityController<OverviewActivity> overview) {
        overview.get().findViewById(R.id.btn_submit).performClick();
        CreditCardActivity card = Host.next(overview.get(), CreditCardActivity.class);
        // The card screen shows the single SUV wash amount.
        assertEquals("AED 60.0", Host.text(card, R.id.tv_amount));
        // Pausing Overview mirrors it going to the background while the card screen is on top;
        // paid() and the failure test resume it later.
        overview.pause();
        return card;
    }

    private static MobileRequest paymentPage(Activity card) {
        Intent[] next = new Intent[1];
        // Pay Now launches the SDK's web page; the page's own intent holds the request it was
        // built from.
        Host.idleUntil("payment page", () -> (next[0] = shadowOf(card).getNextStartedActivity()) != null);
        assertEquals(WebviewActivity.class.getName(), next[0].getComponent().getClassName());
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next[0]).setup().get();
        // The page here always ends unpaid, so the SDK moves on to its failure screen.
        Host.next(page, FailurePaymentActivity.class); // the stand-in always answers unpaid
        // The request is returned so tests can read the amount, cart id, billing details and
        // saved-card reference from it.
        return next[0].getParcelableExtra("com.elterix.mobile.sdk.MESSAGE");
    }

    /** A private field's value (a static one of JsonServiceHandler when owner is null). */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField only looks at the exact class, not its superclasses.
            java.lang.reflect.Field field = (owner == null ? com.ixmerix.autoglow.api.JsonServiceHandler.class : owner.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an AssertionError so the calling test fails with the
            // cause.
            throw new AssertionError(e);
        }
    }

    /** Pay now opens the payment page; the test plays the SDK's paid result instead, then returns to Overview. */
    private void paid(ActivityController<OverviewActivity> overview, String reference, String last4) {
        pay(overview, reference, last4);
        // Resuming Overview after the paid result is what submits the order and shows the success
        // alert.
        overview.resume();
        Host.idleUntil("success alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the alert leads to the save-card dialog, which the callers answer next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pay now, with the SDK's paid result played by the test; Overview stays paused. */
    private void pay(ActivityController<OverviewActivity> overview, String reference, String last4) {
        CreditCardActivity card = submit(overview);
        card.findViewById(R.id.btn_pay_now).performClick();
        // started() consumes the webview intent, so the card screen's start queue is empty
        // afterwards.
        assertEquals(WebviewActivity.class.getName(), BookingTest.started(card));
        Auth auth = new Auth();
        auth.setTranref(reference);
        auth.setCardlast4(last4);
        // The card code is what later reaches the card-saving request as the first six digits.
        auth.setCardcode("411111");
        StatusResponse response = new StatusResponse();
        response.setAuth(auth);
        Intent intent = new Intent(Host.context(), SuccessPaymentActivity.class).putExtra("paymentResponse", response);
        // The success screen only hands the result on and finishes at once; it must not stay open.
        assertTrue(Robolectric.buildActivity(SuccessPaymentActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void cardPaymentIsUnpaidThroughTheStandInAndCreatesNoOrder() {
        ActivityController<OverviewActivity> overview = overviewWithCard("504020001", 9, null);
        CreditCardActivity card = submit(overview);
        card.findViewById(R.id.btn_pay_now).performClick();
        // Paying with a new card records "0" under is_saved_card in a dedicated preferences file;
        // a saved card records "1".
        assertEquals("0", card.getSharedPreferences("sp_is_saved_card", 0).getString("is_saved_card", null));
        MobileRequest request = paymentPage(card);
        Object tran = field(request, "tran");
        assertEquals("60.0", field(tran, "amount"));
        // The cart id must be all digits.
        assertTrue(((String) field(tran, "cartid")).matches("\\d+"));
        Object billing = field(request, "billing");
        // Billing details come from the signed-in customer's profile.
        assertEquals("Sara", field(field(billing, "name"), "first"));
        assertEquals("sara@example.com", field(billing, "email"));
        overview.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // No order from this customer may be sent after an unpaid result; the device id ends with
        // the customer's phone.
        assertTrue(Host.BACKEND.requests("add_request").stream().noneMatch(r -> r.get("_deviceid").getAsString().endsWith("504020001")));
    }

    @Test
    public void anUncheckedCardStaysUncheckedWhenTheCardsReload() {
        JsonObject customer = Host.signedIn("520100003");
        saveCard(customer.get("customer_id").getAsString(), "TR520100003", "3333");
        CreditCardActivity card = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
        RecyclerView cards = card.findViewById(R.id.rv_card);
        // Loading the cards twice checks that a reload starts with the box unchecked again, even
        // after it was checked and unchecked.
        for (int load = 0; load < 2; load++) {
            card.findViewById(R.id.tv_view_card).performClick();
            Host.idleUntil("cards listed", () -> cards.getAdapter().getItemCount() == 1);
            CheckBox box = BookingTest.rowOf(cards, 0).findViewById(R.id.cb_select);
            assertFalse(box.isChecked());
            box.performClick();
            box.performClick();
        }
        // With no card checked, Pay Card is refused with a toast.
        card.findViewById(R.id.btn_pay_card).performClick();
        assertEquals("Select Card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidResultSubmitsTheOrderAndYesSavesTheCard() {
        ActivityController<OverviewActivity> overview = overviewWithCard("504020002", 10, null);
        // Without a saved card, Overview shows the add-card prompt, which is dismissed to pay with
        // a new card.
        Dialog noCards = ShadowDialog.getLatestDialog();
        noCards.dismiss();
        paid(overview, "TR2000000002", "1111");
        JsonObject sent = Host.last("add_request");
        // Payment type 2 marks a card order; the transaction reference and last four digits come
        // from the paid result.
        assertEquals("2", sent.get("payment_type").getAsString());
        assertEquals("TR2000000002", sent.get("transaction_id").getAsString());
        assertEquals("1111", sent.get("last_four_digit").getAsString());
        // A new card is sent with is_saved_card "0".
        assertEquals("0", sent.get("is_saved_card").getAsString());
        Dialog save = ShadowDialog.getLatestDialog();
        // Yes on the save dialog sends the card-saving request and then goes Home.
        save.findViewById(R.id.btn_yes).performClick();
        assertEquals(HomeActivity.class.getName(), BookingTest.started(overview.get()));
        JsonObject saved = Host.last("card_saving");
        assertEquals("TR2000000002", saved.get("transaction_id").getAsString());
        // The first six digits are the card code set on the paid result.
        assertEquals("411111", saved.get("first_six_digit").getAsString());
    }

    @Test
    public void decliningToSaveTheCardGoesHome() {
        ActivityController<OverviewActivity> overview = overviewWithCard("504020003", 11, null);
        ShadowDialog.getLatestDialog().dismiss();
        int saves = Host.BACKEND.requests("card_saving").size();
        paid(overview, "TR2000000003", "2222");
        // No on the save dialog goes Home without a card-saving request, as the unchanged count
        // shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertEquals(HomeActivity.class.getName(), BookingTest.started(overview.get()));
        assertEquals(saves, Host.BACKEND.requests("card_saving").size());
    }

    private static void saveCard(String customerId, String reference, String last4) {
        JsonObject card = new JsonObject();
        card.addProperty("customer_id", customerId);
        card.addProperty("transaction_id", reference);
        card.addProperty("last_four_digit", last4);
        // Saves a card directly through the backend, so screens that list cards find it.
        Host.post("card_saving", card);
    }

    @Test
    public void savedCardPaysWithItsReference() {
        ActivityController<OverviewActivity> overview = overviewWithCard("504020004", 12, "4444");
        // With a saved card the cards answer shows no add-card prompt.
        assertNull(ShadowDialog.getLatestDialog()); // a saved card: no add-card prompt
        CreditCardActivity card = submit(overview);
        card.findViewById(R.id.tv_view_card).performClick();
        RecyclerView cards = card.findViewById(R.id.rv_card);
        Host.idleUntil("cards listed", () -> cards.getAdapter().getItemCount() == 1);
        ((CheckBox) BookingTest.rowOf(cards, 0).findViewById(R.id.cb_select)).performClick();
        card.findViewById(R.id.btn_pay_card).performClick();
        // Paying with a checked saved card records "1" under is_saved_card.
        assertEquals("1", card.getSharedPreferences("sp_is_saved_card", 0).getString("is_saved_card", null));
        // The payment request carries the saved card's reference as its first reference, e.g.
        // "TR504020004" for this phone.
        assertEquals("TR504020004", field(field(paymentPage(card), "tran"), "firstref"));
    }

    @Test
    public void paymentFromTheDrawerListsCardsButNeedsAnAmount() {
        JsonObject customer = Host.signedIn("504020005");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opened from the drawer, the card screen has no amount to pay.
        home.findViewById(R.id.rl_payment).performClick();
        CreditCardActivity card = Host.next(home, CreditCardActivity.class);
        card.findViewById(R.id.tv_view_card).performClick();
        // With no saved card the list shows a toast instead of rows.
        Host.idleUntil("no cards", () -> "Saved Cards not available".equals(ShadowToast.getTextOfLatestToast()));

        saveCard(customer.get("customer_id").getAsString(), "TR2000000005", "5555");
        card.findViewById(R.id.tv_view_card).performClick();
        RecyclerView cards = card.findViewById(R.id.rv_card);
        Host.idleUntil("cards listed", () -> cards.getAdapter().getItemCount() == 1);
        // Pay Card with nothing checked is refused before the amount is checked.
        card.findViewById(R.id.btn_pay_card).performClick();
        assertEquals("Select Card", ShadowToast.getTextOfLatestToast());
        // Pay Now fails at once because there is no amount.
        card.findViewById(R.id.btn_pay_now).performClick();
        assertEquals("Something went wrong. Try again....", ShadowToast.getTextOfLatestToast());
        View row = BookingTest.rowOf(cards, 0);
        // Only the last four digits are shown, the rest masked.
        assertEquals("XXXX XXXX XXXX 5555", ((TextView) row.findViewById(R.id.tv_card_number)).getText().toString());
        ((CheckBox) row.findViewById(R.id.cb_select)).performClick();
        // Clearing toasts makes sure the next assert sees a toast raised by this click.
        ShadowToast.reset();
        card.findViewById(R.id.btn_pay_card).performClick();
        // Even with a card checked, paying is refused without an amount.
        assertEquals("Something went wrong. Try again....", ShadowToast.getTextOfLatestToast());
        // Drains every started intent and checks that none opened the payment page.
        for (Intent next; (next = shadowOf(card).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !WebviewActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void noSavedCardLeadsToAddCard() {
        ActivityController<OverviewActivity> overview = overviewWithCard("504020006", 13, null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt.findViewById(R.id.btn_ok));
        // OK on the prompt opens the add-card screen.
        prompt.findViewById(R.id.btn_ok).performClick();
        AddCardActivity add = Host.next(overview.get(), AddCardActivity.class);
        // An empty form is refused on the card number first; the other fields are checked in order
        // after it.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Card Number", ShadowToast.getTextOfLatestToast());
        EditText number = add.findViewById(R.id.et_card_num);
        // Digits are typed one at a time so the number watcher updates the card preview on each
        // change.
        for (char digit : "4111111111111111".toCharArray()) {
            number.append(String.valueOf(digit));
        }
        // The preview shows the first and last four digits and picks the Visa logo from the
        // leading 4.
        assertEquals("4111", Host.text(add, R.id.tv_card_number));
        assertEquals("1111", Host.text(add, R.id.tv_card_number4));
        assertEquals(R.drawable.visacardlogo, shadowOf(((ImageView) add.findViewById(R.id.iv_card)).getDrawable()).getCreatedFromResId());
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Card Holder Name", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_card_holder)).setText("Sara Khan");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter CVV/CVC", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_cvv)).setText("123");
        add.findViewById(R.id.btn_save).performClick();
        // The expiry is checked after the number, holder name and CVV.
        assertEquals("Enter Expire of Card", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_expire_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar now = Calendar.getInstance();
        // The expected label is the two-digit month, a dash and the year, e.g. month 3 gives "03-"
        // followed by the year.
        String expiry = String.format("%02d-%d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        assertEquals(expiry, Host.text(add, R.id.tv_expire_date));
        add.findViewById(R.id.btn_save).performClick();
        // The screen finishes once the card is added.
        Host.idleUntil("card added", add::isFinishing);
        JsonObject sent = Host.last("add_card");
        assertEquals(expiry, sent.get("expiry_date").getAsString());
        JsonObject mine = new JsonObject();
        mine.addProperty("customer_id", sent.get("customer_id").getAsString());
        // The new card is listed for the customer with its last four digits.
        assertEquals("1111", Host.post("my_cards", mine).getAsJsonObject("result").getAsJsonArray("card")
                .get(0).getAsJsonObject().get("last_four_digit").getAsString());
    }

    @Test
    public void addCardFailureOrNoTokenHidesTheProgressAndSaysSo() {
        Host.signedIn("519100011");
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_card_num)).setText("4111111111111111");
        ((EditText) add.findViewById(R.id.et_card_holder)).setText("Sara Khan");
        ((EditText) add.findViewById(R.id.et_cvv)).setText("123");
        add.findViewById(R.id.tv_expire_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View progress = add.findViewById(R.id.pb_load);
        // While add_card answers 500 the save fails; the progress shows at once and hides when the
        // answer arrives.
        Host.BACKEND.outage("add_card", 500);
        try {
            add.findViewById(R.id.btn_save).performClick();
            assertEquals(View.VISIBLE, progress.getVisibility());
            Host.idleUntil("the failure", () -> progress.getVisibility() == View.GONE);
        } finally {
            Host.BACKEND.outage("add_card", 200);
        }
        // The failure is reported in a snackbar and the screen stays open for another try.
        Host.idleUntil("the message", () -> "Service Failure. Please try again..".equals(Host.snackbar(add)));
        assertFalse(add.isFinishing());
        // After the stored default preferences are cleared, Save must not show the progress.
        PreferenceManager.getDefaultSharedPreferences(add).edit().clear().commit();
        add.findViewById(R.id.btn_save).performClick();
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void aPaidOrderWhoseSubmitFailsIsSentAgainWithoutPayingAgain() {
        ActivityController<OverviewActivity> overview = overviewWithCard("519100012", 14, null);
        ShadowDialog.getLatestDialog().dismiss();
        // The order submit fails while status 0 is set, though the payment itself succeeds.
        Host.BACKEND.outage("add_request", 0);
        try {
            pay(overview, "TR519100012", "1212");
            overview.resume();
            // After resuming, Overview reports the failed submit in a snackbar.
            Host.idleUntil("the failure", () -> "Service Failure, Please try agian...".equals(Host.snackbar(overview.get())));
        } finally {
            Host.BACKEND.outage("add_request", 200);
        }
        // Submitting again sends the order without reopening the payment page.
        overview.get().findViewById(R.id.btn_submit).performClick();
        Host.idleUntil("success alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The resent order still carries the reference from the earlier payment.
        assertEquals("TR519100012", Host.last("add_request").get("transaction_id").getAsString());
    }
}
