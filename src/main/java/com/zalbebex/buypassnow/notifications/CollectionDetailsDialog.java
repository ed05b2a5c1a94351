/*
 * Shows a dialog summarising one slot's collection for a vehicle type. The constructor stores the
 * type code and the SlotDetails. onCreate then inflates the layout, binds the views and fills in
 * title, icon, current collection, threshold, loss or profit, and status. The close icon dismisses
 * the dialog.
 */
package com.zalbebex.buypassnow.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbebex.buypassnow.R;

import java.util.List;

public class CollectionDetailsDialog extends Dialog {
    private Activity activity;
    private SlotDetails slotDetails;
    private String vehicleType;
    @BindView(R.id.ivVehicle)
    ImageView ivVehicle;
    @BindViews({R.id.tvTitle, R.id.tvCurrentCollection, R.id.tvThreshold, R.id.tvLossProfit, R.id.tvStatus})
    List<TextView> textViewList;

    public CollectionDetailsDialog(Activity activity, String vehicleType, SlotDetails slotDetails) {
        super(activity);
        this.activity = activity;
        this.vehicleType = vehicleType;
        this.slotDetails = slotDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_collection_details);
        // Binding needs the inflated layout, so it follows setContentView; textViewList then holds
        // the five TextViews in @BindViews order, and the indices below rely on that order.
        ButterKnife.bind(this);

        // Type codes "2" to "5" pick the title and icon; any other code, including null, leaves
        // both as the layout defines them.
        if ("2".equals(vehicleType)) {
            textViewList.get(0).setText("2W Collection");
            ivVehicle.setImageResource(R.drawable.icon_bike_green);
        } else if ("3".equals(vehicleType)) {
            textViewList.get(0).setText("3W Collection");
            ivVehicle.setImageResource(R.drawable.icon_auto_green);
        } else if ("4".equals(vehicleType)) {
            textViewList.get(0).setText("4W Collection");
            ivVehicle.setImageResource(R.drawable.icon_car_green);
        } else if ("5".equals(vehicleType)) {
            textViewList.get(0).setText("Monthly Pass Collection");
            ivVehicle.setImageResource(R.drawable.ic_utilization);
        }

        textViewList.get(1).setText("Current Collection : " + slotDetails.getCollection());
        textViewList.get(2).setText("Threshold : " + slotDetails.getThreshold());
        // Both checks run. If profit is "0" the row shows loss, and if loss is "0" it shows
        // profit. When both are "0" the second check overwrites the first, giving "Profit : 0".
        // When neither is "0" the row keeps its layout text.
        if ("0".equals(slotDetails.getProfit())) {
            textViewList.get(3).setText("Loss : " + slotDetails.getLoss());
        }
        if ("0".equals(slotDetails.getLoss())) {
            textViewList.get(3).setText("Profit : " + slotDetails.getProfit());
        }

        textViewList.get(4).setText(slotDetails.getStatus());
    }

    @OnClick(R.id.ivClose)
    public void onClick(View view) {
        dismiss();
    }
}
