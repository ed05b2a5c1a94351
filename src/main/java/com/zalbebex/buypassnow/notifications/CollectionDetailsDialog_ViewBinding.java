/*
 * Binds the dialog's views by id. The constructor looks up the vehicle image, the close icon and
 * five TextViews, and attaches a debounced click listener that calls onClick. unbind clears those
 * references and the listener.
 */
package com.zalbebex.buypassnow.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbebex.buypassnow.R;

public class CollectionDetailsDialog_ViewBinding implements Unbinder {
  private CollectionDetailsDialog target;

  private View view7f0a041e;

  public CollectionDetailsDialog_ViewBinding(CollectionDetailsDialog target) {
    // Searches from the dialog window's decor view, so the dialog's content must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionDetailsDialog_ViewBinding(final CollectionDetailsDialog target, View source) {
    this.target = target;

    View view;
    target.ivVehicle = Utils.findRequiredViewAsType(source, R.id.ivVehicle, "field 'ivVehicle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    view7f0a041e = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together, so a double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textViewList = Utils.listFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvCurrentCollection, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvThreshold, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvLossProfit, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'textViewList'", TextView.class)});
  }

  @Override
  public void unbind() {
    CollectionDetailsDialog target = this.target;
    // A second unbind throws instead of clearing twice; nulling target first is what marks the
    // binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVehicle = null;
    target.textViewList = null;

    // Removing the listener drops its reference back to the dialog.
    view7f0a041e.setOnClickListener(null);
    view7f0a041e = null;
  }
}
