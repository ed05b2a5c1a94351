package com.zalbebex.buypassnow;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.razorpay.PaymentResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener,PaymentResultListener {

    Dialog mDialogValetParking;
    EditText mEditTextEmail, mEditValetTextMobileNo, mEditTextVehicleNo;
    TextView mTextViewCancel, mTvMobileNumStar,mTvVehicleNoStar;
    Button mButtonSave;

  
    private EditText mEtComment;
  
  


    /* Function for Open Valet Dialog */
    public void OpenValetDialog(String Email, String MobileNo, String VehicleNo, final int isChnage) {
        mDialogValetParking = new Dialog(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogValetParking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogValetParking.setContentView(R.layout.raw_valet_parking_popup);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogValetParking.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        mTextViewCancel = mDialogValetParking.findViewById(R.id.popup_confirmation_tv_header_cancel);
        mEditTextEmail = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_et_email);
        mEditValetTextMobileNo = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_et_mobile_num);
        mEditTextVehicleNo = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_et_vehicle_num);
        mButtonSave = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_buttton_save);

        mTvMobileNumStar = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_et_mobile_no_star);
        mTvVehicleNoStar = mDialogValetParking.findViewById(R.id.raw_valet_parking_popup_vehicle_no_star);

        if (isChnage == 1) {
            mEditTextEmail.setText(Email);
            mEditTextVehicleNo.setText(VehicleNo);
            mEditValetTextMobileNo.setText(MobileNo);
            if (!mEditValetTextMobileNo.getText().toString().equalsIgnoreCase("")) {
                mTvMobileNumStar.setVisibility(View.GONE);
            } else if (!mEditTextVehicleNo.getText().toString().equalsIgnoreCase("")) {
                mTvVehicleNoStar.setVisibility(View.GONE);
            }
        }


        mEditValetTextMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {

                    mTvMobileNumStar.setVisibility(View.GONE);

                } else {

                    if (mEditValetTextMobileNo.getText().toString().equalsIgnoreCase("")) {
                        if (isChnage == 1) {
                            mTvMobileNumStar.setVisibility(View.GONE);
                        } else {
                            mTvMobileNumStar.setVisibility(View.VISIBLE);
                        }
                    } else {

                        mTvMobileNumStar.setVisibility(View.GONE);
                    }

                }
            }
        });

        mEditTextVehicleNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {

                    mTvVehicleNoStar.setVisibility(View.GONE);

                } else {

                    if (mEditTextVehicleNo.getText().toString().equalsIgnoreCase("")) {
                        if (isChnage == 1) {
                            mTvVehicleNoStar.setVisibility(View.GONE);
                        } else {
                            mTvVehicleNoStar.setVisibility(View.VISIBLE);
                        }
                    } else {

                        mTvVehicleNoStar.setVisibility(View.GONE);
                    }

                }
            }
        });

        /* Valet Save Button Click Event*/
        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogValetParking.dismiss();

                if (isValid()) {
                    mStringSelectedEmail     = mEditTextEmail.getText().toString().trim();
                    mStringSelectedMobileNumber = mEditValetTextMobileNo.getText().toString().trim();
                    mStringComment           = mEtComment.getText().toString().trim();
                    mStringSelectedVehicleNumber = mEditTextVehicleNo.getText().toString().trim();
                    mStringPaymentMode = "ByCash";
                    mStringPaymentTransactionId        = "";

                    Date now = new Date();
                    Calendar calendar = Calendar.getInstance();
                    if (mModelDealDetails != null) {
                        if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {

                            if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {

                                    long m = calendar.getTimeInMillis();

                                    eventMiliSecDate = m;
                                    String time = date24Format.format(now);
                                    String formattedDateTime = formattedDate + "T" + time;
                                    // Parking deals carry the server's start and end times
                                    String strNotificationTime = formattedDate + "T" + mStringServerStartTime;
                                    String strExpiryTime = formattedDate + "T" + mStringServerEndTime;

                                    if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                        GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                    } else {
                                        getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), formattedDateTime, strNotificationTime, strExpiryTime);
                                        getBuyDeals.execute(null, null, null);
                                        Thread timer = new Thread() {
                                            public void run() {
                                                try {
                                                    getBuyDeals.get(20000L, TimeUnit.MILLISECONDS);
                                                } catch (TimeoutException e) {
                                                    // Prompt the user once The AsyncTask is timeout

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getBuyDeals.cancel(true);
                                                            GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                            return;
                                                        }
                                                    });

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                } catch (ExecutionException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };

                                        timer.start();
                                    }
                                } else {
                                    GlobalMethods.Print("Please select quantity");
                                }
                            }

                        } else {
                            if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                                if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {

                                    long m = calendar.getTimeInMillis();

                                    eventMiliSecDate = m;
                                    String time = date24Format.format(now);
                                    String formattedDateTime = formattedDate + "T" + time;
                                    if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                        GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                    } else {
                                        getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), formattedDateTime, formattedDateTime, formattedDateTime);
                                        getBuyDeals.execute(null, null, null);
                                        Thread timer = new Thread() {
                                            public void run() {
                                                try {
                                                    getBuyDeals.get(20000L, TimeUnit.MILLISECONDS);
                                                } catch (TimeoutException e) {
                                                    // Prompt the user once The AsyncTask is timeout

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getBuyDeals.cancel(true);
                                                            GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                            return;
                                                        }
                                                    });

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                } catch (ExecutionException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };

                                        timer.start();
                                    }
                                } else {
                                    GlobalMethods.Print("Please select quantity");
                                }
                            }
                        }
                    }
                }
            }
        });

        /* Valet Parking Cancel Button Click Event*/
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogValetParking.dismiss();

            }
        });
        mDialogValetParking.show();
    }

  

    private SimpleDateFormat date24Format;

   
    String mStringSelectedEmail = "", mStringSelectedMobileNumber = "", mStringComment = "",
            mStringSelectedVehicleNumber = "";

    private String formattedDate = "";


  
    private long eventMiliSecDate = 0;

   

    private String mStringPaymentMode = "", mStringPaymentTransactionId = "" ;




    private getBuyDeals getBuyDeals;
 

 

  
    private DealDetailsModel mModelDealDetails;
   

 
    private Spinner mSpQuantity;
    private generateSHA5PayuMoney generateSHA5PayuMoneyAsync;


   

 

    /******************************************
     * PAYU CONFIGURATION
     ******************************************/


    private PayuConfig payuConfig;
    private PaymentParams mPaymentParams;


    private String orderId = "";
    private String customerId = "";
    private String mStringPayuBizSalt = "YOUR_PAYU_SALT";

    private String mStringServerStartTime = "", mStringServerEndTime = "";

    private void initOrderId() {
        Random r = new Random(System.currentTimeMillis());
        orderId = "" + (1 + r.nextInt(10000)) * 10000
                + r.nextInt(10000);

    }

    private void initCustomerId() {
        Random r = new Random(System.currentTimeMillis());
        customerId = "" + (1 + r.nextInt(10000)) * 10000
                + r.nextInt(10000);

    }

    public void generateHashFromServer(PaymentParams mPaymentParams) {

        GlobalMethods.Print("Alex... URL : " + mPaymentParams.getFirstName());

        // lets create the post params
        String name = mPaymentParams.getFirstName().replaceAll(" ", "");
        StringBuffer postParamsBuffer = new StringBuffer();
        postParamsBuffer.append(concatParams("key", mPaymentParams.getKey()));
        postParamsBuffer.append(concatParams("amount", mPaymentParams.getAmount()));
        postParamsBuffer.append(concatParams("txnid", mPaymentParams.getTxnId()));
        postParamsBuffer.append(concatParams("email", null == mPaymentParams.getEmail() ? "" : mPaymentParams.getEmail()));
        postParamsBuffer.append(concatParams("productinfo", mPaymentParams.getProductInfo()));
        postParamsBuffer.append(concatParams("firstname", null == name ? "" : name));
        postParamsBuffer.append(concatParams("udf1", mPaymentParams.getUdf1() == null ? "" : mPaymentParams.getUdf1()));
        postParamsBuffer.append(concatParams("udf2", mPaymentParams.getUdf2() == null ? "" : mPaymentParams.getUdf2()));
        postParamsBuffer.append(concatParams("udf3", mPaymentParams.getUdf3() == null ? "" : mPaymentParams.getUdf3()));
        postParamsBuffer.append(concatParams("udf4", mPaymentParams.getUdf4() == null ? "" : mPaymentParams.getUdf4()));
        postParamsBuffer.append(concatParams("udf5", mPaymentParams.getUdf5() == null ? "" : mPaymentParams.getUdf5()));
        postParamsBuffer.append(concatParams("salt", mStringPayuBizSalt));
        postParamsBuffer.append(concatParams("user_credentials", mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials()));
        // for offer_key
        if (null != mPaymentParams.getOfferKey())
            postParamsBuffer.append(concatParams("offer_key", mPaymentParams.getOfferKey()));
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        // The post params contain the salt, so they are not logged
        GlobalMethods.Print("postParams prepared");

        if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
            GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
        } else {
            generateSHA5PayuMoneyAsync = new generateSHA5PayuMoney(mPaymentParams, postParams);
            generateSHA5PayuMoneyAsync.execute(null, null, null);
        }


    }


    // this is used when we need to provide the values to server.

    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }


    public void launchSdkUI(PayuHashes payuHashes) {

        Intent intent = new Intent(this, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", payuHashes);

        startActivityForResult(intent, 100);


    }

    public Uri getLocalBitmapUri(ImageView imgView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imgView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
