/*
 * Binds EnterEmailDialog's email field, close icon and Done button to views in its window. Clicks
 * on the icon and the button go to the dialog's OnClick, which gets the clicked view so it can
 * switch on its id. unbind clears the fields and listeners, and it can run only once.
 */
package com.zalbebex.buypassnow.society.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.zalbebex.buypassnow.R;

public class EnterEmailDialog_ViewBinding implements Unbinder {
  private EnterEmailDialog target;

  private View btnDoneView;

  private View ivCloseView;

  @UiThread
  public EnterEmailDialog_ViewBinding(EnterEmailDialog target) {
    // Uses the decor view as the search root, so the dialog's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterEmailDialog_ViewBinding(final EnterEmailDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing. castView then
    // throws if the view is not of the stated type.
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'OnClick'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", Button.class);
    btnDoneView = view;
    // p0 is the clicked view that OnClick switches on. The debouncing wrapper ignores a rapid
    // second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'OnClick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterEmailDialog target = this.target;
    // target is cleared on the first unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
    target.etEmail = null;
    target.ivClose = null;

    // Listeners are removed so the views no longer hold references to the dialog.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
