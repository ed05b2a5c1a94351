/*
 * Binds a list of CurrentSlotData to rows inflated from custom_notification_details_list_item,
 * turning each numeric collection into text with String.valueOf before filling string resources. A
 * tap reports only which vehicle line was hit, not the row's position or gate. The list is held by
 * reference, so a caller that changes it must notify the adapter for rows to refresh.
 */
package com.zalbebex.buypassnow.notifications;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.R;

import java.util.List;

/**
 * One row per gate of a notification's time slot: the gate's collection, then the 2 wheeler, 4
 * wheeler and monthly pass collections with their status. Tapping one of those three lines asks
 * for its details with the vehicle code "2", "4" or "5".
 */
public class NotificationDetailsAdapter extends RecyclerView.Adapter<NotificationDetailsAdapter.MyViewHolder> {

    /**
     * Used only for getString on bind.
     */
    private Activity activity;
    private List<CurrentSlotData> currentSlotDataList;
    private VehicleTypeClickListener vehicleTypeClickListener;

    public NotificationDetailsAdapter(Activity activity, List<CurrentSlotData> currentSlotDataList,
                                      VehicleTypeClickListener vehicleTypeClickListener) {
        this.activity = activity;
        this.currentSlotDataList = currentSlotDataList;
        this.vehicleTypeClickListener = vehicleTypeClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot false: RecyclerView attaches the row itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_notification_details_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CurrentSlotData currentSlotData = currentSlotDataList.get(position);
        // The gate string takes two arguments: the gate id, then the gate's total as text.
        holder.tvGateCollection.setText(activity.getString(R.string.custom_notification_details_list_item_str_gate,
                currentSlotData.getGateId(), String.valueOf(currentSlotData.getGateWiseCollection())));
        // Each vehicle line fills its string with the collection first, then its status.
        holder.tvTwoWheeler.setText(activity.getString(R.string.custom_notification_details_list_item_str_two_wheeler,
                String.valueOf(currentSlotData.getTwoWheelerCollection()), currentSlotData.getTwoWheelerStatus()));
        holder.tvFourWheeler.setText(activity.getString(R.string.custom_notification_details_list_item_str_four_wheeler,
                String.valueOf(currentSlotData.getFourWheelerCollection()), currentSlotData.getFourWheelerStatus()));
        holder.tvMonthlyPasses.setText(activity.getString(R.string.custom_notification_details_list_item_str_monthly_pass,
                String.valueOf(currentSlotData.getMonthlyPassesCollection()), currentSlotData.getMonthlyPassesStatus()));

        // Listeners are reset on each bind because rows are recycled; the codes are the same in
        // every row, so the callback cannot tell which gate was tapped.
        holder.tvTwoWheeler.setOnClickListener(v -> vehicleTypeClickListener.onRowClick("2"));
        holder.tvFourWheeler.setOnClickListener(v -> vehicleTypeClickListener.onRowClick("4"));
        holder.tvMonthlyPasses.setOnClickListener(v -> vehicleTypeClickListener.onRowClick("5"));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return currentSlotDataList == null ? 0 : currentSlotDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvGateCollection, tvTwoWheeler, tvFourWheeler, tvMonthlyPasses;

        /**
         * Views are looked up once per holder, not on every bind.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            tvGateCollection = itemView.findViewById(R.id.tvGateCollection);
            tvTwoWheeler = itemView.findViewById(R.id.tvTwoWheeler);
            tvFourWheeler = itemView.findViewById(R.id.tvFourWheeler);
            tvMonthlyPasses = itemView.findViewById(R.id.tvMonthlyPasses);
        }
    }
}
