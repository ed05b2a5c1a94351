/*
 * Implements butterknife's Unbinder for UserReportDashboardActivity. The constructor looks up the
 * charts, the swipe layout and two view lists in the inflated layout and assigns them to the
 * activity's fields. It routes clicks on seven views to target.OnClick, and long clicks on four of
 * them to target.OnLongClick. unbind reverses all of this once. The constructor has to run on the
 * UI thread after the activity's layout is set, because each lookup requires its view to exist.
 */
package com.zalbebex.buypassnow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

public class UserReportDashboardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind clears it and uses null to detect a second call.
   */
  private UserReportDashboardActivity target;

  /**
   * The views with listeners are kept in fields so that unbind can detach those listeners later.
   */
  private View iv2WheelerView;

  private View iv3WheelerView;

  private View iv4WheelerView;

  private View ivDailyPassView;

  private View ivExportView;

  private View tvCurrCollectionView;

  private View tvAlertsView;

  @UiThread
  public UserReportDashboardActivity_ViewBinding(UserReportDashboardActivity target) {
    // Uses the window's decor view as the root, so the search covers the whole activity view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserReportDashboardActivity_ViewBinding(final UserReportDashboardActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.chart_master, "field 'pieChart'", PieChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.chart_detail, "field 'barChart'", BarChart.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srlReport, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv2Wheeler, "method 'OnClick' and method 'OnLongClick'");
    iv2WheelerView = view;
    // DebouncingOnClickListener from butterknife drops rapid repeat clicks before passing one on
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.OnLongClick(p0);
        // Returning true consumes the long press, so a plain click is not delivered after it.
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.iv3Wheeler, "method 'OnClick' and method 'OnLongClick'");
    iv3WheelerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.OnLongClick(p0);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.iv4Wheeler, "method 'OnClick' and method 'OnLongClick'");
    iv4WheelerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.OnLongClick(p0);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDailyPass, "method 'OnClick' and method 'OnLongClick'");
    ivDailyPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.OnLongClick(p0);
        return true;
      }
    });
    // The export icon and the two text views below get only a click listener, with no long-click
    // handling.
    view = Utils.findRequiredView(source, R.id.ivExport, "method 'OnClick'");
    ivExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCurrCollection, "method 'OnClick'");
    tvCurrCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlerts, "method 'OnClick'");
    tvAlertsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // listFilteringNull drops null entries, but each required lookup throws on a missing view, so
    // textViewList always holds these five views in this order; tvCurrCollection and tvAlerts are
    // both in it and click targets.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvPieChart, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvBarChart, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvCurrCollection, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvAlerts, "field 'textViewList'", TextView.class));
    // The seven image views in argument order; ivRightArrow and ivViewCurrCollection appear here
    // without any listener.
    target.imageViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv2Wheeler, "field 'imageViewList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv3Wheeler, "field 'imageViewList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv4Wheeler, "field 'imageViewList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivDailyPass, "field 'imageViewList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivRightArrow, "field 'imageViewList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivExport, "field 'imageViewList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivViewCurrCollection, "field 'imageViewList'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserReportDashboardActivity target = this.target;
    // A second call throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding drops its reference to the activity even if
    // a later step throws.
    this.target = null;

    target.pieChart = null;
    target.barChart = null;
    target.swipeRefreshLayout = null;
    target.textViewList = null;
    target.imageViewList = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it alive.
    iv2WheelerView.setOnClickListener(null);
    iv2WheelerView.setOnLongClickListener(null);
    iv2WheelerView = null;
    iv3WheelerView.setOnClickListener(null);
    iv3WheelerView.setOnLongClickListener(null);
    iv3WheelerView = null;
    iv4WheelerView.setOnClickListener(null);
    iv4WheelerView.setOnLongClickListener(null);
    iv4WheelerView = null;
    ivDailyPassView.setOnClickListener(null);
    ivDailyPassView.setOnLongClickListener(null);
    ivDailyPassView = null;
    ivExportView.setOnClickListener(null);
    ivExportView = null;
    tvCurrCollectionView.setOnClickListener(null);
    tvCurrCollectionView = null;
    tvAlertsView.setOnClickListener(null);
    tvAlertsView = null;
  }
}
