package com.zalbebex.buypassnow;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.services.BluetoothService;
import com.razorpay.PaymentResultListener;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {

    private TextView mTvDealEventTimeLeft, mTvPassesLeft, mTvBoughtRemaingTime, mTvBoughtDetails, mTvBoughtConfirmation;
    private EditText mEtVehicleNo, mEtName, mEtNakshatra, mEtGotra, mEtSevaMobileNo, mEtEmail, mEtMobileNo, mEtComment;
    private Button mBtnBottomUseNow, mBtnBottomAddToCalendar;
    private DealDetailsModel mModelDealDetails;
    private RelativeLayout mRLayoutEventParkingStartTime, mRLayoutEventParkingEndTime, mRLayoutBoughtDetails, mRLayoutBottomBuy;
    private LinearLayout mLLayoutEventDetails, mLLayoutBottomUsenow;
    private View mViewDividerStartTime, mViewDividerEndTime;
    String mStringSelectedVehicleNumber = "";
    private int showPicker = 0;
    private boolean isShowStartAndEndTime = false;
    private String dealTypetitle = null;
    private boolean isFromPasses = false;
    private SharedPreferences sharedpreference, preference;
    private String mStringUserID = "";
    private String userToken, mStringPaymentMode = "";
    double totalAmount;
    private boolean isCallAgainBuyService = false;
    private getBuyDeals getBuyDeals;
    private boolean mBooleanIsDisplayPayByCash = false, mBooleanIsParkingDetails = false;
    private String dealPassesID;
    private String mStringRecieptNumber = "";

    // Member object for the services
    private BluetoothService mService;
    // Name of the connected device
    private BluetoothDevice con_dev = null;
    // URL of the QR code image that gets printed
    private String imagePath = "";
    private String _totalPasses, _remainingPasses;

    /**
     * Handles the buy response on the main thread. A non-null "Message" field means the purchase
     * failed. Otherwise the body is the bought pass record.
     */
    class getBuyDeals extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(String MyData) {
            super.onPostExecute(MyData);
            GlobalMethods.dismissProgress();
            Log.e("Deal Detail BUY Resp", "In onPostExecute: " + MyData);
            Boolean mBooleanStatus = true;
            Boolean mBooleanError = false;
            if (MyData != null && !MyData.equals("")) {

                GlobalMethods.Print("dealBuyResult" + MyData);
                try {
                    JSONObject jobj = new JSONObject(MyData);
                    // Any non-null "Message" counts as failure, whatever its text.
                    if (!jobj.isNull("Message")) {
                        Log.d("Message", jobj.getString("Message"));
                        GlobalMethods.showAlert(DealDetailsScreenActivity.this, "Something went wrong. Please try again by re-entering details.");
                        GlobalMethods.callLogAPI(mStringUserID, mBooleanError, mBooleanStatus, "Buy Deals", "Something went wrong", "Something went wrong while buying deal");


                    } else {

                        // A missing key throws JSONException, which is caught below. Fields
                        // assigned before the throw keep their new values.
                        int mIntQuantity = jobj.getInt("Quantity");
                        dealPassesID = jobj.getString("Id");
                        mStringRecieptNumber = jobj.getString("ReceiptNumber");
                        mStringSelectedVehicleNumber = jobj.getString("PUVehicleNo");
                        mStringPaymentMode = jobj.getString("PaymentMode");
                        // Amount is read only for cash payments. In other modes totalAmount keeps
                        // its earlier value.
                        if (mStringPaymentMode.equalsIgnoreCase("ByCash"))
                            totalAmount = Double.parseDouble(jobj.getString("Amount"));

                        // dealTypetitle must be set before this runs. Only "Parking" (any case)
                        // locks the form and switches to the bought view. Other types go straight
                        // to logging.
                        if (dealTypetitle.equalsIgnoreCase("Parking")) {

                            imagePath = jobj.getString("QRCode");

                            // Each field is both disabled and given TYPE_NULL, so it can't be
                            // edited and no keyboard opens.
                            mEtNakshatra.setEnabled(false);
                            mEtNakshatra.setInputType(InputType.TYPE_NULL);
                            mEtVehicleNo.setEnabled(false);
                            mEtVehicleNo.setInputType(InputType.TYPE_NULL);
                            mEtMobileNo.setEnabled(false);
                            mEtMobileNo.setInputType(InputType.TYPE_NULL);
                            mEtComment.setEnabled(false);
                            mEtComment.setInputType(InputType.TYPE_NULL);
                            mEtEmail.setEnabled(false);
                            mEtEmail.setInputType(InputType.TYPE_NULL);
                            mEtName.setEnabled(false);
                            mEtName.setInputType(InputType.TYPE_NULL);
                            mEtGotra.setEnabled(false);
                            mEtGotra.setInputType(InputType.TYPE_NULL);

                            mEtNakshatra.setHint(getResources().getString(R.string.str_notavailable));
                            mEtName.setHint(getResources().getString(R.string.str_notavailable));
                            mEtGotra.setHint(getResources().getString(R.string.str_notavailable));
                            mEtVehicleNo.setHint(getResources().getString(R.string.str_notavailable));
                            mEtMobileNo.setHint(getResources().getString(R.string.str_notavailable));
                            mEtComment.setHint(getResources().getString(R.string.str_notavailable));

                            mEtSevaMobileNo.setHint(getResources().getString(R.string.str_notavailable));
                            mEtSevaMobileNo.setEnabled(false);
                            mEtSevaMobileNo.setInputType(InputType.TYPE_NULL);

                            GlobalMethods.Print("PaymentMode--" + mStringPaymentMode);

                            mLLayoutEventDetails.setVisibility(View.GONE);
                            mRLayoutBoughtDetails.setVisibility(View.VISIBLE);
                            mLLayoutBottomUsenow.setVisibility(View.VISIBLE);
                            mRLayoutBottomBuy.setVisibility(View.GONE);


                            // The summary is built only for India and United States. Other
                            // countries get an empty line. For example, 2 passes at price 150 show
                            // "(2) Rs 300 ..." followed by sub-event and deal type.
                            String changeSuffix = preference.getString("pref_selcted_country_name", "");
                            if (changeSuffix.equalsIgnoreCase("India") || changeSuffix.equalsIgnoreCase("United States")) {
                                changeSuffix = "(" + mIntQuantity + ") Rs " + (mModelDealDetails.getPrice() * mIntQuantity) + " " + mModelDealDetails.getSubEventName() + " : " + mModelDealDetails.getDealTypeTitle();
                            } else
                                changeSuffix = "";
                            mTvBoughtDetails.setText(changeSuffix);

                            // _remainingPasses must hold a plain integer. A parse failure here is
                            // not a JSONException and is not caught by the handler below.
                            int mRemainPass = Integer.parseInt(_remainingPasses);
                            mRemainPass = (mRemainPass - mIntQuantity);
                            // The count is shown only when 5 or fewer passes remain after this
                            // purchase. For example, 7 left minus 3 bought shows "4/" and the
                            // total.
                            if (mRemainPass <= 5) {
                                mTvPassesLeft.setVisibility(View.VISIBLE);
                                mTvPassesLeft.setText("Passes left" + "\n" + mRemainPass + "/" + _totalPasses);
                            } else
                                mTvPassesLeft.setVisibility(View.GONE);

                            // Copies the countdown already shown for the event.
                            mTvBoughtRemaingTime.setText(mTvDealEventTimeLeft.getText().toString().trim());
                            String useremail = sharedpreference.getString("pref_user_email", "");
                            String fbEmail = sharedpreference.getString("pref_fb_email", "");


                            // The account email wins over the Facebook email. If both are empty,
                            // the confirmation text is left unchanged.
                            if (useremail != null && !useremail.equals(""))
                                mTvBoughtConfirmation.setText("A confirmation was sent to " + useremail);
                            else if (fbEmail != null && !fbEmail.equals(""))
                                mTvBoughtConfirmation.setText("A confirmation was sent to " + fbEmail);

                            if (mModelDealDetails != null && mModelDealDetails.getDealTypeTitle() != null)
                                if (mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {
                                    mRLayoutEventParkingEndTime.setVisibility(View.GONE);
                                    mRLayoutEventParkingStartTime.setVisibility(View.GONE);
                                    mViewDividerStartTime.setVisibility(View.GONE);
                                    mViewDividerEndTime.setVisibility(View.GONE);
                                }
                            // Resets picker state so the time pickers don't reappear for a bought
                            // pass.
                            isShowStartAndEndTime = false;
                            showPicker = 0;
                        }

                        GlobalMethods.callLogAPI(mStringUserID, mBooleanStatus, mBooleanStatus, "Buy Deals", "Deal bought successfully", "Deal bought successfully");
                        GlobalMethods.dismissProgress();
                        mBtnBottomUseNow.setVisibility(View.GONE);
                        mBtnBottomAddToCalendar.setVisibility(View.GONE);
                        if (mModelDealDetails != null) {
                            // Non-parking deals are unlocked right away through useNowPassesAPI
                            // when the network is up. "Parking" and "Parking Flat" go to printing
                            // or reload instead.
                            if (mModelDealDetails.getDealTypeTitle() != null && !mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking") && !mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat")) {
                                if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this))
                                    GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                else
                                    new useNowPassesAPI().execute(null, null, null);
                            } else {
                                // Parking passes opened from the passes list neither print nor
                                // reload here.
                                if (!isFromPasses) {
                                    if ((mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking") || mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat"))) {
                                        // Printing happens only when the deal has printing enabled
                                        // and the user is a super admin or business admin.
                                        if (mModelDealDetails.getIsPrinting() && (mModelDealDetails.getSuperAdmin() || mModelDealDetails.getBusinessAdmin())) {
                                            mService = new BluetoothService(DealDetailsScreenActivity.this, mHandler);
                                            // Ask to turn Bluetooth on when it is off
                                            if (!mService.isBTopen()) {
                                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                                // Request code 2 is the Bluetooth-enable request.
                                                // Code 1 is device selection.
                                                startActivityForResult(enableIntent, 2);
                                            } else {
                                                // Reuses a device found by name. Otherwise the user
                                                // picks one from DeviceListActivity.
                                                con_dev = mService.getDevByName();
                                                if (con_dev != null)
                                                    mService.connect(con_dev);
                                                else {
                                                    Intent serverIntent = new Intent(DealDetailsScreenActivity.this, DeviceListActivity.class);
                                                    startActivityForResult(serverIntent, 1);
                                                }
                                            }
                                        } else {
                                            // Paytm and Razorpay link payments stay on this
                                            // screen. They are handed to startTimerToGetResponse
                                            // after parsing.
                                            if (getString(R.string.paytm_payment_link).equalsIgnoreCase(mStringPaymentMode) || getString(R.string.razor_pay_payment_link).equalsIgnoreCase(mStringPaymentMode)) {

                                            } else {
                                                // TotalPasses is compared as a string. Any value
                                                // other than "0" relaunches this screen with the
                                                // same intent to refresh it. "0" leaves the screen.
                                                if (!mModelDealDetails.getTotalPasses().equalsIgnoreCase("0")) {
                                                    finish();
                                                    startActivity(getIntent());
                                                } else {
                                                    onBackPressed();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs after both the success path and the "Message" path, and after a parse
                // failure. In each case mStringPaymentMode holds whatever it held last.
                if (getString(R.string.paytm_payment_link).equalsIgnoreCase(mStringPaymentMode) || getString(R.string.razor_pay_payment_link).equalsIgnoreCase(mStringPaymentMode)) {
                    startTimerToGetResponse();
                }
            } else {
                GlobalMethods.showAlert(DealDetailsScreenActivity.this, "Something went wrong. Please try again by re-entering details.");
                GlobalMethods.dismissProgress();

                GlobalMethods.callLogAPI(mStringUserID, mBooleanError, mBooleanStatus, "Buy Deals", "Something went wrong", "Something went wrong while buying deal");

            }
        }
    }

    /**
     * Downloads the QR image at imagePath for printing. A failed download yields null, and
     * printHeading is still called with it.
     */
    private class urltobitmap extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {

            Bitmap bitmap = null;

            try {
                URL url = new URL(imagePath);
                URLConnection conn;
                // Wrapping with Firebase Performance records timing for this request. It returns a
                // URLConnection that the code uses like any other.
                conn = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                bitmap = BitmapFactory.decodeStream(conn.getInputStream());

            } catch (IOException e) {
                // Only IOException is caught here. A malformed imagePath ends up here too, since
                // MalformedURLException is an IOException.
                GlobalMethods.Print("urltobitmap...." + e.toString());
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            if (bitmap != null) {

                printHeading(bitmap);

            } else {

                Log.e("PrintTracking", "QR Error");
                // Printing goes ahead without the QR image when the bitmap is null.
                printHeading(bitmap);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Unlocks the just-bought pass so it can be used immediately. dealPassesID must already be set
     * from the buy response.
     */
    class useNowPassesAPI extends AsyncTask<Void, Void, String> {

        public useNowPassesAPI() {

            // The token is read when the task is created, on the calling thread, not in the
            // background.
            userToken = sharedpreference.getString("pref_user_Token", "");
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject passInfoObj = new JSONObject();

            // The request body is an empty JSON object. The pass id in the path is the only input.
            return Function.performPostCallWithAutho("https://tickets.example/api/passes/" + dealPassesID + "/unlock", passInfoObj, userToken);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null && !result.equals("")) {
                try {
                    JSONObject orderObj = new JSONObject(result);
                    if (!orderObj.isNull("Message")) {
                        // Messages are matched on exact text. Any other message shows nothing and
                        // only dismisses the progress.
                        if (orderObj.getString("Message").equals("Authorization has been denied for this request.")) {
                            isCallAgainBuyService = false;
                            alertUnauthorizedUser();
                        } else if (orderObj.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(DealDetailsScreenActivity.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // The valet dialog needs both flags. Otherwise the deal type decides
                        // between reload and going back.
                        if (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails) {
                            mBtnBottomUseNow.setVisibility(View.GONE);
                            mBtnBottomAddToCalendar.setVisibility(View.GONE);
                            GlobalMethods.dismissProgress();
                            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(DealDetailsScreenActivity.this);
                            alertDialog.setMessage(getString(R.string.deal_detail_screen_str_valet_pass_generated));
                            // The dialog can't be cancelled, so the Ok handler is the only way
                            // forward. That handler either starts printing or leaves the screen.
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // OK button pressed
                                    dialogInterface.cancel();

                                    if (mModelDealDetails.getIsPrinting() && (mModelDealDetails.getSuperAdmin() || mModelDealDetails.getBusinessAdmin())) {
                                        mService = new BluetoothService(DealDetailsScreenActivity.this, mHandler);
                                        // Ask to turn Bluetooth on when it is off
                                        if (!mService.isBTopen()) {
                                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                            startActivityForResult(enableIntent, 2);
                                        } else {
                                            con_dev = mService.getDevByName();
                                            if (con_dev != null)
                                                mService.connect(con_dev);
                                            else {
                                                Intent serverIntent = new Intent(DealDetailsScreenActivity.this, DeviceListActivity.class);
                                                startActivityForResult(serverIntent, 1);
                                            }
                                        }
                                    } else {
                                        onBackPressed();

                                    }
                                }
                            });
                            android.app.AlertDialog alert11 = alertDialog.create();
                            alert11.show();
                        } else if (mModelDealDetails.getDealTypeTitle().equalsIgnoreCase("Parking Flat")) {

                            // Same rule as after buying: "0" total passes leaves the screen, and
                            // anything else reloads it.
                            if (!mModelDealDetails.getTotalPasses().equalsIgnoreCase("0")) {
                                finish();
                                startActivity(getIntent());
                            } else {
                                onBackPressed();
                            }
                        } else {
                            onBackPressed();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(DealDetailsScreenActivity.this, getString(R.string.fragment_passes_screen_str_somthing_wrong), Toast.LENGTH_SHORT).show();
            }
            // The progress is dismissed on every path, including empty responses and parse
            // failures.
            GlobalMethods.dismissProgress();
        }
    }
}
