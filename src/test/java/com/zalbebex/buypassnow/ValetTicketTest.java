/*
 * Robolectric tests that drive the valet ticket screen and check each result against the
 * valetportal.example API. The screen is opened from a deal's buy button or from an edit intent. A
 * test then picks a slot in the location popup, may attach a camera photo, fills or looks up the
 * vehicle and phone numbers, and saves. freeSlot reads the first unoccupied slot before a save and
 * again after it, to prove the save took that slot. The first test also pairs a bonded printer
 * whose name matches the stored printer preference, and reads back the bytes the screen's print
 * service writes to it.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.model.Model_Passes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Collections;

/** The valet ticket (ActivityValetDetailsScreen): from a valet deal, and editing a valet pass. */
@RunWith(RobolectricTestRunner.class)
public class ValetTicketTest {

    /**
     * Asks GetDetails about the vehicle under deal 1106 with the admin token and returns the
     * IsMemeber field as text, or "" if it is absent; the tests expect it to equal the customer
     * mobile saved with the pass.
     */
    static String lookup(String vehicle) throws Exception {
        return new JSONObject(TestSupport.call("GET", "https://valetportal.example/api/passes/GetDetails?AccountId=B13&VehicleNo="
                + vehicle + "&City=&dealId=1106", null, token())).optString("IsMemeber");
    }

    @Test
    public void savingATicketMakesTheValetPassWithItsSlotAndPhotoAndPrintsIt() throws Exception {
        // The connect permission is granted before any adapter call, so the screen's Bluetooth
        // code can list the bonded devices.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(printer).setName("Valet11");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The screen picks its printer by the name stored under printer_name, so this value must
        // equal the device name "Valet11" set above.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_printer", Context.MODE_PRIVATE).edit().putString("printer_name", "Valet11").commit();
        admin();
        DealDetailsScreenActivity deal = open("1106");
        click(deal, R.id.deal_details_screen_footer_btn_buy);
        // Robolectric does not launch the activity the buy button starts, so its intent is taken
        // from the shadow and built here.
        ActivityValetDetailsScreen a = Robolectric.buildActivity(ActivityValetDetailsScreen.class, shadowOf(deal).getNextStartedActivity()).setup().get();
        // The hint changes once the slot list has loaded; waiting for it means the popup in
        // chooseSlot already has tiles to tap.
        TestSupport.waitUntil(() -> "Select Location ID".equals(String.valueOf(((EditText) a.findViewById(R.id.deal_valet_screen_et_location_id)).getHint())));

        String slot = freeSlot("1106");
        chooseSlot(a, slot);
        // The chosen slot's name is written back into the location field.
        assertEquals(slot, text(a, R.id.deal_valet_screen_et_location_id));

        // Tapping the first vehicle image must start a plain image-capture intent, which is
        // answered with a 4x4 bitmap in the "data" extra.
        click(a, R.id.ivVehicleImage1);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // imageUrl1 only takes a server path starting with Uploads/BPN_ after the upload has
        // finished, so this wait orders the upload before the save.
        TestSupport.waitUntil(() -> String.valueOf(field(a, "imageUrl1")).startsWith("Uploads/BPN_"));

        // A number that differs per run, e.g. nanoTime 123456789012 % 100000 = 89012 gives
        // "MH12VT89012", so earlier passes cannot match it.
        String vehicle = "MH12VT" + System.nanoTime() % 100000;
        // A pass bought directly through the API, with mobile 9000011111, gives the vehicle lookup
        // a customer to find.
        TestSupport.call("POST", "https://valetportal.example/api/deals/1106/buy?quantity=1&paymentMode=ByCash&userId=1101&puMobile=9000011111&puVehicleNo=" + vehicle, "{}", null);
        EditText v = a.findViewById(R.id.deal_valet_screen_et_vehicle_no);
        v.setText(vehicle);
        // The Done action starts the lookup; its reply fills the customer number field, and the
        // test waits for that.
        v.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        TestSupport.waitUntil(() -> text(a, R.id.deal_valet_screen_et_customer_no).equals("9000011111"));
        type(a, R.id.deal_valet_screen_et_driver_no, "9000011112");
        click(a, R.id.deal_valet_screen_footer_btn_save);
        TestSupport.waitUntil(() -> dialogShown(a.getString(R.string.deal_detail_screen_str_valet_pass_generated)));
        // After the save the backend ties the vehicle to the mobile that the lookup filled in.
        assertEquals("9000011111", lookup(vehicle));
        // The first free slot has moved on, because the saved ticket now occupies the chosen one.
        assertNotEquals(slot, freeSlot("1106"));

        // The print service is read reflectively; its mSocket becomes non-null once it has
        // connected to the printer.
        Object service = field(a, "mService");
        // A one-element array lets the lambda store the socket it finds, since a lambda cannot
        // assign a local variable.
        BluetoothSocket[] socket = new BluetoothSocket[1];
        TestSupport.waitUntil(() -> (socket[0] = (BluetoothSocket) field(service, "mSocket")) != null);
        // Idling runs the queued work, so the ticket bytes have been written before the sink is
        // read.
        idle();
        InputStream sink = shadowOf(socket[0]).getOutputStreamSink();
        // Everything available in the sink is read and decoded as GBK.
        String printed = new String(sink.readNBytes(sink.available()), "GBK");
        assertTrue(printed, printed.contains("ValetDesk\n"));
        assertTrue(printed, printed.contains(vehicle));
    }

    @Test
    public void aLocationTypedByHandIsSavedWithTheTicket() throws Exception {
        admin();
        // No slot list means no popup: the location is typed like the other fields.
        DealDetailsScreenActivity deal = open("1003"); // Hinjewadi Valet keeps no slot list: the location is typed
        click(deal, R.id.deal_details_screen_footer_btn_buy);
        ActivityValetDetailsScreen a = Robolectric.buildActivity(ActivityValetDetailsScreen.class, shadowOf(deal).getNextStartedActivity()).setup().get();
        String vehicle = "MH12TY" + System.nanoTime() % 100000;
        type(a, R.id.deal_valet_screen_et_vehicle_no, vehicle);
        type(a, R.id.deal_valet_screen_et_customer_no, "9000011116");
        type(a, R.id.deal_valet_screen_et_driver_no, "9000011117");
        type(a, R.id.deal_valet_screen_et_location_id, "Lane 4");
        click(a, R.id.deal_valet_screen_footer_btn_save);
        TestSupport.waitUntil(() -> dialogShown(a.getString(R.string.deal_detail_screen_str_valet_pass_generated)));
        // Lists all valet passes with the admin token and keeps the one whose VehicleNo matches;
        // if several match, the last wins.
        JSONArray valet = new JSONObject(TestSupport.call("GET", "https://valetportal.example/api/Passes/Valet", null, token())).getJSONArray("$values");
        JSONObject pass = null;
        for (int i = 0; i < valet.length(); i++) if (vehicle.equals(valet.getJSONObject(i).getString("VehicleNo"))) pass = valet.getJSONObject(i);
        assertEquals("Lane 4", pass.getString("ValetLocation"));
        // A typed location is stored as text, with location id "0".
        assertEquals("0", pass.getString("ValetLocationId"));
    }

    @Test
    public void aCommentWithAnAmpersandAndAHashIsSavedWholeWithTheTicket() throws Exception {
        admin();
        DealDetailsScreenActivity deal = open("1003");
        click(deal, R.id.deal_details_screen_footer_btn_buy);
        ActivityValetDetailsScreen a = Robolectric.buildActivity(ActivityValetDetailsScreen.class, shadowOf(deal).getNextStartedActivity()).setup().get();
        String vehicle = "MH12CM" + System.nanoTime() % 100000;
        type(a, R.id.deal_valet_screen_et_vehicle_no, vehicle);
        type(a, R.id.deal_valet_screen_et_customer_no, "9000011118");
        type(a, R.id.deal_valet_screen_et_driver_no, "9000011119");
        type(a, R.id.deal_valet_screen_et_location_id, "Lane 5");
        // "&" and "#" have special meaning in URLs and form data, so this text shows whether the
        // comment reaches the server whole.
        type(a, R.id.deal_valet_screen_et_comment, "Keys & remote #2");
        click(a, R.id.deal_valet_screen_footer_btn_save);
        TestSupport.waitUntil(() -> dialogShown(a.getString(R.string.deal_detail_screen_str_valet_pass_generated)));
        JSONArray valet = new JSONObject(TestSupport.call("GET", "https://valetportal.example/api/Passes/Valet", null, token())).getJSONArray("$values");
        JSONObject pass = null;
        for (int i = 0; i < valet.length(); i++) if (vehicle.equals(valet.getJSONObject(i).getString("VehicleNo"))) pass = valet.getJSONObject(i);
        assertEquals("Keys & remote #2", pass.getString("ValetComment"));
        assertEquals("9000011119", pass.getString("DriverMobile"));
        assertEquals("Lane 5", pass.getString("ValetLocation"));
    }

    @Test
    public void editingAValetPassChangesItsTicket() throws Exception {
        admin();
        String vehicle = "MH12ED" + System.nanoTime() % 100000;
        // A pass made through the API supplies the Id that the edit intent needs.
        JSONObject pass = new JSONObject(TestSupport.call("POST", "https://valetportal.example/api/deals/1003/buy?quantity=1&paymentMode=ByCash&userId=1101"
                + "&puMobile=9000011113&puVehicleNo=" + vehicle, "{}", null));
        // The model carries only the valet fields the edit screen reads: pass id, vehicle, mobile
        // and deal.
        Model_Passes m = new Model_Passes();
        m.set_VLTpassId(pass.getString("Id"));
        m.set_VLTvehicleNo(vehicle);
        m.set_VLTmobile("9000011113");
        m.set_dealID("1003");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityValetDetailsScreen.class).putExtra("isFromUpdate", true)
                .putExtra("model", m).putExtra("dealid", "1003");
        ActivityValetDetailsScreen a = Robolectric.buildActivity(ActivityValetDetailsScreen.class, i).setup().get();
        assertEquals(vehicle, text(a, R.id.deal_valet_screen_et_vehicle_no));
        // In update mode the save button carries the update label, and the vehicle field is
        // prefilled from the model.
        assertEquals(a.getString(R.string.valet_details_screen_str_update), text(a, R.id.deal_valet_screen_footer_btn_save));
        TestSupport.waitUntil(() -> "Select Location ID".equals(String.valueOf(((EditText) a.findViewById(R.id.deal_valet_screen_et_location_id)).getHint())));

        String slot = freeSlot("1003");
        chooseSlot(a, slot);
        type(a, R.id.deal_valet_screen_et_customer_no, "9000011114");
        type(a, R.id.deal_valet_screen_et_driver_no, "9000011115");
        click(a, R.id.deal_valet_screen_footer_btn_save);
        // In update mode the screen finishes after the save instead of showing the generated
        // dialog.
        TestSupport.waitUntil(a::isFinishing);
        // The edited customer number replaces the one given when the pass was bought.
        assertEquals("9000011114", lookup(vehicle));
        assertNotEquals(slot, freeSlot("1003"));
    }

    /** Taps the slot's tile in the location popup and saves. */
    static void chooseSlot(Activity a, String slot) {
        // Tapping the location field opens the popup, which is fetched as the latest dialog.
        click(a, R.id.deal_valet_screen_et_location_id);
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView rv = popup.findViewById(R.id.valet_dialog_location_popup_rv);
        // Tiles are bound by hand into fresh holders, one per adapter position, because the
        // popup's list is never laid out; a tile is clicked only when its text equals the slot, so
        // an unknown slot selects nothing before save is pressed.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder tile = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(tile, i);
            TextView t = tile.itemView.findViewById(R.id.raw_valet_dialog_location_popup_tv);
            if (slot.equals(t.getText().toString())) t.performClick();
        }
        popup.findViewById(R.id.valet_dialog_location_popup_buttton_save).performClick();
    }

    /**
     * Returns the ValetLocation of the first row, in server order, whose IsOccupied is false, or
     * "" when every slot is taken.
     */
    static String freeSlot(String deal) throws Exception {
        JSONArray a = new JSONObject(TestSupport.call("GET", "https://valetportal.example/api/Passes/GetValetLocationDetails?dealId=" + deal, null, token())).getJSONArray("$values");
        for (int i = 0; i < a.length(); i++) if (!a.getJSONObject(i).getBoolean("IsOccupied")) return a.getJSONObject(i).getString("ValetLocation");
        return "";
    }

    /**
     * Turns the checked exceptions of reflection into RuntimeException, so the lookup can be used
     * inside waitUntil lambdas.
     */
    static Object field(Object o, String name) {
        try {
            return PaymentsTest.field(o, name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
