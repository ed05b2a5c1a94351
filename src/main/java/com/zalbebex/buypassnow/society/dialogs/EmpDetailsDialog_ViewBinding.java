/*
 * Connects EmpDetailsDialog's RecyclerView field and its close-icon click to views in the dialog's
 * window. unbind undoes both, and it can run only once.
 */
package com.zalbebex.buypassnow.society.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbebex.buypassnow.R;

public class EmpDetailsDialog_ViewBinding implements Unbinder {
  private EmpDetailsDialog target;

  private View ivCloseView;

  @UiThread
  public EmpDetailsDialog_ViewBinding(EmpDetailsDialog target) {
    // Searches from the window's decor view, so the dialog's content must already be set. A
    // missing required id makes the Utils lookup throw with the quoted description.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmpDetailsDialog_ViewBinding(final EmpDetailsDialog target, View source) {
    this.target = target;

    View view;
    target.rvEmpDetails = Utils.findRequiredViewAsType(source, R.id.rvEmpDetails, "field 'rvEmpDetails'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'OnClick'");
    ivCloseView = view;
    // The debouncing wrapper ignores a quick repeat tap, so a double tap triggers OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmpDetailsDialog target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEmpDetails = null;

    // Removing the listener drops the anonymous listener's hold on the dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
