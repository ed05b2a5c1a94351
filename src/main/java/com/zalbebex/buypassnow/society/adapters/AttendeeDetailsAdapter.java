/*
 * Keeps an in-memory list of picked attendees and shows each by name in a row with a clear icon.
 * add() appends only items not already present and reports the insert at the end. Each holder's
 * click listener removes by the row's current adapter position, so removal stays correct after
 * earlier rows shift. getSelectedData() returns the list field itself, so callers see later adds
 * and removals.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.models.meeting.AttendeeDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the attendees picked so far, in FlatDetailsAdapter's chip rows. Each row has a clear icon
 * that removes that attendee. (FlatDetailsAdapter cannot be extended for this: its
 * getSelectedData() returns List<FlatDetail>.)
 */
public class AttendeeDetailsAdapter extends RecyclerView.Adapter<AttendeeDetailsAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * Starts empty; rows enter only through add() and leave only through the clear icon.
     */
    private List<AttendeeDetail> attendeeDetailList = new ArrayList<>();

    public AttendeeDetailsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flat_details_row_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The row layout is shared with the flat chips, so the attendee name goes into the view
        // called tvFlatNumber.
        holder.tvFlatNumber.setText(attendeeDetailList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return attendeeDetailList.size();
    }

    /**
     * Duplicates are skipped using AttendeeDetail.equals (same name).
     */
    public void add(AttendeeDetail item) {
        if (!attendeeDetailList.contains(item)) {
            attendeeDetailList.add(item);
            // The new item is always last, so its index is size - 1; with two items already
            // present, it lands at index 2.
            notifyItemInserted(attendeeDetailList.size() - 1);
        }
    }

    public List<AttendeeDetail> getSelectedData() {
        return attendeeDetailList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvFlatNumber;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvFlatNumber = itemView.findViewById(R.id.tvFlatNumber);
            itemView.findViewById(R.id.ivClear).setOnClickListener(v -> {
                // Read at click time rather than at bind time, because earlier removals shift the
                // rows; a row that is not laid out or is being removed reports -1, which the check
                // skips.
                int position = getAdapterPosition();
                if (position > -1) {
                    attendeeDetailList.remove(position);
                    notifyItemRemoved(position);
                }
            });
        }
    }
}
