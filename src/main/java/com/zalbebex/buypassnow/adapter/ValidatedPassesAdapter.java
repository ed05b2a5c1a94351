/*
 * Displays a list of passes in a RecyclerView, filling each row's text differently for member
 * passes, parking, flat-rate parking and all other deal categories, with an optional progress row
 * at the end. Data enters through addAll, which appends to both lists, or through updateList,
 * which replaces only the filtered list. Binding, counts, clicks and removals all read
 * passesListFiltered, while passesList keeps what addAll loaded for getAllPassesList. The loading
 * footer is a blank Passes appended to the filtered list with isLoadingAdded set, and
 * getItemViewType treats it as a footer only while it is the last element. Row clicks go back to
 * PassesFragment, which also shows its no-data text when a footer is requested for an empty list.
 */
package com.zalbebex.buypassnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.fragment.PassesFragment;
import com.zalbebex.buypassnow.model.passes.Passes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for pass rows plus a single progress footer; the two row kinds are told apart only by
 * position and the isLoadingAdded flag.
 */
public class ValidatedPassesAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value would leave the created holder null.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Holds only what addAll has appended; clear empties it, while add, remove, removeItem and
     * updateList never touch it.
     */
    private ArrayList<Passes> passesList = new ArrayList<>();
    /**
     * The rows actually shown; every adapter position indexes into this list, including the footer
     * placeholder.
     */
    private ArrayList<Passes> passesListFiltered = new ArrayList<>();
    private PassesFragment passesFragment;
    private SharedPreferences preference;
    /**
     * True from addLoadingFooter until removeLoadingFooter, clear or updateList, and marks the
     * last filtered element as the progress row.
     */
    private boolean isLoadingAdded = false;
    private Activity activity;
    /**
     * formDate parses incoming timestamps with a literal T between date and time and no zone;
     * toDate and toDateParking split one parsed Date into a date line and a 12-hour time line.
     */
    private SimpleDateFormat formDate, toDatevalet, toDate, toDateParking;


    public ValidatedPassesAdapter(Activity activity, PassesFragment passesFragment) {

        this.activity = activity;
        this.passesFragment = passesFragment;
        // Ids are not stable because getItemId returns the position, which shifts whenever rows
        // are inserted or removed.
        setHasStableIds(false);
        preference = activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        toDate = new SimpleDateFormat("MMM dd, yyyy");
        toDatevalet = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        toDateParking = new SimpleDateFormat("hh:mm a");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Stays null only for a view type other than ITEM or LOADING, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case ITEM:
                // Pass rows reuse the unvalidated-pass layout; MyViewHolder hides that layout's
                // validation buttons and mobile field when it is built.
                View v1 = inflater.inflate(R.layout.custom_unvalidated_passes_list_item, parent, false);
                viewHolder = new MyViewHolder(v1);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Read before the type check, so for the footer this is the blank placeholder Passes,
        // which is never used.
        Passes passes = passesListFiltered.get(position);
        int itemType = getItemViewType(position);
        // Footer rows need no binding because their layout shows only the progress bar.
        if (itemType == ITEM) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Categories are matched against string resources, so the server value must equal the
            // resource text exactly, letter for letter.
            if (activity.getString(R.string.member_pass).equals(passes.getDealCategory())) {
                myViewHolder.clUnValidatedPassesButtonContainer.setVisibility(View.GONE);
                myViewHolder.tilMobileNo.setVisibility(View.GONE);
                myViewHolder.tvEventTitle.setText(passes.getBusinessTitle());
                myViewHolder.tvDealName.setSingleLine(false);
                myViewHolder.tvInTime.setSingleLine(false);
                myViewHolder.tvInDate.setSingleLine(false);

                if (!TextUtils.isEmpty(passes.getEventDateTime())) {
                    Date fromDate = null;
                    try {
                        fromDate = formDate.parse(passes.getEventDateTime());

                        // Writes two lines into one view, such as "Event Date :- <date>" then
                        // "Event Time :- <time>", both formatted from the same parsed Date.
                        myViewHolder.tvDealName.setText("Event Date :- " + toDate.format(fromDate) + "\nEvent Time :- " + toDateParking.format(fromDate));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                // Member rows stack each label pair on two lines in one TextView, while parking
                // rows use separate date and time views.
                if (!TextUtils.isEmpty(passes.getPurchaseDate())) {
                    Date purchaseDate = null;
                    try {
                        purchaseDate = formDate.parse(passes.getPurchaseDate());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    myViewHolder.tvInDate.setText("Purchase Date :- " + toDate.format(purchaseDate) + "\nPurchase Time :- " + toDateParking.format(purchaseDate));
                } else {
                    myViewHolder.tvInDate.setText("Purchase Date :- NA \nPurchase Time :- NA");
                }


                if (!TextUtils.isEmpty(passes.getParkingStartTime())) {
                    Date inTime = null;
                    try {
                        inTime = formDate.parse(passes.getParkingStartTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    myViewHolder.tvInTime.setText("IN Date :- " + toDate.format(inTime) + "\nIN Time :- " + toDateParking.format(inTime));
                } else {
                    myViewHolder.tvInTime.setText("IN Date :- NA \nIN Time :- NA");
                }
            } else {

                // Both parking kinds share vehicle number, deal name, count, payment mode, amount
                // and IN fields; only plain parking also shows OUT fields.
                if (activity.getString(R.string.parking).equals(passes.getDealCategory()) ||
                        activity.getString(R.string.parking_flat).equals(passes.getDealCategory())) {
                    myViewHolder.tvEventTitle.setText("Vehicle No. :- " + passes.getPUVehicleNo());
                    myViewHolder.tvDealName.setText("Deal Name :- " + passes.getDealTitle());
                    // A null quantity leaves whatever count the recycled view already showed.
                    if (passes.getQuantity() != null) {
                        myViewHolder.tvEventPassCount.setText(String.valueOf(passes.getQuantity()));
                    }
                    if (activity.getString(R.string.parking).equals(passes.getDealCategory())) {
                        // Visibility is set in both branches because a holder recycled from a
                        // flat-parking row would otherwise keep its OUT views hidden.
                        myViewHolder.tvOutDate.setVisibility(View.VISIBLE);
                        myViewHolder.tvOutTime.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(passes.getParkingEndTime())) {
                            Date outTime = null;
                            try {
                                outTime = formDate.parse(passes.getParkingEndTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            myViewHolder.tvOutDate.setText("OUT Date :- " + toDate.format(outTime));
                            myViewHolder.tvOutTime.setText("OUT Time :- " + toDateParking.format(outTime));
                        } else {
                            myViewHolder.tvOutDate.setText("OUT Date :- NA");
                            myViewHolder.tvOutTime.setText("OUT Time :- NA");
                        }
                    } else if (activity.getString(R.string.parking_flat).equals(passes.getDealCategory())) {
                        myViewHolder.tvOutDate.setVisibility(View.GONE);
                        myViewHolder.tvOutTime.setVisibility(View.GONE);
                    }
                    // Payment mode is shown only when present; null or empty hides the line.
                    if (!TextUtils.isEmpty(passes.getPaymentMode())) {
                        myViewHolder.tvPaymentMode.setVisibility(View.VISIBLE);
                        myViewHolder.tvPaymentMode.setText("Payment Mode :- " + passes.getPaymentMode());
                    } else {
                        myViewHolder.tvPaymentMode.setVisibility(View.GONE);
                    }
                    // The amount line is hidden when the balance is null or its intValue is zero,
                    // so only a non-zero whole part shows "Amount Paid :- Rs. …".
                    if (passes.getParkingTotalBalnace() == null || passes.getParkingTotalBalnace().intValue() == 0) {
                        myViewHolder.tvAmountPaid.setVisibility(View.GONE);
                    } else {
                        myViewHolder.tvAmountPaid.setVisibility(View.VISIBLE);
                        myViewHolder.tvAmountPaid.setText("Amount Paid :- Rs. " + passes.getParkingTotalBalnace());
                    }

                    if (!TextUtils.isEmpty(passes.getParkingStartTime())) {
                        Date inTime = null;
                        try {
                            inTime = formDate.parse(passes.getParkingStartTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        myViewHolder.tvInDate.setText("IN Date :- " + toDate.format(inTime));
                        myViewHolder.tvInTime.setText("IN Time :- " + toDateParking.format(inTime));
                    } else {
                        myViewHolder.tvInDate.setText("IN Date :- NA");
                        myViewHolder.tvInTime.setText("IN Time :- NA");
                    }
                } else {
                    // Rows of any other category hide every parking-specific line and action and
                    // show name and deal title instead.
                    myViewHolder.tvPaymentMode.setVisibility(View.GONE);
                    myViewHolder.tvAmountPaid.setVisibility(View.GONE);
                    myViewHolder.tvRePrint.setVisibility(View.GONE);
                    myViewHolder.tvExitParking.setVisibility(View.GONE);
                    myViewHolder.tvEventTitle.setText(passes.getName());
                    myViewHolder.tvDealName.setText(passes.getDealTitle());

                    // For these rows the date and time views show the parking end time, with no
                    // labels and "NA" when it is absent.
                    if (!TextUtils.isEmpty(passes.getParkingEndTime())) {
                        Date purchaseDate = null;
                        try {
                            purchaseDate = formDate.parse(passes.getParkingEndTime());

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        myViewHolder.tvInDate.setText(toDate.format(purchaseDate));
                        myViewHolder.tvInTime.setText(toDateParking.format(purchaseDate));
                    } else {
                        myViewHolder.tvInDate.setText("NA");
                        myViewHolder.tvInTime.setText("NA");
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the footer placeholder is included in the total.
        return passesListFiltered == null ? 0 : passesListFiltered.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With ten passes plus the footer the size is 11, so position 10 is LOADING and positions
        // 0 to 9 are ITEM.
        return (position == passesListFiltered.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, consistent with setHasStableIds(false) in the
        // constructor.
        return position;
    }

    /*
        Helpers
    _________________________________________________________________________________________________
     */


    public void add(Passes r) {
        // Appends only to the displayed list; addLoadingFooter uses this to insert the placeholder
        // at the end.
        passesListFiltered.add(r);
        notifyItemInserted(passesListFiltered.size() - 1);
    }

    public void addAll(List<Passes> passesList) {

        // Both lists get the same items, so passesList keeps every loaded pass while the filtered
        // list can later be replaced by updateList.
        this.passesList.addAll(passesList);
        this.passesListFiltered.addAll(passesList);
        notifyDataSetChanged();
    }

    public void remove(Passes r) {

        // indexOf relies on Passes.equals and removes only the first match, and only from the
        // displayed list.
        int position = passesListFiltered.indexOf(r);
        if (position > -1) {
            passesListFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The footer flag is reset along with both lists, so a later load starts without a
        // progress row.
        isLoadingAdded = false;
        passesList.clear();
        passesListFiltered.clear();
        notifyDataSetChanged();
    }

    public void updateList(List<Passes> newList) {
        // Replaces only the displayed rows and clears the footer flag, so the new last row binds
        // as a normal pass.
        isLoadingAdded = false;
        passesListFiltered.clear();
        passesListFiltered.addAll(newList);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        // A footer is added only after at least one pass; otherwise the fragment is told to show
        // its no-data text instead.
        if (passesListFiltered != null && passesListFiltered.size() > 0) {
            isLoadingAdded = true;
            add(new Passes());
        } else
            passesFragment.showNoDataText();
    }

    public void removeLoadingFooter() {
        // The flag is cleared first so that the row about to be removed, and any new last row, are
        // read as ITEM.
        isLoadingAdded = false;

        // Removes whatever element is last; with eleven rows it removes index 10, and getItem
        // returns null only when the list is empty, which skips removal.
        int position = passesListFiltered.size() - 1;
        Passes r = getItem(position);

        if (r != null) {
            passesListFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Passes getItem(int position) {
        // Only emptiness is checked; an index outside the list still throws from ArrayList.get.
        if (passesListFiltered != null && passesListFiltered.size() > 0)
            return passesListFiltered.get(position);
        else
            return null;
    }

    public void removeItem(int position) {
        // Removes by position from the displayed list only, leaving passesList unchanged.
        passesListFiltered.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the live list, so changes made through it reach the adapter without any notify call.
     */
    public ArrayList<Passes> getFilterPassesList() {
        return passesListFiltered;
    }

    /**
     * Also the live list; addAll and clear change what a caller holding it sees.
     */
    public ArrayList<Passes> getAllPassesList() {
        return passesList;
    }

    /*
        View Holders
        _________________________________________________________________________________________________
     */

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        /**
         * Views of one pass row; the same holder is rebound for different categories, so
         * onBindViewHolder must reset every view it changes.
         */
        private ConstraintLayout clTextViewContainer, clUnValidatedPassesButtonContainer;
        private TextView tvEventTitle, tvDealName, tvInDate, tvInTime, tvOutDate, tvOutTime, tvCancel, tvValidate, tvRePrint, tvExitParking, tvEventPassCount, tvValidated, tvPaymentMode, tvAmountPaid;
        private TextInputLayout tilMobileNo;
        private TextInputEditText etMobileNo;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvEventTitle = itemView.findViewById(R.id.tvEventTitle);
            tvDealName = itemView.findViewById(R.id.tvDealName);
            tvInDate = itemView.findViewById(R.id.tvInDate);
            tvInTime = itemView.findViewById(R.id.tvInTime);
            tvOutDate = itemView.findViewById(R.id.tvOutDate);
            tvOutTime = itemView.findViewById(R.id.tvOutTime);
            tvValidated = itemView.findViewById(R.id.tvValidated);
            tvEventPassCount = itemView.findViewById(R.id.tvEventPassCount);
            tvRePrint = itemView.findViewById(R.id.tvRePrint);
            tvCancel = itemView.findViewById(R.id.tvCancel);
            tvExitParking = itemView.findViewById(R.id.tvExitParking);
            tvValidate = itemView.findViewById(R.id.tvValidate);
            tvPaymentMode = itemView.findViewById(R.id.tvPaymentMode);
            tvAmountPaid = itemView.findViewById(R.id.tvAmountPaid);
            tilMobileNo = itemView.findViewById(R.id.tilMobileNo);
            etMobileNo = itemView.findViewById(R.id.etMobileNo);
            clTextViewContainer = itemView.findViewById(R.id.clTextViewContainer);
            clUnValidatedPassesButtonContainer = itemView.findViewById(R.id.clUnValidatedPassesButtonContainer);
            // Defaults set once per holder: validation buttons and mobile input hidden, the
            // validated label and pass count shown.
            clUnValidatedPassesButtonContainer.setVisibility(View.GONE);
            tilMobileNo.setVisibility(View.GONE);
            tvValidated.setVisibility(View.VISIBLE);
            tvEventPassCount.setVisibility(View.VISIBLE);
            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Looks up the row by its current adapter position, so clicks follow rows after
            // insertions and removals; rows in the appointment category ignore clicks.
            if (!activity.getString(R.string.appointment).equals(passesListFiltered.get(getAdapterPosition()).getDealCategory()))
                passesFragment.onPassRowClick(passesListFiltered.get(getAdapterPosition()));
        }
    }

    /**
     * Holder for the footer row, which only holds its progress bar.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.load_more_progress);
        }
    }
}
