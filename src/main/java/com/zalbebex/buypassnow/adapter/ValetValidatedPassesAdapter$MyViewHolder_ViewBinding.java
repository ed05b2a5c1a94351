/*
 * Wires a MyViewHolder to the views inside one inflated pass row. The constructor looks up each id
 * in the source view and stores the views in the holder's fields and lists. It also routes clicks
 * on the three vehicle images to the holder's onClick. unbind reverses this by nulling the holder
 * fields and detaching the listeners, and it may run only once per binding.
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

public class ValetValidatedPassesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the holder's fields. unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private ValetValidatedPassesAdapter.MyViewHolder target;

  /**
   * The three image views are kept separately because unbind must remove their click listeners
   * after the holder's lists are cleared.
   */
  private View ivVehicleImage1View;

  private View ivVehicleImage2View;

  private View ivVehicleImage3View;

  public ValetValidatedPassesAdapter$MyViewHolder_ViewBinding(
      final ValetValidatedPassesAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.clImageViewContainer = Utils.findRequiredViewAsType(source, R.id.clImageViewContainer, "field 'clImageViewContainer'", ConstraintLayout.class);
    target.cvPass = Utils.findRequiredViewAsType(source, R.id.cvPass, "field 'cvPass'", CardView.class);
    // findRequiredView throws an exception naming the method when the id is absent from the
    // layout, so a layout missing any of the three images fails at construction.
    view = Utils.findRequiredView(source, R.id.ivVehicleImage1, "method 'onClick'");
    ivVehicleImage1View = view;
    // DebouncingOnClickListener drops rapid repeat taps. All three images share the holder's
    // single onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVehicleImage2, "method 'onClick'");
    ivVehicleImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVehicleImage3, "method 'onClick'");
    ivVehicleImage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The order here fixes the indices the adapter relies on: tvVehicleNo at 0 through
    // tvExpiredStatus at 10. Every lookup is required, so nothing is filtered out and the list
    // always has eleven entries.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvVehicleNo, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvCustomerNo, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvDriverNo, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvLocationId, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvStartDateTime, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvEndDateTime, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvValidated, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvExitValet, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvPaymentMode, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvAmountPaid, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvExpiredStatus, "field 'textViewList'", TextView.class));
    // The same image views bound for clicks above also fill this list, at indices 0 to 2.
    target.imageViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivVehicleImage1, "field 'imageViewList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivVehicleImage2, "field 'imageViewList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivVehicleImage3, "field 'imageViewList'", ImageView.class));
  }

  @Override
  public void unbind() {
    ValetValidatedPassesAdapter.MyViewHolder target = this.target;
    // Guards against a second unbind, after which the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clImageViewContainer = null;
    target.cvPass = null;
    target.textViewList = null;
    target.imageViewList = null;

    ivVehicleImage1View.setOnClickListener(null);
    ivVehicleImage1View = null;
    ivVehicleImage2View.setOnClickListener(null);
    ivVehicleImage2View = null;
    ivVehicleImage3View.setOnClickListener(null);
    ivVehicleImage3View = null;
  }
}
