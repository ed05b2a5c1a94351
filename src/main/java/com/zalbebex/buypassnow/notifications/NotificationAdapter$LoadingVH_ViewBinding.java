/*
 * Connects the loading row's progress bar from the inflated row view to the LoadingVH holder, and
 * clears that reference on unbind. The constructor must run before unbind, and a second unbind
 * throws because the first one nulls the stored target.
 */
package com.zalbebex.buypassnow.notifications;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbebex.buypassnow.R;

public class NotificationAdapter$LoadingVH_ViewBinding implements Unbinder {
  private NotificationAdapter.LoadingVH target;

  @UiThread
  public NotificationAdapter$LoadingVH_ViewBinding(NotificationAdapter.LoadingVH target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the row view has no load_more_progress view or that
    // view is not a ProgressBar.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.LoadingVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}
