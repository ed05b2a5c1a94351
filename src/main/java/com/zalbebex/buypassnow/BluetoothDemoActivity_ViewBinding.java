/*
 * Wires the two buttons of a BluetoothDemoActivity to its OnClick handler and gathers them into
 * its buttonList, then undoes that on unbind. The constructor finds btnEntry and btnExit under a
 * root view and gives each a debouncing listener that forwards the clicked view to target.OnClick.
 * It keeps both views in fields so unbind can detach the listeners later. unbind clears the target
 * first, so a second call throws.
 */
package com.zalbebex.buypassnow;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BluetoothDemoActivity_ViewBinding implements Unbinder {
  private BluetoothDemoActivity target;

  private View view7f0a00cf;

  private View view7f0a00d0;

  public BluetoothDemoActivity_ViewBinding(BluetoothDemoActivity target) {
    // With no root given, the activity's window decor view is the root used to find both buttons.
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothDemoActivity_ViewBinding(final BluetoothDemoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnEntry, "method 'OnClick'");
    view7f0a00cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExit, "method 'OnClick'");
    view7f0a00d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.buttonList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.btnEntry, "field 'buttonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.btnExit, "field 'buttonList'", Button.class));
  }

  @Override
  public void unbind() {
    BluetoothDemoActivity target = this.target;
    // A null target means unbind already ran, so the bindings can only be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonList = null;

    view7f0a00cf.setOnClickListener(null);
    view7f0a00cf = null;
    view7f0a00d0.setOnClickListener(null);
    view7f0a00d0 = null;
  }
}
