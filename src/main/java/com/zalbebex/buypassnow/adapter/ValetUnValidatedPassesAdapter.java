/*
 * Shows valet passes in a RecyclerView, fills each row from a Passes model, and can end the list
 * with a progress row while more data loads. Two lists are kept: passesList gathers every pass
 * passed to addAll, and passesListFiltered is what the RecyclerView shows and what every position
 * refers to. addAll appends to both lists, but updateList, add, remove and the footer methods
 * change only the shown list. The loading footer is a blank Passes appended to the shown list
 * together with the isLoadingAdded flag, and getItemViewType needs both to turn the last row into
 * a progress row. Row taps and the exit label are forwarded to the owning PassesFragment, while
 * image taps open a full-screen image dialog.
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
import android.widget.Button;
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

import com.google.android.material.textfield.TextInputEditText;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.fragment.PassesFragment;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.passes.Passes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ValetUnValidatedPassesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "ValetUnValidPassesAdapter";

    /**
     * passesList is emptied only by clear, while passesListFiltered may be replaced through
     * updateList.
     */
    private ArrayList<Passes> passesList = new ArrayList<>(), passesListFiltered = new ArrayList<>();
    /**
     * Neither formatter sets a locale or time zone, so both parsing and display use the device
     * defaults.
     */
    private SimpleDateFormat formDate, toDateValet;
    private Activity activity;
    private SharedPreferences sharedPreferences;
    private PassesFragment passesFragment;
    /**
     * isLoadingAdded is true from addLoadingFooter until removeLoadingFooter, updateList,
     * updateLoadingFlag or clear resets it.
     */
    private boolean isLoadingAdded = false, isAdmin;

    /**
     * getItemViewType returns only these two codes, so onCreateViewHolder always creates a holder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;


    public ValetUnValidatedPassesAdapter(Activity activity, PassesFragment PassesFragment) {
        this.activity = activity;

        this.passesFragment = PassesFragment;
        // With stable ids off, RecyclerView does not use getItemId to match rows across data
        // changes.
        setHasStableIds(false);

        // parse reads from the start of the text and ignores anything after the seconds, so a
        // trailing fraction or zone suffix still parses; text that does not begin in this form
        // throws ParseException.
        this.formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


        // Display form is an abbreviated month name, the day, the year, then 12-hour time with an
        // AM/PM marker.
        this.toDateValet = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Passes passes = passesListFiltered.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final MyViewHolder viewHolder = (MyViewHolder) holder;

                // Each label is a string resource prefix followed by the value, or by "NA" when
                // the value is null or empty.
                if (!TextUtils.isEmpty(passes.getPUVehicleNo())) {
                    viewHolder.textViewList.get(0).setText(activity.getString(R.string.vehicle_numb) + passes.getPUVehicleNo());
                } else {
                    viewHolder.textViewList.get(0).setText(activity.getString(R.string.vehicle_numb) + "NA");
                }

                if (!TextUtils.isEmpty(passes.getPUMobile())) {
                    viewHolder.textViewList.get(1).setText(activity.getString(R.string.customer_no) + passes.getPUMobile());
                } else {
                    viewHolder.textViewList.get(1).setText(activity.getString(R.string.customer_no) + "NA");
                }

                if (!TextUtils.isEmpty(passes.getDriverMobile())) {
                    viewHolder.textViewList.get(2).setText(activity.getString(R.string.driver_no) + passes.getDriverMobile());
                } else {
                    viewHolder.textViewList.get(2).setText(activity.getString(R.string.driver_no) + "NA");
                }



                if (!TextUtils.isEmpty(passes.getValetLocationName())) {
                    viewHolder.textViewList.get(3).setText(activity.getString(R.string.loc_id) + passes.getValetLocationName());
                } else {
                    viewHolder.textViewList.get(3).setText(activity.getString(R.string.loc_id) + "NA");
                }


                // An empty value and an unparsable value both end as "NA", so a bad timestamp
                // never leaves the previous row's text on a recycled view.
                if (!TextUtils.isEmpty(passes.getParkingStartTime())) {

                    Date date = null;

                    try {
                        date = formDate.parse(passes.getParkingStartTime());
                        viewHolder.textViewList.get(4).setText(activity.getString(R.string.valet_start_time) + toDateValet.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        viewHolder.textViewList.get(4).setText(activity.getString(R.string.valet_start_time) + "NA");
                    }
                } else {
                    viewHolder.textViewList.get(4).setText(activity.getString(R.string.valet_start_time) + "NA");
                }


                if (!TextUtils.isEmpty(passes.getPaymentMode())) {
                    viewHolder.textViewList.get(6).setText(activity.getString(R.string.payment_mode) + passes.getPaymentMode());
                } else {
                    viewHolder.textViewList.get(6).setText(activity.getString(R.string.payment_mode) + "NA");
                }


                // The label is hidden when the balance is null or its intValue() is zero; only the
                // integer part is compared, so an amount whose whole part is zero is hidden too.
                if (passes.getParkingTotalBalnace() != null && passes.getParkingTotalBalnace().intValue() != 0) {
                    viewHolder.textViewList.get(7).setVisibility(View.VISIBLE);
                    viewHolder.textViewList.get(7).setText(activity.getString(R.string.amt_paid) + passes.getParkingTotalBalnace());
                } else {
                    // Each branch sets visibility both ways because holders are recycled: without
                    // the VISIBLE branch, a row reused from a pass with no balance would keep the
                    // label hidden.
                    viewHolder.textViewList.get(7).setVisibility(View.GONE);
                }


                // The stored image name is appended to a fixed base address and loaded as a
                // circle; a missing name hides that slot.
                if (!TextUtils.isEmpty(passes.getImage1())) {
                    viewHolder.imageViewList.get(0).setVisibility(View.VISIBLE);
                    GlobalMethods.setCircularImageUsingGlide(activity, viewHolder.imageViewList.get(0), "https://media.example/" + passes.getImage1());
                } else {
                    viewHolder.imageViewList.get(0).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(passes.getImage2())) {
                    viewHolder.imageViewList.get(1).setVisibility(View.VISIBLE);
                    GlobalMethods.setCircularImageUsingGlide(activity, viewHolder.imageViewList.get(1), "https://media.example/" + passes.getImage2());
                } else {
                    viewHolder.imageViewList.get(1).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(passes.getImage3())) {
                    viewHolder.imageViewList.get(2).setVisibility(View.VISIBLE);
                    GlobalMethods.setCircularImageUsingGlide(activity, viewHolder.imageViewList.get(2), "https://media.example/" + passes.getImage3());
                } else {
                    viewHolder.imageViewList.get(2).setVisibility(View.GONE);
                }


                // Hide the image container when none of the vehicle images is shown
                if (viewHolder.imageViewList.get(0).getVisibility() == View.GONE &&
                        viewHolder.imageViewList.get(1).getVisibility() == View.GONE &&
                        viewHolder.imageViewList.get(2).getVisibility() == View.GONE) {
                    // For example, if only Image2 is set, slots 0 and 2 are GONE but slot 1 is
                    // VISIBLE, so the container stays shown.
                    viewHolder.clImageViewContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.clImageViewContainer.setVisibility(View.VISIBLE);
                }

                break;



            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shown list only, footer row included.
        return passesListFiltered == null ? 0 : passesListFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself; with stable ids off this value is not used to track rows.
        return position;
    }

    // The last row is the loading footer while more items are being loaded
    @Override
    public int getItemViewType(int position) {
        // For example, with 10 shown rows and the flag set, position 9 is LOADING and 0 to 8 are
        // ITEM; with the flag cleared every row is ITEM, even if a blank footer is still in the
        // list.
        return (position == passesListFiltered.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /**
     * Changes only the shown list; addLoadingFooter uses it, so the blank footer never enters
     * passesList.
     */
    public void add(Passes r) {
        passesListFiltered.add(r);
        notifyItemInserted(passesListFiltered.size() - 1);
    }

    /**
     * Appends to both lists, then rebinds every row.
     */
    public void addAll(List<Passes> moveResults) {
        passesList.addAll(moveResults);

        passesListFiltered.addAll(moveResults);

        notifyDataSetChanged();
    }

    public void remove(Passes r) {
        // indexOf matches with Passes.equals and removes only the first match; an item not in the
        // list is ignored.
        int position = passesListFiltered.indexOf(r);
        if (position > -1) {
            passesListFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Empties both lists and clears the footer flag, so the adapter starts over with no rows.
        passesList.clear();
        passesListFiltered.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces only the shown rows, and passesList keeps everything loaded so far, which
     * getAllPassesList exposes.
     */
    public void updateList(List<Passes> list) {
        isLoadingAdded = false;
        passesListFiltered.clear();
        passesListFiltered.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the flag without removing the blank row, so that row is then bound as an ordinary
     * ITEM.
     */
    public void updateLoadingFlag() {
        isLoadingAdded = false;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // With no shown rows there is nothing to append after, so the fragment is told to show its
        // no-data text instead of a progress row.
        if (passesListFiltered != null && passesListFiltered.size() > 0) {
            isLoadingAdded = true;
            add(new Passes());
        } else {
            passesFragment.showNoDataText();
        }
    }

    public void removeLoadingFooter() {
        // Clears the flag first, then removes the last shown row, which it expects to be the
        // footer; on an empty list getItem returns null and nothing is removed.
        isLoadingAdded = false;

        int position = passesListFiltered.size() - 1;
        Passes item = getItem(position);

        if (item != null) {
            passesListFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }


    public Passes getItem(int position) {
        // Returns null only when the shown list is empty; an index out of range on a non-empty
        // list throws.
        if (passesListFiltered != null && passesListFiltered.size() > 0) {
            return passesListFiltered.get(position);
        } else {
            return null;
        }
    }

    public void removeItem(int position) {
        passesListFiltered.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one move up, so they are marked changed and rebound. For example,
        // removing position 2 from 7 rows leaves 6 and marks 6 rows from position 2.
        notifyItemRangeChanged(position, passesListFiltered.size());
    }

    public ArrayList<Passes> getFilterPassesList() {
        // Returns the adapter's own list, so changes made by a caller change what is shown without
        // any notify call.
        return passesListFiltered;
    }

    public ArrayList<Passes> getAllPassesList() {
        return passesList;
    }


    /**
     * An inner class, so it reads the adapter's shown list and fragment directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindViews({R.id.tvVehicleNo, R.id.tvCustomerNo, R.id.tvDriverNo, R.id.tvLocationId, R.id.tvStartDateTime,
                R.id.tvEndDateTime, R.id.tvPaymentMode, R.id.tvAmountPaid, R.id.tvExpiredStatus})
        List<TextView> textViewList;

        @BindViews({R.id.ivVehicleImage1, R.id.ivVehicleImage2, R.id.ivVehicleImage3})
        List<ImageView> imageViewList;

        @BindView(R.id.clImageViewContainer)
        ConstraintLayout clImageViewContainer;

        @BindView(R.id.cvPass)
        CardView cvPass;


        public MyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            // A tap anywhere on the row passes the pass at this holder's current position to the
            // fragment.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is being removed or a data change is waiting
                    // for layout; returning avoids get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    passesFragment.onValetPassClick(passesListFiltered.get(getAdapterPosition()));
                }
            });
        }

        @Override
        @OnClick({R.id.ivVehicleImage1, R.id.ivVehicleImage2, R.id.ivVehicleImage3, R.id.tvExitValet})
        public void onClick(View view) {
            // Same position guard as the row click, since these clicks can also arrive during a
            // removal.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            int i = view.getId();
            if (i == R.id.ivVehicleImage1) {
                openQrDialog("https://media.example/" + passesListFiltered.get(getAdapterPosition()).getImage1());
            } else if (i == R.id.ivVehicleImage2) {
                openQrDialog("https://media.example/" + passesListFiltered.get(getAdapterPosition()).getImage2());
            } else if (i == R.id.ivVehicleImage3) {
                openQrDialog("https://media.example/" + passesListFiltered.get(getAdapterPosition()).getImage3());
            } else if (i == R.id.tvExitValet) {

                // Passes in the Valet Flat category, matched without regard to case, go to
                // validatePass with an empty string and zero; every other pass goes to
                // callExitParking. Both receive the current position and the customer mobile
                // number.
                if ("Valet Flat".equalsIgnoreCase(passesListFiltered.get(getAdapterPosition()).getDealCategory())) {
                    passesFragment.validatePass("", 0, getAdapterPosition(), passesListFiltered.get(getAdapterPosition()).getPUMobile(), passesListFiltered.get(getAdapterPosition()).getId());
                } else {
                    passesFragment.callExitParking(passesListFiltered.get(getAdapterPosition()), passesListFiltered.get(getAdapterPosition()).getPUMobile(), getAdapterPosition());
                }
            }
        }
    }


    /**
     * Holds the progress row; onBindViewHolder binds nothing for it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.load_more_progress);

        }


    }

    private void openPasswordDialogToCancelPass(int pos, String passId) {
        Dialog dialog = new Dialog(activity);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_validate_password);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps do not close this dialog; only the Cancel button, or a
        // submit the code accepts, closes it.
        dialog.setCancelable(false);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextInputEditText etPassword = dialog.findViewById(R.id.etPassword);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit), btnCancel = dialog.findViewById(R.id.btnCancel);

        tvTitle.setText(activity.getString(R.string.password_hint_msg));

        btnSubmit.setOnClickListener(view -> {
            // An empty field shows an error on the field and keeps the dialog open.
            if (etPassword.getText().length() < 1) {
                etPassword.setError("Please enter password");
            } else {
                if ("CANCEL_PASSWORD_PLACEHOLDER".equals(etPassword.getText().toString())) {
                    passesFragment.cancelPass(pos, passId);
                    dialog.cancel();
                } else {
                    etPassword.setError("Incorrect password!");
                }

            }


        });

        btnCancel.setOnClickListener(view -> {
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * Opens a full-screen dialog showing the image at the given address, and it closes on back
     * press or on a tap anywhere on its root layout.
     */
    public void openQrDialog(String imageUrl) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.raw_dialog_qr_code);
        dialog.setCancelable(true);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView ivQrCode = dialog.findViewById(R.id.raw_dialog_iv_qr_code);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.raw_dialog_qr_code_rl);

        // An empty address leaves the image view blank but still shows the dialog; callers in this
        // adapter always pass a non-empty address.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlobalMethods.setImageUsingGlide(activity, ivQrCode, imageUrl);
        }

        relativeLayout.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }
}
