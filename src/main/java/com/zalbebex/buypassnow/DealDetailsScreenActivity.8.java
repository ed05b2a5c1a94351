package com.zalbebex.buypassnow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.global.Utils;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.Model_Coupons;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.razorpay.PaymentResultListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {

    // global variables
    private Spinner mSpQuantity;
    private TextView mTvParkingEventType;

    RadioGroup mRadioGroupPayment;
    RadioButton mRadioButtonPaymentByCash;
    RadioButton mRadioButtonPaymentByPayUBiz;
    RadioButton mRadioButtonPaymentByPaytmLink;

    private SharedPreferences sharedpreference;
    private SimpleDateFormat toTime;
    private SimpleDateFormat date24Format;

    private getBuyDeals getBuyDeals;

    private DealDetailsModel mModelDealDetails;

    private double mIntCGST;
    private double mIntSGST;
    private double mIntAdditionalCharges;
    private PaymentParams mPaymentParams;
    private PayuConfig payuConfig;
    private getCheckSumOfPayTM mGetCheckSumOfPayTM;
    Dialog mDialogTaxInfo;
    Button mButtonSave;
    TextView mTextViewCancel;
    double totalAmount;
    String mStringPayuMoneySUCCESS_URL = "https://www.passes.example/Payment/OnSuccess/";
    String mStringPayuMoneyFAILED_URL = "https://www.passes.example/Payment/OnFailure/";

    private String formattedDate = "";

    private long eventMiliSecDate = 0;
    private String mStringUserID = "";
    private String mStringPaymentMode = "";
    private String mStringTransactionIdRandom = "";
    private String mStringPaymentTransactionId = "";
    private boolean mBooleanIsParkingDetails = false;
    private boolean isCouponSelected = false;
    private String mStringPayuBizMerchantKey = "YOUR_PAYU_MERCHANT_KEY";
    private String mStringPayuBizUserCredentials = "";
    private String mStringPayuBizSalt = "YOUR_PAYU_SALT";
    private String mStringServerStartTime = "";
    private String mStringServerEndTime = "";
    private String mStringDealCategory = "";
    private ArrayList<Model_Coupons> mArrayListCoupons = new ArrayList<>();
    private String mStringAdvanceParkingStartTime = "";
    private String buydateForParking = "";

    public void openTaxInformationDialog(){
        mDialogTaxInfo = new Dialog(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogTaxInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogTaxInfo.setContentView(R.layout.raw_internet_charge_summary);
        //setting the specific width and height
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogTaxInfo.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView textView_base_amount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_deal_amount);
        TextView textView_internet_charges = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_internet_fees);

        TextView textView_cgst_percentage = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_central_gst_percentage);
        TextView textView_sgst_percentage = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_state_gst_percentage);

        TextView textView_sgst_total = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_state_gst_total);
        TextView textView_cgst_total = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_central_gst_total);

        TextView textView_total_amount = (TextView) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_tv_total_amount);




        textView_cgst_percentage.setText("Central GST (CGST) @ " +mIntCGST + "%");
        textView_sgst_percentage.setText("State GST (SGST) @ " +mIntSGST + "%");

        int intQuantity = Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim());
        double base_amount = mModelDealDetails.getPrice() * intQuantity;
        double cgst_total = (mIntCGST * base_amount) / 100;
        double sgst_total = (mIntSGST * base_amount) / 100;

        textView_cgst_total.setText("\u20b9 "+ cgst_total);
        textView_sgst_total.setText("\u20b9 "+ sgst_total);
        textView_internet_charges.setText("\u20b9 "+ mIntAdditionalCharges);
        textView_base_amount.setText("\u20b9 "+ (mModelDealDetails.getPrice() * intQuantity));

        double total_amount = cgst_total + sgst_total + mIntAdditionalCharges + base_amount;

        totalAmount = total_amount;
        textView_total_amount.setText("\u20b9 "+ total_amount);

        //buttons in popup
        mButtonSave = (Button) mDialogTaxInfo.findViewById(R.id.raw_internet_charge_summary_popup_buttton_save);
        mTextViewCancel = (TextView)mDialogTaxInfo.findViewById(R.id.popup_confirmation_tv_header_cancel);
        //to close dialog box
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogTaxInfo.dismiss();
            }
        });

        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //closing the dialog box
                mDialogTaxInfo.dismiss();
                boolean isBusines = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);
                if (mRadioButtonPaymentByPaytmLink.isChecked() && sharedpreference.getBoolean("pref_is_payment_link", false)){
                    if (isBusines){
                        createRazorPayPaymentLink();
                    }else {
                        createRazorPayOrder();
                    }
                }else {
                    continueToBuy();
                }
            }
        });

        mDialogTaxInfo.show();

    }
    private void continueToBuy(){
        if (mStringDealCategory.equalsIgnoreCase("Parking")){
            if(sharedpreference.getBoolean("Pref_ISBusinAdmin", false)){
                mStringPaymentMode = "ByCash";
            }else {
                mStringPaymentMode = "";
            }
            mStringPaymentTransactionId = "";
            Date currentTime = new Date();
            Calendar cal = Calendar.getInstance();
            if (mModelDealDetails != null) {
                if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {
                    if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                        if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                            eventMiliSecDate = cal.getTimeInMillis();
                            Calendar calendar = Calendar.getInstance();
                            String am_pm = "";
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            if (hour == 0) {
                                hour = hour + 12;
                                am_pm = "AM";
                            } else if (hour == 12) {
                                am_pm = "PM";
                            } else if (hour > 12) {
                                hour = hour - 12;
                                am_pm = "PM";
                            } else {
                                am_pm = "AM";
                            }
                            String mCurrentTime = hour + ":" + minute + " " + am_pm;
                            Date date = null;
                            try {
                                date = toTime.parse(mCurrentTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date != null) {
                                mStringServerStartTime = date24Format.format(date.getTime());
                            }
                            String eventTimeFormat = date24Format.format(currentTime);
                            eventTimeFormat = formattedDate + "T" + eventTimeFormat;
                            buydateForParking = eventTimeFormat;
                            // start and end of the booking; advance parking starts at its own time
                            String startTimeFormat = eventTimeFormat;
                            if (mTvParkingEventType.getText().toString().equalsIgnoreCase("Advance Parking")) {
                                startTimeFormat = mStringAdvanceParkingStartTime;
                                buydateForParking = startTimeFormat;
                            }
                            if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                            } else {
                                getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), startTimeFormat, startTimeFormat, eventTimeFormat);
                                getBuyDeals.execute(new Void[]{null, null, null});
                                //For buy deal api stops while network connection failed
                                Thread buyThread = new Thread() {
                                    public void run() {
                                        try {
                                            getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                                        } catch (TimeoutException e) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getBuyDeals.cancel(true);
                                                    GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                buyThread.start();
                            }
                        } else {
                            GlobalMethods.Print("Please select quantity");
                        }
                    }
                } else {
                    if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                        if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                            eventMiliSecDate = cal.getTimeInMillis();
                            String eventTimeFormat = date24Format.format(currentTime);
                            eventTimeFormat = formattedDate + "T" + eventTimeFormat;
                            if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                            } else {
                                getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), eventTimeFormat, eventTimeFormat, eventTimeFormat);
                                getBuyDeals.execute(new Void[]{null, null, null});
                                //For buy deal api stops while network connection failed
                                Thread buyThread = new Thread() {
                                    public void run() {
                                        try {
                                            getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                                        } catch (TimeoutException e) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getBuyDeals.cancel(true);
                                                    GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                buyThread.start();
                            }
                        } else {
                            GlobalMethods.Print("Please select quantity");
                        }
                    }
                }
            }
        } else {
            int checkedItem = mRadioGroupPayment.getCheckedRadioButtonId();
            if (checkedItem == mRadioButtonPaymentByCash.getId()) {
                GlobalMethods.callLogAPI(mStringUserID,true,true,"Buy Deals","Payment By Cash","Payment By Cash");
               if (mBooleanIsParkingDetails){
                   checkValetBuy();
               }else{

                   mStringPaymentMode = "ByCash";
                   mStringPaymentTransactionId = "";
                   Date currentTime = new Date();
                   Calendar cal = Calendar.getInstance();
                   if (mModelDealDetails != null) {
                       if (mModelDealDetails.getDealTypeTitle()!= null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")){
                           if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                               if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                   eventMiliSecDate = cal.getTimeInMillis();
                                   String eventTimeFormat = date24Format.format(currentTime);
                                   eventTimeFormat = formattedDate + "T" + eventTimeFormat;
                                   String startTime = formattedDate + "T" + mStringServerStartTime;
                                   String endTime = formattedDate + "T" + mStringServerEndTime;
                                   if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                       GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                   } else {
                                       getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), eventTimeFormat, startTime, endTime);
                                       getBuyDeals.execute(new Void[]{null, null, null});
                                       //For buy deal api stops while network connection failed
                                       Thread buyThread = new Thread() {
                                           public void run() {
                                               try {
                                                   getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                                               } catch (TimeoutException e) {
                                                   runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           getBuyDeals.cancel(true);
                                                           GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                       }
                                                   });
                                               } catch (InterruptedException e) {
                                                   e.printStackTrace();
                                               } catch (ExecutionException e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                       };
                                       buyThread.start();
                                   }
                               } else {
                                   GlobalMethods.Print("Please select quantity");
                               }
                           }
                       }else {
                           if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                               if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                   eventMiliSecDate = cal.getTimeInMillis();
                                   String eventTimeFormat = date24Format.format(currentTime);
                                   eventTimeFormat = formattedDate + "T" + eventTimeFormat;
                                   if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                       GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                                   } else {
                                       getBuyDeals = new getBuyDeals(mModelDealDetails.get$id(), mSpQuantity.getSelectedItem().toString().trim(), eventTimeFormat, eventTimeFormat, eventTimeFormat);
                                       getBuyDeals.execute(new Void[]{null, null, null});
                                       //For buy deal api stops while network connection failed
                                       Thread buyThread = new Thread() {
                                           public void run() {
                                               try {
                                                   getBuyDeals.get(20000, TimeUnit.MILLISECONDS);
                                               } catch (TimeoutException e) {
                                                   runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           getBuyDeals.cancel(true);
                                                           GlobalMethods.showAlert(DealDetailsScreenActivity.this, getString(R.string.fragment_deal_screen_str_change_wifi_settings));
                                                       }
                                                   });
                                               } catch (InterruptedException e) {
                                                   e.printStackTrace();
                                               } catch (ExecutionException e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                       };
                                       buyThread.start();
                                   }
                               } else {
                                   GlobalMethods.Print("Please select quantity");
                               }
                           }
                       }
                   }

               }
            }else if (checkedItem == mRadioButtonPaymentByPayUBiz.getId()){
                GlobalMethods.callLogAPI(mStringUserID,true,true,"Buy Deals","Payment By PayuMoney","Payment By PayuMoney");
                GlobalMethods.Print("Payment By PayuMoney");
                mStringPaymentMode = "PayuMoney";
                initTransactionId();
                String quantiy = mSpQuantity.getSelectedItem().toString().trim();
                if (quantiy != null && !quantiy.equals("")) {

                    double tmpTotalPrice = totalAmount;
                    if (isCouponSelected) {
                        if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
                            tmpTotalPrice = 0;
                            for (int i = 0; i < mArrayListCoupons.size(); i++) {
                                if (mArrayListCoupons.get(i).getIsChecked()) {
                                    if (mArrayListCoupons.get(i).getOperation().equalsIgnoreCase("Discount In %")) {
                                        int discountInPer = Integer.parseInt(mArrayListCoupons.get(i).getValue());
                                        GlobalMethods.Print("Alex... Total Price Before Discount : " + totalAmount);
                                        tmpTotalPrice = totalAmount - (discountInPer * totalAmount / 100);
                                        GlobalMethods.Print("Alex... Total Price After Discount : " + tmpTotalPrice);
                                    } else if (mArrayListCoupons.get(i).getOperation().equalsIgnoreCase("Discount In Amount")) {
                                        int discountInAmt = Integer.parseInt(mArrayListCoupons.get(i).getValue());
                                        GlobalMethods.Print("Alex... Total Price Before Discount : " + totalAmount);
                                        tmpTotalPrice = totalAmount - discountInAmt;
                                        GlobalMethods.Print("Alex... Total Price After Discount : " + tmpTotalPrice);
                                    }
                                }

                            }
                        } else {
                            tmpTotalPrice = 0;
                        }
                    }

                    mPaymentParams = new PaymentParams();
                    String firstName = "";
                    String email = "";

                    if (sharedpreference.getBoolean("pref_isLoginwithFB", false)) {
                        firstName = sharedpreference.getString("pref_fb_firstname", "");

                        email = sharedpreference.getString("pref_fb_email", "");
                    } else {
                        firstName = sharedpreference.getString("pref_user_firstname", "");

                        email = sharedpreference.getString("pref_user_email", "");
                    }

                    mStringPayuBizUserCredentials = mStringPayuBizMerchantKey+":"+email;

                    String productName = mModelDealDetails.getEventName();
                    productName = productName.replace(" ","");
                    productName = productName.trim();


                    mPaymentParams.setKey(mStringPayuBizMerchantKey);
                    mPaymentParams.setAmount("" + (int)tmpTotalPrice);
                    mPaymentParams.setTxnId(mStringTransactionIdRandom);
                    mPaymentParams.setProductInfo(productName);
                    mPaymentParams.setEmail(email);
                    mPaymentParams.setFirstName(firstName);
                    mPaymentParams.setPhone("1111111111");
                    mPaymentParams.setUdf1("");
                    mPaymentParams.setUdf2("");
                    mPaymentParams.setUdf3("");
                    mPaymentParams.setUdf4("");
                    mPaymentParams.setUdf5("");

                    mPaymentParams.setSurl(mStringPayuMoneySUCCESS_URL);
                    mPaymentParams.setFurl(mStringPayuMoneyFAILED_URL);

                    mPaymentParams.setUserCredentials(mStringPayuBizUserCredentials);

                    payuConfig = new PayuConfig();
                    payuConfig.setEnvironment(0);

                    generateHashFromServer(mPaymentParams);

                    String paymentDetailMobileSdk = Utils.generateHashVasPaymentDetailMobileSDK(mPaymentParams, mStringPayuBizSalt);

                    GlobalMethods.Print("PaymentDetailMobileSDK-" + paymentDetailMobileSdk);
                }
            } else {
                String phoneNumber = sharedpreference.getString("pref_user_mobile_no", "");
                if (phoneNumber != null && !phoneNumber.equals("")) {
                    GlobalMethods.callLogAPI(mStringUserID,true,true,"Buy Deals","Payment By PayTM","Payment By PayTM");
                    mStringPaymentMode = "Paytm";
                    String quantiy = mSpQuantity.getSelectedItem().toString().trim();
                    if (quantiy != null && !quantiy.equals("")) {

                        double tmpTotalPrice = totalAmount;

                        String firstName = "";
                        String email = "";

                        if (sharedpreference.getBoolean("pref_isLoginwithFB", false)) {
                            firstName = sharedpreference.getString("pref_fb_firstname", "");

                            email = sharedpreference.getString("pref_fb_email", "");
                        } else {
                            firstName = sharedpreference.getString("pref_user_firstname", "");

                            email = sharedpreference.getString("pref_user_email", "");
                        }

                        if (email != null && !email.equals("")) {
                            if (!GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                                GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                            } else {
                                mGetCheckSumOfPayTM = new getCheckSumOfPayTM(email, phoneNumber, "" + tmpTotalPrice);
                                mGetCheckSumOfPayTM.execute(new Void[]{null, null, null});
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                            builder.setTitle("Update Profile");
                            builder.setMessage("Before proceeding with payment please update your profile").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                        }
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                    builder.setTitle("Update Profile");
                    builder.setMessage("Before proceeding with payment please update your profile").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            }
        }
    }
}
