/*
 * Robolectric tests of AddVisitorActivity in each of the three modes it is opened in: "DF" for a
 * deal pass, "VMF" for visitor management, and the employee form opened from the dashboard's
 * add-member icon. Form rows live in a RecyclerView; row() lays that list out on a 1080x6000 area
 * so findViewByPosition returns a view for every row. type() writes a row's etVisitor, then idles
 * the main looper so listeners and posted work run. The gate test binds SerialService, and
 * linkGate answers the form's GATT connection so the bytes it writes can be read back. dashboard()
 * follows the splash screen to whatever screen the stored login leads to.
 */
package com.zalbebex.buypassnow.visitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.BackendStandIn;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.SplashScreen;
import com.zalbebex.buypassnow.TestSupport;
import com.zalbebex.buypassnow.society.activities.EmployeeAttendanceActivity;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialService;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The visitor form (AddVisitorActivity) in its three flows, and visitor management on the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class VisitorFormTest {

    /**
     * The base URL that the visitor endpoints used by these tests share.
     */
    static final String API = "https://service.example/";

    @BeforeClass
    public static void backend() throws Exception {
        // Started once before any test, since every test calls the backend.
        BackendStandIn.ensureRunning();
    }

    @Test
    public void passFormBuysAPassAndSignalsTheGate() throws Exception {
        TestSupport.storeLogin("temple16@mail.example", "secret1");
        // pref_is_bluetooth makes the deal form link to the gate device.
        prefs().edit().putBoolean("pref_is_bluetooth", true).commit();
        Application app = RuntimeEnvironment.getApplication();
        // The gate is the only bonded device, named as the form expects to find it.
        BluetoothDevice gate = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("24:0A:C4:00:00:16");
        shadowOf(gate).setName("ESP32 UART Test");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(gate));
        SerialService service = Robolectric.setupService(SerialService.class);
        // bindService for SerialService now returns this service's binder, so the form gets a
        // working service under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerialService.class), service.onBind(null));

        AddVisitorActivity a = form(dealIntent("1600")).get();
        assertEquals("Morning pooja", a.getSupportActionBar().getTitle());
        BluetoothGatt gatt = linkGate(a);
        // The toast is shown once linkGate has brought the connection up.
        assertEquals("connected to bluetooth device", ShadowToast.getTextOfLatestToast());
        // Positions 0, 1, 4, 5 and 6 are text rows of this deal form; positions 2 and 3 are the
        // date and time rows.
        type(a, 0, "9876516001");
        type(a, 1, "Ravi Kumar");
        type(a, 4, "Evening slot");
        type(a, 5, "Kashyap");
        type(a, 6, "Rohini");
        a.findViewById(R.id.btnSubmit).performClick();

        TestSupport.waitUntil(a::isFinishing);
        assertEquals("Pass Successfully Registered. Generated pass is seen in My Passes in Menu", ShadowToast.getTextOfLatestToast());
        // After a successful purchase the form writes the single byte "A" to the gate's write
        // characteristic.
        assertArrayEquals("A".getBytes(StandardCharsets.UTF_8), shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void visitorManagementRegistersAVisitorAndShowsIt() throws Exception {
        TestSupport.storeLogin("visitor16@mail.example", "secret1");
        ActivityController<? extends Activity> dashboard = dashboard();
        Activity sda = dashboard.get();
        assertEquals(SocietyDashboardActivity.class, sda.getClass());
        sda.findViewById(R.id.ivAddVisitor).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("VMF", next.getStringExtra("calledFrom"));

        ActivityController<AddVisitorActivity> c = form(next);
        AddVisitorActivity a = c.get();
        assertEquals("Visitor Registration", a.getSupportActionBar().getTitle());
        // Gives a zero-padded five-digit suffix: nanoTime % 100000 = 4321 becomes 104321, and
        // substring(1) gives "04321", so the mobile is "9876504321".
        String mobile = "98765" + (System.nanoTime() % 100000 + 100000 + "").substring(1);
        type(a, 0, mobile);
        type(a, 1, "Asha Rao");
        ((Spinner) row(a, 4).findViewById(R.id.spVisitor)).setSelection(2);
        // Row 3 holds the camera; without a photo the form refuses to submit, as a later test
        // shows.
        takePhoto(a, 3);
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals("Visitor registered successfully", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the dashboard makes it reload its visitor list.
        dashboard.pause().resume();
        RecyclerView info = sda.findViewById(R.id.rvVisitorInfo);
        TestSupport.waitUntil(() -> info.getAdapter() != null && info.getAdapter().getItemCount() > 0);
        // The dashboard puts the new visitor's mobile into its search field.
        assertEquals(mobile, ((TextView) sda.findViewById(R.id.etSearchVisitor)).getText().toString());
        assertEquals(5, info.getAdapter().getItemCount()); // the empty e-mail is not shown
        // The list is laid out tall, so every item has a view whose texts can be collected.
        String shown = texts(tall(info));
        assertTrue(shown, shown.contains("Asha Rao") && shown.contains("Interview") && shown.contains("Uploads/BPN_"));
    }

    @Test
    public void employeeFormChecksTheEmailThenRegisters() throws Exception {
        TestSupport.storeLogin("corporate16@mail.example", "secret1");
        // The super-admin flag is set before the dashboard opens, and the employee flow starts
        // from its add-member icon.
        prefs().edit().putBoolean("pref_is_super_admin", true).commit();
        dashboard().get().findViewById(R.id.ivAddMember).performClick();
        AddVisitorActivity a = form(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        assertEquals("Employee Registration", a.getSupportActionBar().getTitle());
        String mobile = "91234" + (System.nanoTime() % 100000 + 100000 + "").substring(1);
        type(a, 0, "Ken Lee");
        type(a, 1, mobile);
        // An address without "@" must fail the check on row 2.
        type(a, 2, "ken at mail");
        a.findViewById(R.id.btnSubmit).performClick();
        // Idling for a second gives the check time to run; the form must then show the error and
        // stay open.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Enter Email", ((EditText) row(a, 2).findViewById(R.id.etVisitor)).getError().toString());
        assertFalse(a.isFinishing());

        type(a, 2, "ken@mail.example");
        // The department name includes the unique mobile, so it is new and should be added last.
        String department = "Dept " + mobile;
        type(a, 3, department);
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals("Employee registered successfully", ShadowToast.getTextOfLatestToast());

        Spinner departments = Robolectric.buildActivity(EmployeeAttendanceActivity.class, new Intent()).setup().get().findViewById(R.id.spDepartment);
        TestSupport.waitUntil(() -> departments.getAdapter() != null);
        // The attendance screen's department spinner ends with the department just registered.
        assertEquals(department, departments.getAdapter().getItem(departments.getAdapter().getCount() - 1));
    }

    @Test
    public void aRegisteredMobileNumberPrefillsTheVisitorForm() throws Exception {
        TestSupport.storeLogin("visitor16@mail.example", "secret1");
        String mobile = "97654" + (System.nanoTime() % 100000 + 100000 + "").substring(1);
        // Registers the visitor straight through the API for user 1600, so the form has a record
        // to find by mobile.
        TestSupport.call("POST", API + "InsertVisitorMemberDetails?UserId=1600", new JSONObject().put("MobileNo", mobile)
                .put("Name", "Old Friend").put("Email", "old@mail.example").put("ImagePath", "Uploads/x.jpg")
                .put("Purpose", "Meeting").put("ValidityDate", "2030/01/01").toString(), null);
        AddVisitorActivity a = form(new Intent(RuntimeEnvironment.getApplication(), AddVisitorActivity.class).putExtra("calledFrom", "VMF")).get();
        type(a, 0, mobile);
        // Typing a known mobile makes the form fetch the record and fill name and email.
        TestSupport.waitUntil(() -> "Old Friend".equals(((EditText) row(a, 1).findViewById(R.id.etVisitor)).getText().toString()));
        assertEquals("old@mail.example", ((EditText) row(a, 2).findViewById(R.id.etVisitor)).getText().toString());
    }

    @Test
    public void aMissingPhotoStopsTheVisitorSubmit() throws Exception {
        TestSupport.storeLogin("visitor16@mail.example", "secret1");
        AddVisitorActivity a = form(new Intent(RuntimeEnvironment.getApplication(), AddVisitorActivity.class).putExtra("calledFrom", "VMF")).get();
        String mobile = "96543" + (System.nanoTime() % 100000 + 100000 + "").substring(1);
        type(a, 0, mobile);
        type(a, 1, "No Photo");
        a.findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Take a photo", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // "[]" from the lookup shows that nothing reached the server.
        assertEquals("[]", TestSupport.call("GET", API + "GetVisitorDataByMobNo?MobileNo=" + mobile + "&UserId=1600", null, null));
    }

    @Test
    public void aSoldOutDealShowsTheBuyAlert() throws Exception {
        TestSupport.storeLogin("temple16@mail.example", "secret1");
        // Deal 1601 is sold out, so the buy fails and shows an alert while the form stays open.
        AddVisitorActivity a = form(dealIntent("1601")).get();
        type(a, 0, "9876516002");
        type(a, 1, "Late Comer");
        a.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Something went wrong. Please try again by re-entering details."
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aUserWithoutAFormSeesNoData() throws Exception {
        TestSupport.storeLogin("noform16@mail.example", "secret1");
        AddVisitorActivity a = form(new Intent(RuntimeEnvironment.getApplication(), AddVisitorActivity.class).putExtra("calledFrom", "VMF")).get();
        // With no form configured for the user, only the no-data text shows and submit is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNoDataAvailable).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnSubmit).getVisibility());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEarlierHourOnALaterDayIsAccepted() throws Exception {
        TestSupport.storeLogin("temple16@mail.example", "secret1");
        AddVisitorActivity a = form(dealIntent("1600")).get();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The date row is set to tomorrow, so any time of day is later than now.
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        row(a, 2).findViewById(R.id.tvDateTime).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        java.util.Calendar earlier = java.util.Calendar.getInstance();
        // Five minutes ago would be a past time today, but must be accepted on the later day.
        earlier.add(java.util.Calendar.MINUTE, -5);
        row(a, 3).findViewById(R.id.tvDateTime).performClick();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(earlier.get(java.util.Calendar.HOUR_OF_DAY), earlier.get(java.util.Calendar.MINUTE));
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !"Please select valid time, you can't select past time."
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Row 3 keeps the time as zero-padded 24-hour "HH:mm", e.g. 9:05 gives "09:05".
        assertEquals(String.format(java.util.Locale.ENGLISH, "%02d:%02d", earlier.get(java.util.Calendar.HOUR_OF_DAY), earlier.get(java.util.Calendar.MINUTE)),
                ((VisitorDisplayConfigAdapter) ((RecyclerView) a.findViewById(R.id.rvAddVisitor)).getAdapter()).getListData().get(3).getEnteredSelectedValue());
    }

    static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
    }

    static Intent dealIntent(String dealId) {
        // Deal "1600" is named "Morning pooja"; any other id is named "Evening pooja". The date is
        // fixed.
        return new Intent(RuntimeEnvironment.getApplication(), AddVisitorActivity.class).putExtra("calledFrom", "DF")
                .putExtra("dealId", dealId).putExtra("dealName", "1600".equals(dealId) ? "Morning pooja" : "Evening pooja")
                .putExtra("dealDate", "2024-01-01T06:00:00");
    }

    /** The splash screen with the stored login, followed to the screen it opens. */
    static ActivityController<? extends Activity> dashboard() throws Exception {
        // The splash screen is run with the launcher intent, then three seconds of idling let it
        // start its next screen.
        Robolectric.buildActivity(SplashScreen.class, TestSupport.launcherIntent()).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next screen's class is loaded by name, so whichever screen the login leads to is
        // built.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return c;
    }

    static ActivityController<AddVisitorActivity> form(Intent i) throws Exception {
        ActivityController<AddVisitorActivity> c = Robolectric.buildActivity(AddVisitorActivity.class, i).setup();
        RecyclerView rv = c.get().findViewById(R.id.rvAddVisitor);
        // Setup is done once either the row adapter is set or the no-data view shows, which covers
        // a user with no form.
        TestSupport.waitUntil(() -> rv.getAdapter() != null || c.get().findViewById(R.id.tvNoDataAvailable).getVisibility() == View.VISIBLE);
        return c;
    }

    /** The form row at a position, laid out on a tall screen so every row has a view. */
    static View row(Activity a, int position) {
        return ((RecyclerView) tall(a.findViewById(R.id.rvAddVisitor))).getLayoutManager().findViewByPosition(position);
    }

    static View tall(View rv) {
        // Measures and lays out at 1080x6000 px, tall enough for every row or item to get a view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    static void type(Activity a, int position, String text) {
        ((EditText) row(a, position).findViewById(R.id.etVisitor)).setText(text);
        // Idling lets text watchers and any lookups they post run before the next step.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the camera icon, grants the permissions asked for, and returns a photo from the camera. */
    static void takePhoto(Activity a, int position) throws Exception {
        row(a, position).findViewById(R.id.ivPhotoCamera).performClick();
        // The first permission the photo tap asks for must be CAMERA; all asked permissions are
        // then granted.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 1 with two results of 0 (PERMISSION_GRANTED) answers the request as if the
        // user allowed it.
        a.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture result carries an 8x8 bitmap in the "data" extra.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // imageUrl starts with "Uploads/" only after the photo upload succeeds, so the submit that
        // follows has a path to send.
        TestSupport.waitUntil(() -> {
            try {
                Field f = AddVisitorActivity.class.getDeclaredField("imageUrl");
                f.setAccessible(true);
                return ((String) f.get(a)).startsWith("Uploads/");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Plays the gate device: the GATT link the form opened comes up with the UART service and its notifications. */
    static BluetoothGatt linkGate(Activity a) throws Exception {
        // The socket field becomes non-null once the form starts its connection; its gatt field
        // holds the GATT object that Robolectric created.
        Field socket = AddVisitorActivity.class.getDeclaredField("socket");
        socket.setAccessible(true);
        TestSupport.waitUntil(() -> {
            try {
                return socket.get(a) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Field g = socket.getType().getDeclaredField("gatt");
        g.setAccessible(true);
        BluetoothGatt gatt = (BluetoothGatt) g.get(socket.get(a));
        // Builds the service the form looks for: a writable rx characteristic, and a notifying tx
        // characteristic carrying a writable descriptor.
        BluetoothGattService uart = new BluetoothGattService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), 0);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(rx);
        uart.addCharacteristic(tx);
        shadowOf(gatt).addDiscoverableService(uart);
        // The callbacks fire in the order a real link gives them: connected, services discovered,
        // then the descriptor write; idling afterwards runs the form's reactions.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        shadowOf(gatt).getGattCallback().onDescriptorWrite(gatt, tx.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")), BluetoothGatt.GATT_SUCCESS);
        ShadowLooper.idleMainLooper();
        return gatt;
    }

    /**
     * Walks the views depth-first and appends each TextView's text followed by "|".
     */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }
}
