/*
 * Keeps an editable list of chosen flats, shown as rows that each carry a clear icon. Callers
 * append through add, which skips items the list already contains, and read the whole list back
 * through getSelectedData. Tapping a row's clear icon removes that row at the holder's current
 * adapter position, and clear empties the list. Each change to flatDetailList is paired with a
 * matching RecyclerView notify call, so the rows stay in step with the data.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.listeners.ReportRowClickListener;
import com.zalbebex.buypassnow.society.models.FlatDetail;

import java.util.ArrayList;
import java.util.List;

public class FlatDetailsAdapter extends RecyclerView.Adapter<FlatDetailsAdapter.MyViewHolder> {

    private Activity activity;
    private List<FlatDetail> flatDetailList = new ArrayList<>();
    private ReportRowClickListener reportRowClickListener;

    public FlatDetailsAdapter(Activity activity) {
        this.activity = activity;
        // Ids are not stable, matching getItemId returning the position, a value that shifts
        // whenever a row above is removed.
        setHasStableIds(false);
    }

    @Override
    public FlatDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flat_details_row_layout, parent, false);
        return new FlatDetailsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlatDetailsAdapter.MyViewHolder holder, int position) {
        FlatDetail flatDetail = flatDetailList.get(position);
        holder.tvFlatNumber.setText(flatDetail.getFlatDetail());
    }

    @Override
    public int getItemCount() {
        // flatDetailList starts as an empty list, so the count is 0 before the first add.
        return flatDetailList == null ? 0 : flatDetailList.size();
    }

    public void add(FlatDetail item) {
        // contains compares with FlatDetail.equals; without an override of equals, only the very
        // same instance counts as a duplicate.
        if (!flatDetailList.contains(item)) {
            flatDetailList.add(item);
            // The new item is always last, so its index is size - 1; the third successful add
            // notifies position 2.
            notifyItemInserted(flatDetailList.size() - 1);
        }
    }

    /**
     * Returns the live list, not a copy, so edits a caller makes to it reach the adapter without
     * any notify call.
     */
    public List<FlatDetail> getSelectedData() {
        return flatDetailList;
    }

    public void remove(int position) {
        // getAdapterPosition yields NO_POSITION (-1) for a holder no longer tied to data, so this
        // guard drops such taps.
        if (position > -1) {
            flatDetailList.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one each move up by one, so they are rebound from position
            // onward; removing index 1 of four items notifies the removal at 1, then a change from
            // 1 for the 3 items left.
            notifyItemRangeChanged(position, flatDetailList.size());
        }
    }

    public void clear() {
        flatDetailList.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public FlatDetail getItem(int position) {
        // On an empty list this returns null; on a non-empty list an out-of-range index still
        // throws from List.get.
        if (flatDetailList != null && flatDetailList.size() > 0) {
            return flatDetailList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvFlatNumber;
        private ImageView ivClear;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvFlatNumber = (TextView) itemView.findViewById(R.id.tvFlatNumber);
            ivClear = (ImageView) itemView.findViewById(R.id.ivClear);
            ivClear.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current position rather than the one at bind time, so the correct
            // row goes even after earlier removals shifted it.
            remove(getAdapterPosition());
        }
    }
}
