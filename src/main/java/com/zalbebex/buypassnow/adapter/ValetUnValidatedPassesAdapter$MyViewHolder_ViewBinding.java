/*
 * Connects one list row's views to its view holder and sends the row's clicks back to that holder.
 * The constructor looks up each view by id in the given row and stores the row's text and image
 * views on the holder in a fixed order. It also attaches click listeners to the three vehicle
 * images and the exit label, and each listener calls the holder's onClick. The clicked views are
 * kept here so unbind can later detach their listeners and clear the holder's fields, and unbind
 * may run only once for each instance.
 */
package com.zalbebex.buypassnow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbebex.buypassnow.R;

public class ValetUnValidatedPassesAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets this to null, which is how a repeated unbind is detected.
     */
    private ValetUnValidatedPassesAdapter.MyViewHolder target;

    /**
     * These four references exist only so unbind can remove the listeners attached in the
     * constructor.
     */
    private View ivVehicleImage1View;
    private View ivVehicleImage2View;
    private View ivVehicleImage3View;
    private View tvExitValetView;

    public ValetUnValidatedPassesAdapter$MyViewHolder_ViewBinding(final ValetUnValidatedPassesAdapter.MyViewHolder target, View source) {
        this.target = target;

        // A required lookup fails at once if the row layout lacks this id or holds a view of
        // another type, so a layout change shows up when the row is created rather than on first
        // use.
        target.clImageViewContainer = Utils.findRequiredViewAsType(source, R.id.clImageViewContainer, "field 'clImageViewContainer'", ConstraintLayout.class);
        target.cvPass = Utils.findRequiredViewAsType(source, R.id.cvPass, "field 'cvPass'", CardView.class);

        View ivVehicleImage1 = Utils.findRequiredView(source, R.id.ivVehicleImage1, "method 'onClick'");
        this.ivVehicleImage1View = ivVehicleImage1;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap opens one image
        // dialog or starts one exit request, not two.
        ivVehicleImage1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View ivVehicleImage2 = Utils.findRequiredView(source, R.id.ivVehicleImage2, "method 'onClick'");
        this.ivVehicleImage2View = ivVehicleImage2;
        ivVehicleImage2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View ivVehicleImage3 = Utils.findRequiredView(source, R.id.ivVehicleImage3, "method 'onClick'");
        this.ivVehicleImage3View = ivVehicleImage3;
        ivVehicleImage3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View tvExitValet = Utils.findRequiredView(source, R.id.tvExitValet, "method 'onClick'");
        this.tvExitValetView = tvExitValet;
        tvExitValet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The order of these ids fixes the indexes that onBindViewHolder uses: 0 vehicle number, 1
        // customer number, 2 driver number, 3 location, 4 start time, 6 payment mode and 7 amount
        // paid. Reordering them here without changing those indexes would put text in the wrong
        // views.
        target.textViewList = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.tvVehicleNo, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvCustomerNo, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvDriverNo, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvLocationId, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvStartDateTime, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvEndDateTime, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvPaymentMode, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvAmountPaid, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvExpiredStatus, "field 'textViewList'", TextView.class)
        );
        // Looks up the same three image views that receive clicks above, and indexes 0 to 2 match
        // a pass's Image1 to Image3.
        target.imageViewList = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.ivVehicleImage1, "field 'imageViewList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.ivVehicleImage2, "field 'imageViewList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.ivVehicleImage3, "field 'imageViewList'", ImageView.class)
        );
    }

    @Override
    public void unbind() {
        ValetUnValidatedPassesAdapter.MyViewHolder target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clImageViewContainer = null;
        target.cvPass = null;
        target.textViewList = null;
        target.imageViewList = null;

        // Detaching the listener drops the anonymous listener's reference to the holder.
        ivVehicleImage1View.setOnClickListener(null);
        this.ivVehicleImage1View = null;
        ivVehicleImage2View.setOnClickListener(null);
        this.ivVehicleImage2View = null;
        ivVehicleImage3View.setOnClickListener(null);
        this.ivVehicleImage3View = null;
        tvExitValetView.setOnClickListener(null);
        this.tvExitValetView = null;
    }
}
