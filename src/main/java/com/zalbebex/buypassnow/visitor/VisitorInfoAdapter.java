/*
 * Shows a read-only list of VisitorInfo label and value pairs, one row each, by inflating one
 * layout per row and setting its two text views from the entry at that position.
 */
package com.zalbebex.buypassnow.visitor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.R;

import java.util.List;

public class VisitorInfoAdapter extends RecyclerView.Adapter<VisitorInfoAdapter.MyViewHolder> {
    private Activity activity;
    private List<VisitorInfo> visitorList;

    public VisitorInfoAdapter(Activity activity, List<VisitorInfo> visitorList) {
        this.activity = activity;
        this.visitorList = visitorList;
        setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.custom_visitor_info_layout,
                parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        VisitorInfo visitorInfo = visitorList.get(position);
        holder.tvLabel.setText(visitorInfo.getLabel());
        holder.tvValue.setText(visitorInfo.getValue());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return visitorList.size();
    }

    /**
     * Positions double as stable ids, so ids shift when entries are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never reuses a
     * holder from one position at another and each row inflates its own view.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLabel;
        private TextView tvValue;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}
