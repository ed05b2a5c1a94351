/*
 * Shows a paged list of validated valet passes in a RecyclerView, turning each Passes record into
 * a card of labelled text rows and up to three vehicle photos. Two lists are kept: passesList
 * holds every pass loaded through addAll, while passesListFiltered is what the adapter displays
 * and can be replaced by updateList. For paging, an empty placeholder Passes is appended to the
 * displayed list and isLoadingAdded is set, so getItemViewType reports that last row as a progress
 * row until removeLoadingFooter drops it. Tapping a vehicle photo opens it full screen in a
 * dialog.
 */
package com.zalbebex.buypassnow.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.fragment.PassesFragment;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.passes.Passes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ValetValidatedPassesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private   Activity   activity;
    private PassesFragment passesFragment;
    /**
     * formDate parses server timestamps written as year-month-day, a literal T, then 24-hour time.
     * toDateValet renders them as abbreviated month, day, year and 12-hour time with AM/PM.
     */
    private SimpleDateFormat formDate,toDateValet;
    /**
     * Every pass loaded so far; the displayed list may be a subset of it after updateList.
     */
    private ArrayList<Passes> passesList=new ArrayList<>();
    private ArrayList<Passes> passesListFiltered = new ArrayList<>();

    /**
     * True while the last displayed entry is the loading placeholder.
     */
    private boolean isLoadingAdded = false;
    private boolean isAdmin;
    private SharedPreferences sharedPreferences;
    private final String TAG="ValetUnValidPassesAdapter";


    public ValetValidatedPassesAdapter(Activity   activity, PassesFragment passesFragment) {
        this.activity=activity;
        this.passesFragment = passesFragment;
        // Ids are not stable because getItemId returns the position, which shifts on every insert
        // or removal.
        setHasStableIds(false);
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        toDateValet = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING; getItemViewType returns only
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        switch (viewType) {
            case ITEM:
                v = inflater.inflate(R.layout.item_valet_passes_list, parent, false);
                viewHolder = new MyViewHolder(v);
                break;
            case LOADING:
                v = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Read before the type check, so for the footer row this is the empty placeholder, which
        // the LOADING branch ignores.
        Passes passes = passesListFiltered.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                MyViewHolder holder = (MyViewHolder) viewHolder;

                // Each row prefixes its label string and falls back to the text NA when the field
                // is null or empty, since TextUtils.isEmpty treats both alike.
                if (!TextUtils.isEmpty(passes.getPUVehicleNo())){
                    holder.textViewList.get(0).setText(activity.getString(R.string.vehicle_numb) + passes.getPUVehicleNo());
                }else {
                    holder.textViewList.get(0).setText(activity.getString(R.string.vehicle_numb) +"NA");
                }

                if (!TextUtils.isEmpty(passes.getPUMobile())){
                    holder.textViewList.get(1).setText(activity.getString(R.string.customer_no) + passes.getPUMobile());
                }else {
                    holder.textViewList.get(1).setText(activity.getString(R.string.customer_no) +"NA");
                }

                if (!TextUtils.isEmpty(passes.getDriverMobile())){
                    holder.textViewList.get(2).setText(activity.getString(R.string.driver_no) + passes.getDriverMobile());
                }else {
                    holder.textViewList.get(2).setText(activity.getString(R.string.driver_no) +"NA");
                }

                if (!TextUtils.isEmpty(passes.getValetLocationName())){
                    holder.textViewList.get(3).setText(activity.getString(R.string.loc_id) + passes.getValetLocationName());
                }else {
                    holder.textViewList.get(3).setText(activity.getString(R.string.loc_id)+"NA");
                }

                // The start time must match formDate. A string that fails to parse prints the
                // stack trace and shows NA instead of failing the bind.
                if (!TextUtils.isEmpty(passes.getParkingStartTime())){
                    try {
                        Date fromDate = formDate.parse(passes.getParkingStartTime());
                        String date = toDateValet.format(fromDate);

                        holder.textViewList.get(4).setText(activity.getString(R.string.valet_start_time) +date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        holder.textViewList.get(4).setText(activity.getString(R.string.valet_start_time)+"NA");
                    }
                }else {
                    holder.textViewList.get(4).setText(activity.getString(R.string.valet_start_time)+"NA");
                }

                if (!TextUtils.isEmpty(passes.getParkingEndTime())){
                    try {
                        Date fromDate = formDate.parse(passes.getParkingEndTime());
                        String date = toDateValet.format(fromDate);

                        holder.textViewList.get(5).setText(activity.getString(R.string.valet_end_time) +date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        holder.textViewList.get(5).setText(activity.getString(R.string.valet_end_time)+"NA");
                    }
                }else {
                    holder.textViewList.get(5).setText(activity.getString(R.string.valet_end_time)+"NA");
                }

                // Index 8, because 6 and 7 are the validated and exit rows, whose visibility is
                // fixed in the holder constructor and whose text is not set here.
                if (!TextUtils.isEmpty(passes.getPaymentMode())){
                    holder.textViewList.get(8).setText(activity.getString(R.string.payment_mode) + passes.getPaymentMode());
                }else {
                    holder.textViewList.get(8).setText(activity.getString(R.string.payment_mode) + "NA");
                }

                // The row is hidden for null and for any balance whose intValue is 0, so a value
                // that truncates to 0, such as 0.5 if the type holds fractions, is hidden too.
                if (passes.getParkingTotalBalnace() != null && passes.getParkingTotalBalnace().intValue() != 0) {
                    // Visibility is set back to VISIBLE each time because a recycled holder may
                    // still carry GONE from an earlier pass.
                    holder.textViewList.get(9).setVisibility(View.VISIBLE);
                    holder.textViewList.get(9).setText(activity.getString(R.string.amt_paid) + String.valueOf(passes.getParkingTotalBalnace()));
                }else {
                    holder.textViewList.get(9).setVisibility(View.GONE);
                }

                // Photo names are relative; each is appended to a fixed base before being loaded
                // as a circular image.
                if (!TextUtils.isEmpty(passes.getImage1())){
                    holder.imageViewList.get(0).setVisibility(View.VISIBLE);
                    GlobalMethods.setCircularImageUsingGlide(activity, holder.imageViewList.get(0), "https://passes.example/"+ passes.getImage1());
                }else {
                    holder.imageViewList.get(0).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(passes.getImage2())){
                    holder.imageViewList.get(1).setVisibility(View.VISIBLE);
                    GlobalMethods.setCircularImageUsingGlide(activity, holder.imageViewList.get(1), "https://passes.example/"+ passes.getImage2());
                }else {
                    holder.imageViewList.get(1).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(passes.getImage3())){
                    holder.imageViewList.get(2).setVisibility(View.VISIBLE);
                    GlobalMethods.setCircularImageUsingGlide(activity, holder.imageViewList.get(2), "https://passes.example/"+ passes.getImage3());
                }else {
                    holder.imageViewList.get(2).setVisibility(View.GONE);
                }

                // When all three photos are hidden, the whole container goes, so a pass with no
                // photos leaves no empty gap. A single present photo keeps the container visible.
                if (holder.imageViewList.get(0).getVisibility() == View.GONE && holder.imageViewList.get(1).getVisibility() == View.GONE
                        && holder.imageViewList.get(2).getVisibility() == View.GONE){
                    holder.clImageViewContainer.setVisibility(View.GONE);
                }else {
                    holder.clImageViewContainer.setVisibility(View.VISIBLE);
                }

                break;

            case LOADING:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The null branch cannot fire here, since the list is created with the adapter and never
        // reassigned.
        return passesListFiltered == null ? 0 : passesListFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, which is consistent with setHasStableIds(false).
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be LOADING, and only while isLoadingAdded is set. With 5 entries
        // and the flag set, position 4 is the footer and positions 0 to 3 are items.
        return (position == passesListFiltered.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */
    public void add(Passes r) {
        // Adds to the displayed list only, not to passesList, so the loading placeholder stays out
        // of the full set.
        passesListFiltered.add(r);
        notifyItemInserted(passesListFiltered.size() - 1);
    }

    public void addAll(List<Passes> readers) {
            // Appends to both lists, so a list narrowed by updateList is extended with the new
            // page rather than refiltered.
            passesList.addAll(readers);
            passesListFiltered.addAll(readers);
        notifyDataSetChanged();
    }

    public void remove(Passes r) {

        // indexOf finds the first entry equal to r under Passes.equals. A pass that is not present
        // leaves the list unchanged.
        int position = passesListFiltered.indexOf(r);
        if (position > -1) {
            passesListFiltered.remove(position);
            notifyItemRemoved(position);
        }

    }

    public void clear() {
        // Clearing both lists also removes any footer, so the flag is reset to match.
        isLoadingAdded = false;

            passesList.clear();
            passesListFiltered.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces only the displayed entries, while passesList keeps the full set for a later update.
     * Any footer goes with the old entries, hence the flag reset.
     */
    public void updateList(List<Passes> list) {
        isLoadingAdded = false;

        passesListFiltered.clear();
        passesListFiltered.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only clears the flag; no entry is removed from the list.
     */
    public void updateLoadingFlag(){
        isLoadingAdded = false;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // A footer is added only beneath existing rows. With nothing loaded, the fragment is told
        // to show its no-data text instead.
        if (passesListFiltered!=null && passesListFiltered.size()>0 ) {
            isLoadingAdded = true;
            // This empty Passes is the placeholder that getItemViewType reports as LOADING once
            // the flag is set.
            add(new Passes());
        }
        else {
            passesFragment.showNoDataText();
        }
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // The last entry is removed whatever it is. On an empty list the position is -1, getItem
        // returns null and nothing is removed.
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
        if (passesListFiltered != null && passesListFiltered.size() > 0)
            return passesListFiltered.get(position);
        else
            return null;
    }
    public void removeItem(int position) {
        passesListFiltered.remove(position);
        notifyItemRemoved(position);
        // Rebinds from the removed position onward so the shifted rows refresh their content.
        notifyItemRangeChanged(position, passesListFiltered.size());
    }

    public ArrayList<Passes> getFilterPassesList(){
        // Returns the live list, so a caller's changes to it bypass the adapter's notify calls.
        return passesListFiltered;
    }
    public ArrayList<Passes> getAllPassesList(){
        // Also the live list, holding everything added through addAll since the last clear.
        return passesList;
    }

    /*
   View Holders
   _________________________________________________________________________________________________
    */

    /**
     * Main list's content ViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.cvPass)
        CardView cvPass;
        @BindView(R.id.clImageViewContainer)
        ConstraintLayout clImageViewContainer;
        @BindViews({R.id.tvVehicleNo, R.id.tvCustomerNo, R.id.tvDriverNo, R.id.tvLocationId, R.id.tvStartDateTime,
                R.id.tvEndDateTime, R.id.tvValidated, R.id.tvExitValet, R.id.tvPaymentMode, R.id.tvAmountPaid, R.id.tvExpiredStatus})
        List<TextView> textViewList;
        @BindViews({R.id.ivVehicleImage1, R.id.ivVehicleImage2, R.id.ivVehicleImage3})
        List<ImageView> imageViewList;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Fixed per holder: the end-time and validated rows always show and the exit row never
            // does. onBindViewHolder never touches indices 6 and 7.
            textViewList.get(5).setVisibility(View.VISIBLE);
            textViewList.get(6).setVisibility(View.VISIBLE);
            textViewList.get(7).setVisibility(View.GONE);
        }

        @OnClick({ R.id.ivVehicleImage1, R.id.ivVehicleImage2, R.id.ivVehicleImage3})
        @Override
        public void onClick(final View view) {

            // A holder whose item was removed or not yet laid out has no position, and indexing
            // the list with NO_POSITION (-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The view id picks which of the pass's three photo names is opened.
            switch (view.getId()) {
                case R.id.ivVehicleImage1:
                    openQrDialog("https://passes.example/"+ passesListFiltered.get(getAdapterPosition()).getImage1());
                    break;
                case R.id.ivVehicleImage2:
                    openQrDialog("https://passes.example/"+ passesListFiltered.get(getAdapterPosition()).getImage2());
                    break;
                case R.id.ivVehicleImage3:
                    openQrDialog("https://passes.example/"+ passesListFiltered.get(getAdapterPosition()).getImage3());
                    break;
            }
        }
    }


    /**
     * ViewHolder for pagination loader
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        private ProgressBar mProgressBar;

        public LoadingVH(View itemView) {
            super(itemView);

            // Looked up once; the LOADING branch of onBindViewHolder does nothing with this
            // holder.
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.load_more_progress);
        }
    }

    public void openQrDialog(String url) {

        // A new dialog is built on each call and not kept, so each tap gets its own dialog.
        final Dialog dialogQrCode = new Dialog(activity);
        dialogQrCode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogQrCode.setContentView(R.layout.raw_dialog_qr_code);
        dialogQrCode.setCancelable(true);
        // Sets the activity window's soft input state to always hidden before the dialog shows.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Set after setContentView so the dialog fills the screen instead of wrapping its content.
        dialogQrCode.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView ivQrCode = dialogQrCode.findViewById(R.id.raw_dialog_iv_qr_code);
        RelativeLayout rlQrcode = dialogQrCode.findViewById(R.id.raw_dialog_qr_code_rl);
        // An empty url leaves the image blank. From onClick the url is never empty, because the
        // base is always prepended.
        if (!TextUtils.isEmpty(url)) {
            GlobalMethods.setImageUsingGlide(activity, ivQrCode, url);
        }

        // Tapping the container closes the dialog, and the back key also works because the dialog
        // is cancelable.
        rlQrcode.setOnClickListener(view -> dialogQrCode.dismiss());
        dialogQrCode.show();
    }

}
