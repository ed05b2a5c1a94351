/*
 * Shared helpers for the validation, scanner, valet and printing tests. login stores the session
 * and copies the profile's role flags, name and mobile into the preferences the screens read. pass
 * and dealValidateIntent turn a server pass into the intent the passes list would start.
 * pairPrinter sets up a bonded printer and empties PrinterShadow.sockets. printed then reads what
 * was written over the last socket that shadow recorded. The record fills only in tests that
 * install PrinterShadow as a Robolectric shadow.
 */
package com.zalbebex.buypassnow;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.zalbebex.buypassnow.model.Model_Passes;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Helpers of the validation, scanner, valet and printing tests. */
final class ValidateTestSupport {

    /**
     * The hardware address given to the paired printer.
     */
    static final String PRINTER = "00:11:22:33:44:55";

    /** Stores the login and the profile flags as the login screen does (Pref_IS*, name, mobile), and the country. */
    static String login(String email) throws Exception {
        // The password is fixed; the returned token authorises the profile request and is handed
        // back to the caller.
        String token = TestSupport.storeLogin(email, "secret1").getString("Token");
        // The profile is fetched with a PUT and an empty JSON body, and its flags are then copied
        // under the Pref_ keys.
        JSONObject profile = new JSONObject(TestSupport.call("PUT", "https://service.example/api/user/GetProfile", "{}", token));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit()
                .putBoolean("Pref_ISUser", profile.getBoolean("ISUser")).putBoolean("Pref_ISBusinAdmin", profile.getBoolean("ISBusinAdmin"))
                .putBoolean("Pref_ISSuperAdmin", profile.getBoolean("ISSuperAdmin")).putBoolean("Pref_UserPayByCash", profile.getBoolean("UserPayByCash"))
                .putString("pref_user_firstname", profile.getString("Firstname")).putString("pref_user_mobile_no", profile.getString("MobileNo")).commit();
        // The country goes to a separate preferences file, "PREFERENCE", not to "prefBPN".
        app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putString("pref_selcted_country_name", "India").commit();
        return token;
    }

    static JSONObject pass(int id, String token) throws Exception {
        // Fetches one pass by numeric id from tickets.example with the given token.
        return new JSONObject(TestSupport.call("GET", "https://tickets.example/api/passes/" + id, null, token));
    }

    /** The intent a row tap of the passes tab opens DealValidate with (PassesFragment.onPassRowClick). */
    static Intent dealValidateIntent(JSONObject p) throws Exception {
        Model_Passes m = new Model_Passes();
        m.set_ID(p.getString("Id"));
        m.set_dealID(p.getString("DealId"));
        m.set_BusinessTitle(p.getString("BusinessTitle"));
        m.set_LocationName(p.getString("LocationName"));
        m.set_DealTitle(p.getString("DealTitle"));
        m.set_receiptNumber(p.getString("ReceiptNumber"));
        m.set_DealCategory(p.getString("DealCategory"));
        m.set_ParkingStartTime(p.getString("ParkingStartTime"));
        m.set_ParkingEndTime(p.getString("ParkingEndTime"));
        m.set_vehicleNo(p.getString("PUVehicleNo"));
        m.set_ValetLocation(p.getString("valetLocationName"));
        m.setUser(p.getBoolean("ISUser"));
        m.setSuperAdmin(p.getBoolean("ISSuperAdmin"));
        m.setBusinessAdmin(p.getBoolean("ISBusinAdmin"));
        // Category matching ignores case, so "parking" and "PARKING" also count as parking.
        boolean parking = p.getString("DealCategory").equalsIgnoreCase("Parking");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DealValidate.class)
                .putExtra("modelPasses", m).putExtra("intentPassesID", p.getString("Id"))
                .putExtra("intentValidateParkingStartTime", p.getString("ParkingStartTime"))
                .putExtra("intentValidateParkingEndTime", p.getString("ParkingEndTime"))
                .putExtra("intentValidateDealCategory", p.getString("DealCategory")).putExtra("isFromPasses", true);
        // Only parking passes get the intentIsValidate extra; for any other category the extra is
        // absent, not false.
        if (parking) i.putExtra("intentIsValidate", p.getBoolean("IsValid"));
        return i;
    }

    /** A paired receipt printer, Bluetooth on. */
    static BluetoothDevice pairPrinter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        // The static list is cleared here, so printed() cannot return bytes from an earlier test's
        // connection.
        PrinterShadow.sockets.clear();
        ((ShadowBluetoothDevice) org.robolectric.shadow.api.Shadow.extract(printer)).setName("BT Printer");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The printer is the only bonded device, so any lookup of bonded devices finds it.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /** A Bluetooth device that keeps the sockets opened to it, to read what was written to the printer. */
    @Implements(BluetoothDevice.class)
    public static class PrinterShadow extends ShadowBluetoothDevice {
        /**
         * Static, so it outlives each device instance; pairPrinter is where it gets emptied.
         */
        static final List<BluetoothSocket> sockets = new ArrayList<>();

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            // The default shadow still makes the socket; this override only records it, in opening
            // order.
            BluetoothSocket s = super.createRfcommSocketToServiceRecord(uuid);
            sockets.add(s);
            return s;
        }
    }

    /** What was written to the printer over the last connection. */
    static String printed() throws Exception {
        List<BluetoothSocket> s = PrinterShadow.sockets;
        // The last socket is the most recent connection; "" when none was opened.
        return s.isEmpty() ? "" : read(shadowOf(s.get(s.size() - 1)).getOutputStreamSink());
    }

    static String read(InputStream in) throws Exception {
        // Reads what the stream reports as available in one call; ISO-8859-1 maps each byte to one
        // char, so no byte is lost or merged.
        byte[] b = new byte[in.available()];
        in.read(b);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
