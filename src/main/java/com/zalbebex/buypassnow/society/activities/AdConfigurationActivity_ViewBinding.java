/*
 * Binds the views of an ad configuration screen to an AdConfigurationActivity and wires their
 * clicks using ButterKnife helpers. The constructor looks up each required view under a root view,
 * stores some on the activity's fields and lists, and attaches a click listener to eleven views
 * that forwards every click to the activity's single OnClick method. The clickable views are also
 * kept on this object so that unbind can detach their listeners and drop every reference. The
 * constructor must run before unbind, and unbind may be called only once.
 */
package com.zalbebex.buypassnow.society.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.zalbebex.buypassnow.R;

public class AdConfigurationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  private AdConfigurationActivity target;

  /**
   * These view fields exist only so unbind can remove the click listeners set in the constructor;
   * the activity itself never sees them.
   */
  private View ivPhotoView;

  private View ivStartDateView;

  private View tvStartDateView;

  private View ivStartTimeView;

  private View tvStartTimeView;

  private View ivEndDateView;

  private View tvEndDateView;

  private View ivEndTimeView;

  private View tvEndTimeView;

  private View ivPhotoCameraView;

  private View btnSubmitView;

  public AdConfigurationActivity_ViewBinding(AdConfigurationActivity target) {
    // With only an activity, the window's decor view is the search root, so every id below must be
    // inside the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public AdConfigurationActivity_ViewBinding(final AdConfigurationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, if the id is
    // missing from source, so a layout without ivPhoto fails here rather than later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.ivPhoto, "field 'imageView' and method 'OnClick'");
    target.imageView = Utils.castView(view, R.id.ivPhoto, "field 'imageView'", ImageView.class);
    ivPhotoView = view;
    // The debouncing listener drops a click that arrives while an earlier click from a bound view
    // is still being handled, so rapid double taps reach OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // From here on each view is bound only for clicks; all of them call the same OnClick, passing
    // the clicked view so the activity can tell them apart.
    view = Utils.findRequiredView(source, R.id.ivStartDate, "method 'OnClick'");
    ivStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // tvStartDate is looked up again later for textViewList, so the same TextView is both
    // clickable and a list element.
    view = Utils.findRequiredView(source, R.id.tvStartDate, "method 'OnClick'");
    tvStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStartTime, "method 'OnClick'");
    ivStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStartTime, "method 'OnClick'");
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEndDate, "method 'OnClick'");
    ivEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndDate, "method 'OnClick'");
    tvEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEndTime, "method 'OnClick'");
    ivEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndTime, "method 'OnClick'");
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPhotoCamera, "method 'OnClick'");
    ivPhotoCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'OnClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // The list order is fixed by this call: index 0 start date, 1 start time, 2 end date, 3 end
    // time. Because required lookups throw instead of returning null, the null filter never
    // shortens the list.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'textViewList'", TextView.class));
    // Index order matters to code reading the list: 0 business name, 1 ad title, 2 description, 3
    // duration, 4 limit count, 5 location, 6 website, seven entries in all.
    target.editTextList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.etBusinessName, "field 'editTextList'", TextInputEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.etAdTitle, "field 'editTextList'", TextInputEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.etAdDesc, "field 'editTextList'", TextInputEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.etAdDuration, "field 'editTextList'", TextInputEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.etAdLimitCount, "field 'editTextList'", TextInputEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.etLocation, "field 'editTextList'", TextInputEditText.class), 
        Utils.findRequiredViewAsType(source, R.id.etWebsite, "field 'editTextList'", TextInputEditText.class));
    // Index 0 is the notify checkbox and index 1 the redeem checkbox.
    target.checkBoxList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.cbIsNotify, "field 'checkBoxList'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cbIsRedeem, "field 'checkBoxList'", CheckBox.class));
  }

  @Override
  public void unbind() {
    AdConfigurationActivity target = this.target;
    // A second unbind, or one after the target was cleared, fails fast here instead of hitting
    // null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call take the exception path above.
    this.target = null;

    target.imageView = null;
    target.textViewList = null;
    target.editTextList = null;
    target.checkBoxList = null;

    // Removing each listener releases the anonymous listener's hold on the activity, and nulling
    // the field lets the view itself be collected.
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    ivStartDateView.setOnClickListener(null);
    ivStartDateView = null;
    tvStartDateView.setOnClickListener(null);
    tvStartDateView = null;
    ivStartTimeView.setOnClickListener(null);
    ivStartTimeView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    ivEndDateView.setOnClickListener(null);
    ivEndDateView = null;
    tvEndDateView.setOnClickListener(null);
    tvEndDateView = null;
    ivEndTimeView.setOnClickListener(null);
    ivEndTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    ivPhotoCameraView.setOnClickListener(null);
    ivPhotoCameraView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
