package com.zalbebex.buypassnow.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.zalbebex.buypassnow.ActivityValetDetailsScreen;
import com.zalbebex.buypassnow.DealDetailsScreenWallet;
import com.zalbebex.buypassnow.DealValidate;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.global.QrUtils;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.zalbebex.buypassnow.model.passes.Passes;
import com.zalbebex.buypassnow.services.BluetoothService;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * Fragment listing passes. Handles exit parking, pass row and list click routing to
 * validation screens, and receipt/QR printing over the Bluetooth service.
 */
public class PassesFragment extends Fragment implements TextWatcher {

    private SharedPreferences sharedpreference;
    private HomeScreenActivity mActivity;
    private getExtraBuyDeals getExtraBuyDeals;
    private SharedPreferences sharedpreferenceFilter;
    private String mStringParkingTotalBalance = "";
    private String mStringVehicleNo = "";
    private String mStringBusinessTitle = "";
    private String mStringLocationName = "";
    private String mStringRcptNo = "";
    private String mStringDealTitle = "";
    private String mStringLocId = "";
    private String mStringVehNo = "";
    private String mStringParkingStartTime = "";
    private String mStringCity;
    private double mIntCGST;
    private double mIntSGST;
    private double mIntAdditionalCharges;
    private String mStringDealID;
    private String mStringDealCategory;
    private boolean mBooleanIsDisplayPayByCash;
    private String mStringExitParkingVehicleNo = "";
    private String mStringExitParkingBusinessTitle = "";
    private String mStringExitParkingLocationName = "";
    private int mIntAccountId = -1;
    private String mStringPassesId;
    private String mStringAccountId;
    private String mStringExitParkingValetLocation = "";
    private SimpleDateFormat formDate;
    private SimpleDateFormat toDate;
    private Boolean mBooleanSuperAdmin;
    private Boolean mBooleanBusinessAdmin;
    private String isFromAdapter ="";
    private String passesID;
    private Boolean mBooleanIsUser;
    public BluetoothService mService;

    private static int REFRESHPASSREQUEST = 138;
    public static String isFromTab = "1";
    public static String userID;
    private String mStringExitParkingEventName;
    private String mStringExitParkingReceiptNo = "";
    private String mStringExitParkingStartTime;
    private String mStringExitParkingDealTitle;
    private String mStringExitParkingMobileNo;
    int adapterPositionForExitParking;

    public void callExitParking(Passes passesInformation, String isFrom,int positionAdapter) {
        adapterPositionForExitParking = positionAdapter;
        mStringCity = sharedpreferenceFilter.getString("pref_Refine_City", "");
        if(mStringCity!=null && !mStringCity.equalsIgnoreCase(""))
        {
            mStringCity=mStringCity.split("-")[0];
        }

        mIntCGST = passesInformation.getCGST();
        mIntSGST = passesInformation.getSGST();
        mStringDealID = String.valueOf(passesInformation.getDealId());
        mIntAdditionalCharges = passesInformation.getAdditionalCharges();
        mBooleanIsDisplayPayByCash = passesInformation.getIsPayByCash();
        mStringExitParkingBusinessTitle = passesInformation.getBusinessTitle();
        mStringExitParkingDealTitle = passesInformation.getDealTitle();
        mStringExitParkingLocationName = passesInformation.getLocationName();
        mStringExitParkingReceiptNo = passesInformation.getReceiptNumber();
        mStringExitParkingStartTime = passesInformation.getParkingStartTime();
        mStringExitParkingValetLocation = passesInformation.getValetLocationName().toString();
        mStringExitParkingVehicleNo = passesInformation.getPUVehicleNo();
        mStringExitParkingMobileNo = isFrom;
        mStringDealCategory = passesInformation.getDealCategory();
        passesID = String.valueOf(passesInformation.getId());
        mStringExitParkingEventName = passesInformation.getBusinessTitle();
        mStringAccountId = "";

        mBooleanIsUser = sharedpreference.getBoolean("Pref_ISUser", false);
        mBooleanSuperAdmin = sharedpreference.getBoolean("ISSuperAdmin", false);
        mBooleanBusinessAdmin = sharedpreference.getBoolean("Pref_ISBusinAdmin", false);

            if (mStringExitParkingStartTime != null && !mStringExitParkingStartTime.equalsIgnoreCase("")) {
                try {

                    if (mBooleanBusinessAdmin) {
                        if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
                            GlobalMethods.isNetworkConnection(mActivity);
                        } else {
                            new getExtraBuyDeals().execute(null, null, null);
                        }
                    } else if(!mStringExitParkingStartTime.equalsIgnoreCase("null") && !mStringExitParkingStartTime.equalsIgnoreCase("")) {
                        Date formDateParkingStart = formDate.parse(mStringExitParkingStartTime);

                        if (System.currentTimeMillis() > formDateParkingStart.getTime()) {
                            if (!GlobalMethods.isNetworkStatusAvialable(mActivity)) {
                                GlobalMethods.isNetworkConnection(mActivity);
                            } else {
                                new getExtraBuyDeals().execute(null, null, null);
                            }
                        } else {
                            try {
                                Date fromDate = formDate.parse(mStringExitParkingStartTime);
                                Toast.makeText(mActivity.getApplicationContext(), "Advanced Parking is done, Please do exit on " + toDate.format(fromDate) + " after parking time starts", Toast.LENGTH_LONG).show();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else {
                        Toast.makeText(mActivity.getApplicationContext(), "Please First Scan the QR Code.", Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
    }

    public void onListClick(Model_Passes modelPassesSendTold) {
        if (!isFromTab.equalsIgnoreCase("3")) {
            Boolean mBooleanIsValidated = modelPassesSendTold.get_isValid();
            modelPassesSendTold.get_isUnlocked();

            if (modelPassesSendTold.get_FilterType().equalsIgnoreCase("wallet")) {
                Intent intentDealDetailsScreenWallet = new Intent(getActivity(), DealDetailsScreenWallet.class);
                intentDealDetailsScreenWallet.putExtra("modelPassesuseNow", modelPassesSendTold);
                mActivity.startActivityForResult(intentDealDetailsScreenWallet, REFRESHPASSREQUEST);
            } else if (mBooleanIsValidated) {
                Intent intentValidate = new Intent(getActivity(), DealValidate.class);
                intentValidate.putExtra("modelPasses", modelPassesSendTold);
                intentValidate.putExtra("intentPassesID", modelPassesSendTold.get_ID());
                intentValidate.putExtra("intentValidateParkingStartTime", modelPassesSendTold.get_ParkingStartTime());
                intentValidate.putExtra("intentValidateParkingEndTime", modelPassesSendTold.get_ParkingEndTime());
                intentValidate.putExtra("intentValidateDealCategory", modelPassesSendTold.get_DealCategory());

                if (modelPassesSendTold.get_DealCategory() != null && modelPassesSendTold.get_DealCategory().equalsIgnoreCase("Seva")) {
                    intentValidate.putExtra("intentValidateName", modelPassesSendTold.get_Name());
                    intentValidate.putExtra("intentValidateNakshatra", modelPassesSendTold.get_Nakshatra());
                    intentValidate.putExtra("intentValidateGotra", modelPassesSendTold.get_Gotra());
                    intentValidate.putExtra("intentValidateMobile", modelPassesSendTold.get_Mobile());
                } else if (modelPassesSendTold.get_DealCategory() != null && modelPassesSendTold.get_DealCategory().equalsIgnoreCase("Parking")) {
                    intentValidate.putExtra("intentIsValidate", true);
                }

                intentValidate.putExtra("isFromPasses", true);
                mActivity.startActivityForResult(intentValidate, REFRESHPASSREQUEST);
            } else {
                Intent intentValidate = new Intent(getActivity(), DealValidate.class);
                intentValidate.putExtra("modelPasses", modelPassesSendTold);
                intentValidate.putExtra("intentPassesID", modelPassesSendTold.get_ID());
                intentValidate.putExtra("intentValidateParkingStartTime", modelPassesSendTold.get_ParkingStartTime());
                intentValidate.putExtra("intentValidateParkingEndTime", modelPassesSendTold.get_ParkingEndTime());
                intentValidate.putExtra("intentValidateDealCategory", modelPassesSendTold.get_DealCategory());

                if (modelPassesSendTold.get_DealCategory() != null && modelPassesSendTold.get_DealCategory().equalsIgnoreCase("Seva")) {
                    intentValidate.putExtra("intentValidateName", modelPassesSendTold.get_Name());
                    intentValidate.putExtra("intentValidateNakshatra", modelPassesSendTold.get_Nakshatra());
                    intentValidate.putExtra("intentValidateGotra", modelPassesSendTold.get_Gotra());
                    intentValidate.putExtra("intentValidateMobile", modelPassesSendTold.get_Mobile());
                } else if (modelPassesSendTold.get_DealCategory() != null && modelPassesSendTold.get_DealCategory().equalsIgnoreCase("Parking")) {
                    intentValidate.putExtra("intentIsValidate", false);
                    intentValidate.putExtra("intentVehiclenumber", mStringVehicleNo);
                    intentValidate.putExtra("intentParkingTotalBalnce", mStringParkingTotalBalance);
                }

                intentValidate.putExtra("isFromPasses", true);
                mActivity.startActivityForResult(intentValidate, REFRESHPASSREQUEST);
            }
        } else {
            if (!modelPassesSendTold.get_VLTIsValidated()) {
                startActivity(new Intent(mActivity, ActivityValetDetailsScreen.class).putExtra("isFromUpdate", true)
                        .putExtra("model", modelPassesSendTold).putExtra("", userID).putExtra("dealid", modelPassesSendTold.get_dealID()));
            }
        }
    }
    public void onPassRowClick(Passes passesInformation) {
        Model_Passes modelPassesSendTold = new Model_Passes("", String.valueOf(passesInformation.getId()),
                String.valueOf(passesInformation.getDealId()), passesInformation.getBusinessTitle(), passesInformation.getLocationName(), passesInformation.getDealTitle(),
                passesInformation.getIsValid(), passesInformation.getIsUnlocked(), passesInformation.getUnlockedOn().toString(),
                String.valueOf(passesInformation.getQuantity()), passesInformation.getReceiptNumber(), passesInformation.getPaymentMode(),
                passesInformation.getPurchaseDate(), passesInformation.getEventDateTime(), passesInformation.getParkingStartTime(),
                passesInformation.getParkingEndTime(), passesInformation.getDealCategory(), passesInformation.getPUVehicleNo(), "", "",
                "", "", "",  false, "", "", "", "", "", "", "", "", "", "", "", false, "", "", 0,
                String.valueOf(passesInformation.getValetLocationId()), passesInformation.getValetComment().toString(),
                "", passesInformation.getValetLocationName().toString(), passesInformation.getISUser(),
                passesInformation.getISSuperAdmin(), passesInformation.getISBusinAdmin());

        if (!isFromTab.equalsIgnoreCase("3")) {
            Boolean mBooleanIsValidated = passesInformation.getIsValid();
            passesInformation.getIsUnlocked();

            if (mBooleanIsValidated) {
                Intent intentValidate = new Intent(getActivity(), DealValidate.class);
                intentValidate.putExtra("modelPasses", modelPassesSendTold);
                intentValidate.putExtra("intentPassesID", String.valueOf(passesInformation.getId()));
                intentValidate.putExtra("intentValidateParkingStartTime", passesInformation.getParkingStartTime());
                intentValidate.putExtra("intentValidateParkingEndTime", passesInformation.getParkingEndTime());
                intentValidate.putExtra("intentValidateDealCategory", passesInformation.getDealCategory());

                if (passesInformation.getDealCategory() != null && passesInformation.getDealCategory().equalsIgnoreCase("Seva")) {
                    intentValidate.putExtra("intentValidateName", passesInformation.getName());
                    intentValidate.putExtra("intentValidateNakshatra", passesInformation.getNakshatra());
                    intentValidate.putExtra("intentValidateGotra", passesInformation.getGotra());
                    intentValidate.putExtra("intentValidateMobile", passesInformation.getPUMobile());
                } else if (passesInformation.getDealCategory() != null && passesInformation.getDealCategory().equalsIgnoreCase("Parking")) {
                    intentValidate.putExtra("intentIsValidate", true);
                }

                intentValidate.putExtra("isFromPasses", true);
                mActivity.startActivityForResult(intentValidate, REFRESHPASSREQUEST);
            } else {
                Intent intentValidate = new Intent(getActivity(), DealValidate.class);
                intentValidate.putExtra("modelPasses", modelPassesSendTold);
                intentValidate.putExtra("intentPassesID", String.valueOf(passesInformation.getId()));
                intentValidate.putExtra("intentValidateParkingStartTime", passesInformation.getParkingStartTime());
                intentValidate.putExtra("intentValidateParkingEndTime", passesInformation.getParkingEndTime());
                intentValidate.putExtra("intentValidateDealCategory", passesInformation.getDealCategory());

                if (passesInformation.getDealCategory() != null && passesInformation.getDealCategory().equalsIgnoreCase("Seva")) {
                    intentValidate.putExtra("intentValidateName", passesInformation.getName());
                    intentValidate.putExtra("intentValidateNakshatra", passesInformation.getNakshatra());
                    intentValidate.putExtra("intentValidateGotra", passesInformation.getGotra());
                    intentValidate.putExtra("intentValidateMobile", passesInformation.getPUMobile());
                } else if (passesInformation.getDealCategory() != null && passesInformation.getDealCategory().equalsIgnoreCase("Parking")) {
                    intentValidate.putExtra("intentIsValidate", false);
                    intentValidate.putExtra("intentVehiclenumber", mStringVehicleNo);
                    intentValidate.putExtra("intentParkingTotalBalnce", mStringParkingTotalBalance);
                }

                intentValidate.putExtra("isFromPasses", true);
                mActivity.startActivityForResult(intentValidate, REFRESHPASSREQUEST);
            }
        }
    }
    public void onValetPassClick(Passes modelPassesSendTold) {
        Model_Passes modelPassesSendTo = new Model_Passes();
        modelPassesSendTo.set_VLTpassId(String.valueOf(modelPassesSendTold.getId()));
        modelPassesSendTo.set_dealID(String.valueOf(modelPassesSendTold.getDealId()));
        modelPassesSendTo.set_VLTvehicleNo(modelPassesSendTold.getPUVehicleNo());
        modelPassesSendTo.set_DriverMobile(modelPassesSendTold.getDriverMobile());
        modelPassesSendTo.set_VLTmobile(modelPassesSendTold.getPUMobile());
        modelPassesSendTo.set_VLTIsValidated(false);
        modelPassesSendTo.set_isValid(false);
        modelPassesSendTo.set_ValetLocation(modelPassesSendTold.getValetLocationName());
        modelPassesSendTo.set_ValetLocationId(String.valueOf(modelPassesSendTold.getValetLocationId()));
        modelPassesSendTo.set_ValetComment(modelPassesSendTold.getValetComment());

        modelPassesSendTo.setImage1(modelPassesSendTold.getImage1());
        modelPassesSendTo.setImage2(modelPassesSendTold.getImage2());
        modelPassesSendTo.setImage3(modelPassesSendTold.getImage3());

        Intent intent = new Intent(mActivity, ActivityValetDetailsScreen.class);
        intent.putExtra("isFromUpdate", true);
        intent.putExtra("model", modelPassesSendTo);
        intent.putExtra("", userID);
        intent.putExtra("dealid", modelPassesSendTo.get_dealID());
        startActivity(intent);
    }

    public Bitmap pad(Bitmap Src, int padding_x, int padding_y) {
        Bitmap outputimage = Bitmap.createBitmap(Src.getWidth() + padding_x,Src.getHeight() + padding_y, Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(outputimage);
        can.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);
        can.drawBitmap(Src, padding_x, padding_y, null);
        return outputimage;
    }

    // this is for mariplex as mariplex need proper padding for logo
    public void printPhotoForMariplex(int img) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), img);

            if (bitmap == null) {
                throw new Exception();
            }
            mService.write(QrUtils.decodeBitmap(pad(bitmap, 100, 0)));

            mService.sendMessage("\n", "");
            printTextAfterQr();

        } catch (Exception e) {
            printTextAfterQr();
            e.printStackTrace();
            Log.e("PrintTracking", "Logo Error");

        }
    }

    public void printPhoto(int img, Bitmap passesQRimage) {
        int paddingRightLogo = 90;
        if (mIntAccountId == 344) {
            paddingRightLogo = 40;
        } else {
            paddingRightLogo = 90;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), img);
            if (bitmap == null) {
                throw new Exception();
            }
            byte[] logoBytes = QrUtils.decodeBitmap(pad(bitmap, paddingRightLogo, 0));
            mService.write(logoBytes);
            if(passesQRimage == null){
                mService.write(logoBytes);
            }
            mService.sendMessage("\n", "");
            printQr(passesQRimage);

        } catch (Exception e) {
            printQr(passesQRimage);
            e.printStackTrace();
            Log.e("PrintTracking", "Logo Error");
        }
    }

    public void printHeading(Bitmap passesQRimage) {
        mService.write(new byte[]{});
        mService.write(new byte[]{});
        mService.sendMessage("BuyPassNow", "");
        if (167 == mIntAccountId) {
            printLogoPhoto(passesQRimage);
        } else {
            printTextAfterQr();
        }
    }

    public void printLogoPhoto(Bitmap passesQRimage) {
        if (mStringPassesId.equalsIgnoreCase("160")) {
            mService.sendMessage("Alankar Pearl Plaza", "");
            printQr(passesQRimage);
        } else {
            if(mIntAccountId == 344){
                printPhoto(R.drawable.aero_show, passesQRimage);
            }
            else if(mIntAccountId == 152){
                printQr(passesQRimage);
            }else{
                int imgLogo = R.drawable.mariplexlogo;
                printPhotoForMariplex(imgLogo);
            }
        }
    }

    public void printQr(Bitmap passesQRimage) {
        if (passesQRimage != null) {

            int paddingRight = 90;
            mService.write(QrUtils.decodeBitmap(pad(passesQRimage, paddingRight, 0)));
            printTextAfterQr();
        } else {
            printTextAfterQr();
            Log.e("PrintTracking", "QR Error");
        }
    }
    /*************************************************ALL Multi Receipt Design***************************************************/
    public void printTextAfterQr() {
        try {
            byte[] data = {};
            mService.write(new byte[]{});
            byte[] dataFeed = {};
            mService.write(dataFeed);
            Calendar cal = Calendar.getInstance();
            String date = mStringParkingStartTime;
            String pattern = "yyyy-MM-dd'T'HH:mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date dateParking = null;
            try {
                dateParking = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                isFromAdapter = "";
                mService.stop();
            }

            SimpleDateFormat format1 = new SimpleDateFormat("MMM dd,yyyy hh:mm aa");
            String dateParkingAfter = format1.format(dateParking);
            String current = format1.format(cal.getTime());

            if (mStringBusinessTitle == null || mStringBusinessTitle.equalsIgnoreCase("null") || mStringBusinessTitle.equalsIgnoreCase("")) {
                mStringBusinessTitle = getResources().getString(R.string.str_notavailable);
            }
            if (mStringLocationName == null || mStringLocationName.equalsIgnoreCase("null") || mStringLocationName.equalsIgnoreCase("")) {
                mStringLocationName = getResources().getString(R.string.str_notavailable);
            }
            if (mStringRcptNo == null || mStringRcptNo.equalsIgnoreCase("null") || mStringRcptNo.equalsIgnoreCase("")) {
                mStringRcptNo = getResources().getString(R.string.str_notavailable);
            }

            if (mStringDealTitle == null || mStringDealTitle.equalsIgnoreCase("null") || mStringDealTitle.equalsIgnoreCase("")) {
                mStringDealTitle = getResources().getString(R.string.str_notavailable);
            }
            if (mStringLocId == null || mStringLocId.equalsIgnoreCase("null") || mStringLocId.equalsIgnoreCase("")) {
                mStringLocId = getResources().getString(R.string.str_notavailable);
            }
            if (mStringVehNo == null || mStringVehNo.equalsIgnoreCase("null") || mStringVehNo.equalsIgnoreCase("")) {
                mStringVehNo = getResources().getString(R.string.str_notavailable);
            }
            if (mStringAccountId.equalsIgnoreCase("")) {
                mStringAccountId = String.valueOf(mIntAccountId);
            }
            if (mIntAccountId == 344)  {
                String sendToTitle;
                // Event Name & Valet Location
                sendToTitle = "\n"  + mStringBusinessTitle + ", " + mStringLocationName + "" +
                        // Date & Time
                        current + "" +
                        // Vehicle
                        mStringVehNo + "\n" +
                        mStringDealTitle + "" +
                        mStringRcptNo + "\n\n";
                byte[] dataTitle = {};
                mService.write(dataTitle);
                mService.sendMessage(sendToTitle, "");
                mService.write(data);

                // Terms & Condition
                mService.sendMessage("Note: Any Vehicle not moved the same day\nof deposit will be handed over to local\npolice station in proper condition\nwith all the locks intact\n\n\n", "");


            }else if (mIntAccountId == 152) {
                String sendTO = "\n"  + mStringBusinessTitle + ", " + mStringLocationName + "" + mStringRcptNo + "\n" +
                        mStringDealTitle + "" + mStringVehNo + "" + dateParkingAfter;
                System.out.print("\n" + sendTO);
                byte[] dataTitle = {};
                mService.write(dataTitle);
                mService.sendMessage(sendTO, "");
                mService.write(data);
                mService.sendMessage("Facility at Owner's Risk.\nLost Tic Fee Rs 200\n\n\n", "");
                mService.write(dataFeed);
            } else {
                String sendTO = "\n" + mStringBusinessTitle + ", "
                        + mStringLocationName + "" +
                        // Date & Time
                        current +
                        "" + mStringRcptNo + "\n"
                        + mStringDealTitle + ""
                        + mStringVehNo +
                        "" + mStringLocId + ""
                        + dateParkingAfter;
                System.out.print("\n" + sendTO);
                byte[] dataTitle = {};
                mService.write(dataTitle);
                mService.sendMessage(sendTO, "");
                mService.write(data);
                Log.e("PassesFrag", "Inside printTextAfterQr" + mStringAccountId);
                // Terms & Condition
                mService.sendMessage("Facility at Owner's Risk.\nLost Tic Fee Rs 100", "");
                mService.sendMessage("\n\n", "");
            }

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mService.stop();
                    isFromAdapter = "";
                }
            }, 1500);

        } catch (Exception e) {
            e.printStackTrace();
            mService.stop();
            isFromAdapter = "";
        }
    }


}
