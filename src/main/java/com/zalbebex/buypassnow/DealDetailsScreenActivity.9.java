package com.zalbebex.buypassnow;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.global.PrinterCommands;
import com.zalbebex.buypassnow.global.QrUtils;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.payment_link.GetCheckSumResponse;
import com.zalbebex.buypassnow.model.payment_link.request.CustomerContact;
import com.zalbebex.buypassnow.model.payment_link.request.PaymentCheckSumRequest;
import com.zalbebex.buypassnow.services.BluetoothService;
import com.zalbebex.buypassnow.society.network.ApiService;
import com.razorpay.PaymentResultListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deal details screen that prints parking receipts over Bluetooth and starts payment links; it is
 * also the Razorpay result listener.
 */
public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {

    SimpleDateFormat inputParser = new SimpleDateFormat("HH:mm", Locale.US);
    private DealDetailsModel mModelDealDetails;
    private Dialog mDialogBoomBarrier;
    private EditText mEtLocationId;
    private EditText mEtMobileNo;
    double totalAmount;
    String mStringSelectedVehicleNumber = "", mStringAccountId = "", strHotSPOTSSID = "";
    private boolean isFromPasses = false;
    private String mStringUserID = "";
    private String orderId = "";
    private String mStringPaytmMerchantId = "YOUR_PAYTM_MERCHANT_ID";
    private String mStringRecieptNumber = "";
    private String locationTitle = "";
    private String buydateForParking = "";
    private BluetoothService mService = null;
    private boolean isMobCaptured = false, isVehicleNoCaptured = false;

    private String mStatus;
    private BitSet dots;

    private int mWidth;
    private int mHeight;
    private ApiService apiService;

    /**
     * The vehicle IDs in BPNApplication are reset before leaving, so the next screen starts with
     * no vehicle chosen.
     */
    @Override
    public void onBackPressed() {
        GlobalMethods.hide_keyboard(this);
        BPNApplication.setVehicleID(0);
        BPNApplication.setVehicleCarID(0);
        BPNApplication.setVehicleAutoID(0);
        BPNApplication.setVehicleBikeID(0);
        if (!isFromPasses) {
            // When not opened from passes, Home becomes the only task entry, so back cannot return
            // here.
            startActivity(new Intent(DealDetailsScreenActivity.this, HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        } else super.onBackPressed();
    }

    private void openBoomBarrierDialog() {
        // The dialog is built once and reused; listeners are set again on every call, which only
        // replaces them.
        if (mDialogBoomBarrier == null) {
            mDialogBoomBarrier = new Dialog(DealDetailsScreenActivity.this);
            mDialogBoomBarrier.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogBoomBarrier.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mDialogBoomBarrier.setContentView(R.layout.dialog_boom_barrier_new);
            mDialogBoomBarrier.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Back and outside taps cannot close it; only the cancel icon does, and that also
            // restarts this screen.
            mDialogBoomBarrier.setCancelable(false);
        }

        TextView tvOpen = (TextView) mDialogBoomBarrier.findViewById(R.id.dialog_boom_barrier_tv_open);
        TextView tvClose = (TextView) mDialogBoomBarrier.findViewById(R.id.dialog_boom_barrier_tv_close);
        ImageView ivCancel = (ImageView) mDialogBoomBarrier.findViewById(R.id.dialog_boom_barrier_iv_cancel);


        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 is sent for open and 0 for close.
                new sendBoomBarrierDetails(1).execute(null, null, null);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new sendBoomBarrierDetails(0).execute(null, null, null);
            }
        });


        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogBoomBarrier.dismiss();
                finish();
                startActivity(getIntent());
            }
        });
        if (!mDialogBoomBarrier.isShowing())
            mDialogBoomBarrier.show();

    }

    /**
     * Parses "HH:mm" with the US locale; an unparsable value gives the epoch instead of throwing.
     */
    private Date parseDate(String date) {
        try {
            return inputParser.parse(date);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

    public void printQr(Bitmap bitmapLogo) {
        if (bitmapLogo != null) {
            // The QR is shifted right by a fixed 90 px margin; with no QR bitmap only the text is
            // printed.
            byte[] command = QrUtils.decodeBitmap(pad(bitmapLogo, 90, 0));
            mService.write(command);
            printTextAfterQr();
        } else {
            printTextAfterQr();
            Log.e("PrintTracking", "QR Error");
        }
    }

    public void printTextAfterQr() {
        // ESC/POS: ESC @ resets the printer, ESC a 0 aligns left and ESC a 1 centres; the centre
        // command is written just before each footer note.
        byte[] cc = new byte[]{0x1B, 0x61, 0x01};
        try {
            mService.write(new byte[]{0x1B, 0x40});
            byte[] left = new byte[]{0x1B, 0x61, 0x00};
            mService.write(left);

            Calendar rightNow = Calendar.getInstance();
            String inputPattern = buydateForParking;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date dateTime = null;
            try {
                // If buydateForParking does not match this pattern, dateTime stays null,
                // formatting it throws and the outer catch stops the service and restarts the
                // screen with no receipt text.
                dateTime = inputFormat.parse(inputPattern);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm aa");
            String beforeTimeReceipt = outputFormat.format(dateTime);
            String currentTimeReceipt = outputFormat.format(rightNow.getTime());

            // Each receipt field is replaced with str_notavailable when it is null, empty or the
            // literal text "null" in any case, so the slip never shows "null".
            if (mModelDealDetails.getEventName() == null || mModelDealDetails.getEventName().equalsIgnoreCase("null") || mModelDealDetails.getEventName().equalsIgnoreCase("")) {
                mModelDealDetails.setEventName(getResources().getString(R.string.str_notavailable));
            }

            if (locationTitle == null || locationTitle.equalsIgnoreCase("null") || locationTitle.equalsIgnoreCase("")) {
                locationTitle = getResources().getString(R.string.str_notavailable);
            }

            if (mStringRecieptNumber == null || mStringRecieptNumber.equalsIgnoreCase("null") || mStringRecieptNumber.equalsIgnoreCase("")) {
                mStringRecieptNumber = getResources().getString(R.string.str_notavailable);
            }
            if (mModelDealDetails.getSubEventName() == null || mModelDealDetails.getSubEventName().equalsIgnoreCase("null") || mModelDealDetails.getSubEventName().equalsIgnoreCase("")) {
                mModelDealDetails.setSubEventName(getResources().getString(R.string.str_notavailable));
            }


            if (mStringSelectedVehicleNumber == null || mStringSelectedVehicleNumber.equalsIgnoreCase("null") || mStringSelectedVehicleNumber.equalsIgnoreCase("")) {
                mStringSelectedVehicleNumber = getResources().getString(R.string.str_notavailable);
            }

            String strLocATION_ID = "";
            if (mEtLocationId.getText().toString().equalsIgnoreCase("")) {
                strLocATION_ID = getResources().getString(R.string.str_notavailable);
            } else {
                strLocATION_ID = mEtLocationId.getText().toString();
            }

            // Layouts differ per account: 344 prints the current time as IN D&T, while 152 and the
            // default print the purchase time.
            if (mStringAccountId.equalsIgnoreCase("344")) {
                String strTemp = "\n" + mModelDealDetails.getEventName() + ", " +
                        locationTitle + "\n" +
                        "IN D&T  : " + currentTimeReceipt + "\n" +
                        "VEH.NO  : " + mStringSelectedVehicleNumber + "\n" +
                        mModelDealDetails.getSubEventName() + "\n" +
                        "RCPT.NO : " + mStringRecieptNumber + "\n\n";

                byte[] format = new byte[]{27, 33, 3};
                mService.write(format);
                mService.sendMessage(strTemp, "GBK");
                mService.write(cc);
                mService.sendMessage("Note: Any Vehicle not moved the same day\nof deposit will be handed over to local\npolice station in proper condition\nwith all the locks intact\n\n\n", "GBK");
            } else if (mStringAccountId.equalsIgnoreCase("152")) {
                String strTemp = "\n" + mModelDealDetails.getEventName() + ", " +
                        locationTitle + "\n" +
                        "RCPT.NO : " + mStringRecieptNumber + "\n" +
                        mModelDealDetails.getSubEventName() + "\n" +
                        "VEH.NO  : " + mStringSelectedVehicleNumber + "\n" +
                        "IN D&T  : " + beforeTimeReceipt;
                System.out.print("\n" + strTemp);

                byte[] format = new byte[]{27, 33, 3};
                mService.write(format);
                mService.sendMessage(strTemp, "GBK");
                mService.write(cc);
                mService.sendMessage("Facility at Owner's Risk.\nLost Tic Fee Rs 200\n\n\n", "GBK");
                mService.write(left);
            } else {
                String strTemp = "\n" + mModelDealDetails.getEventName() + ", " +
                        locationTitle + "\n" +
                        "D&T     : " + currentTimeReceipt + "\n" +
                        "RCPT.NO : " + mStringRecieptNumber + "\n" +
                        mModelDealDetails.getSubEventName() + "\n" +
                        "VEH.NO  : " + mStringSelectedVehicleNumber + "\n";

                // Account 160 gets no LOC.ID line; every other default account does.
                if (!mStringAccountId.equalsIgnoreCase("160")) {
                    strTemp = strTemp + "LOC.ID  : " + strLocATION_ID + "\n";
                }

                strTemp = strTemp + "IN D&T  : " + beforeTimeReceipt;

                System.out.print("\n" + strTemp);

                byte[] format = new byte[]{27, 33, 3};

                mService.write(format);
                mService.sendMessage(strTemp, "GBK");
                mService.write(cc);
                if (mStringAccountId.equalsIgnoreCase("160")) {
                    mService.sendMessage("Facility at Owner's Risk.\nLost Tic Fee Rs 100", "GBK");
                    mService.sendMessage("\n\n", "GBK");
                } else {
                    mService.sendMessage("Facility at Owner's Risk.\nLost Tic Fee Rs 100", "GBK");
                    mService.sendMessage("\n\n", "GBK");
                }
            }
            // Only 1500 ms after the last write is the service stopped and the screen restarted
            // for the next ticket.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mService.stop();
                    finish();
                    startActivity(getIntent());
                }
            }, 1500);
        } catch (Exception e) {
            mService.stop();
            e.printStackTrace();
            finish();
            startActivity(getIntent());
        }
    }

    public void printPhoto(int img, Bitmap bitmapQr) {
        int padding;
        // The left margin drawn before the logo is 40 px for account 344 and 90 px for all others.
        if (mStringAccountId.equalsIgnoreCase("344")) {
            padding = 40;
        } else {
            padding = 90;
        }
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), img);
            if (bmp != null) {
                byte[] command = QrUtils.decodeBitmap(pad(bmp, padding, 0));
                mService.write(command);

                if (bitmapQr == null) {
                    mService.write(command);
                }
            } else {
                throw new Exception();
            }
            final String message = "\n";
            mService.sendMessage(message, "GBK");
            // Account 167 skips the QR step and prints the text straight after the logo.
            if ("167".equalsIgnoreCase(mStringAccountId)) {
                printTextAfterQr();
            } else {
                printQr(bitmapQr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ("167".equalsIgnoreCase(mStringAccountId)) {
                printTextAfterQr();
            } else {
                printQr(bitmapQr);
            }
            Log.e("PrintTracking", "Logo Error");
        }
    }

    /**
     * Always returns "ok", even when the grayscale pass stopped on an exception; dots then holds
     * only the pixels read so far.
     */
    public String convertBitmap(Bitmap inputBitmap) {
        mWidth = inputBitmap.getWidth();
        mHeight = inputBitmap.getHeight();
        convertArgbToGrayscale(inputBitmap, mWidth, mHeight);
        String status = "ok";
        mStatus = status;
        return status;
    }

    private void convertArgbToGrayscale(Bitmap bmpOriginal, int width, int height) {
        int pixel;

        int k = 0;
        int B = 0, G = 0, R = 0;
        dots = new BitSet();
        try {
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // get one pixel color
                    pixel = bmpOriginal.getPixel(j, i);
                    // retrieve color of all channels
                    R = Color.red(pixel);
                    G = Color.green(pixel);
                    B = Color.blue(pixel);
                    // take conversion up to one single value by calculating
                    // pixel intensity.
                    R = G = B = (int) (0.299 * R + 0.587 * G + 0.114 * B);
                    // set bit into bitset, by calculating the pixel's luma
                    if (R < 55) {
                        dots.set(k);
                    }
                    // k counts every pixel in row order, so bit k sits at row * width + column,
                    // the same index print_image rebuilds.
                    k++;
                }
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
    }

    private void print_image(Bitmap bmp) {
        convertBitmap(bmp);
        int offset = 0;

        mService.write(PrinterCommands.SET_LINE_SPACING_24);

        while (offset < bmp.getHeight()) {
            mService.write(PrinterCommands.SELECT_BIT_IMAGE_MODE);

            for (int x = 0; x < bmp.getWidth(); ++x) {
                for (int k = 0; k < 3; ++k) {
                    byte slice = 0;
                    for (int b = 0; b < 8; ++b) {
                        // Bands are 24 dots tall: for each column three bytes go out, the first
                        // bit of each byte being the top dot. Since offset steps by 24, offset/8
                        // is whole; for offset 24, k 1, b 3: y = (3 + 1) * 8 + 3 = 35.
                        int y = (((offset / 8) + k) * 8) + b;
                        //Calculate the location(index) of the bit in the bit array.
                        //Example: If we have a bmpwidth of 384 and x is 2, and y is 4, i=1538.
                        int i = (y * bmp.getWidth()) + x;
                        //Now we check to see if the boolean in the bit array is set or not.
                        //The bit array contains all the pixels from the image, 1 = black, 0 = white.
                        //Since y can increase well beyond the bmpheight, we have to make sure we are not retrieving a value that is out of bounds of the array.
                        boolean v = false;
                        // dots.length() is one past the highest set bit, so rows below the image
                        // or trailing white pixels both read as white instead of going out of
                        // range.
                        if (i < dots.length()) {
                            v = dots.get(i);
                        }
                        //If there is a black pixel, v will be true, otherwise it will be false.
                        if (v) {
                            //If there was a black pixel, we use bitwise logic to store mark
                            //in the byte, that will eventually be sent to the printer.
                            slice |= 1 << (7 - b);
                        }
                    }
                    //Once we mark all 8 bits in the byte, the byte is sent to the printer using the write() method.
                    mService.write(slice);
                }
            }
            // offset must grow by the band height of 24, or bands overlap or rows are skipped.
            offset += 24;
            mService.write(PrinterCommands.FEED_LINE);
            mService.write(PrinterCommands.FEED_LINE);
            mService.write(PrinterCommands.FEED_LINE);
            mService.write(PrinterCommands.FEED_LINE);
            mService.write(PrinterCommands.FEED_LINE);
            mService.write(PrinterCommands.FEED_LINE);
        }
        mService.write(PrinterCommands.SET_LINE_SPACING_30);
    }

    /**
     * Adds white margins on the left and top; the source is drawn at (padding_x, padding_y). A 200
     * x 100 logo with padding 90, 0 becomes 290 x 100.
     */
    public Bitmap pad(Bitmap Src, int padding_x, int padding_y) {
        //Get source Bitmap dimensions.
        int w = Src.getWidth();
        int h = Src.getHeight();
        //Calculate the output size with the padding added.
        int outputWidth = w + padding_x;
        int outputHeight = h + padding_y;
        Bitmap bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        //Create new bitmap based on padding.
        Canvas can = new Canvas(bitmap);
        // Filling with opaque white first makes transparent parts of the source print as blank
        // paper.
        can.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);//make background color of Bitmap to white.
        //Draw source bitmap onto destination bitmap at proper location.
        can.drawBitmap(Src, padding_x, padding_y, null);
        //Return the padded bitmap.
        return bitmap;
    }

    public void getSSID() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        getHotSpotstate(manager, info);
    }

    public void getHotSpotstate(WifiManager manager, WifiInfo info) {

        WifiManager wifimanager = manager;
        int state = 0;
        // getWifiApState is looked up by reflection; if the lookup or call fails, state stays 0,
        // neither branch matches and no toast is shown.
        try {
            // here state will have tha state of hotspot //
            Method method = wifimanager.getClass().getMethod("getWifiApState");
            state = (Integer) method.invoke(wifimanager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Only 13, treated as hotspot enabled, and 11 are handled; any other state does nothing.
        if (state == 13) {
            //hotspot is enabled
            WifiConfiguration wifiConfiguration;
            Method[] wmMethods = wifimanager.getClass().getDeclaredMethods();
            // Only the first method named getWifiApConfiguration is used, then the loop ends.
            for (Method method : wmMethods) {
                if (method.getName().equals("getWifiApConfiguration")) {
                    try {
                        wifiConfiguration = (WifiConfiguration) method.invoke(wifimanager);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        wifiConfiguration = null;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        wifiConfiguration = null;
                    }
                    // here we have the ssid and password if we need it for hotspot
                    String mHotSPOTSSID = wifiConfiguration.SSID;
                    String mHotSPOTBSSID = wifiConfiguration.BSSID;
                    strHotSPOTSSID = mHotSPOTSSID;
                    System.out.println("HOTSPOT INNER SSID>>>> " + mHotSPOTSSID);
                    System.out.println("HOTSPOT INNER BSSID>>>> " + strHotSPOTSSID);

                    break;
                }
            }
            Toast.makeText(getApplicationContext(),
                    "HOTSPOT Enabled", Toast.LENGTH_SHORT).show();
        } else if (state == 11) {
            // WifiInfo reports "<unknown ssid>" when no SSID is available; that case is shown as
            // mobile data.
            if (info.getSSID().equalsIgnoreCase("<unknown ssid>")) {
                Toast.makeText(getApplicationContext(),
                        "Data Pack Enabled", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "Wifi Enabled", Toast.LENGTH_SHORT).show();
                findSSIDForWifiInfo(manager, info);
            }
        }
    }

    public void findSSIDForWifiInfo(WifiManager manager, WifiInfo info) {
        List<WifiConfiguration> wifiConfigs = manager.getConfiguredNetworks();
        for (int i = 0; i < wifiConfigs.size(); i++) {
            WifiConfiguration wifiConfig = wifiConfigs.get(i);

            // Matches the saved network by networkId, since the SSID reported by WifiInfo is not
            // used here.
            if (wifiConfig.networkId == info.getNetworkId()) {
                String getWIFISSID = wifiConfig.SSID;
                System.out.println("Wifi SSID>>>> " + getWIFISSID);
            }
        }
    }

    public void findSSIDForHotSpotInfo(WifiManager manager, WifiInfo info) {
        String getHOTSPOTSSID = manager.getConnectionInfo().getSSID();
        System.out.println("HOTSPOT SSID>>>> " + getHOTSPOTSSID);
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The flag set before launching records which mic started the recognition; both use request
     * code 100.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMobNoMic:
                isMobCaptured = true;
                promptSpeechInput();
                break;
            case R.id.ivVehicleNoMic:
                isVehicleNoCaptured = true;
                promptSpeechInput();
                break;
        }
    }

    private void createPayTMPaymentLink() {
        try {
            PaymentCheckSumRequest paymentCheckSumRequest = new PaymentCheckSumRequest();
            paymentCheckSumRequest.setMid(mStringPaytmMerchantId);
            paymentCheckSumRequest.setLinkType("INVOICE");
            paymentCheckSumRequest.setLinkName("ExampleParking");
            paymentCheckSumRequest.setLinkDescription("Parking Fees");
            // The amount is sent as Java's double text, e.g. 50 becomes "50.0".
            paymentCheckSumRequest.setAmount(String.valueOf(totalAmount));
            paymentCheckSumRequest.setSendSms("true");
            paymentCheckSumRequest.setStatusCallbackUrl("https://payments.example/api/getVerifyChecksumForLink");
            // initOrderId runs before the invoice id is set, so each link gets the order id made
            // for it.
            initOrderId();
            paymentCheckSumRequest.setInvoiceId(orderId);
            paymentCheckSumRequest.setExpiryDate(GlobalMethods.getTimeIn24HrsFormat());

            //Update phone no
            CustomerContact customerContact = new CustomerContact();
            customerContact.setCustomerMobile(mEtMobileNo.getText().toString().trim());
            paymentCheckSumRequest.setCustomerContact(customerContact);
            getCheckSumForPayTM(paymentCheckSumRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCheckSumForPayTM(PaymentCheckSumRequest paymentCheckSumRequest) {
        GlobalMethods.showProgress(this, "Loading...");
        Call<GetCheckSumResponse> call = apiService.getCheckSumForPayTM(paymentCheckSumRequest);
        call.enqueue(new Callback<GetCheckSumResponse>() {
            @Override
            public void onResponse(Call<GetCheckSumResponse> call, Response<GetCheckSumResponse> response) {
                // Every failure path dismisses the progress and logs the API result; on success
                // the dialog stays open while the payment link is created.
                if (response.isSuccessful() && response.code() == 200) {
                    if (response.body() != null) {
                        Log.e("Get CheckSum", "Response: " + new Gson().toJson(response.body()));
                        createPaymentLink(response.body().getCHECKSUMHASH());
                        GlobalMethods.callLogAPI(mStringUserID, true, true, "Create CheckSum Park Flat", "API called successfully", "API called successfully");
                    } else {
                        GlobalMethods.dismissProgress();
                        GlobalMethods.callLogAPI(mStringUserID, false, true, "Create CheckSum Park Flat", "API failed", "API failed null response");
                    }
                } else {
                    GlobalMethods.dismissProgress();
                    GlobalMethods.callLogAPI(mStringUserID, false, true, "Create CheckSum Park Flat", "API failed", "API failed error code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<GetCheckSumResponse> call, Throwable t) {
                Log.e("Get CheckSum", "Error: " + t.getMessage());
                GlobalMethods.dismissProgress();
                GlobalMethods.callLogAPI(mStringUserID, false, true, "Create CheckSum Park Flat", "API failed", "API failed error " + t.getMessage());
            }
        });
    }
}
