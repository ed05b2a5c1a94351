package com.zalbebex.buypassnow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.Model_DealDate;
import com.zalbebex.buypassnow.model.Model_LocationId;
import com.zalbebex.buypassnow.services.BluetoothService;
import com.razorpay.PaymentResultListener;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDetailsScreenActivity extends AppCompatActivity implements
        View.OnClickListener, PaymentResultListener {
    private String[] dealByDate;
    private ArrayList<Model_DealDate> arrayListDealDate;
    private SimpleDateFormat date24Format;
    private SimpleDateFormat df;
    private SimpleDateFormat buyFormat;
    private sendTransactionDetails mSendTransactionDetails;
    private getBuyDeals getBuyDeals;
    private Spinner mSpQuantity;
    private TextView mTvPassesLeft;
    private List<String> mlistQuantity;
    private TextView mTvEventDate;
    private String[] startTimeDate;
    /**
     * Stays empty until a date is confirmed; the buy flow checks it before sending anything.
     */
    private String formattedDate = "";
    private long eventMiliSecDate = 0;
    /**
     * Request code for the buy screen result; it must not collide with 1, 2 or 100 used in
     * onActivityResult.
     */
    public static int BUYRQUESTCODE = 135;
    private Dialog mDialogLocationId;
    private ArrayList<Model_LocationId.$values> mArrayListLocationId;
    private RecyclerView mRvLocationId;
    private LocationIdAdapter mLocationIdAdapter;
    private String dealTypetitle = null;
    private String mStringUserID = "";
    private String _totalPasses;
    private String _remainingPasses;
    private boolean mBooleanIsParkingDetails =  false;
    private boolean mBooleanUserPayByCash = false;
    private EditText mEtMobileNo, mEtVehicleNo,mEtLocationId;

    private String mStringServerStartTime = "";
    private String mStringServerEndTime = "";

    private DealDetailsModel mModelDealDetails;
    private String mStringDealCategory = "";
    private int mIntHrsValidation = 0;
    private BluetoothService mService;
    private BluetoothDevice con_dev = null;

    /**
     * -1 means no location has been chosen.
     */
    private int row_index =-1;//Variable To Store Selected Item Value
    private int selected_index =-1;//Variable To Store Selected Item Value

    /**
     * Set before speech input starts, to send the result to the mobile or vehicle field.
     */
    private boolean isMobCaptured = false;
    private boolean isVehicleNoCaptured = false;


    /**
     * Request code 100 carries both the payment result and speech recognition results. Code 1
     * returns a device picked from DeviceListActivity, and code 2 is the answer to the Bluetooth
     * enable prompt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean jsonexceParsing = true;
        if (requestCode == 100) {
            if (data != null) {
                GlobalMethods.Print("payu_response--" + data.getStringExtra("payu_response"));
                GlobalMethods.Print("Merchant's Data --- " + data.getStringExtra("result"));

                String payu_Response = data.getStringExtra("payu_response");

                // A missing or empty payment response is ignored without any message.
                if (payu_Response != null && !payu_Response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(payu_Response);
                        Log.e("DealDeatils", "Status: " + jsonObject.getString("status"));

                        // Only the exact status "success" sends the transaction details. Every
                        // other status shows the failure dialog.
                        if (jsonObject.getString("status").equals("success")) {
                            mSendTransactionDetails = new sendTransactionDetails(jsonObject);
                            mSendTransactionDetails.execute(null, null, null);
                            String textMsg = "Payment By PayUMoney is successful";
                            GlobalMethods.callLogAPI(mStringUserID, jsonexceParsing, jsonexceParsing, "Buy Deals", textMsg, textMsg);
                        } else {
                            String textMsg = "Payment By PayUMoney is failed";
                            GlobalMethods.callLogAPI(mStringUserID, jsonexceParsing, jsonexceParsing, "Buy Deals", textMsg, textMsg);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Payment Status");
                            builder.setMessage("Your payment is failed, please try again.")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            arg0.dismiss();
                                        }
                                    });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                        }

                    } catch (JSONException e) {
                        // Malformed JSON only prints the stack trace; no dialog is shown.
                        e.printStackTrace();
                    }

                }
            } else if (requestCode== DealDetailsScreenActivity.BUYRQUESTCODE) {
                if (resultCode == -1) {
                    Bundle args = data.getExtras();

                    if (args.getBoolean("isCallBuyService", false)) {
                        Date date = new Date();
                        Calendar cal = Calendar.getInstance();

                        if (mModelDealDetails != null) {
                            // Parking deals send pass start and end built from the server start
                            // and end times on the chosen date. Other deals send the event
                            // timestamp for all three values.
                            if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {

                                // Nothing is sent until a date has been confirmed in a picker,
                                // since formattedDate stays empty until then.
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    // Quantity comes from the spinner text. The "0" placeholder
                                    // fails this check.
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        String eventDate, passStart, passEnd;
                                        eventMiliSecDate = cal.getTimeInMillis();
                                        eventDate = date24Format.format(date);
                                        // The chosen date and the current time are joined with "T"
                                        // into one timestamp.
                                        eventDate = formattedDate + "T" + eventDate;
                                        passStart = formattedDate + "T" + mStringServerStartTime;
                                        passEnd = formattedDate + "T" + mStringServerEndTime;
                                        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), eventDate,
                                                    passStart, passEnd);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {
                                        GlobalMethods.Print("Please select quantity");
                                    }
                                }

                            } else {
                                if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                        String eventDate, passStart, passEnd;
                                        eventMiliSecDate = cal.getTimeInMillis();

                                        eventDate = date24Format.format(date);
                                        eventDate = formattedDate + "T" + eventDate;
                                        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                        } else {
                                            getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), eventDate,
                                                    eventDate, eventDate);
                                            getBuyDeals.execute(null, null, null);
                                        }
                                    } else {
                                        GlobalMethods.Print("Please select quantity");
                                    }
                                }

                            }
                        }
                        eventMiliSecDate = cal.getTimeInMillis();

                        SimpleDateFormat sdfEventTime = new SimpleDateFormat("HH:mm:ss");
                        String eventTime = sdfEventTime.format(date);
                        String eventDate = formattedDate + "T" + eventTime;

                    }
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    String deviceAddress = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // A value containing ':' is treated as a device address; anything else falls
                    // back to looking the device up by name.
                    if (deviceAddress != null && deviceAddress.contains(":")) {
                        con_dev = mService.getDevByMac(deviceAddress);
                        if (con_dev != null)
                            mService.connect(con_dev);
                    } else {
                        con_dev = mService.getDevByName();
                        if (con_dev != null)
                            mService.connect(con_dev);
                        else {
                            // If no device is found by name, the device list is opened again to
                            // ask for one.
                            Intent intent = new Intent(DealDetailsScreenActivity.this, DeviceListActivity.class);
                            startActivityForResult(intent, 1);


                            if (!getClass().getSimpleName().equals("DealDetailsScreen")) {
                                finish();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(DealDetailsScreenActivity.this, "Bluetooth successfully enabled", Toast.LENGTH_LONG).show();
                con_dev = mService.getDevByName();
                if (con_dev != null)
                    mService.connect(con_dev);
                else {
                    Intent intent = new Intent(DealDetailsScreenActivity.this, DeviceListActivity.class);
                    startActivityForResult(intent, 1);


                }
            } else {
                // If Bluetooth is refused, the screen reloads while passes remain, and goes back
                // when the total is "0".
                if (mModelDealDetails != null && mModelDealDetails.getTotalPasses() != null) {
                    if (!mModelDealDetails.getTotalPasses().equalsIgnoreCase("0")) {
                        // finish() followed by starting the same intent rebuilds this screen from
                        // scratch.
                        finish();
                        startActivity(getIntent());
                    } else {
                        onBackPressed();
                    }
                }

            }
        }
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Request code 100 is shared with the payment result, which carries no speech results
            if (result == null || result.isEmpty()) {
                return;
            }
            String st = result.get(0);
            // The flags pick which field gets the spoken text. Only one field is filled per
            // result, and its flag is cleared afterwards.
            if(isMobCaptured) {
                // Spaces are removed because spoken digits often come back split, e.g. "98 76"
                // becomes "9876". Text that is not all digits is dropped and the field keeps its
                // old value.
                String stReplace = st.replace(" ","");
                if(stReplace.matches("[0-9]+")) {
                    mEtMobileNo.setError(null);
                    mEtMobileNo.setText(stReplace);
                }
                // The cursor moves to the end whether or not the spoken text was accepted.
                mEtMobileNo.setSelection(mEtMobileNo.getText().length());

                isMobCaptured = false;
            }else if(isVehicleNoCaptured){
                String stReplace = st.replace(" ","");
                // Vehicle numbers accept letters and digits only once spaces are removed.
                if(stReplace.matches("[a-zA-Z0-9]+")) {
                    mEtVehicleNo.setError(null);
                    mEtVehicleNo.setText(stReplace);
                }
                mEtVehicleNo.setSelection(mEtVehicleNo.getText().length());
                isVehicleNoCaptured = false;

            }
        }
    }

        /**
         * Location grid has 4 columns. row_index is the tile tapped in the grid and selected_index
         * is the last one confirmed with the save button.
         */
        private void openLocationIdPopUp() {
            mDialogLocationId = new Dialog(DealDetailsScreenActivity.this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mDialogLocationId.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogLocationId.setContentView(R.layout.valet_dialog_location_popup);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mDialogLocationId.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView popupHeaderCancel = mDialogLocationId.findViewById(R.id.popup_confirmation_tv_header_cancel);
            Button popupOk = mDialogLocationId.findViewById(R.id.valet_dialog_location_popup_buttton_save);

            mRvLocationId = mDialogLocationId.findViewById(R.id.valet_dialog_location_popup_rv);
            mRvLocationId.setLayoutManager(new GridLayoutManager(DealDetailsScreenActivity.this,4));
            mLocationIdAdapter = new LocationIdAdapter(DealDetailsScreenActivity.this,mArrayListLocationId);
            mRvLocationId.setAdapter(mLocationIdAdapter);
            popupHeaderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogLocationId.dismiss();
                }
            });
            popupOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 means no tile has been tapped yet, so the user is asked to pick one
                    // instead of closing the dialog.
                    if(row_index !=-1)
                    {
                        selected_index = row_index;
                        mEtLocationId.setText(mArrayListLocationId.get(row_index).getValetLocation());
                        mDialogLocationId.dismiss();
                    }
                    else
                    {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DealDetailsScreenActivity.this);
                        builder.setMessage("Please Select Location Id");
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        androidx.appcompat.app.AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                }
            });

            mDialogLocationId.show();
            mDialogLocationId.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing without saving puts the last confirmed choice back into
                    // row_index, so an unsaved tap is dropped.
                    row_index = selected_index;
                }
            });

        }

    /**
     * Confirmation dialog must be answered with a button. OK checks the network before calling the
     * use-now API.
     */
    public void alertUseNow() {
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_popup_confirmation);
        myDialog.setCancelable(false);

        Button btnCancel = (Button) myDialog.findViewById(R.id.popup_confirmation_btn_cancel);
        Button btnOk = (Button) myDialog.findViewById(R.id.popup_confirmation_btn_ok);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                    GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                } else {
                    new useNowPassesAPI().execute(null, null, null);
                }
            }
        });
        myDialog.show();
    }

    /**
     * dealByDate and arrayListDealDate are read with the same picker index, so they must have
     * equal length and order. dealByDate needs at least one entry for the picker range.
     */
    public void showCalender() {
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_calender);
        myDialog.setCancelable(true);

        Button btnCancel = (Button) myDialog.findViewById(R.id.custom_calender_btn_cancel);
        Button btnOk = (Button) myDialog.findViewById(R.id.custom_calender_btn_ok);

        final NumberPicker npDate = (NumberPicker) myDialog.findViewById(R.id.custom_calender_np_date);
        npDate.setMinValue(0);
        npDate.setMaxValue(dealByDate.length - 1);
        npDate.setWrapSelectorWheel(false);
        npDate.setDisplayedValues(dealByDate);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int getPos = npDate.getValue();
                mTvEventDate.setText(dealByDate[getPos]);

                Date date = null;
                try {
                    date = df.parse(dealByDate[getPos]);
                    formattedDate = buyFormat.format(date);
                    Log.d("formattedDate", formattedDate);
                    // Seva deals go straight on to buying once a date is confirmed. dealTypetitle
                    // must not be null here.
                    if (dealTypetitle.equalsIgnoreCase("Seva")) {
                        continueToBuy();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();

                }
                // The count is only shown when 5 or fewer passes are left, as "Passes left\n3/50".
                if (arrayListDealDate.get(getPos).get_remainigPass() != null) {
                    if (Integer.parseInt(arrayListDealDate.get(getPos).get_remainigPass()) <= 5) {
                        mTvPassesLeft.setVisibility(View.VISIBLE);
                        mTvPassesLeft.setText("Passes left\n" + arrayListDealDate.get(getPos).get_remainigPass()
                                + "/" + arrayListDealDate.get(getPos).get_totalPass());
                    } else {
                        mTvPassesLeft.setVisibility(View.GONE);
                    }
                }

                _remainingPasses = arrayListDealDate.get(getPos).get_remainigPass();
                _totalPasses = arrayListDealDate.get(getPos).get_totalPass();
                mlistQuantity = new ArrayList<String>();
                Log.e("passes", _remainingPasses);
                // _remainingPasses must be a numeric string; parseInt throws on anything else.
                int totalPasses = Integer.parseInt(_remainingPasses);
                // Parking deals, and parking details paid by cash, are capped at one pass whatever
                // remains.
                if (mStringDealCategory.equalsIgnoreCase("Parking") || (mBooleanIsParkingDetails && mBooleanUserPayByCash)) {
                    totalPasses = 1;
                }
                // Zero or negative remaining passes leave the single entry "0", which the buy path
                // turns away with its quantity >= 1 check.
                if (totalPasses >= 1) {
                    // For 3 remaining passes the spinner lists "1", "2", "3".
                    for (long i = 1; i <= totalPasses; i++) {
                        mlistQuantity.add("" + i);
                    }
                } else {
                    mlistQuantity.add("0");
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(DealDetailsScreenActivity.this,
                        android.R.layout.preference_category,
                        mlistQuantity);
                mSpQuantity.setAdapter(adapter);

                // From 8 entries up, the dropdown height is capped at 400px by reaching the
                // spinner's private popup field. If that fails, the default height is kept.
                if (mlistQuantity.size() >= 8) {
                    try {
                        Field popup = Spinner.class.getDeclaredField("mPopup");
                        popup.setAccessible(true);
                        // Get private mPopup member variable and try cast to ListPopupWindow
                        ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mSpQuantity);
                        // Set popupWindow height to 400px
                        popupWindow.setHeight(400);
                    } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                        // silently fail...
                    }
                }
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }

    /**
     * Offers dates from today through startTimeDate[0], both inclusive. With 24 or more validation
     * hours only every few days are offered.
     */
    public void showCalenderSeva() {
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.custom_calender);
        myDialog.setCancelable(true);

        Button btnCancel = (Button) myDialog.findViewById(R.id.custom_calender_btn_cancel);
        final Button btnOk = (Button) myDialog.findViewById(R.id.custom_calender_btn_ok);
        Calendar cal = Calendar.getInstance();
        String date = buyFormat.format(cal.getTime());

        final NumberPicker npDate = (NumberPicker) myDialog.findViewById(R.id.custom_calender_np_date);
        npDate.setWrapSelectorWheel(false);

        npDate.setMinValue(0);
        // Both arguments must be "yyyy-MM-dd"; buyFormat output is passed as the start.
        final ArrayList<String> dates = getDates(date, startTimeDate[0]);
        String[] dateWithoutWeek = null;
        ArrayList<String> tempDates = null;
        if (mIntHrsValidation != 0 && mIntHrsValidation >= 24) {
            tempDates = new ArrayList<>();
            // Skip the days covered by the validation hours, then step by that many days plus one

            for (int i = mIntHrsValidation / 24; i < dates.size(); i = i + (mIntHrsValidation / 24) + 1) {
                tempDates.add(dates.get(i));
            }
            dateWithoutWeek = tempDates.toArray(new String[0]);
            npDate.setMaxValue(tempDates.size() - 1);
        } else if (mIntHrsValidation < 24) {

            dateWithoutWeek = dates.toArray(new String[0]);

            npDate.setMaxValue(dates.size() - 1);
        }

        npDate.setDisplayedValues(dateWithoutWeek);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        final ArrayList<String> finalTempDates = tempDates;
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int getPos = npDate.getValue();
                Date date = null;
                try {
                    // These branches must match the ones that built the displayed values, so
                    // getPos indexes the same list the picker showed.
                    if (mIntHrsValidation < 24) {
                        date = df.parse(dates.get(getPos));
                    } else if (mIntHrsValidation != 0 && mIntHrsValidation >= 24) {
                        date = df.parse(finalTempDates.get(getPos));
                    }

                    // Converts the picker's df text into buyFormat, the form the buy request
                    // expects.
                    formattedDate = buyFormat.format(date);

                    openTaxInformationDialog();

                    Log.d("formattedDate", formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }

    /**
     * Lists each day from dateString1 to dateString2, both inclusive, as df-formatted strings.
     * Returns an empty list when the start is after the end.
     */
    private ArrayList<String> getDates(String dateString1, String dateString2) {
        ArrayList<String> dates = new ArrayList<String>();
        Date date1 = null;
        Date date2 = null;

        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date1 = df1.parse(dateString1);
            date2 = df1.parse(dateString2);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // The same start and end day give exactly one entry.
        while (!cal1.after(cal2)) {
            // Output uses df so the pickers can show it and parse it back with df.
            String stringDate = String.valueOf(df.format(cal1.getTime()));
            dates.add(stringDate);
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

}
