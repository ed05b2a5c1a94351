/*
 * Binds a notification row's card and its three text views into MyViewHolder, and sends taps on
 * the notification text to the holder's OnClick. The constructor looks up each view once in the
 * row view. unbind nulls those references and removes the click listener, and it may run only once
 * per binding.
 */
package com.zalbebex.buypassnow.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbebex.buypassnow.R;

public class NotificationAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.MyViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View tvNotificationView;

  @UiThread
  public NotificationAdapter$MyViewHolder_ViewBinding(final NotificationAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.cvNotification = Utils.findRequiredViewAsType(source, R.id.cvNotification, "field 'cvNotification'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tvNotification, "method 'OnClick'");
    tvNotificationView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has handled the first
    // one, so a quick double tap delivers one row click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The list order is date, notification text, time. The adapter reads these by index 0, 1 and
    // 2, so reordering them here changes which field shows which value.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'textViewList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvNotification = null;
    target.textViewList = null;

    // The listener holds the holder as its target, so it is detached before the view reference is
    // dropped.
    tvNotificationView.setOnClickListener(null);
    tvNotificationView = null;
  }
}
