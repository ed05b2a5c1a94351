/*
 * Robolectric tests of the receipt step after a cash buy of deal 1103. Each test first sets the
 * shadow Bluetooth adapter, then runs buy(), which drives the deal screen through the purchase and
 * waits until the screen starts another activity. The tests inspect that started intent: the
 * enable-Bluetooth request when the adapter is off, or the DeviceListActivity picker when it is on
 * and no printer is saved. The print path is then followed by reflection into the screen's
 * mService and its mSocket, whose shadow output sink holds the bytes sent to the printer.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The receipt after a cash parking buy at a printing business: Bluetooth off, choosing the printer, printing. */
@RunWith(RobolectricTestRunner.class)
public class PrintReceiptTest {

    /**
     * The default adapter, fetched again before each test. Tests change its state through its
     * shadow before calling buy(), so the state is already set when the screen decides what to
     * start after the purchase.
     */
    BluetoothAdapter adapter;

    @Before
    public void bluetooth() throws Exception {
        BackendStandIn.ensureRunning();
        // Granting both Bluetooth permissions on the application shadow lets the screen use the
        // adapter without a runtime permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /** A cash buy of the flat parking deal that prints; returns the screen once the pass is bought. */
    static DealDetailsScreenActivity buy() throws Exception {
        // admin() and open() come from the statically imported BuyTestSupport.
        admin();
        DealDetailsScreenActivity a = open("1103");
        // The suffix System.nanoTime() % 100000 varies the vehicle number between runs. For
        // example, a nanoTime ending in 91234 gives MH12PR91234.
        type(a, R.id.deal_details_screen_et_vehicle_no, "MH12PR" + System.nanoTime() % 100000);
        type(a, R.id.deal_details_screen_et_mobile_no, "9000011110");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        // BuyDealTest.pay chooses the cash radio button in the payment popup.
        BuyDealTest.pay(R.id.popup_payment_option_radiobutton_payment_by_cash);
        // peek leaves the started intent in the queue, so the caller can still take it with
        // getNextStartedActivity.
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    @Test
    public void withBluetoothOffItAsksToTurnItOnAndARefusalRestartsTheScreen() throws Exception {
        shadowOf(adapter).setEnabled(false);
        int left = passesLeft("1103");
        DealDetailsScreenActivity a = buy();
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // The pass is counted as sold before any printing: the passes left for 1103 drop by one
        // while the enable request is still unanswered.
        assertEquals(left - 1, passesLeft("1103"));
        // Answering the enable request with RESULT_CANCELED and no data must make the deal screen
        // finish.
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void withNoKnownPrinterTheChosenDevicePrintsTheReceipt() throws Exception {
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer11");
        // The single bonded device is what DeviceListActivity lists. Its row text is the name, a
        // newline, then the address.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // Clearing the pref_printer preferences removes any saved printer, so the screen opens the
        // picker instead of connecting to a known device.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_printer", Context.MODE_PRIVATE).edit().clear().commit();
        DealDetailsScreenActivity a = buy();

        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the exact intent the deal screen started. Its item click sets
        // the result that receiveResult then hands back to the deal screen.
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ListView devices = list.findViewById(R.id.device_list_lv_devices);
        assertEquals("Printer11\n00:11:22:33:44:55", devices.getAdapter().getItem(0));
        shadowOf(devices).performItemClick(0);
        shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        // mService and its mSocket are private, so they are read by reflection through
        // PaymentsTest.field.
        Object service = PaymentsTest.field(a, "mService");
        BluetoothSocket[] socket = new BluetoothSocket[1];
        // The socket is set only after the connect has run, so waitUntil polls until it is
        // non-null. The one-element array lets the lambda keep the socket it found.
        TestSupport.waitUntil(() -> (socket[0] = socket(service)) != null);
        // Idling the main looper runs the work the connect posted; after that, the receipt bytes
        // are expected in the sink.
        ShadowLooper.idleMainLooper();
        InputStream sink = shadowOf(socket[0]).getOutputStreamSink();
        // available() covers everything written so far, so one readNBytes call reads the whole
        // receipt.
        String printed = new String(sink.readNBytes(sink.available()));
        assertTrue(printed, printed.startsWith("BuyPassNow\n"));
        assertTrue(printed, printed.contains("Quantity: 1\nCharges : Rs.50.0"));
        assertTrue(printed.endsWith("Facility at Owner's Risk.\nLost Tic Fee Rs 100\n\n\n"));
        // The screen is expected to finish within 1.5 seconds of idled main-looper time after
        // printing.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(a.isFinishing());
    }

    /**
     * Wraps the checked reflection exception so this helper can be called inside a waitUntil
     * lambda.
     */
    static BluetoothSocket socket(Object service) {
        try {
            return (BluetoothSocket) PaymentsTest.field(service, "mSocket");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
