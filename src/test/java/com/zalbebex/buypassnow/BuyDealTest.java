/*
 * Exercises buying on DealDetailsScreenActivity against the backend; every test signs in first
 * with admin() or newUser(), opens a deal by id and checks the backend afterwards. Backend state
 * carries over between tests, so counts are read before and after each buy (passesLeft,
 * couponBalance) rather than compared with fixed numbers, and vehicle() makes a fresh vehicle
 * number per buy. Most buy flows end by polling until the screen finishes. The helpers at the end
 * pick a payment option, read a coupon's balance and find an unoccupied valet location.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.model.Model_Passes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Buying from the deal details screen: the checks, cash and admin parking buys, Seva, valet, coupons, pickers, use now. */
@RunWith(RobolectricTestRunner.class)
public class BuyDealTest {

    /**
     * Uses the last eight decimal digits of nanoTime, e.g. 1234567890123 % 100000000 = 67890123,
     * giving "MH1267890123", so repeated runs against the same backend rarely reuse a vehicle.
     */
    static String vehicle() { return "MH12" + (System.nanoTime() % 100000000); }

    @Test
    public void aBusinessAdminParkingBuyCreatesThePassAndShowsIt() throws Exception {
        admin();
        // Read before the buy so the check below is relative, whatever earlier tests already
        // bought from deal 1102.
        int left = passesLeft("1102");
        DealDetailsScreenActivity a = open("1102");
        String vehicle = vehicle();
        type(a, R.id.deal_details_screen_et_vehicle_no, vehicle);
        type(a, R.id.deal_details_screen_et_mobile_no, "9000011102");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        // The buy completes asynchronously, so the test polls until the screen finishes before
        // checking the result.
        TestSupport.waitUntil(a::isFinishing);
        assertTrue(shown(a.findViewById(R.id.deal_details_screen_rl_event_boughtdetails)));
        assertEquals("A confirmation was sent to " + ADMIN, text(a, R.id.deal_details_screen_tv_confirmationmsg));
        // After the buy the screen starts another DealDetailsScreenActivity, which is the next
        // started activity.
        assertEquals(DealDetailsScreenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(left - 1, passesLeft("1102"));

        // then the next lookup of that vehicle fills in the mobile number of its pass
        DealDetailsScreenActivity b = open("1102");
        EditText v = b.findViewById(R.id.deal_details_screen_et_vehicle_no);
        v.setText(vehicle);
        // IME_ACTION_DONE starts the lookup by vehicle; the mobile field is filled asynchronously,
        // hence the wait.
        v.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.waitUntil(() -> text(b, R.id.deal_details_screen_et_mobile_no).equals("9000011102"));
    }

    @Test
    public void aMemberVehicleOpensTheMemberDialogAndItsOkBuysAsMember() throws Exception {
        admin();
        int left = passesLeft("1101");
        DealDetailsScreenActivity a = open("1101");
        EditText v = a.findViewById(R.id.deal_details_screen_et_vehicle_no);
        v.setText("MH12MB1100");
        // Here a key event on the vehicle field starts the member check; the wait polls until the
        // latest dialog is the member dialog with its OK button.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 0));
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.member_parking_btn_ok) != null);
        // Typed while the member dialog shows; its OK then buys as member with this number.
        type(a, R.id.deal_details_screen_et_mobile_no, "9000011103");
        ShadowDialog.getLatestDialog().findViewById(R.id.member_parking_btn_ok).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(left - 1, passesLeft("1101"));
    }

    @Test
    public void theBuyChecksStopABadEntry() throws Exception {
        admin();
        DealDetailsScreenActivity a = open("1102");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        // The checks run in order and stop at the first failure: no mobile, mobile not ten digits
        // (five here), no vehicle, then a bad e-mail; each step fixes one field and presses Buy
        // again.
        assertEquals(a.getString(R.string.login_screen_str_enter_mobile_num), dialogText());
        type(a, R.id.deal_details_screen_et_mobile_no, "90000");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        assertEquals("Only 10 digits mobile number is allowed", dialogText());
        type(a, R.id.deal_details_screen_et_mobile_no, "9000011104");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        assertEquals("Please enter vehicle number", dialogText());
        type(a, R.id.deal_details_screen_et_vehicle_no, vehicle());
        type(a, R.id.deal_details_screen_et_email, "not-an-email");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        assertEquals("Please Enter Valid Email Address", dialogText());

        // Deal 1108 leaves no quantity to buy, so Buy stops with a toast rather than a dialog.
        DealDetailsScreenActivity soldOut = open("1108");
        click(soldOut, R.id.deal_details_screen_footer_btn_buy);
        assertEquals("Please select quantity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIncompleteProfileIsSentToTheProfileForm() throws Exception {
        newUser();
        // Blanking the stored mobile number makes the profile incomplete for the check that runs
        // before payment.
        prefs().edit().putString("pref_user_mobile_no", "").commit();
        DealDetailsScreenActivity a = open("1104");
        type(a, R.id.deal_details_screen_et_mobile_no, "9000011105");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        assertEquals("Before proceeding with payment please update your profile", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SignUpScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromEdit", false));
    }

    @Test
    public void aSevaPaidInCashIsBookedOnTheChosenDate() throws Exception {
        admin();
        int left = passesLeft("1105");
        DealDetailsScreenActivity a = open("1105");
        assertTrue(shown(a.findViewById(R.id.deal_details_screen_ll_type_seva)));
        type(a, R.id.deal_details_screen_et_name, "Ravi");
        type(a, R.id.deal_details_screen_et_gotra, "Kashyap");
        type(a, R.id.deal_details_screen_seva_et_mobile, "9000011106");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        // After a cash payment the screen asks for a date in its calendar dialog; value 1 picks
        // the second listed date before OK books it.
        pay(R.id.popup_payment_option_radiobutton_payment_by_cash);
        Dialog calendar = ShadowDialog.getLatestDialog();
        ((NumberPicker) calendar.findViewById(R.id.custom_calender_np_date)).setValue(1);
        calendar.findViewById(R.id.custom_calender_btn_ok).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(left - 1, passesLeft("1105"));
    }

    @Test
    public void aValetDealOpensTheValetTicketScreen() throws Exception {
        admin();
        DealDetailsScreenActivity a = open("1106");
        // A valet deal relabels the footer button; pressing it opens the valet ticket screen with
        // the deal id and the cash mode.
        assertEquals("Start Valet", text(a, R.id.deal_details_screen_footer_btn_buy));
        click(a, R.id.deal_details_screen_footer_btn_buy);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityValetDetailsScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("1106", next.getStringExtra("dealid"));
        assertEquals("ByCash", next.getStringExtra("mode"));
    }

    @Test
    public void aChosenCouponGoesWithTheBuy() throws Exception {
        admin();
        // Read before the buy; using coupon 1150 lowers its balance by one.
        int balance = couponBalance("1150");
        DealDetailsScreenActivity a = open("1104");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.popup_country_lv_country);
        // Deal 1104 offers two coupons; the first in the list is picked and the dialog showing its
        // discount is accepted before paying.
        assertEquals(2, coupons.getAdapter().getCount());
        shadowOf(coupons).performItemClick(0);
        assertTrue(dialogText().startsWith("You have got a discount of Rs.10.0"));
        press(DialogInterface.BUTTON_POSITIVE);
        pay(R.id.popup_payment_option_radiobutton_payment_by_cash);
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(balance - 1, couponBalance("1150"));
    }

    @Test
    public void thePickersSetTheDateTheParkingTypeAndTheLocation() throws Exception {
        admin();
        DealDetailsScreenActivity e = open("1104");
        // The date row opens the calendar dialog; the label at the chosen index becomes the date
        // text, e.g. setValue(2) shows getDisplayedValues()[2].
        click(e, R.id.deal_details_screen_rl_date_calendar);
        Dialog calendar = ShadowDialog.getLatestDialog();
        NumberPicker np = calendar.findViewById(R.id.custom_calender_np_date);
        np.setValue(2);
        calendar.findViewById(R.id.custom_calender_btn_ok).performClick();
        assertEquals(np.getDisplayedValues()[2], text(e, R.id.deal_details_screen_tv_date));

        int left = passesLeft("1101");
        String free = freeLocation();
        DealDetailsScreenActivity a = open("1101");
        // Polls until the location field's hint reads Select Location ID, so the tap below comes
        // after the screen has set the field up.
        TestSupport.waitUntil(() -> "Select Location ID".equals(((EditText) a.findViewById(R.id.deal_details_screen_et_location_id)).getHint()));
        click(a, R.id.deal_details_screen_et_location_id);
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView rv = popup.findViewById(R.id.valet_dialog_location_popup_rv);
        // Each position is bound into a new view holder by hand, so tiles can be clicked without
        // relying on layout; only the tile showing the free location is clicked before Save.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder tile = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(tile, i);
            android.widget.TextView t = tile.itemView.findViewById(R.id.raw_valet_dialog_location_popup_tv);
            if (free.equals(t.getText().toString())) t.performClick();
        }
        popup.findViewById(R.id.valet_dialog_location_popup_buttton_save).performClick();
        assertEquals(free, text(a, R.id.deal_details_screen_et_location_id));

        click(a, R.id.deal_details_screen_rl_event_type);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.popup_event_type_radiobutton_payment_by_payubiz)).setChecked(true);
        sheet.findViewById(R.id.popup_event_type_buttton_payment).performClick();
        // The second option in the event type sheet selects Advance Parking, after which Buy asks
        // for a date and then a time.
        assertEquals("Advance Parking", text(a, R.id.deal_details_screen_tv_event_type));

        type(a, R.id.deal_details_screen_et_vehicle_no, vehicle());
        type(a, R.id.deal_details_screen_et_mobile_no, "9000011107");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        // Tomorrow at 10:30 keeps the booking in the future so it goes through; the next test uses
        // 0:00 on the picker's default date to reach the refusal.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date dialog's work run so the time picker is showing before it is fetched as
        // the latest dialog.
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(left - 1, passesLeft("1101"));
        // The booked location is now occupied, so the first free location differs from the one
        // picked.
        assertNotEquals(free, freeLocation());
    }

    @Test
    public void anAdvanceParkingTimeInThePastIsRefused() throws Exception {
        admin();
        DealDetailsScreenActivity a = open("1102");
        click(a, R.id.deal_details_screen_rl_event_type);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.popup_event_type_radiobutton_payment_by_payubiz)).setChecked(true);
        sheet.findViewById(R.id.popup_event_type_buttton_payment).performClick();
        type(a, R.id.deal_details_screen_et_vehicle_no, vehicle());
        type(a, R.id.deal_details_screen_et_mobile_no, "9000011108");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 0:00 on the picker's default date has already passed when the test runs, so the screen
        // shows the invalid-time message.
        time.updateTime(0, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.deal_detail_screen_str_invalid_time), dialogText());
    }

    @Test
    public void useNowUnlocksABoughtPass() throws Exception {
        newUser();
        // The pass is bought directly from the backend with mode Paytm for the new user, so only
        // the use-now step goes through the screen.
        JSONObject pass = new JSONObject(TestSupport.call("POST", "https://shop.example/api/deals/1104/buy?quantity=1&paymentMode=Paytm&userId="
                + prefs().getString("pref_user_UID", ""), "{}", null));
        // Model_Passes carries the pass id, deal, payment mode and quantity the screen reads when
        // opened with isFromPasses.
        Model_Passes m = new Model_Passes();
        m.set_ID(pass.getString("Id"));
        m.set_dealID("1104");
        m.set_paymentMode("Paytm");
        m.set_quantity("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DealDetailsScreenActivity.class).putExtra("isFromPasses", true)
                .putExtra("modelPassesuseNow", m).putExtra("intentValidateDealCategory", "Events");
        DealDetailsScreenActivity a = Robolectric.buildActivity(DealDetailsScreenActivity.class, i).setup().get();
        // Waits until the deal has loaded into the header before Use Now is tapped.
        TestSupport.waitUntil(() -> text(a, R.id.deal_details_screen_tv_header_title).length() > 0);
        click(a, R.id.deal_details_screen_footer_btn_usenow);
        // For this Paytm pass Use Now asks twice: a yes/no alert, then the confirmation popup's
        // OK.
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_confirmation_btn_ok).performClick();
        TestSupport.waitUntil(a::isFinishing);
        // A second unlock through the API is refused as already used, which shows the screen's
        // use-now unlocked the pass.
        assertEquals("This pass is already used.", new JSONObject(TestSupport.call("POST", "https://tickets.example/api/passes/"
                + pass.getString("Id") + "/unlock", "{}", token())).getString("Message"));
    }

    @Test
    public void aBuyTheBackendRefusesIsReportedAndADeniedTokenSendsToSignIn() throws Exception {
        admin();
        // Both screens open deal 1107 before either buys; the first buy takes the last pass (0
        // left), so the second screen's buy is refused by the backend and reported in a dialog.
        DealDetailsScreenActivity first = open("1107"), second = open("1107");
        click(first, R.id.deal_details_screen_footer_btn_buy);
        pay(R.id.popup_payment_option_radiobutton_payment_by_cash);
        TestSupport.waitUntil(first::isFinishing);
        assertEquals(0, passesLeft("1107"));
        click(second, R.id.deal_details_screen_footer_btn_buy);
        pay(R.id.popup_payment_option_radiobutton_payment_by_cash);
        TestSupport.waitUntil(() -> "Something went wrong. Please try again by re-entering details.".equals(dialogText()));

        // A pass on deal 1109 is bought directly for user 1101; the model below marks it as paid
        // with payumoney.
        JSONObject pass = new JSONObject(TestSupport.call("POST", "https://shop.example/api/deals/1109/buy?quantity=1&paymentMode=Paytm&userId=1101", "{}", null));
        Model_Passes m = new Model_Passes();
        m.set_ID(pass.getString("Id"));
        m.set_dealID("1109");
        m.set_paymentMode("payumoney");
        m.set_quantity("1");
        // An unusable token makes the backend deny the use-now call; the denial then clears the
        // stored user id and leads to sign-in.
        prefs().edit().putString("pref_user_Token", "expired").commit();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DealDetailsScreenActivity.class).putExtra("isFromPasses", true)
                .putExtra("modelPassesuseNow", m).putExtra("intentValidateDealCategory", "Events");
        DealDetailsScreenActivity a = Robolectric.buildActivity(DealDetailsScreenActivity.class, i).setup().get();
        TestSupport.waitUntil(() -> text(a, R.id.deal_details_screen_tv_header_title).length() > 0);
        click(a, R.id.deal_details_screen_footer_btn_usenow);
        // Unlike the Paytm pass above, this payumoney pass goes straight to the confirmation popup
        // with no yes/no alert first.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_confirmation_btn_ok).performClick();
        TestSupport.waitUntil(() -> a.getString(R.string.fragment_passes_screen_str_authorized_denied).equals(dialogText()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginScreenAuthentication.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The denial clears pref_user_UID, read back here as the empty default.
        assertEquals("", prefs().getString("pref_user_UID", ""));
    }

    /** Chooses a payment option in the bottom sheet and presses Pay. */
    static void pay(int radio) {
        // Takes the latest dialog as the payment sheet, so it must run right after the dialog that
        // opens it; the idle lets the pay button's posted work run.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(radio)).setChecked(true);
        sheet.findViewById(R.id.popup_payment_option_buttton_payment).performClick();
        idle();
    }

    /**
     * Scans the coupons listed for deal 1104 with an empty userId and returns the BalanceCounter
     * of the one whose Id matches, or 0 when none does; the deal is 1104 whatever id is passed.
     */
    static int couponBalance(String id) throws Exception {
        // Backend lists come wrapped in an object under "$values".
        JSONArray a = new JSONObject(TestSupport.call("GET", "https://shop.example/api/deals/Coupon?userId=&dealId=1104", null, null)).getJSONArray("$values");
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("Id").equals(id)) return a.getJSONObject(i).getInt("BalanceCounter");
        return 0;
    }

    static String freeLocation() throws Exception {
        // Returns the ValetLocation of the first entry for deal 1101 not marked IsOccupied, in
        // list order, or an empty string when all are occupied; this call sends the session token.
        JSONArray a = new JSONObject(TestSupport.call("GET", "https://shop.example/api/Passes/GetValetLocationDetails?dealId=1101", null, token())).getJSONArray("$values");
        for (int i = 0; i < a.length(); i++) if (!a.getJSONObject(i).getBoolean("IsOccupied")) return a.getJSONObject(i).getString("ValetLocation");
        return "";
    }
}
