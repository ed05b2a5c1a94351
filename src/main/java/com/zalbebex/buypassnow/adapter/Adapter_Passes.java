/*
 * Binds a list of Model_Passes records to list rows for the passes screen, drawing each record as
 * a standard or parking pass, a wallet card, or a valet entry, chosen by the record's filter type.
 * Row buttons either hand the record back to the hosting PassesFragment or start AsyncTasks that
 * post to the ticketing server to validate or cancel a pass. A successful validation or
 * cancellation, and every close of the image dialog, asks the shown PassesFragment to reload its
 * data. Two Filter implementations rebuild the visible list from temppassesList, which keeps the
 * full data, while passesList holds the current subset read by getCount, getView and
 * getFilterPassesList. Validation clicks write the pass id into the shared passesID field just
 * before starting the task that reads it.
 */
package com.zalbebex.buypassnow.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalbebex.buypassnow.HomeScreenActivity;
import com.zalbebex.buypassnow.LoginScreenAuthentication;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.fragment.PassesFragment;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.Model_Passes;
import com.zalbebex.buypassnow.services.BluetoothService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements Filterable; getFilter hands out one of two filters depending on whether
 * getFilters has ever been called.
 */
public class Adapter_Passes extends BaseAdapter implements Filterable  {

    /**
     * Request code given to startActivityForResult when alertUnauthorizedUser sends the user to
     * the login screen, so the host activity can recognise that result.
     */
    public static int BUYRQUESTCODE = 135;
    private Activity context;
    private ArrayList<Model_Passes> passesList;
    /**
     * Starts as the same list object as passesList; the filters only ever replace passesList, so
     * this reference keeps the full, unfiltered list that every filter run searches.
     */
    private ArrayList<Model_Passes> temppassesList;
    private ItemFilter mFilter = new ItemFilter();
    private ItemFilterNew mNewFilter = new ItemFilterNew();
    /**
     * Stays 0 until getFilters runs once, then stays 1 for the adapter's lifetime; getFilter uses
     * it to pick ItemFilter or ItemFilterNew.
     */
    private int myFilter = 0;
    /**
     * Parses server timestamps in the yyyy-MM-dd'T'HH:mm:ss form; the formatters below turn the
     * parsed Date into a display date, a combined valet date-time, or a 12-hour time of day.
     */
    private SimpleDateFormat formDate;
    private SimpleDateFormat toDate;
    private SimpleDateFormat toDateParking, toDatevalet;
    private RequestOptions options;
    private Dialog mDialogQrCode;
    private int checkValid = 0;
    private SharedPreferences sharedpreference, sharedpreferenceFilter;
    /**
     * Search mode for ItemFilterNew, set by getFilters: 1 keeps unvalidated matches, 2 keeps
     * validated matches, 3 searches valet fields; any other value yields an empty result.
     */
    private int mCheck = 0;
    public static final int REQUEST_CONNECT_DEVICE = 3;
    public static final int REQUEST_ENABLE_BT = 4;
    private BluetoothDevice con_dev;
    private BluetoothService mService;
    /**
     * passesID is written by a validate click and read later by validatePasse on its worker
     * thread; userToken is read once in the constructor and sent with every server call.
     */
    private String passesID, userToken;
    private String filterableStrings;
    private PassesFragment mFragmentPasses;
    /**
     * City prefix read from the refine-city preference and sent as the PUCity query parameter on
     * validation.
     */
    private String mStringCity = "";
    /**
     * Holds the mobile number typed the last time an Exit button was pressed on a parking row.
     */
    private String mStringExitMobileNo = "";

    /**
     * Keeps the given list as both the shown and the full list, reads the saved city and user
     * token, and prepares the formatters and the Glide options used by openQrDialog. Preferences
     * are read only here, so later changes to them are not seen by this adapter instance.
     */
    public Adapter_Passes(Activity context, ArrayList<Model_Passes> passesList) {
        this.context = context;
        this.passesList = passesList;
        this.temppassesList = passesList;
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        toDate = new SimpleDateFormat("MMM dd, yyyy");
        toDatevalet = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        toDateParking = new SimpleDateFormat("hh:mm a");
        sharedpreference = context.getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        this.sharedpreferenceFilter = context.getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);

        mStringCity = sharedpreferenceFilter.getString("pref_Refine_City", "");
        // Keeps only the part before the first hyphen; for example a saved value ABC-12 becomes
        // ABC. An empty value skips the split and stays empty.
        if (mStringCity != null && !mStringCity.equalsIgnoreCase("")) {
            String[] SplittedArray = mStringCity.split("-");
            mStringCity = SplittedArray[0];
        }
        userToken = sharedpreference.getString("pref_user_Token", "");
        // The same no-image drawable serves as placeholder while loading and as the error image,
        // and Glide caches both the source and the resized image on disk.
        options = new RequestOptions()
                .placeholder(R.drawable.ic_no_image_avialable)
                .error(R.drawable.ic_no_image_avialable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getCount() {

        // Counts the current, possibly filtered list; a null list counts as zero rows.
        return passesList != null ? passesList.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Model_Passes record; callers needing the
        // record read it from getFilterPassesList at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Rows are built only for positions inside the current list; otherwise the recycled view
        // is returned as it came in.
        if (position < passesList.size()) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the inflater does not apply the root layout params
                // from the XML.
                vi = inflater.inflate(R.layout.custom_passes_list_item, null);
            }
            // Every view in the row is looked up on each bind; a recycled view may carry
            // visibility, text and listeners from a different row type, so each branch below sets
            // the state of the views it relies on.
            final TextView tvCategory = vi.findViewById(R.id.custom_passes_list_item_tv_event_title);
            final TextView tvDeal = vi.findViewById(R.id.custom_passes_list_item_tv_event_subtitle);
            final TextView tvPurchaseDate = vi.findViewById(R.id.custom_passes_list_item_tv_event_purchase_date);
            final TextView tvPassCount = vi.findViewById(R.id.custom_passes_list_item_tv_event_passcount);
            final TextView tvEventDate = vi.findViewById(R.id.custom_passes_list_item_tv_date);
            final TextView tvStartTime = vi.findViewById(R.id.custom_passes_list_item_tv_event_start_date);
            final TextView tvVehicleNo = vi.findViewById(R.id.custom_passes_list_item_tv_vehicle_no);
            final TextView tvEndTime = vi.findViewById(R.id.custom_passes_list_item_tv_event_end_date);
            final TextView tvExpired = vi.findViewById(R.id.custom_passes_list_item_iv_event_isvalidated);
            final TextView tvIsValidatedAll = vi.findViewById(R.id.custom_passes_list_item_iv_event_isvalidated_all);
            final TextView tvValetComment = vi.findViewById(R.id.custom_passes_list_item_tv_comment);
            final ImageView ivArrow = vi.findViewById(R.id.custom_passes_list_item_iv_event_arrow);
            final TextView mButtonValidate = vi.findViewById(R.id.custom_passes_list_item_buttton_validate);
            final RelativeLayout rlPassesListItem = vi.findViewById(R.id.custom_passes_list_item_relative_validated);
            final RelativeLayout rlLayout = vi.findViewById(R.id.custom_passes_list_item_rl_layout);
            final LinearLayout llLayout = vi.findViewById(R.id.custom_passes_list_item_ll_layout);
            final LinearLayout llLayoutWallet = vi.findViewById(R.id.custom_passes_list_item_linearlayout_wallet);
            final LinearLayout llMainLayout = vi.findViewById(R.id.main_ll);
            final LinearLayout llMobileNo = vi.findViewById(R.id.custom_passes_list_item_ll_mobile_no);
            final TextView tvWalletTitle = vi.findViewById(R.id.custom_passes_list_item_tv_event_title_wallet);
            final TextView tvWalletChildDealName = vi.findViewById(R.id.custom_passes_list_item_tv_event_wallet_child_dealname);
            final TextView tvWalletPassesBalanceCount = vi.findViewById(R.id.custom_passes_list_item_tv_event_wallet_parent_dealname);
            final TextView tvWalletCounter = vi.findViewById(R.id.custom_passes_list_item_tv_utilization_counter_wallet);
            final TextView tvWalletValidity = vi.findViewById(R.id.custom_passes_list_item_tv_exp_date_wallet);
            final TextView tvWalletAmountPaid = vi.findViewById(R.id.custom_passes_list_item_wallet_tv_amount_paid);
            final TextView tvWalletDiscountedAmount = vi.findViewById(R.id.custom_passes_list_item_wallet_tv_discounted_amount);
            final TextView tvPaymentMode = vi.findViewById(R.id.custom_passes_list_item_wallet_tv_payment_mode);
            final TextView tvValetLocationID = vi.findViewById(R.id.custom_passes_list_item_tv_location_id);
            final TextView tvCancel = vi.findViewById(R.id.custom_passes_list_item_iv_event_cancel);
            final TextView tvExit = vi.findViewById(R.id.custom_passes_list_item_iv_event_exit);
            final TextView tvViewQRCode = vi.findViewById(R.id.custom_passes_list_item_tv_view_qr);
            final TextView tvViewQRCodeValidated = vi.findViewById(R.id.custom_passes_list_item_tv_view_qr_validated);
            final TextView tvValidatePass = vi.findViewById(R.id.custom_passes_list_item_tv_view_validate_pass);
            final TextView tvPaymentStatus = vi.findViewById(R.id.custom_passes_list_item_tv_payment_status);
            ConstraintLayout clImageViewContainer = vi.findViewById(R.id.clImageViewContainer);
            ImageView ivVehicleImage1 = vi.findViewById(R.id.ivVehicleImage1);
            ImageView ivVehicleImage2 = vi.findViewById(R.id.ivVehicleImage2);
            ImageView ivVehicleImage3 = vi.findViewById(R.id.ivVehicleImage3);

            final EditText mEditTextMobileNo = vi.findViewById(R.id.custom_passes_list_item_et_mobile_no);
            // Tapping the row passes the record to PassesFragment.onListClick, but only when that
            // fragment is the one in the home screen container; the cast assumes the host activity
            // is HomeScreenActivity.
            llMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment currentFragment = ((HomeScreenActivity) context).getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
                    if (currentFragment instanceof PassesFragment) {
                        ((PassesFragment) currentFragment).onListClick(passesList.get(position));
                    }
                }
            });


            // Three layouts are chosen by filter type, compared without case: All draws a standard
            // or parking pass, Wallet draws a wallet balance card, and any other value draws the
            // valet layout with vehicle, driver and photo details.
            if (passesList.get(position).get_FilterType().equalsIgnoreCase("All")) {
                llLayout.setVisibility(View.VISIBLE);
                llLayoutWallet.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.GONE);
                mButtonValidate.setVisibility(View.GONE);
                ivArrow.setVisibility(View.VISIBLE);

                // The business title is shown bold here; parking rows overwrite this text further
                // down with the vehicle number.
                tvCategory.setText(passesList.get(position).get_BusinessTitle());
                tvCategory.setTypeface(null, Typeface.BOLD);
                tvPassCount.setText(passesList.get(position).get_quantity());
                Boolean tempIsValidated = passesList.get(position).get_isValid();


                // Parking and parking flat rows get a payment status line and a Re-Print action on
                // tvExpired.
                if (passesList.get(position).get_DealCategory().equalsIgnoreCase("parking") || passesList.get(position).get_DealCategory().equalsIgnoreCase("parking flat")) {
                    if (passesList.get(position).getPaymentStatus() != null && !TextUtils.isEmpty(passesList.get(position).getPaymentStatus())) {
                        tvPaymentStatus.setVisibility(View.VISIBLE);
                        tvPaymentStatus.setText("Payment Status :-"+passesList.get(position).getPaymentStatus());
                    } else {
                        tvPaymentStatus.setVisibility(View.GONE);
                        // With no payment status line and on the tab flagged 1, the start-time
                        // text gets fixed side and bottom margins, given in pixels because
                        // setMargins takes pixels.
                        if (PassesFragment.isFromTab.equals("1")) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(36, 0, 36, 20);
                            tvStartTime.setLayoutParams(layoutParams);
                        }
                    }

                    // The Re-Print action collects the pass fields, logs the whole record as JSON
                    // and hands everything to PassesFragment.onHandleSelection with the flag
                    // string true; what follows is up to the fragment.
                    tvExpired.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = position;

                            String BusinessName = passesList.get(pos).get_BusinessTitle();
                            String LocationName = passesList.get(pos).get_LocationName();
                            String ReceiptNumber = passesList.get(pos).get_receiptNumber();
                            String DealName = passesList.get(pos).get_DealTitle();
                            String ValetLocation = passesList.get(pos).get_ValetLocation();
                            String VehicleNo = passesList.get(pos).get_vehicleNo();
                            String StartTime = passesList.get(pos).get_ParkingStartTime();
                            String QRCode = passesList.get(pos).get_QRCode();
                            String DealCategory = passesList.get(pos).get_DealCategory();
                            String quantity = passesList.get(pos).get_quantity();
                            String amount = passesList.get(pos).get_Amount();
                            int accountId = passesList.get(pos).getAccountId();
                            String AccountIdstring = passesList.get(pos).get_AccountId();

                            Gson gson = new Gson();
                            // Gson serialises the full record, so every field of the pass reaches
                            // the log line.
                            String jsondata = gson.toJson(passesList.get(position));
                            Log.e("Adapter Pass Detail:", jsondata);

                            Fragment currentFragment = ((HomeScreenActivity) context).getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
                            if (currentFragment instanceof PassesFragment) {
                                ((PassesFragment) currentFragment).onHandleSelection(position, "true", BusinessName, LocationName, ReceiptNumber,
                                        DealName, ValetLocation, VehicleNo, StartTime, QRCode, DealCategory, quantity, amount, AccountIdstring, accountId);
                            }

                        }
                    });
                }
                // Validated passes show the validated badge and hide every action except the QR
                // viewer, which appears only for rows whose getUser flag is set.
                if (tempIsValidated) {
                    rlPassesListItem.setVisibility(View.VISIBLE);
                    tvIsValidatedAll.setVisibility(View.VISIBLE);
                    tvExpired.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                    tvExit.setVisibility(View.GONE);
                    llMobileNo.setVisibility(View.GONE);
                    tvViewQRCode.setVisibility(View.GONE);
                    if (passesList.get(position).getUser()) {
                        tvViewQRCodeValidated.setVisibility(View.VISIBLE);
                        tvViewQRCodeValidated.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GlobalMethods.hide_keyboard(context);
                                // Hides the keyboard first so it does not sit over the full-screen
                                // QR image.
                                openQrDialog(passesList.get(position).get_QRCode());
                            }
                        });
                    } else {

                        tvViewQRCodeValidated.setVisibility(View.GONE);
                    }
                    llMainLayout.setWeightSum(3);

                } else {
                    // Unvalidated rows hide both validated-state views; which actions appear next
                    // depends on the deal category and the row's role flags.
                    rlPassesListItem.setVisibility(View.GONE);

                    tvIsValidatedAll.setVisibility(View.GONE);
                    tvViewQRCodeValidated.setVisibility(View.GONE);
                    if (passesList.get(position).get_DealCategory().equalsIgnoreCase("parking") || passesList.get(position).get_DealCategory().equalsIgnoreCase("parking flat")) {

                        // Re-Print is offered only when the pass is marked for printing and the
                        // row belongs to a business admin or super admin; for example IsPrinting
                        // true with neither admin flag keeps it hidden.
                        if (passesList.get(position).get_IsPrinting()) {
                            if (passesList.get(position).getBusinessAdmin() || passesList.get(position).getSuperAdmin())
                                tvExpired.setVisibility(View.VISIBLE);
                            else
                                tvExpired.setVisibility(View.GONE);
                        } else {
                            tvExpired.setVisibility(View.GONE);
                        }


                        if (passesList.get(position).getUser()) {
                            tvViewQRCode.setVisibility(View.VISIBLE);
                            tvViewQRCode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GlobalMethods.hide_keyboard(context);
                                    openQrDialog(passesList.get(position).get_QRCode());
                                }
                            });
                        } else {

                            tvViewQRCode.setVisibility(View.GONE);
                        }


                        // Only plain parking, not parking flat, has an exit step; it also opens
                        // the mobile number field, set to digits only with a Done key.
                        if (passesList.get(position).get_DealCategory().equalsIgnoreCase("parking")) {
                            tvExit.setVisibility(View.VISIBLE);
                            // Rows with the user flag see Pay to exit, other rows see Exit
                            // Parking; both labels run the same click handler below.
                            if (passesList.get(position).getUser()) {
                                tvExit.setText("Pay to exit");
                            } else {
                                tvExit.setText("Exit Parking");
                            }

                            llMobileNo.setVisibility(View.VISIBLE);
                            mEditTextMobileNo.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            mEditTextMobileNo.setInputType(InputType.TYPE_CLASS_NUMBER);

                        } else {
                            tvExit.setVisibility(View.GONE);
                        }

                        // The server can send the literal text null, which is treated like a
                        // missing number; clearing the field in that case also wipes text left
                        // over from a recycled row.
                        if (passesList.get(position).getwPhoneNo() != null && !passesList.get(position).getwPhoneNo().equalsIgnoreCase("null") && !passesList.get(position).getwPhoneNo().equalsIgnoreCase("")) {
                            mEditTextMobileNo.setText(passesList.get(position).getwPhoneNo());
                        } else {
                            mEditTextMobileNo.setText("");
                        }
                        // Parking flat rows on the tab flagged 1 get a Validate Pass button that
                        // validates by the pass id with an empty key code.
                        if (passesList.get(position).get_DealCategory().equalsIgnoreCase("parking flat") && PassesFragment.isFromTab.equals("1")) {
                            tvValidatePass.setVisibility(View.VISIBLE);
                            tvValidatePass.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // passesID must be set before execute because validatePasse
                                    // reads this field, not a constructor argument, when it builds
                                    // the request.
                                    passesID = passesList.get(position).get_ID();
                                    // Without a network the helper only informs the user and no
                                    // task starts.
                                    if (!GlobalMethods.isNetworkStatusAvialable(context)) {
                                        GlobalMethods.isNetworkConnection(context);
                                    } else {
                                        new validatePasse("", 0, position, passesList.get(position).getwPhoneNo()).execute(null, null, null);
                                    }
                                }
                            });
                        } else {
                            tvValidatePass.setVisibility(View.GONE);
                        }
                        // The Exit handler acts only while PassesFragment is the shown fragment.
                        // It stores the typed number, accepts an empty field or exactly ten
                        // characters by hiding the keyboard, and for any other length, such as 5
                        // or 11, shows a non-cancelable alert with an OK button.
                        tvExit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Fragment mCurrentFragment = ((HomeScreenActivity) context).getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
                                if (mCurrentFragment instanceof PassesFragment) {
                                    mStringExitMobileNo = mEditTextMobileNo.getText().toString();
                                    if (!mEditTextMobileNo.getText().toString().equalsIgnoreCase("")) {

                                        if (mEditTextMobileNo.getText().toString().length() == 10) {
                                            GlobalMethods.hide_keyboard(context);
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setMessage("Only 10 digits mobile number is allowed");
                                            builder.setCancelable(false);
                                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }
                                    } else {
                                        GlobalMethods.hide_keyboard(context);
                                    }

                                }

                            }
                        });

                        // Cancel is offered to super admins and business admins only, and opens
                        // the password popup for this position.
                        if (passesList.get(position).getSuperAdmin() || passesList.get(position).getBusinessAdmin()) {
                            tvCancel.setVisibility(View.VISIBLE);
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShowPasswordPopup(position);
                                }
                            });
                        } else {
                            tvCancel.setVisibility(View.GONE);
                        }

                        // Unvalidated parking rows style tvExpired as a green outlined Re-Print
                        // button; the valet branch reuses the same view as Validated or Exit
                        // Valet, so label, color and background are reset here.
                        tvExpired.setTextColor(context.getResources().getColor(R.color.green));
                        tvExpired.setText("Re-Print");
                        tvExpired.setBackgroundResource(R.drawable.custom_button_green_border);
                        llMainLayout.setWeightSum(1);
                    } else {
                        // Non-parking unvalidated rows have no actions, so all parking controls
                        // are hidden.
                        tvExpired.setVisibility(View.GONE);
                        tvViewQRCode.setVisibility(View.GONE);
                        tvCancel.setVisibility(View.GONE);
                        tvExit.setVisibility(View.GONE);
                        llMobileNo.setVisibility(View.GONE);
                        llMainLayout.setWeightSum(3);
                    }
                }
                // Case-insensitive, so this matches the same categories as the lowercase checks
                // above; non-parking rows show purchase and event dates instead of vehicle and
                // location.
                if (!passesList.get(position).get_DealCategory().equalsIgnoreCase("Parking") && !passesList.get(position).get_DealCategory().equalsIgnoreCase("Parking Flat")) {
                    tvValetLocationID.setVisibility(View.GONE);
                    tvVehicleNo.setVisibility(View.GONE);
                    tvPurchaseDate.setVisibility(View.VISIBLE);
                    // Each timestamp is parsed from the server format and split into a
                    // month-day-year date and a 12-hour time with AM or PM; a parse failure only
                    // prints the stack trace.
                    if (passesList.get(position).get_PurchaseDate() != null && !passesList.get(position).get_PurchaseDate().equalsIgnoreCase("")) {

                        try {
                            Date convertedDate = formDate.parse(passesList.get(position).get_PurchaseDate());
                            String formattedDate = toDate.format(convertedDate);
                            String formattedTime = toDateParking.format(convertedDate);
                            tvPurchaseDate.setText("Purchase Date :- " + formattedDate + "\nPurchase Time :- " + formattedTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // For these rows tvEventDate carries the deal name and tvDeal carries the
                    // event date and time, made multi-line so both lines fit.
                    tvEventDate.setText("Deal Name :- " + passesList.get(position).get_DealTitle());
                    tvStartTime.setVisibility(View.VISIBLE);
                    if (passesList.get(position).get_EventDate() != null && !passesList.get(position).get_EventDate().equalsIgnoreCase("")) {
                        try {
                            Date convertedDate = formDate.parse(passesList.get(position).get_EventDate());
                            String formattedDate = toDate.format(convertedDate);
                            String formattedTime = toDateParking.format(convertedDate);
                            tvDeal.setSingleLine(false);
                            tvDeal.setText("Event Date :- " + formattedDate + "\nEvent Time :- " + formattedTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Parking rows replace the business title set above with the vehicle number,
                    // falling back to the not-available string for null, empty or the text null.
                    if (passesList.get(position).get_vehicleNo() != null && !passesList.get(position).get_vehicleNo().equalsIgnoreCase("") && !passesList.get(position).get_vehicleNo().equalsIgnoreCase("null")) {
                        tvCategory.setText("VEH.NO :- " + passesList.get(position).get_vehicleNo());
                    } else {
                        tvCategory.setText("VEH.NO :- " + context.getResources().getString(R.string.str_notavailable));
                    }

                    // Only plain Parking rows use the OUT line: validated ones show the parking
                    // end time as date and time, unvalidated ones hide it on the tab flagged 1 and
                    // show it otherwise.
                    if (passesList.get(position).get_DealCategory().equalsIgnoreCase("Parking")) {
                        if (tempIsValidated) {
                            tvVehicleNo.setVisibility(View.VISIBLE);
                            if (passesList.get(position).get_ParkingEndTime() != null && !passesList.get(position).get_ParkingEndTime().equalsIgnoreCase("")) {
                                try {
                                    Date convertedDateParking = formDate.parse(passesList.get(position).get_ParkingEndTime());
                                    String formattedDateParking = toDate.format(convertedDateParking);
                                    String formattedTimeParking = toDateParking.format(convertedDateParking);
                                    tvVehicleNo.setText("OUT Date :- " + formattedDateParking + "\nOUT Time :- " + formattedTimeParking);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (PassesFragment.isFromTab.equals("1"))
                                tvVehicleNo.setVisibility(View.GONE);
                            else
                                tvVehicleNo.setVisibility(View.VISIBLE);
                        }
                    }

                    // Same null, empty and literal null check as for the vehicle number; NA is
                    // shown in those cases.
                    if (passesList.get(position).get_ValetLocation() != null && !passesList.get(position).get_ValetLocation().equalsIgnoreCase("") && !passesList.get(position).get_ValetLocation().equalsIgnoreCase("null")) {
                        tvValetLocationID.setText("Location Id. :- " + passesList.get(position).get_ValetLocation());
                    } else {
                        tvValetLocationID.setText("Location Id. :- " + "NA");
                    }
                    tvStartTime.setVisibility(View.VISIBLE);
                    // The IN line comes from the parking start time; the text null or a value that
                    // fails to parse shows NA for both date and time.
                    if (passesList.get(position).get_ParkingStartTime() != null && !passesList.get(position).get_ParkingStartTime().equalsIgnoreCase("")) {
                        try {
                            if (!passesList.get(position).get_ParkingStartTime().equalsIgnoreCase("") && !passesList.get(position).get_ParkingStartTime().equalsIgnoreCase("null") && passesList.get(position).get_ParkingStartTime() != null) {
                                if (formDate.parse(passesList.get(position).get_ParkingStartTime()) != null) {
                                    Date convertedDateParking = formDate.parse(passesList.get(position).get_ParkingStartTime());
                                    String formattedDate = toDate.format(convertedDateParking);
                                    String formattedTime = toDateParking.format(convertedDateParking);
                                    tvStartTime.setText("IN Date :- " + formattedDate + "\nIN Time :- " + formattedTime);
                                } else {
                                    tvStartTime.setText("IN Date :- " + "NA" + " \nIN Time :- " + "NA");
                                }
                            } else {
                                tvStartTime.setText("IN Date :- " + "NA" + " \nIN Time :- " + "NA");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            tvStartTime.setText("IN Date :- " + "NA" + " \nIN Time :- " + "NA");
                        }
                    }
                    // Purchase and event views are hidden for parking rows, yet their text is
                    // still filled in below.
                    tvPurchaseDate.setVisibility(View.GONE);
                    tvEventDate.setVisibility(View.GONE);

                    if (passesList.get(position).get_PurchaseDate() != null && !passesList.get(position).get_PurchaseDate().equalsIgnoreCase("")) {
                        try {
                            if (!passesList.get(position).get_PurchaseDate().equalsIgnoreCase("") && !passesList.get(position).get_PurchaseDate().equalsIgnoreCase("null")) {
                                if (formDate.parse(passesList.get(position).get_PurchaseDate()) != null) {
                                    Date convertedDateParking = formDate.parse(passesList.get(position).get_PurchaseDate());
                                    String formattedDate = toDate.format(convertedDateParking);

                                    String formattedTime = toDateParking.format(convertedDateParking);
                                    tvPurchaseDate.setText("Purchase Date :- " + formattedDate + "\nPurchase Time :- " + formattedTime);
                                } else {
                                    tvPurchaseDate.setText("Purchase Date :- " + "NA" + " \nPurchase Time :- " + "NA");
                                }
                            } else {
                                tvPurchaseDate.setText("Purchase Date :- " + "NA" + " \nPurchase Time :- " + "NA");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // For parking rows tvDeal holds the deal name, the reverse of the non-parking
                    // layout above.
                    tvDeal.setText("Deal Name :- " + passesList.get(position).get_DealTitle());


                    // Event date text for parking rows comes from the parking start time, with NA
                    // when that value is the text null.
                    if (passesList.get(position).get_ParkingStartTime() != null && !passesList.get(position).get_ParkingStartTime().equalsIgnoreCase("")) {
                        try {
                            if (passesList.get(position).get_ParkingStartTime().equalsIgnoreCase("null") || passesList.get(position).get_ParkingStartTime().equalsIgnoreCase("")) {
                                tvEventDate.setSingleLine(false);
                                tvEventDate.setText("Event Date :- " + "NA" + " \nEvent Time :- " + "NA");
                            } else if (formDate.parse(passesList.get(position).get_ParkingStartTime()) != null) {
                                Date convertedDateParking = formDate.parse(passesList.get(position).get_ParkingStartTime());
                                String formattedDate = toDate.format(convertedDateParking);
                                String formattedTime = toDateParking.format(convertedDateParking);
                                tvEventDate.setSingleLine(false);
                                tvEventDate.setText("Event Date :- " + formattedDate + "\nEvent Time :- " + formattedTime);

                            } else {
                                tvEventDate.setSingleLine(false);
                                tvEventDate.setText("Event Date :- " + "NA" + " \nEvent Time :- " + "NA");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }


                // Comment line, with the not-available string when the comment is null, empty or
                // the text null.
                if (passesList.get(position).get_ValetComment() != null && !passesList.get(position).get_ValetComment().equalsIgnoreCase("") && !passesList.get(position).get_ValetComment().equalsIgnoreCase("null")) {
                    tvValetComment.setText("Comment :- " + passesList.get(position).get_ValetComment());
                } else {
                    tvValetComment.setText("Comment :- " + context.getResources().getString(R.string.str_notavailable));
                }
            } else if (passesList.get(position).get_FilterType().equalsIgnoreCase("Wallet")) {
                tvCancel.setVisibility(View.GONE);
                tvExit.setVisibility(View.GONE);
                llMobileNo.setVisibility(View.GONE);
                llLayoutWallet.setVisibility(View.VISIBLE);
                tvValetComment.setVisibility(View.GONE);
                if (passesList.get(position).getIsUsed() == 0) {
                    tvExpired.setVisibility(View.GONE);
                } else {
                    tvExpired.setVisibility(View.VISIBLE);
                }

                tvWalletTitle.setText(passesList.get(position).get_BusinessTitle());
                tvWalletPassesBalanceCount.setText(passesList.get(position).getwDealTitle());
                tvWalletChildDealName.setText(passesList.get(position).getwShowDescription());
                // The prefix Utilization Limit - is exactly 20 characters, so the span from 20 to
                // the end colors only the counter; for counter 5 the text is 21 characters and
                // just the 5 turns blue.
                String balanceDeal = "Utilization Limit - " + passesList.get(position).getwCounter();

                SpannableString builder = new SpannableString(balanceDeal);

                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_text)), 20, balanceDeal.length(), 0);
                tvWalletCounter.setText(builder);
                // For wallet rows the pass count view shows the remaining balance counter.
                tvPassCount.setText(passesList.get(position).getwBalanceCounter());

                // Validity shows only the date part of the server timestamp.
                if (passesList.get(position).getwValidateUpto() != null && !passesList.get(position).getwValidateUpto().equalsIgnoreCase("")) {
                    try {
                        Date convertedDate = formDate.parse(passesList.get(position).getwValidateUpto());
                        String formattedDate = toDate.format(convertedDate);

                        tvWalletValidity.setText("Expire Date - " + formattedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Valet rows replace the deal layout with vehicle, customer, location, driver and
                // valet start and end times, plus up to three vehicle photos.
                tvCancel.setVisibility(View.GONE);
                tvExit.setVisibility(View.GONE);
                llMobileNo.setVisibility(View.GONE);
                tvValetComment.setVisibility(View.GONE);

                llLayout.setVisibility(View.VISIBLE);
                llLayoutWallet.setVisibility(View.GONE);
                tvPassCount.setVisibility(View.GONE);
                tvStartTime.setVisibility(View.VISIBLE);
                tvEndTime.setVisibility(View.VISIBLE);
                mButtonValidate.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.INVISIBLE);
                tvPurchaseDate.setVisibility(View.VISIBLE);


                // A validated valet row shows tvExpired as a filled green Validated label; an
                // unvalidated one shows it as an outlined Exit Valet button and hides the end
                // time. The separate validate button stays hidden in both cases and is reached
                // only through tvExpired.
                if (passesList.get(position).get_VLTIsValidated()) {
                    mButtonValidate.setVisibility(View.GONE);
                    rlPassesListItem.setVisibility(View.GONE);
                    tvExpired.setVisibility(View.VISIBLE);
                    llMainLayout.setWeightSum(1);
                    tvExpired.setVisibility(View.VISIBLE);
                    tvExpired.setText("Validated");
                    mButtonValidate.setVisibility(View.GONE);
                    tvExpired.setBackgroundResource(R.drawable.custom_button_green_full);
                    tvExpired.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    llMainLayout.setWeightSum(1);
                    tvExpired.setTextColor(context.getResources().getColor(R.color.green));
                    tvExpired.setText("Exit Valet");
                    tvExpired.setBackgroundResource(R.drawable.custom_button_green_border);
                    tvExpired.setVisibility(View.VISIBLE);
                    mButtonValidate.setVisibility(View.GONE);
                    rlPassesListItem.setVisibility(View.GONE);
                    tvEndTime.setVisibility(View.GONE);
                }

                // Each valet field shows NA when it is null, empty or the text null.
                if (passesList.get(position).get_VLTvehicleNo() != null && !passesList.get(position).get_VLTvehicleNo().equalsIgnoreCase("") && !passesList.get(position).get_VLTvehicleNo().equalsIgnoreCase("null")) {
                    tvCategory.setText("Vehicle No. :- " + passesList.get(position).get_VLTvehicleNo());
                } else {
                    tvCategory.setText("Vehicle No. :- " + "NA");
                }
                if (passesList.get(position).get_VLTmobile() != null && !passesList.get(position).get_VLTmobile().equalsIgnoreCase("") && !passesList.get(position).get_VLTmobile().equalsIgnoreCase("null")) {
                    tvDeal.setText("Customer No. :- " + passesList.get(position).get_VLTmobile());
                } else {
                    tvDeal.setText("Customer No. :- " + "NA");
                }
                // The typeface is reset because a recycled view from an All row may still be bold.
                tvCategory.setTypeface(null, Typeface.NORMAL);
                if (passesList.get(position).get_ValetLocation() != null && !passesList.get(position).get_ValetLocation().equalsIgnoreCase("") && !passesList.get(position).get_ValetLocation().equalsIgnoreCase("null")) {
                    tvEventDate.setText("Location Id. :- " + passesList.get(position).get_ValetLocation());
                } else {
                    tvEventDate.setText("Location Id. :- " + "NA");
                }

                // Start and end times use the combined date and time format; an end time that is
                // missing or the text null shows NA.
                try {
                    if (formDate.parse(passesList.get(position).get_ParkingStartTime()) != null && !passesList.get(position).get_ParkingStartTime().equalsIgnoreCase("null") && !passesList.get(position).get_ParkingStartTime().equalsIgnoreCase("")) {
                        Date convertedDateParking = formDate.parse(passesList.get(position).get_ParkingStartTime());
                        String formattedTimeParking = toDatevalet.format(convertedDateParking);
                        tvStartTime.setText("Valet Start :- " + formattedTimeParking);
                    } else {
                        tvStartTime.setText("Valet Start :- " + "NA");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    if (passesList.get(position).get_ParkingEndTime() != null && !passesList.get(position).get_ParkingEndTime().equalsIgnoreCase("null") && !passesList.get(position).get_ParkingEndTime().equalsIgnoreCase("") && formDate.parse(passesList.get(position).get_ParkingEndTime()) != null) {
                        Date convertedDateParking = formDate.parse(passesList.get(position).get_ParkingEndTime());
                        String formattedTimeParking = toDatevalet.format(convertedDateParking);
                        tvEndTime.setText("Valet End :- " + formattedTimeParking);
                    } else {
                        tvEndTime.setText("Valet End :- " + "NA");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (passesList.get(position).get_DriverMobile() != null && !passesList.get(position).get_DriverMobile().equalsIgnoreCase("") && !passesList.get(position).get_DriverMobile().equalsIgnoreCase("null")) {
                    tvPurchaseDate.setText("Driver No. :- " + passesList.get(position).get_DriverMobile());
                } else {
                    tvPurchaseDate.setText("Driver No. :- " + "NA");
                }
                // Each photo loads as a circle from the server base address plus the stored
                // relative path and opens full screen in the same dialog used for QR codes when
                // tapped; an empty path hides its image.
                clImageViewContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(passesList.get(position).getImage1())) {
                    ivVehicleImage1.setVisibility(View.VISIBLE);
                    GlobalMethods.setCircularImageUsingGlide(context, ivVehicleImage1, "https://ticketing.example/" + passesList.get(position).getImage1());
                    ivVehicleImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openQrDialog("https://ticketing.example/" + passesList.get(position).getImage1());
                        }
                    });
                } else {
                    ivVehicleImage1.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(passesList.get(position).getImage2())) {
                    ivVehicleImage2.setVisibility(View.VISIBLE);
                    GlobalMethods.setCircularImageUsingGlide(context, ivVehicleImage2, "https://ticketing.example/" + passesList.get(position).getImage2());
                    ivVehicleImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openQrDialog("https://ticketing.example/" + passesList.get(position).getImage2());
                        }
                    });
                } else {
                    ivVehicleImage2.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(passesList.get(position).getImage3())) {
                    ivVehicleImage3.setVisibility(View.VISIBLE);
                    GlobalMethods.setCircularImageUsingGlide(context, ivVehicleImage3, "https://ticketing.example/" + passesList.get(position).getImage3());
                    ivVehicleImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openQrDialog("https://ticketing.example/" + passesList.get(position).getImage3());
                        }
                    });
                } else {
                    ivVehicleImage3.setVisibility(View.GONE);
                }

                // The container is shown first and hidden again only after all three images turn
                // out to be gone, so a single photo keeps it visible.
                if (ivVehicleImage1.getVisibility() == View.GONE && ivVehicleImage2.getVisibility() == View.GONE && ivVehicleImage3.getVisibility() == View.GONE) {
                    clImageViewContainer.setVisibility(View.GONE);
                }

                // Valet validation uses the valet pass id instead of the pass id and sends the
                // row's wallet phone number as the mobile parameter.
                mButtonValidate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        passesID = passesList.get(position).get_VLTpassId();
                        if (!GlobalMethods.isNetworkStatusAvialable(context)) {
                            GlobalMethods.isNetworkConnection(context);
                        } else {
                            new validatePasse("", 0, position, passesList.get(position).getwPhoneNo()).execute(null, null, null);
                        }
                    }
                });
                // Exit Valet forwards to the hidden validate button through performClick, which
                // still runs its listener; validated rows ignore the tap.
                tvExpired.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!passesList.get(position).get_VLTIsValidated()) {
                            mButtonValidate.performClick();
                        }
                    }
                });
            }
        }


        return vi;

    }


    /**
     * Shows a non-cancelable password dialog before cancelling the pass at mPosition; a back press
     * does not close it, only the Cancel button or a matching password.
     */
    private void ShowPasswordPopup(int mPosition) {
        final Dialog mDialogMemberParking = new Dialog(context);
        mDialogMemberParking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogMemberParking.setContentView(R.layout.popup_password);
        mDialogMemberParking.setCancelable(false);
        mDialogMemberParking.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button mButtonCancel = mDialogMemberParking.findViewById(R.id.popup_password_buttton_cancel);
        final EditText mEditTextPWD = mDialogMemberParking.findViewById(R.id.popup_password_edittext_password);
        Button mButtonOK = mDialogMemberParking.findViewById(R.id.popup_password_buttton_save);

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogMemberParking.dismiss();
            }
        });
        // Only the admin password allows cancelling the pass
        mButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected first; the match itself compares the
                // untrimmed text exactly, so surrounding spaces make it fail.
                if (mEditTextPWD != null && mEditTextPWD.getText().toString().trim().length() > 0) {
                    if (mEditTextPWD.getText().toString().equals("YOUR_CANCEL_PASSWORD")) {
                        // On a match the dialog closes and the keyboard is hidden before the
                        // cancel request starts.
                        mDialogMemberParking.dismiss();
                        GlobalMethods.hide_keyboard(context);
                        callCancelWebservice(mPosition);
                    } else {
                        Toast.makeText(context.getApplicationContext(), "Invalid Password!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context.getApplicationContext(), "Invalid Password!", Toast.LENGTH_LONG).show();
                }
            }
        });

        mDialogMemberParking.show();
    }

    /**
     * Looks the pass id up in the current, possibly filtered list at the position captured when
     * the popup opened.
     */
    private void callCancelWebservice(int mPosition) {
        new parkingCancelWebSerivce(passesList.get(mPosition).get_ID()).execute(null, null, null);
    }


    /**
     * Returns ItemFilter until getFilters has been called once; from then on every call returns
     * ItemFilterNew, including requests made by outside callers.
     */
    @Override
    public Filter getFilter() {
        if (myFilter == 0)
            return mFilter;
        else
            return mNewFilter;
    }

    /**
     * Switches to the search filter, sets its mode and starts filtering asynchronously; the result
     * replaces passesList when the filter publishes it.
     */
    public void getFilters(String mString, int mCheck) {
        myFilter = 1;
        this.mCheck = mCheck;

        getFilter().filter(mString);
    }

    /**
     * Posts a cancel request for one pass id with a progress dialog while it runs, and asks
     * PassesFragment to reload the passes on success.
     */
    class parkingCancelWebSerivce extends AsyncTask<Void, Void, String> {
        String passesIdForCancel = "";

        public parkingCancelWebSerivce(String mID) {
            this.passesIdForCancel = mID;
        }

        @Override
        protected String doInBackground(Void... params) {

            String result = "";

            JSONObject jsonObjectResponse = new JSONObject();

            GlobalMethods.Print("Parking cancel Url: https://ticketing.example/api/passes/" + passesIdForCancel + "/CancelPass");

            // The body is an empty JSON object; the pass id is part of the path and the stored
            // user token is sent with the call.
            result = Function.performPostCallWithAutho("https://ticketing.example/api/passes/" + passesIdForCancel + "/CancelPass", jsonObjectResponse, userToken);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(context, "Cancelling...");

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            GlobalMethods.dismissProgress();
            // A null or empty response only closes the progress dialog and shows no message.
            if (result != null && !result.equals("")) {
                System.out.println("Cancel api: " + result);
                try {
                    JSONObject jsonObjectResponse = new JSONObject(result);

                    // getString turns a JSON boolean into the text true or false, so both boolean
                    // and string replies compare here; a missing isSuccess key throws and is only
                    // logged.
                    if (jsonObjectResponse.getString("isSuccess").equalsIgnoreCase("true")) {
                        Fragment mCurrentFragment = ((HomeScreenActivity) context).getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
                        if (mCurrentFragment instanceof PassesFragment) {
                            ((PassesFragment) mCurrentFragment).callGetPassesApi();
                        }

                        Toast.makeText(context, "Your pass is successfully cancelled", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.str_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }


    /**
     * Validates one pass on the server using the id in passesID; a successful reply refreshes the
     * valet list in PassesFragment, and an authorization denial offers a new sign-in.
     */
    class validatePasse extends AsyncTask<Void, Void, String> {
        String keyCode = "";
        String CurrentTime = "";
        int validateType = 0;
        int pos = 0;
        String mobileNum = "";

        /**
         * The constructor runs on the calling thread, so the keyboard is hidden and the current
         * time is formatted with formDate before the task starts.
         */
        public validatePasse(String keyCode, int validateType, int position, String mobileNum) {

            GlobalMethods.hide_keyboard(context);
            this.keyCode = keyCode;
            this.validateType = validateType;
            Date cal = new Date();
            CurrentTime = formDate.format(cal);
            this.pos = position;
            this.mobileNum = mobileNum;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            JSONObject jsonObjectResponse = new JSONObject();
            // The gate id is read from shared preferences at request time and is empty when no
            // gate has been chosen.
            String pGateId = sharedpreference.getString("pref_selected_gate_id", "");
            // Key code, mobile number, city, user id and gate id are appended to the query string
            // as given, and the body is an empty JSON object.
            result = Function.performPostCallWithAutho("https://ticketing.example/api/passes/" + passesID + "/validatepassandsplit?KeyCode=" + keyCode + "&PUMobileNo=" + mobileNum + "&PUCity=" + mStringCity + "&UserId=" + PassesFragment.userID + "&GateId=" + pGateId, jsonObjectResponse, userToken);
            System.out.println("Tester... validatePasse URL : https://ticketing.example/api/passes/" + passesID + "/validatepassandsplit?KeyCode=" + keyCode + "&PUMobileNo=" + mobileNum + "&PUCity=" + mStringCity + "&UserId=" + PassesFragment.userID + "&GateId=" + pGateId);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalMethods.showProgress(context, context.getString(R.string.deal_validate_screen_validating_passes));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("Tester... validatePasse Response : " + result);
            GlobalMethods.dismissProgress();
            if (result != null && !result.equals("")) {
                JSONObject jsonObjectResponse;
                try {
                    jsonObjectResponse = new JSONObject(result);
                    // A reply carrying a Message key counts as a failure: the exact
                    // authorization-denied text triggers the sign-in prompt, any other message
                    // shows a retry toast, and each case is sent to the log API as a failure.
                    if (!jsonObjectResponse.isNull("Message")) {
                        if (jsonObjectResponse.getString("Message").equals("Authorization has been denied for this request.")) {
                            alertUnauthorizedUser();
                            GlobalMethods.callLogAPI(PassesFragment.userID, false, true, "Validate Pass", "Authorization has been denied for this request.", "Authorization has been denied for this request.");
                        } else if (jsonObjectResponse.getString("Message").equals("An error has occurred.")) {
                            Toast.makeText(context, "An error has occurred. Please try again.", Toast.LENGTH_SHORT).show();
                            GlobalMethods.callLogAPI(PassesFragment.userID, false, true, "Validate Pass", "An error has occurred.", "An error has occurred");
                        } else {
                            Toast.makeText(context, "An error has occurred. Please try again.", Toast.LENGTH_SHORT).show();
                            GlobalMethods.callLogAPI(PassesFragment.userID, false, true, "Validate Pass", "An error has occurred.", "An error has occurred");
                        }
                    } else {
                        if (jsonObjectResponse.has("IsPrinting") && jsonObjectResponse.getBoolean("IsPrinting") && !jsonObjectResponse.getBoolean("ISSuperAdmin")) {
                            jsonObjectResponse.getBoolean("ISBusinAdmin");
                        }
                        // A reply without Message counts as success, but it is logged and the
                        // valet list reloaded only while PassesFragment is the shown fragment.
                        Fragment currentFragment = ((HomeScreenActivity) context).getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
                        if (currentFragment instanceof PassesFragment) {
                            GlobalMethods.callLogAPI(PassesFragment.userID, true, true, "Validate Pass", "Pass validated successfully.", "Pass validated successfully.");
                            ((PassesFragment) currentFragment).callValetPassesAPI();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Asks whether to sign in again after the server refused authorization. Yes wipes every
     * prefBPN preference, the token included, with a synchronous commit and opens the login screen
     * for a result under BUYRQUESTCODE; No only closes the dialog.
     */
    public void alertUnauthorizedUser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.fragment_passes_screen_str_unauthorized_user));
        builder.setMessage(context.getString(R.string.fragment_passes_screen_str_authorized_denied)).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        SharedPreferences.Editor edit = sharedpreference.edit();
                        edit.clear();
                        edit.commit();
                        Intent mIntentSignInActivity = new Intent(context, LoginScreenAuthentication.class);
                        context.startActivityForResult(mIntentSignInActivity, BUYRQUESTCODE);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Returns the list currently shown, so its indexes match the row positions used in getView.
     */
    public ArrayList<Model_Passes> getFilterPassesList() {
        return passesList;
    }

    /**
     * Shows any image URL, a QR code or a vehicle photo, in a full-screen dialog that closes on
     * tap or back press; the field keeps only the latest dialog.
     */
    public void openQrDialog(String url) {
        mDialogQrCode = new Dialog(context);

        mDialogQrCode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogQrCode.setContentView(R.layout.raw_dialog_qr_code);
        mDialogQrCode.setCancelable(true);
        // Keeps the host activity's soft keyboard hidden while the image is open.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        mDialogQrCode.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView mImageViewQRCode = mDialogQrCode.findViewById(R.id.raw_dialog_iv_qr_code);
        RelativeLayout mRelativeQRCLayout = mDialogQrCode.findViewById(R.id.raw_dialog_qr_code_rl);

        // Loads through Glide with the constructor's options, so a slow or failed load shows the
        // no-image drawable.
        Glide.with(context).load(url).apply(options).into(mImageViewQRCode);

        // Layout Click to Close dialog functionality.
        mRelativeQRCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogQrCode.dismiss();
            }
        });

        // Every close, however triggered, asks PassesFragment to reload its passes when it is the
        // shown fragment.
        mDialogQrCode.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Fragment mCurrentFragment = ((HomeScreenActivity) context).getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
                if (mCurrentFragment instanceof PassesFragment) {
                    ((PassesFragment) mCurrentFragment).CallPassesAPI();
                }
            }
        });

        mDialogQrCode.show();
    }

    /**
     * Status filter: the constraint is matched against the text form of each All row's validated
     * flag.
     */
    private class ItemFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lower-cased so a constraint like True or FALSE still matches the lowercase true and
            // false text of the Boolean.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always searches the full list, so results never narrow cumulatively over earlier
            // runs.
            final List<Model_Passes> list = temppassesList;

            int count = list.size();
            final ArrayList<Model_Passes> nlist = new ArrayList<Model_Passes>(count);


            for (int i = 0; i < count; i++) {

                // Only All rows are tested: a constraint of false keeps unvalidated passes, tru
                // keeps validated ones, and an empty constraint keeps every row because any string
                // contains the empty string.
                if (list.get(i).get_FilterType().equalsIgnoreCase("All")) {
                    filterableStrings = "" + list.get(i).get_isValid();
                    if (filterableStrings.toLowerCase().contains(filterString)) {

                        nlist.add(list.get(i));
                    }
                } else {
                    // Wallet and valet rows pass every status filter unchanged.
                    nlist.add(list.get(i));
                }


            }


            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {


            // Replacing passesList rather than editing it leaves temppassesList whole for the next
            // run; both notify calls then redraw the list from the new data.
            passesList = ((ArrayList<Model_Passes>) results.values);
            if (passesList != null) {
                notifyDataSetInvalidated();
                notifyDataSetChanged();
            }


        }

    }

    /**
     * Text search filter whose searched fields and validation requirement depend on mCheck.
     */
    private class ItemFilterNew extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase(Locale.ENGLISH);

            FilterResults results = new FilterResults();

            final List<Model_Passes> list = temppassesList;

            int count = list.size();
            final ArrayList<Model_Passes> nlist = new ArrayList<Model_Passes>(count);

            Date parkingStartTime, parkingEndTime;
            // Fresh formatters are made on each run because performFiltering executes off the main
            // thread, while the adapter's own formatters serve getView on the main thread.
            SimpleDateFormat filterFormDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat filterToDatevalet = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
            for (int i = 0; i < count; i++) {

                Model_Passes model = list.get(i);
                String BusinessTitle = model.get_BusinessTitle();
                String VehicleNo = model.get_vehicleNo();
                String StartDate = model.get_PurchaseDate();
                String EventDate = model.get_EventDate();
                String ParkingStartTime = "";
                // Parking times are matched in their displayed form; for example a stored time of
                // 14:30 becomes 02:30 PM, so typing 02:30 pm matches after lower-casing.
                if (model.get_ParkingStartTime() != null && !model.get_ParkingStartTime().equalsIgnoreCase("")) {
                    try {
                        parkingStartTime = filterFormDate.parse(model.get_ParkingStartTime());
                        ParkingStartTime = filterToDatevalet.format(parkingStartTime);
                    } catch (ParseException e) {
                        ParkingStartTime = "";
                        e.printStackTrace();
                    }
                }

                String ParkingEndTime = "";


                // An end time of the text null is skipped here, while a start time of null text
                // falls through to the parse failure and ends up empty.
                if (model.get_ParkingEndTime() != null && !model.get_ParkingEndTime().equalsIgnoreCase("") && !model.get_ParkingEndTime().equalsIgnoreCase("null")) {
                    try {
                        parkingEndTime = filterFormDate.parse(model.get_ParkingEndTime());
                        ParkingEndTime = filterToDatevalet.format(parkingEndTime);
                    } catch (ParseException e) {
                        ParkingEndTime = "";
                        e.printStackTrace();
                    }
                }


                String DealTitle = model.get_DealTitle();
                String ValetComment = model.get_ValetComment();
                String VLTmobile = model.get_VLTmobile();
                String driverMobile = model.get_DriverMobile();
                String ValetLocation = model.get_ValetLocation();
                String VLTvehicleNo = model.get_VLTvehicleNo();
                String mobileNum = model.getwPhoneNo();


                // Null fields become empty strings so the contains checks below cannot throw on
                // them.
                if (BusinessTitle == null) {
                    BusinessTitle = "";
                }

                if (VehicleNo == null) {
                    VehicleNo = "";
                }

                if (StartDate == null) {
                    StartDate = "";
                }
                if (EventDate == null) {
                    EventDate = "";
                }
                if (ParkingStartTime == null) {
                    ParkingStartTime = "";
                }
                if (ParkingEndTime == null) {
                    ParkingEndTime = "";
                }
                if (ValetComment == null) {
                    ValetComment = "";
                }
                if (DealTitle == null) {
                    DealTitle = "";
                }
                if (VLTmobile == null) {
                    VLTmobile = "";
                }
                if (driverMobile == null) {
                    driverMobile = "";
                }
                if (VLTvehicleNo == null) {
                    VLTvehicleNo = "";
                }
                if (ValetLocation == null) {
                    ValetLocation = "";
                }
                if (mobileNum == null) {
                    mobileNum = "";
                }
                // Mode 1 keeps rows where any pass field matches and the pass is not yet
                // validated; the parking end time is not searched in this mode.
                if (mCheck == 1) {
                    if ((BusinessTitle.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            VehicleNo.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            StartDate.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            EventDate.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            ParkingStartTime.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            DealTitle.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            ValetComment.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            mobileNum.toLowerCase(Locale.ENGLISH).contains(filterString)) && !list.get(i).get_isValid()) {

                        nlist.add(list.get(i));
                    }
                } else if (mCheck == 2) {
                    // Mode 2 uses the same field match but keeps only validated passes.
                    if ((BusinessTitle.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            VehicleNo.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            StartDate.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            EventDate.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            ParkingStartTime.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            DealTitle.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            ValetComment.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            mobileNum.toLowerCase(Locale.ENGLISH).contains(filterString)) && list.get(i).get_isValid()) {

                        nlist.add(list.get(i));
                    }

                } else if (mCheck == 3) {
                    // Mode 3 searches the valet fields and both parking times, with the wallet
                    // phone number as one more alternative, and ignores the validated flag.
                    if ((VLTvehicleNo.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            VLTmobile.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            driverMobile.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            ValetLocation.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            ParkingEndTime.toLowerCase(Locale.ENGLISH).contains(filterString) ||
                            ParkingStartTime.toLowerCase(Locale.ENGLISH).contains(filterString)) ||
                            mobileNum.toLowerCase(Locale.ENGLISH).contains(filterString)) {

                        nlist.add(list.get(i));
                    }
                }
            }


            // Any mCheck outside 1 to 3 adds nothing, so the list then shows no rows.
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {


            // Same replacement as ItemFilter: the filtered subset becomes passesList while
            // temppassesList keeps the full data.
            passesList = ((ArrayList<Model_Passes>) results.values);
            if (passesList != null) {
                notifyDataSetInvalidated();
                notifyDataSetChanged();
            }


        }

    }
}
