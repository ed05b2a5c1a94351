/*
 * Shows a list of numbers from which the user picks a guest count, highlighting one choice at a
 * time. checkedPosition holds the highlighted index and starts at 0, so the first number appears
 * selected before any tap. A tap on a number updates checkedPosition and reports that number to
 * the SelectGuestCountListener. It then calls notifyDataSetChanged so every row rebinds and only
 * the new choice keeps the highlighted style.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.listeners.SelectGuestCountListener;

import java.util.List;

public class SelectGuestCountAdapter extends RecyclerView.Adapter<SelectGuestCountAdapter.MyViewHolder> {

    private Activity activity;
    private List<Integer> numberList;
    private SelectGuestCountListener selectGuestCountListener;
    /**
     * An index into numberList, not the number itself; with [1, 2, 3, 4], tapping 3 sets it to 2.
     * The first entry starts highlighted without the listener having been told.
     */
    private int checkedPosition = 0;

    public SelectGuestCountAdapter(Activity activity, List<Integer> numberList,
                                   SelectGuestCountListener selectGuestCountListener) {
        this.activity = activity;
        this.numberList = numberList;
        this.selectGuestCountListener = selectGuestCountListener;
        setHasStableIds(true);
    }

    @Override
    public SelectGuestCountAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.select_guest_row_layout,
                parent, false);
        return new SelectGuestCountAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectGuestCountAdapter.MyViewHolder holder, int position) {
        final Integer number = numberList.get(position);
        holder.tvNumber.setText(String.valueOf(number));
        // Both branches set the background and the text colour, so a reused holder never keeps the
        // style of another row.
        if (checkedPosition == position) {
            holder.tvNumber.setBackground(activity.getResources().getDrawable(R.drawable.select_count_bg));
            holder.tvNumber.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            holder.tvNumber.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.tvNumber.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return numberList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared across positions.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNumber;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            tvNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder no longer tied to data reports NO_POSITION; returning early keeps
                    // -1 away from numberList.get.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    checkedPosition = position;
                    // The listener receives the number at the position, not the index.
                    selectGuestCountListener.onCountSelect(numberList.get(position));
                    // Rebinding every row clears the old highlight and draws the new one in a
                    // single pass.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
