/*
 * Fills CurrentCollectionActivity's swipe-refresh layout and its 22-entry TextView list: ten value
 * views, ten label views and two titles, in that order. The one-argument constructor searches the
 * window's decor view, so it must run after the activity has set its content view. Every lookup is
 * required, so a missing id or a wrong view type fails the binding instead of leaving a null.
 * unbind may run once; it nulls the target before clearing its fields.
 */
package com.zalbebex.buypassnow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Connects CurrentCollectionActivity's annotated fields to its layout. unbind releases them. The
 * activity has no click bindings; its refresh listener is set in code.
 */
public class CurrentCollectionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private CurrentCollectionActivity target;

  @UiThread
  public CurrentCollectionActivity_ViewBinding(CurrentCollectionActivity target) {
    // The decor view holds the whole window, so every id in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrentCollectionActivity_ViewBinding(CurrentCollectionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the field name in its message when the id is absent or the
    // view has another type.
    target.srlCurrCollection = Utils.findRequiredViewAsType(source, R.id.srlCurrCollection, "field 'srlCurrCollection'", SwipeRefreshLayout.class);
    // The activity reads the list by index, so the order is that of its @BindViews.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvGrandTotal, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv2WTotal, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv2WTotal1, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv3WTotal, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv3WTotal1, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv4WTotal, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv4WTotal1, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvMemberPassTotal, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvMemberPassTotal1, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTotalLabel, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvGrandTotalLabel, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv2WTotalLabel, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv2WTotalLabel1, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv3WTotalLabel, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv3WTotalLabel1, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv4WTotalLabel, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv4WTotalLabel1, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvMemPassTotalLabel, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvMemPassTotalLabel1, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'textViewList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentCollectionActivity target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding does not hold on to
    // the activity.
    this.target = null;

    target.srlCurrCollection = null;
    target.textViewList = null;
  }
}
