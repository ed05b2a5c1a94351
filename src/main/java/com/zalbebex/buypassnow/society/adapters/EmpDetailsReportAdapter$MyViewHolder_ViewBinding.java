/*
 * Binds the three text views of one employee report row into the holder's list and clears that
 * reference again on unbind. The list is filled in name, in-time, out-time order, which the
 * adapter reads by index 0, 1 and 2.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbebex.buypassnow.R;

public class EmpDetailsReportAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private EmpDetailsReportAdapter.MyViewHolder target;

  public EmpDetailsReportAdapter$MyViewHolder_ViewBinding(EmpDetailsReportAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is a required one, so a missing id or a view of another type fails here rather
    // than later; argument order fixes the list order.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvEmpName, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvInTime, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvOutTime, "field 'textViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    EmpDetailsReportAdapter.MyViewHolder target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewList = null;
  }
}
