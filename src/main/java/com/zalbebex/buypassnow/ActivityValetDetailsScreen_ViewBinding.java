/*
 * Butter Knife binding for ActivityValetDetailsScreen. It gives the three vehicle image views
 * debounced click listeners that all call target.OnClick, then collects the same views into
 * target.imageViewList in the order image 1, 2, 3. unbind clears the list and removes the
 * listeners, and is allowed only once.
 */
package com.zalbebex.buypassnow;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityValetDetailsScreen_ViewBinding implements Unbinder {
  private ActivityValetDetailsScreen target;

  /**
   * Each of these view fields holds one image view so that unbind can later remove its listener.
   */
  private View view7f0a0457;

  private View view7f0a0458;

  private View view7f0a0459;

  public ActivityValetDetailsScreen_ViewBinding(ActivityValetDetailsScreen target) {
    // With no source view given, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityValetDetailsScreen_ViewBinding(final ActivityValetDetailsScreen target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted description goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.ivVehicleImage1, "method 'OnClick'");
    view7f0a0457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVehicleImage2, "method 'OnClick'");
    view7f0a0458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVehicleImage3, "method 'OnClick'");
    view7f0a0459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // listFilteringNull drops any null entries, so the list keeps the order 1, 2, 3 among the
    // views that were found.
    target.imageViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivVehicleImage1, "field 'imageViewList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivVehicleImage2, "field 'imageViewList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivVehicleImage3, "field 'imageViewList'", ImageView.class));
  }

  @Override
  public void unbind() {
    ActivityValetDetailsScreen target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewList = null;

    view7f0a0457.setOnClickListener(null);
    view7f0a0457 = null;
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
    view7f0a0459.setOnClickListener(null);
    view7f0a0459 = null;
  }
}
