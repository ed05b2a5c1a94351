/*
 * Fills the activity's ButterKnife fields and click handlers. Each required view is looked up in
 * the source view and assigned, and clicks from six views are forwarded to the activity's onClick
 * through debouncing listeners. The clickable views are kept in view1 to view6 so that unbind can
 * detach their listeners and release the activity.
 */
package com.zalbebex.buypassnow.society.activities;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbebex.buypassnow.R;

public class EmployeeAttendanceActivity_ViewBinding implements Unbinder {
  private EmployeeAttendanceActivity target;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  public EmployeeAttendanceActivity_ViewBinding(EmployeeAttendanceActivity target) {
    // Uses the window's decor view as the source, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public EmployeeAttendanceActivity_ViewBinding(final EmployeeAttendanceActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or wrong type throws, and the quoted text names the field in the error.
    target.rvReport = Utils.findRequiredViewAsType(source, R.id.rvReport, "field 'rvReport'", RecyclerView.class);
    target.srlReport = Utils.findRequiredViewAsType(source, R.id.srlReport, "field 'srlReport'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tvFromDate, "method 'onClick'");
    view1 = view;
    // Repeated clicks in quick succession are collapsed into one before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToDate, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFromDate, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivToDate, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivExportToPDF, "method 'onClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list order follows the activity's @BindViews order, which fixes the indices it uses.
    target.spinnerList = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.spDepartment, "field 'spinnerList'", Spinner.class), 
      Utils.findRequiredViewAsType(source, R.id.spEmp, "field 'spinnerList'", Spinner.class));
    // tvFromDate and tvToDate are bound both here and above as click sources.
    target.textViewList = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.tvNoDataAvailable, "field 'textViewList'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.tvFromDate, "field 'textViewList'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.tvToDate, "field 'textViewList'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.tvPresentEmp, "field 'textViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    EmployeeAttendanceActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReport = null;
    target.srlReport = null;
    target.spinnerList = null;
    target.textViewList = null;

    // Removing the listeners drops their references to the activity.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
  }
}
