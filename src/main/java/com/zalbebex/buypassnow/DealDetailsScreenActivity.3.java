package com.zalbebex.buypassnow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.model.Model_Coupons;
import com.razorpay.PaymentResultListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Deal detail screen. It handles its own view clicks and receives Razorpay payment results through
 * PaymentResultListener.
 */
public class DealDetailsScreenActivity extends AppCompatActivity implements View.OnClickListener,
        PaymentResultListener {

    /**
     * Chosen event date, with an empty string meaning no date is chosen. It is joined with a time
     * as "date time" and parsed by compareDateFormat, so that format's pattern must match this
     * layout.
     */
    private String formattedDate = "";

    private DealDetailsModel mModelDealDetails;

    private Spinner mSpQuantity;

    /**
     * Used both to parse the chosen date and times and to round-trip the current time, so all
     * compared Dates carry the same precision.
     */
    private SimpleDateFormat compareDateFormat;

    /**
     * Starts as null and is read with equalsIgnoreCase on the valet and non-parking paths, so it
     * must be set before verifyDate reaches them.
     */
    private String dealTypetitle = null;

    private SharedPreferences sharedpreference;

    private boolean mBooleanIsDisplayPayByCash = false;

    private boolean mBooleanIsParkingDetails = false;

    /**
     * An empty string means no start time has been picked yet. The same holds for the end time
     * below.
     */
    private String mStringServerStartTime = "";

    private String mStringServerEndTime = "";

    private String mStringDealCategory = "";

    /**
     * A non-empty list sends the checkout to the coupon dialog before any direct buy or payment
     * option.
     */
    private ArrayList<Model_Coupons> mArrayListCoupons = new ArrayList<>();

    /**
     * Checks the current selection before checkout. It either shows exactly one message about what
     * is missing or wrong, or moves on to the next purchase step. Nothing happens when
     * mModelDealDetails is null.
     */
    private void verifyDate() {
        if (mModelDealDetails != null) {
            // Only a deal whose type title is "parking" (in any case) must have a start and end
            // time. All other deals go to the date-only branch at the bottom.
            if (mModelDealDetails.getDealTypeTitle() != null && mModelDealDetails.getDealTypeTitle().toLowerCase().equals("parking")) {
                // The start time is checked before the end time, so the user is prompted for one
                // missing value at a time.
                if (mStringServerStartTime.equalsIgnoreCase("")) {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                    builder.setMessage("Please select start time");
                    builder.setCancelable(false);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (mStringServerEndTime.equalsIgnoreCase("")) {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                    builder.setMessage("Please select end time");
                    builder.setCancelable(false);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                    Date d = new Date();
                    // Both times are joined to the same date, so a range can never cross midnight.
                    // An end time earlier in the day than the start time is rejected below.
                    String stringStartDate = formattedDate + " " + mStringServerStartTime;
                    String stringEndDate = formattedDate + " " + mStringServerEndTime;

                    Calendar today_time = Calendar.getInstance();

                    // The current time is formatted and parsed back through the same pattern, so
                    // it loses any fields the pattern lacks, just like the parsed start and end
                    // times.
                    String current_time_str = compareDateFormat.format(today_time.getTimeInMillis());

                    try {
                        Date startDate = compareDateFormat.parse(stringStartDate);
                        // This is parsed separately so that zeroing its seconds leaves startDate
                        // untouched for the start and end comparisons.
                        Date startDateCheck = compareDateFormat.parse(stringStartDate);
                        Date endDate = compareDateFormat.parse(stringEndDate);
                        Date currdate = compareDateFormat.parse(current_time_str);

                        startDateCheck.setSeconds(0);
                        currdate.setSeconds(0);

                        // A start time in the current minute still passes, because the seconds are
                        // cleared on both sides.
                        if ((currdate.before(startDateCheck) || currdate.equals(startDateCheck))) {
                            // There are three outcomes: end before start, start before end
                            // (continue), or equal. Equal falls to the final else and gets the
                            // same message as end before start.
                            if (endDate.before(startDate)) {
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                builder.setMessage("Event end time should be greater than start time.");
                                builder.setCancelable(false);
                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else if (startDate.before(endDate)) {
                                // A missing or empty sub event name ends the check here, and no
                                // message is shown.
                                if (((formattedDate != null && !formattedDate.equalsIgnoreCase("")) || dealTypetitle.equalsIgnoreCase("Seva")) && (mModelDealDetails.getSubEventName() != null && !mModelDealDetails.getSubEventName().equalsIgnoreCase(""))) {
                                    // The first whitespace-separated token must be a positive
                                    // decimal giving the allowed hours. For example, "3 hrs" gives
                                    // 3.0 and "1.5 hours" gives 1.5. A name with leading
                                    // whitespace yields an empty first token, so the check is
                                    // skipped with no message.
                                    String[] temp = mModelDealDetails.getSubEventName().split("\\s+");
                                    if (temp[0].matches("\\d+(?:\\.\\d+)?") && Float.parseFloat(temp[0]) > 0) {
                                        float eventHours = Float.parseFloat(temp[0]);
                                        // split the start-end difference into whole hours and remaining minutes
                                        long diff = startDate.getTime() - endDate.getTime();
                                        // Both times share one date, so this is 0 in practice.
                                        // Example: start 10:00 and end 12:30 give diff =
                                        // -9,000,000 ms, diffDays = 0, diffhours = -2, and the
                                        // remaining -1,800,000 ms gives diffmin = -30.
                                        long diffDays = diff / (24 * 60 * 60 * 1000);
                                        diff -= diffDays * (24 * 60 * 60 * 1000);
                                        int diffhours = (int) (diff / (60 * 60 * 1000));
                                        diff -= diffhours * (60 * 60 * 1000);
                                        int diffmin = (int) (diff / (60 * 1000));

                                        // Only the hours are made positive here. diffmin stays
                                        // zero or negative because diff is start minus end.
                                        if (diffhours < 0) {
                                            diffhours = -diffhours;
                                        }
                                        // A range shorter than one hour goes on to the quantity
                                        // and profile checks.
                                        if (diffhours == 0) {
                                            if (diffmin > 0 || diffmin < 60) {
                                                // Spinner entries are parsed as integer text. Only
                                                // ParseException is caught by the surrounding try. A
                                                // value below 1 gets the "Please select quantity"
                                                // toast.
                                                if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                                    String userMobileNo = sharedpreference.getString("pref_user_mobile_no", "");
                                                    GlobalMethods.Print("userMobileNo-1-" + userMobileNo);
                                                    // The stored text "null" counts as missing, the same
                                                    // as an empty value.
                                                    if (userMobileNo != null && !userMobileNo.equals("") && !userMobileNo.equals("null")) {
                                                        String userEmail = "";
                                                        // The email comes from the Facebook login preference
                                                        // or the regular profile, depending on
                                                        // pref_isLoginwithFB.
                                                        if (sharedpreference.getBoolean("pref_isLoginwithFB", false)) {
                                                            userEmail = sharedpreference.getString("pref_fb_email", "");
                                                        } else {
                                                            userEmail = sharedpreference.getString("pref_user_email", "");
                                                        }
                                                        if (userEmail != null && !userEmail.equals("") && !userEmail.equals("null")) {
                                                            // Checkout routing, in priority order: valet or
                                                            // pay-by-cash parking goes to checkValetBuy, then
                                                            // any coupons go to the coupon dialog, then the
                                                            // Parking category goes to continueToBuy, and
                                                            // everything else goes to paymentOption. This
                                                            // sub-hour branch also routes the "Valet" and "Valet
                                                            // Flat" titles to checkValetBuy.
                                                            if ((mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails) || dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat")) {
                                                                checkValetBuy();
                                                            } else if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
                                                                dialogCouponsList();
                                                            } else {
                                                                if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                                                                    continueToBuy();
                                                                } else {
                                                                    paymentOption();
                                                                }
                                                            }
                                                        } else {
                                                            // This dialog cannot be cancelled. OK opens the
                                                            // sign-up screen in edit mode so the user can add
                                                            // the missing email.
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                                            builder.setTitle("Update Profile");
                                                            builder.setMessage("Before proceeding with payment please update your profile")
                                                                    .setCancelable(false)
                                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                            Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                                            intSignUp.putExtra("isFromAuthentication", false);
                                                                            intSignUp.putExtra("isFromFB", false);
                                                                            intSignUp.putExtra("isFromEdit", true);
                                                                            startActivity(intSignUp);
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                            AlertDialog newAlert = builder.create();
                                                            newAlert.show();
                                                        }
                                                    } else {
                                                        // The same profile prompt as above, shown here
                                                        // because the mobile number is missing.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                                        builder.setTitle("Update Profile");
                                                        builder.setMessage("Before proceeding with payment please update your profile")
                                                                .setCancelable(false)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                                        intSignUp.putExtra("isFromAuthentication", false);
                                                                        intSignUp.putExtra("isFromFB", false);
                                                                        intSignUp.putExtra("isFromEdit", true);
                                                                        startActivity(intSignUp);
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                        AlertDialog newAlert = builder.create();
                                                        newAlert.show();
                                                    }
                                                } else {
                                                    Toast.makeText(DealDetailsScreenActivity.this, "Please select quantity", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                AlertDialog.Builder builder;
                                                builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                                // eventHours is a float, so a limit of 3 is shown as
                                                // "3.0 hrs".
                                                builder.setMessage("You can not select time more than " + eventHours + " hrs. of the deal " + mModelDealDetails.getEventName() + " you selected");
                                                builder.setCancelable(false);
                                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                                AlertDialog alert = builder.create();
                                                alert.show();
                                            }
                                        } else if (diffhours <= eventHours && diffmin == 0) {
                                            if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                                                String userMobileNo = sharedpreference.getString("pref_user_mobile_no", "");
                                                GlobalMethods.Print("userMobileNo-2-" + userMobileNo);
                                                if (userMobileNo != null && !userMobileNo.equals("") && !userMobileNo.equals("null")) {
                                                    String userEmail = "";
                                                    boolean bLoggedWithFB = sharedpreference.getBoolean("pref_isLoginwithFB", false);
                                                    GlobalMethods.Print("pref_isLoginwithFB-2-" + bLoggedWithFB);
                                                    if (bLoggedWithFB) {
                                                        userEmail = sharedpreference.getString("pref_fb_email", "");
                                                    } else {
                                                        userEmail = sharedpreference.getString("pref_user_email", "");
                                                    }
                                                    GlobalMethods.Print("email-2-" + userEmail);
                                                    if (userEmail != null && !userEmail.equals("") && !userEmail.equals("null")) {
                                                        // Unlike the sub-hour branch, only the pay-by-cash
                                                        // parking pair routes to checkValetBuy here. The
                                                        // "Valet" titles do not.
                                                        if (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails) {
                                                            checkValetBuy();
                                                        } else if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
                                                            dialogCouponsList();
                                                        } else {
                                                            if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                                                                continueToBuy();
                                                            } else {
                                                                paymentOption();
                                                            }
                                                        }
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                                        builder.setTitle("Update Profile");
                                                        builder.setMessage("Before proceeding with payment please update your profile")
                                                                .setCancelable(false)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.dismiss();
                                                                        Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                                        intSignUp.putExtra("isFromAuthentication", false);
                                                                        intSignUp.putExtra("isFromFB", false);
                                                                        intSignUp.putExtra("isFromEdit", true);
                                                                        startActivity(intSignUp);
                                                                    }
                                                                });
                                                        AlertDialog newAlert = builder.create();
                                                        newAlert.show();
                                                    }
                                                } else {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                                    builder.setTitle("Update Profile");
                                                    builder.setMessage("Before proceeding with payment please update your profile")
                                                            .setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.dismiss();
                                                                    Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                                    intSignUp.putExtra("isFromAuthentication", false);
                                                                    intSignUp.putExtra("isFromFB", false);
                                                                    intSignUp.putExtra("isFromEdit", true);
                                                                    startActivity(intSignUp);
                                                                }
                                                            });
                                                    AlertDialog newAlert = builder.create();
                                                    newAlert.show();
                                                }
                                            } else {
                                                Toast.makeText(DealDetailsScreenActivity.this, "Please select quantity", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            AlertDialog.Builder builder;
                                            builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                            builder.setMessage("You can not select time more than " + eventHours + " hrs. of the deal " + mModelDealDetails.getEventName() + " you selected");
                                            builder.setCancelable(false);
                                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }
                                    }
                                }
                            } else {
                                // Reached only when the start and end parse to the same instant.
                                GlobalMethods.Print("Both Same Date");
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                builder.setMessage("Event end time should be greater than start time.");
                                builder.setCancelable(false);
                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                            // The start time is earlier than the current minute.
                            builder.setMessage("Event Start time should be equal to or greater than current time.");
                            builder.setCancelable(false);
                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } catch (ParseException e) {
                        // A parse failure only prints the stack trace. No dialog is shown to the
                        // user.
                        e.printStackTrace();
                    }
                }
            } else {
                // Valet deals and pay-by-cash parking skip the date, network and quantity checks
                // and need only a mobile number and an email.
                if (dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat") || (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails)) {
                    String userMobileNo = sharedpreference.getString("pref_user_mobile_no", "");
                    GlobalMethods.Print("userMobileNo-3-" + userMobileNo);
                    if (userMobileNo != null && !userMobileNo.equals("") && !userMobileNo.equals("null")) {
                        String userEmail = "";
                        boolean bLoggedWithFB = sharedpreference.getBoolean("pref_isLoginwithFB", false);
                        GlobalMethods.Print("pref_isLoginwithFB-3-" + bLoggedWithFB);
                        if (bLoggedWithFB) {
                            userEmail = sharedpreference.getString("pref_fb_email", "");
                        } else {
                            userEmail = sharedpreference.getString("pref_user_email", "");
                        }
                        GlobalMethods.Print("email-3-" + userEmail);
                        if (userEmail != null && !userEmail.equals("") && !userEmail.equals("null")) {
                            checkValetBuy();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                            builder.setTitle("Update Profile");
                            builder.setMessage("Before proceeding with payment please update your profile")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                            intSignUp.putExtra("isFromAuthentication", false);
                                            intSignUp.putExtra("isFromFB", false);
                                            intSignUp.putExtra("isFromEdit", true);
                                            startActivity(intSignUp);
                                        }
                                    });
                            AlertDialog newAlert = builder.create();
                            newAlert.show();
                        }
                    } else {
                        // The same profile prompt, shown here because the mobile number is missing
                        // on the valet path.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                        builder.setTitle("Update Profile");
                        builder.setMessage("Before proceeding with payment please update your profile")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                        intSignUp.putExtra("isFromAuthentication", false);
                                        intSignUp.putExtra("isFromFB", false);
                                        intSignUp.putExtra("isFromEdit", true);
                                        startActivity(intSignUp);
                                    }
                                });
                        AlertDialog newAlert = builder.create();
                        newAlert.show();
                    }
                } else if (formattedDate != null && !formattedDate.equalsIgnoreCase("")) {
                    // The network is checked only on this dated, non-parking path before the
                    // quantity is read.
                    if (GlobalMethods.isNetworkStatusAvialable(DealDetailsScreenActivity.this)) {
                        if (Integer.parseInt(mSpQuantity.getSelectedItem().toString().trim()) >= 1) {
                            String userMobileNo = sharedpreference.getString("pref_user_mobile_no", "");
                            GlobalMethods.Print("userMobileNo-3-" + userMobileNo);
                            if (userMobileNo != null && !userMobileNo.equals("") && !userMobileNo.equals("null")) {
                                String userEmail = "";
                                boolean bLoggedWithFB = sharedpreference.getBoolean("pref_isLoginwithFB", false);
                                GlobalMethods.Print("pref_isLoginwithFB-3-" + bLoggedWithFB);
                                if (bLoggedWithFB) {
                                    userEmail = sharedpreference.getString("pref_fb_email", "");
                                } else {
                                    userEmail = sharedpreference.getString("pref_user_email", "");
                                }
                                GlobalMethods.Print("email-3-" + userEmail);
                                if (userEmail != null && !userEmail.equals("") && !userEmail.equals("null")) {
                                    // This repeats the valet test from the branch above. Since
                                    // that branch already took those cases, this path goes on to
                                    // coupons, continueToBuy or paymentOption.
                                    if (dealTypetitle.equalsIgnoreCase("Valet") || dealTypetitle.equalsIgnoreCase("Valet Flat") || (mBooleanIsDisplayPayByCash && mBooleanIsParkingDetails)) {
                                        checkValetBuy();
                                    } else if (mArrayListCoupons != null && mArrayListCoupons.size() > 0) {
                                        dialogCouponsList();
                                    } else {
                                        if (mStringDealCategory.equalsIgnoreCase("Parking")) {
                                            continueToBuy();
                                        } else {
                                            paymentOption();
                                        }
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                    builder.setTitle("Update Profile");
                                    builder.setMessage("Before proceeding with payment please update your profile")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                    intSignUp.putExtra("isFromAuthentication", false);
                                                    intSignUp.putExtra("isFromFB", false);
                                                    intSignUp.putExtra("isFromEdit", true);
                                                    startActivity(intSignUp);
                                                }
                                            });
                                    AlertDialog newAlert = builder.create();
                                    newAlert.show();
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(DealDetailsScreenActivity.this);
                                builder.setTitle("Update Profile");
                                builder.setMessage("Before proceeding with payment please update your profile")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                Intent intSignUp = new Intent(DealDetailsScreenActivity.this, SignUpScreenActivity.class);
                                                intSignUp.putExtra("isFromAuthentication", false);
                                                intSignUp.putExtra("isFromFB", false);
                                                intSignUp.putExtra("isFromEdit", true);
                                                startActivity(intSignUp);
                                            }
                                        });
                                AlertDialog newAlert = builder.create();
                                newAlert.show();
                            }
                        } else {
                            Toast.makeText(DealDetailsScreenActivity.this, "Please select quantity", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        GlobalMethods.isNetworkConnection(DealDetailsScreenActivity.this);
                    }
                } else {
                    // A non-parking, non-valet deal always needs a date before checkout.
                    Toast.makeText(DealDetailsScreenActivity.this, "Please select event date", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
