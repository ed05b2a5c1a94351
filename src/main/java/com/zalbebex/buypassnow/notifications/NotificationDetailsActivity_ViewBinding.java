/*
 * Looks up the activity's swipe-refresh layout, its list and two text views in the given view and
 * stores them in the activity's fields, then nulls them again on unbind. The one-argument
 * constructor searches the window's decor view. unbind may run only once.
 */
package com.zalbebex.buypassnow.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbebex.buypassnow.R;

public class NotificationDetailsActivity_ViewBinding implements Unbinder {
  private NotificationDetailsActivity target;

  @UiThread
  public NotificationDetailsActivity_ViewBinding(NotificationDetailsActivity target) {
    // The decor view contains the content set by setContentView, so that call must already have
    // run, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationDetailsActivity_ViewBinding(NotificationDetailsActivity target, View source) {
    this.target = target;

    target.srlCurrCollection = Utils.findRequiredViewAsType(source, R.id.srlCurrCollection, "field 'srlCurrCollection'", SwipeRefreshLayout.class);
    target.rvNotificationDetails = Utils.findRequiredViewAsType(source, R.id.rvNotificationDetails, "field 'rvNotificationDetails'", RecyclerView.class);
    // Index 0 is the time-slot text and index 1 the total text, matching how the activity reads
    // textViewList.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvTimeSlot, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvSlotCollection, "field 'textViewList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDetailsActivity target = this.target;
    // The target is nulled first, so any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlCurrCollection = null;
    target.rvNotificationDetails = null;
    target.textViewList = null;
  }
}
