/*
 * Shows a paged list of passes in a RecyclerView and binds each card one of three ways by deal
 * category: member passes, parking or flat parking, and all other categories. Taps are routed back
 * to the hosting PassesFragment for validate, exit parking, cancel, reprint and row selection,
 * with the row's pass looked up by adapter position. passesList keeps every loaded page, while
 * passesListFiltered is what is displayed and what every position refers to. During paging, an
 * empty Passes placeholder is appended and isLoadingAdded makes the last position render as a
 * progress row. Showing a QR code raises the system screen brightness and restores it when the
 * dialog is dismissed.
 */
package com.zalbebex.buypassnow.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.fragment.PassesFragment;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.passes.Passes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnValidatedPassesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "UnValidPassesAdapter";

    /**
     * The activity supplies string and colour resources, dialogs, preferences and system settings
     * access; the fragment receives every user action.
     */
    private Activity activity;
    private PassesFragment passesFragment;

    /**
     * Grows only through addAll and is emptied only by clear(); updateList leaves it untouched, so
     * it keeps every loaded pass while the displayed list is replaced.
     */
    private ArrayList<Passes> passesList = new ArrayList<>();
    /**
     * Backs every position-based method, including binding, ids and clicks; the loading
     * placeholder is added here only.
     */
    private ArrayList<Passes> passesListFiltered = new ArrayList<>();
    /**
     * prefBPN supplies the admin flag; pref_latlang holds the last stored coordinates as strings,
     * read when the map icon is tapped.
     */
    private SharedPreferences sharedPreferences, sharedpreferencesLatlang;

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * While true, the last element of passesListFiltered is treated as the loading footer rather
     * than a pass.
     */
    private boolean isLoadingAdded = false;
    /**
     * Read once in the constructor, so a change to the stored flag takes effect only in a newly
     * built adapter.
     */
    private boolean isAdmin;

    /**
     * formDate parses server timestamps; toDate renders an abbreviated month name, day and year;
     * toDateParking renders a 12-hour time with an AM/PM marker.
     */
    private SimpleDateFormat formDate, toDate, toDatevalet,toDateParking;

    public UnValidatedPassesAdapter(final Activity activity, final PassesFragment passesFragment) {
        this.activity = activity;
        this.passesFragment = passesFragment;
        // Stable ids come from getItemId, which keys each row by the identity of its Passes
        // object.
        setHasStableIds(true);
        sharedPreferences = activity.getSharedPreferences("prefBPN", Context.MODE_PRIVATE);

        sharedpreferencesLatlang = activity.getSharedPreferences("pref_latlang", Context.MODE_PRIVATE);

        isAdmin = sharedPreferences.getBoolean("pref_is_admin", false);

        // No time zone is set, so timestamps without a zone are read in the device's default zone.
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        toDate = new SimpleDateFormat("MMM dd, yyyy");
        toDatevalet = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        toDateParking = new SimpleDateFormat("hh:mm a");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case LOADING:
                View vLoading = inflater.inflate(R.layout.item_progress, viewGroup, false);
                viewHolder = new LoadingVH(vLoading);
                break;

            case ITEM:
                View view = inflater.inflate(R.layout.custom_unvalidated_passes_list_item, viewGroup, false);
                viewHolder = new MyViewHolder(view);
                break;

            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The element is fetched for footer rows too, but only the ITEM case binds anything.
        Passes passes = passesListFiltered.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Member passes hide the action buttons and mobile field and allow multi-line
                // text, so each field can show a date line and a time line.
                if (activity.getString(R.string.member_pass).equals(passes.getDealCategory())) {
                    myViewHolder.clUnValidatedPassesButtonContainer.setVisibility(View.GONE);
                    myViewHolder.tilMobileNo.setVisibility(View.GONE);
                    myViewHolder.tvEventTitle.setText(passes.getBusinessTitle());
                    myViewHolder.tvDealName.setSingleLine(false);
                    myViewHolder.tvInTime.setSingleLine(false);
                    myViewHolder.tvInDate.setSingleLine(false);

                    // The event line is set only when parsing succeeds; on a ParseException the
                    // view keeps whatever text it had before.
                    if (!TextUtils.isEmpty(passes.getEventDateTime())) {
                        Date date = null;
                        try {
                            date = formDate.parse(passes.getEventDateTime());
                            myViewHolder.tvDealName.setText("Event Date :- " + toDate.format(date) + "\nEvent Time :- " + toDateParking.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // Both lines come from one parsed instant, e.g. a time part of 14:30:00
                    // renders as "02:30 PM" on the time line.
                    if (!TextUtils.isEmpty(passes.getPurchaseDate())) {
                        Date date = null;
                        try {
                            date = formDate.parse(passes.getPurchaseDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        myViewHolder.tvInDate.setText("Purchase Date :- " + toDate.format(date) + "\nPurchase Time :- " + toDateParking.format(date));
                    }
                    else
                    {
                        myViewHolder.tvInDate.setText("Purchase Date :- NA \nPurchase Time :- NA");
                    }

                    // Member passes show the parking start time in tvInTime as a combined IN date
                    // and IN time, with "NA" when it is absent.
                    if (!TextUtils.isEmpty(passes.getParkingStartTime())) {
                        Date date = null;
                        try {
                            date = formDate.parse(passes.getParkingStartTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        myViewHolder.tvInTime.setText("IN Date :- " + toDate.format(date) + "\nIN Time :- " + toDateParking.format(date));
                    }
                    else
                    {
                        myViewHolder.tvInTime.setText("IN Date :- NA \nIN Time :- NA");
                    }
                }
                else if (activity.getString(R.string.parking).equals(passes.getDealCategory()) || activity.getString(R.string.parking_flat).equals(passes.getDealCategory())) {
                    myViewHolder.tvEventTitle.setText("Vehicle No. :- " + passes.getPUVehicleNo());
                    myViewHolder.tvDealName.setText("Deal Name :- " + passes.getDealTitle());
                    // These resets undo the greyed, disabled state that a recycled card may carry
                    // over from an expired pass in the last branch.
                    myViewHolder.clUnValidatedPassesButtonContainer.setVisibility(View.VISIBLE);
                    myViewHolder.tvViewQrCode.setEnabled(true);
                    myViewHolder.ivMap.setVisibility(View.GONE);
                    myViewHolder.tvExpiredStatus.setVisibility(View.GONE);
                    myViewHolder.cvPass.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
                    myViewHolder.tvCancel.setEnabled(true);
                    myViewHolder.tvValidate.setEnabled(true);
                    myViewHolder.etMobileNo.setEnabled(true);

                    // Parking passes offer Exit Parking with an editable mobile number in place of
                    // Validate; flat parking offers Validate and no mobile field.
                    if (activity.getString(R.string.parking).equals(passes.getDealCategory())) {
                        myViewHolder.tilMobileNo.setVisibility(View.VISIBLE);
                        // The literal text "null" is treated like an empty value, and the model is
                        // reset to "" so later reads of the mobile number also see empty.
                        if (!TextUtils.isEmpty(passes.getPUMobile()) && !"null".equals(passes.getPUMobile())) {
                            myViewHolder.etMobileNo.setText(passes.getPUMobile());
                        }
                        else
                        {
                            passes.setPUMobile("");
                            myViewHolder.etMobileNo.setText(passes.getPUMobile());
                        }
                        myViewHolder.tvExitParking.setVisibility(View.VISIBLE);
                        myViewHolder.tvValidate.setVisibility(View.GONE);
                    } else if (activity.getString(R.string.parking_flat).equals(passes.getDealCategory())) {
                        myViewHolder.tilMobileNo.setVisibility(View.GONE);
                        myViewHolder.tvExitParking.setVisibility(View.GONE);
                        myViewHolder.tvValidate.setVisibility(View.VISIBLE);
                    }

                    // Reprint needs both the printing flag and one of the two admin flags on the
                    // pass itself, not the isAdmin preference.
                    if (passes.getIsPrinting() && (passes.getISBusinAdmin() || passes.getISSuperAdmin())){
                        myViewHolder.tvRePrint.setVisibility(View.VISIBLE);
                    }else {
                        myViewHolder.tvRePrint.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(passes.getPaymentMode())) {
                        myViewHolder.tvPaymentMode.setVisibility(View.VISIBLE);
                        myViewHolder.tvPaymentMode.setText("Payment Mode :- " + passes.getPaymentMode());
                    }
                    else
                    {
                        myViewHolder.tvPaymentMode.setVisibility(View.GONE);
                    }
                    // The test compares intValue(), so any balance whose integer part is 0 hides
                    // the line the same way null does.
                    if (passes.getParkingTotalBalnace() != null && passes.getParkingTotalBalnace().intValue() != 0) {
                        myViewHolder.tvAmountPaid.setVisibility(View.VISIBLE);
                        myViewHolder.tvAmountPaid.setText("Amount Paid :- Rs. " + passes.getParkingTotalBalnace());
                    } else {
                        myViewHolder.tvAmountPaid.setVisibility(View.GONE);
                    }

                    // Cancelling a parking pass is offered only when the pass carries a
                    // business-admin or super-admin flag.
                    if (passes.getISSuperAdmin() || passes.getISBusinAdmin()){
                        myViewHolder.tvCancel.setVisibility(View.VISIBLE);
                    }else {
                        myViewHolder.tvCancel.setVisibility(View.GONE);
                    }


                    // Unlike the member branch, the IN date and IN time go into two separate
                    // views.
                    if (!TextUtils.isEmpty(passes.getParkingStartTime())) {
                        Date date = null;
                        try {
                            date = formDate.parse(passes.getParkingStartTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        myViewHolder.tvInDate.setText("IN Date :- " + toDate.format(date));
                        myViewHolder.tvInTime.setText("IN Time :- " + toDateParking.format(date));
                    }
                    else
                    {
                        myViewHolder.tvInDate.setText("IN Date :- NA");
                        myViewHolder.tvInTime.setText("IN Time :- NA");
                    }
                } else {
                    // Every other category, appointments included, hides the parking-only views
                    // and shows QR, validate, cancel and the mobile field.
                    myViewHolder.tvPaymentMode.setVisibility(View.GONE);
                    myViewHolder.tvAmountPaid.setVisibility(View.GONE);
                    myViewHolder.tvRePrint.setVisibility(View.GONE);
                    myViewHolder.tvExitParking.setVisibility(View.GONE);


                    myViewHolder.tvViewQrCode.setVisibility(View.VISIBLE);
                    myViewHolder.tvValidate.setVisibility(View.VISIBLE);
                    myViewHolder.tvCancel.setVisibility(View.VISIBLE);
                    myViewHolder.tilMobileNo.setVisibility(View.VISIBLE);

                    myViewHolder.clUnValidatedPassesButtonContainer.setVisibility(View.VISIBLE);
                    // The map icon is made visible only for non-admin users; this branch never
                    // hides it.
                    if (!isAdmin) {
                        myViewHolder.ivMap.setVisibility(View.VISIBLE);
                    }

                    // An expired pass gets a tinted card, a visible expired label and every action
                    // disabled, including the mobile field.
                    if (passes.getExpired()) {
                        myViewHolder.tvExpiredStatus.setVisibility(View.VISIBLE);
                        myViewHolder.cvPass.setCardBackgroundColor(activity.getResources().getColor(R.color.society_bg_color));
                        myViewHolder.tvCancel.setEnabled(false);
                        myViewHolder.tvViewQrCode.setEnabled(false);
                        myViewHolder.tvValidate.setEnabled(false);
                        myViewHolder.ivMap.setEnabled(false);
                        myViewHolder.etMobileNo.setEnabled(false);
                    } else {
                        myViewHolder.tvExpiredStatus.setVisibility(View.GONE);
                        myViewHolder.cvPass.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
                        myViewHolder.tvCancel.setEnabled(true);
                        myViewHolder.tvViewQrCode.setEnabled(true);
                        myViewHolder.tvValidate.setEnabled(true);
                        myViewHolder.ivMap.setEnabled(true);
                        myViewHolder.etMobileNo.setEnabled(true);
                    }
                    myViewHolder.tvEventTitle.setText(passes.getName());
                    myViewHolder.tvDealName.setText(passes.getDealTitle());

                    // In this branch the date and time views show the parking end time with no
                    // label, or "NA" when it is absent.
                    if (!TextUtils.isEmpty(passes.getParkingEndTime())) {
                        Date date = null;
                        try {
                            date = formDate.parse(passes.getParkingEndTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        myViewHolder.tvInDate.setText(toDate.format(date));
                        myViewHolder.tvInTime.setText(toDateParking.format(date));
                    }
                    else
                    {
                        myViewHolder.tvInDate.setText("NA");
                        myViewHolder.tvInTime.setText("NA");
                    }

                    // Same mobile normalisation as the parking branch: empty or "null" becomes ""
                    // on both the model and the field.
                    if (!TextUtils.isEmpty(passes.getPUMobile()) && !"null".equals(passes.getPUMobile())) {
                        myViewHolder.etMobileNo.setText(passes.getPUMobile());
                    }else {
                        passes.setPUMobile("");
                        myViewHolder.etMobileNo.setText(passes.getPUMobile());
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the loading placeholder as a row while it is present.
        return passesListFiltered == null ? 0 : passesListFiltered.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 11 elements and the flag set, position 10 is LOADING and positions 0 to 9 are ITEM.
        return (position == passesListFiltered.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow object identity, so an equal-looking pass in a new object gets a new id, and
        // the same object keeps its id when it moves.
        return System.identityHashCode(passesListFiltered.get(position));
    }

    /*
   Helpers - Pagination
_________________________________________________________________________________________________
*/

    public void add(Passes r) {
        // Appends to the displayed list only; addLoadingFooter uses this for the placeholder, so
        // passesList never holds it.
        passesListFiltered.add(r);
        notifyItemInserted(passesListFiltered.size() - 1);
    }

    public void addAll(List<Passes> moveResults) {
        // Each page goes into both lists, followed by a full refresh instead of a range insert.
        passesList.addAll(moveResults);
        passesListFiltered.addAll(moveResults);
        notifyDataSetChanged();
    }

    public void remove(Passes r) {
        // indexOf relies on Passes.equals, so only the first matching element is removed, and
        // nothing happens when no element matches.
        int position = passesListFiltered.indexOf(r);
        if (position > -1) {
            passesListFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Resets the footer flag along with both lists so an empty adapter never reports a LOADING
        // row.
        isLoadingAdded = false;
        passesList.clear();
        passesListFiltered.clear();
        notifyDataSetChanged();
    }

    public void updateList(List<Passes> resultMovies) {
        // Replaces only the displayed list and drops the footer flag; passesList keeps every
        // loaded pass.
        isLoadingAdded = false;
        passesListFiltered.clear();
        passesListFiltered.addAll(resultMovies);
        notifyDataSetChanged();
    }

    public void updateLoadingFlag() {
        // Clears the flag without removing the placeholder element, so that element is then bound
        // as an ordinary item.
        isLoadingAdded = false;
    }

    public boolean isEmpty() {
        // The loading row counts, so an adapter holding only the placeholder is not empty.
        int count = getItemCount();
        return count == 0;
    }


    public void addLoadingFooter() {
        // The footer is added only after at least one pass is shown; with no passes the fragment
        // is told to show its no-data text.
        if (passesListFiltered != null && passesListFiltered.size() > 0) {
            isLoadingAdded = true;
            add(new Passes());
        } else {
            passesFragment.showNoDataText();
        }

    }

    public void removeLoadingFooter() {
        // Removes whatever element is last, so it must be called only while the placeholder is the
        // last element; on an empty list getItem returns null and nothing is removed.
        isLoadingAdded = false;

        int position = passesListFiltered.size() - 1;
        Passes result = getItem(position);

        if (result != null) {
            passesListFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Passes getItem(int position) {
        // Returns null only for an empty list; an out-of-range position on a non-empty list still
        // throws.
        return passesListFiltered != null && passesListFiltered.size() > 0 ? passesListFiltered.get(position) : null;
    }

    public void removeItem(int position) {
        passesListFiltered.remove(position);
        notifyItemRemoved(position);
        // Rebinding from the removed position onward keeps the rows after it in step with their
        // shifted positions.
        notifyItemRangeChanged(position, passesListFiltered.size());
    }

    public ArrayList<Passes> getFilterPassesList() {
        // Returns the live list, so changes made by the caller bypass the notify calls.
        return passesListFiltered;
    }

    public ArrayList<Passes> getAllPassesList() {
        return passesList;
    }


    /**
     * One listener serves the whole card and every action view, and onClick switches on the
     * clicked view's id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvEventTitle, tvDealName, tvInDate, tvInTime, tvOutDate, tvOutTime, tvValidated, tvEventPassCount, tvRePrint,
                tvCancel, tvExitParking, tvValidate, tvPaymentMode, tvAmountPaid, tvViewQrCode,tvExpiredStatus;
        private TextInputEditText etMobileNo;
        private TextInputLayout tilMobileNo;
        private ConstraintLayout clTextViewContainer, clUnValidatedPassesButtonContainer;
        private ImageView ivMap;
        private CardView cvPass;

        public MyViewHolder(View view) {
            super(view);
            tvEventTitle = view.findViewById(R.id.tvEventTitle);
            tvDealName = view.findViewById(R.id.tvDealName);
            tvInDate = view.findViewById(R.id.tvInDate);
            tvInTime = view.findViewById(R.id.tvInTime);
            tvOutDate = view.findViewById(R.id.tvOutDate);
            tvOutTime = view.findViewById(R.id.tvOutTime);
            tvValidated = view.findViewById(R.id.tvValidated);
            tvEventPassCount = view.findViewById(R.id.tvEventPassCount);
            tvRePrint = view.findViewById(R.id.tvRePrint);
            tvCancel = view.findViewById(R.id.tvCancel);
            tvExitParking = view.findViewById(R.id.tvExitParking);
            tvValidate = view.findViewById(R.id.tvValidate);
            tilMobileNo = view.findViewById(R.id.tilMobileNo);
            tvPaymentMode = view.findViewById(R.id.tvPaymentMode);
            tvAmountPaid = view.findViewById(R.id.tvAmountPaid);
            tvViewQrCode = view.findViewById(R.id.tvViewQrCode);
            tvExpiredStatus = view.findViewById(R.id.tvExpiredStatus);
            etMobileNo = view.findViewById(R.id.etMobileNo);
            clTextViewContainer = view.findViewById(R.id.clTextViewContainer);
            clUnValidatedPassesButtonContainer = view.findViewById(R.id.clUnValidatedPassesButtonContainer);
            ivMap = view.findViewById(R.id.ivMap);
            cvPass = view.findViewById(R.id.cvPass);

            // A tap on the card itself has no matching id, so it reaches the default case.
            view.setOnClickListener(this);
            tvExitParking.setOnClickListener(this);
            tvValidate.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            tvRePrint.setOnClickListener(this);
            tvViewQrCode.setOnClickListener(this);
            ivMap.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Guards taps on rows that have been removed or whose layout is pending, where the
            // position cannot be used to index the list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // Formatting now and parsing it back drops the milliseconds, so the comparison with
            // the end time works to the second. A failed parse leaves the date null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date currTime = null;
            Date createdAt = null;
            try {
                currTime = sdf.parse(sdf.format(new Date()));
                createdAt = sdf.parse(passesListFiltered.get(getAdapterPosition()).getParkingEndTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (v.getId()) {
                case R.id.tvValidate:
                    // Appointments validate only after their parking end time has passed; for
                    // example, with an end time of 10:00:00, a tap at 10:00:01 validates, while a
                    // tap at 10:00:00 or earlier, or a missing end time, shows the appointment
                    // toast.
                    if (activity.getString(R.string.appointment).equals(passesListFiltered.get(getAdapterPosition()).getDealCategory())) {

                        // comparing dates
                        if (createdAt != null && currTime.compareTo(createdAt) > 0) {
                            Log.e("UnValidPass", "Date 1 occurs after Date 2");

                            // The first two arguments are always "" and 0 from this adapter; the
                            // row's stored mobile number and pass id are passed along.
                            passesFragment.validatePass("", 0, getAdapterPosition(), passesListFiltered.get(getAdapterPosition()).getPUMobile(),passesListFiltered.get(getAdapterPosition()).getId());
                        } else {
                            Log.e("UnValidPass", "Date 1 occurs before Date 2");
                            GlobalMethods.showToast(activity, activity.getString(R.string.appointment_desc));
                        }
                    } else {
                        passesFragment.validatePass("", 0, getAdapterPosition(), passesListFiltered.get(getAdapterPosition()).getPUMobile(),passesListFiltered.get(getAdapterPosition()).getId());
                    }
                    break;
                case R.id.tvExitParking:
                    // The mobile number is read from this row's edit field, so an edit the user
                    // has not saved to the model is used.
                    exitParking(etMobileNo, passesListFiltered.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.tvRePrint:
                    rePrintReceipt(getAdapterPosition());
                    break;
                case R.id.tvCancel:
                    // Cancelling goes through a password dialog first, with the pass id passed on
                    // as a string.
                    openPasswordDialogToCancelPass(getAdapterPosition(), String.valueOf(passesListFiltered.get(getAdapterPosition()).getId()));
                    break;
                case R.id.tvViewQrCode:
                    // Uses the same end-time gate as validation before showing an appointment's QR
                    // code.
                    if (activity.getString(R.string.appointment).equals(passesListFiltered.get(getAdapterPosition()).getDealCategory())) {

                        // comparing dates
                        if (createdAt != null && currTime.compareTo(createdAt) > 0) {
                            Log.e("UnValidPass", "Date 1 occurs after Date 2");
                            openQrDialog(passesListFiltered.get(getAdapterPosition()).getQRCode());
                        } else {
                            Log.e("UnValidPass", "Date 1 occurs before Date 2");
                            GlobalMethods.showToast(activity, activity.getString(R.string.appointment_desc));
                        }
                    } else {
                        openQrDialog(passesListFiltered.get(getAdapterPosition()).getQRCode());
                    }
                    break;
                case R.id.ivMap:
                    String address = passesListFiltered.get(getAdapterPosition()).getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        // Missing coordinates default to "0.00"; stored text that is not numeric
                        // makes parseDouble throw.
                        double currentLatitudeGps = Double.parseDouble(sharedpreferencesLatlang.getString("updatedLatitude", "0.00"));
                        double currentLongitudeGps = Double.parseDouble(sharedpreferencesLatlang.getString("updatedLongitude", "0.00"));

                        // The address is URL-encoded except for spaces, commas and slashes, and is
                        // used as the destination in a maps directions URL whose start point is
                        // the stored coordinates.
                        Intent directionintent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + currentLatitudeGps + "," + currentLongitudeGps + "&daddr=" + Uri.encode(address, " ,/")));
                        Log.e("GET Direction", currentLatitudeGps + "," + currentLongitudeGps);
                        activity.startActivity(directionintent);
                    }
                    break;
                default:
                    // Card taps on appointment passes are ignored; every other category is handed
                    // to the fragment.
                    if (!activity.getString(R.string.appointment).equals(passesListFiltered.get(getAdapterPosition()).getDealCategory())) {
                        passesFragment.onPassRowClick(passesListFiltered.get(getAdapterPosition()));
                    }
                    break;
            }
        }
    }

    /**
     * An empty number is passed straight through; a non-empty one must be exactly 10 characters
     * long, e.g. 9 characters shows a dialog and sends nothing. Only the length is checked, not
     * whether the characters are digits.
     */
    private void exitParking(TextInputEditText et, Passes passes, int position) {
        String mobNo = et.getText().toString();
        if (!TextUtils.isEmpty(mobNo)) {
            if (mobNo.length() == 10) {
                GlobalMethods.hide_keyboard(activity);
                passesFragment.callExitParking(passes, mobNo, position);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage("Only 10 digits mobile number is allowed");
                alertDialog.setCancelable(false);
                alertDialog.setNegativeButton("OK", (dialogInterface, i) -> dialogInterface.cancel());

                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        } else {
            GlobalMethods.hide_keyboard(activity);
            passesFragment.callExitParking(passes, mobNo, position);
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so it closes only through Cancel or
     * a correct password.
     */
    private void openPasswordDialogToCancelPass(int position, String id) {
        final Dialog dialog = new Dialog(activity);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_validate_password);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextInputEditText etPassword = dialog.findViewById(R.id.etPassword);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        tvTitle.setText(activity.getString(R.string.password_hint_msg));
        btnSubmit.setOnClickListener(view -> {
            // An empty field sets an error and keeps the dialog open; only text that exactly
            // matches the fixed literal calls cancelPass and closes the dialog.
            if (etPassword.getText().length() < 1) {
                etPassword.setError("Please enter password");
            } else if ("CANCEL_PASSWORD_PLACEHOLDER".equals(etPassword.getText().toString())) {
                passesFragment.cancelPass(position, id);
                dialog.cancel();
            } else {
                etPassword.setError("Incorrect password!");
            }
        });
        btnCancel.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }

    /**
     * Gathers the fields the fragment needs to print the receipt again, always with an empty
     * mobile number, a zero balance and the flag "true".
     */
    private void rePrintReceipt(int position) {
        String eventName = passesListFiltered.get(position).getBusinessTitle();
        String locationName = passesListFiltered.get(position).getLocationName();
        String receiptNo = passesListFiltered.get(position).getReceiptNumber();
        String dealTitle = passesListFiltered.get(position).getDealTitle();
        String valetLocationName = passesListFiltered.get(position).getValetLocationName().toString();
        String puVehicleNo = passesListFiltered.get(position).getPUVehicleNo();
        String parkingInTime = passesListFiltered.get(position).getParkingStartTime();
        String qrCode = passesListFiltered.get(position).getQRCode();
        String category = passesListFiltered.get(position).getDealCategory();
        String quantity = String.valueOf(passesListFiltered.get(position).getQuantity());
        String amount = String.valueOf(passesListFiltered.get(position).getAmount());
        String pMobile = "";
        int pBalance = 0;

        Gson gson = new Gson();
        // Logs the whole pass as JSON through Gson before handing the fields to the fragment.
        Log.e("Adapter Pass Detail:",gson.toJson(passesListFiltered.get(position)));

        passesFragment.onHandleSelection(position, "true", eventName, locationName, receiptNo, dealTitle, valetLocationName, puVehicleNo, parkingInTime, qrCode, category, quantity, amount, pMobile, pBalance);
    }

    /**
     * Holds the progress row shown for the LOADING view type; nothing is bound to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;

        public LoadingVH(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.load_more_progress);
        }
    }


    /**
     * On API 23 and later, writing system settings needs the user's grant. Without it, the grant
     * screen opens and the method returns without showing the dialog, so the user has to tap
     * again.
     */
    public void openQrDialog(String qrCode) {
        int brightness = 0;
        int brightnesmode = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean settingsCanWrite = Settings.System.canWrite(activity);
                // If not, open permission window
                if (!settingsCanWrite) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                }

                // The current mode is recorded so the dismiss listener can bring automatic
                // brightness back.
                brightnesmode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);

                if (brightnesmode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }

                // Manual mode is written again unconditionally, so the brightness value set below
                // takes effect whatever the earlier mode was.
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                // The current brightness is saved before it is overwritten, so it can be restored
                // on dismiss.
                brightness = android.provider.Settings.System.getInt(
                        activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 0);
                Log.e("SDA", "current brightness: " + brightness);

                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 90);

            } else {
                // Below API 23 no grant check is made; the same save, switch and raise steps run
                // directly.
                brightnesmode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);

                if (brightnesmode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }

                brightness = android.provider.Settings.System.getInt(
                        activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 0);
                Log.e("SDA", "current brightness below 23: " + brightness);

                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 90);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Final copies let the dismiss lambda restore the values that were read before the change.
        final int finalBrightness = brightness;
        final int finalBrightnesmode = brightnesmode;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.raw_dialog_qr_code);
        dialog.setCancelable(true);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The dialog fills the screen, and a tap on its background layout dismisses it.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView rawDialogIvQrCode = dialog.findViewById(R.id.raw_dialog_iv_qr_code);
        RelativeLayout rawDialogQrCodeRl = dialog.findViewById(R.id.raw_dialog_qr_code_rl);


        // The image is loaded only for a non-empty QR value; otherwise the dialog shows an empty
        // image view.
        if (!TextUtils.isEmpty(qrCode)) {
            GlobalMethods.setImageUsingGlide(activity, rawDialogIvQrCode, qrCode);
        }

        rawDialogQrCodeRl.setOnClickListener(v -> dialog.dismiss());
        // Each dismissal, whether by a background tap or back, writes the saved brightness back
        // and switches automatic mode on again if it was on before.
        dialog.setOnDismissListener(d -> {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, finalBrightness);
            if (finalBrightnesmode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }
        });
        dialog.show();
    }

}
