/*
 * Fills AddVisitorActivity's view fields by id from a source view, which is the window's decor
 * view by default. It also attaches a debounced click listener to the submit button that calls the
 * activity's OnClick. The button view is kept separately so unbind can detach its listener after
 * the target's fields are nulled. unbind may run only once.
 */
package com.zalbebex.buypassnow.visitor;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbebex.buypassnow.R;

/**
 * Binds the views of AddVisitorActivity into its fields and routes the submit click to its OnClick
 * method. unbind() undoes both.
 */
public class AddVisitorActivity_ViewBinding implements Unbinder {
  private AddVisitorActivity target;

  private View btnSubmitView;

  public AddVisitorActivity_ViewBinding(AddVisitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddVisitorActivity_ViewBinding(final AddVisitorActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is absent from the source, naming the field in
    // the message.
    target.rvAddVisitor = Utils.findRequiredViewAsType(source, R.id.rvAddVisitor, "field 'rvAddVisitor'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.tvNoDataAvailable = Utils.findRequiredViewAsType(source, R.id.tvNoDataAvailable, "field 'tvNoDataAvailable'", TextView.class);
  }

  @Override
  public void unbind() {
    AddVisitorActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAddVisitor = null;
    target.btnSubmit = null;
    target.swipeContainer = null;
    target.tvNoDataAvailable = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
