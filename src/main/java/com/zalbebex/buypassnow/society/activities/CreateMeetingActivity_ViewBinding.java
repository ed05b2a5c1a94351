/*
 * Binds the meeting-creation screen's views onto fields of a CreateMeetingActivity. It also sends
 * clicks on the submit button and on the start and end date and time icons and labels to the
 * activity's one OnClick method. The constructor finds each view under a source view and fills the
 * activity's fields and its two view lists. It keeps each clickable view in a view7f0a... field so
 * its listener can be removed later. unbind reverses all of this and may run only once; a second
 * call throws.
 */
package com.zalbebex.buypassnow.society.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.zalbebex.buypassnow.R;

public class CreateMeetingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private CreateMeetingActivity target;

  /**
   * Each view7f0a... field holds a clickable view only so that unbind can later remove its click
   * listener.
   */
  private View view7f0a00da;

  private View view7f0a0450;

  private View view7f0a0722;

  private View view7f0a0451;

  private View view7f0a0725;

  private View view7f0a0429;

  private View view7f0a06da;

  private View view7f0a042a;

  private View view7f0a06dd;

  public CreateMeetingActivity_ViewBinding(CreateMeetingActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set;
    // otherwise the required lookups below fail with an exception.
    this(target, target.getWindow().getDecorView());
  }

  public CreateMeetingActivity_ViewBinding(final CreateMeetingActivity target, View source) {
    this.target = target;

    View view;
    target.actvAttendee = Utils.findRequiredViewAsType(source, R.id.actvAttendee, "field 'actvAttendee'", AutoCompleteTextView.class);
    target.rvAttendee = Utils.findRequiredViewAsType(source, R.id.rvAttendee, "field 'rvAttendee'", RecyclerView.class);
    // The submit button is found once and used twice: it is cast into btnMeeting and also given a
    // click listener. The description string names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnMeeting' and method 'OnClick'");
    target.btnMeeting = Utils.castView(view, R.id.btnSubmit, "field 'btnMeeting'", Button.class);
    view7f0a00da = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a fast
    // double tap does not call OnClick twice. OnClick gets the clicked view and must tell the
    // sources apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStartDate, "method 'OnClick'");
    view7f0a0450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The date and time labels get listeners just like their icons, so tapping either the icon or
    // the label reaches OnClick.
    view = Utils.findRequiredView(source, R.id.tvStartDate, "method 'OnClick'");
    view7f0a0722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStartTime, "method 'OnClick'");
    view7f0a0451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStartTime, "method 'OnClick'");
    view7f0a0725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEndDate, "method 'OnClick'");
    view7f0a0429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndDate, "method 'OnClick'");
    view7f0a06da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEndTime, "method 'OnClick'");
    view7f0a042a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndTime, "method 'OnClick'");
    view7f0a06dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // All four lookups are required, so listFilteringNull drops nothing here. The list always
    // holds four labels in the order start date, start time, end date, end time; for example,
    // index 2 is the end date label.
    target.textViewList = Utils.listFilteringNull(
      Utils.<TextView>findRequiredViewAsType(source, R.id.tvStartDate, "field 'textViewList'", TextView.class), 
      Utils.<TextView>findRequiredViewAsType(source, R.id.tvStartTime, "field 'textViewList'", TextView.class), 
      Utils.<TextView>findRequiredViewAsType(source, R.id.tvEndDate, "field 'textViewList'", TextView.class), 
      Utils.<TextView>findRequiredViewAsType(source, R.id.tvEndTime, "field 'textViewList'", TextView.class));
    // Same pattern with three required fields: index 0 is the title, 1 the agenda and 2 the
    // location.
    target.editTextList = Utils.listFilteringNull(
      Utils.<TextInputEditText>findRequiredViewAsType(source, R.id.etMeetingTitle, "field 'editTextList'", TextInputEditText.class), 
      Utils.<TextInputEditText>findRequiredViewAsType(source, R.id.etMeetingAgenda, "field 'editTextList'", TextInputEditText.class), 
      Utils.<TextInputEditText>findRequiredViewAsType(source, R.id.etMeetingLocation, "field 'editTextList'", TextInputEditText.class));
  }

  @Override
  public void unbind() {
    CreateMeetingActivity target = this.target;
    // After the first call target is null, so a repeat call throws here instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actvAttendee = null;
    target.rvAttendee = null;
    target.btnMeeting = null;
    target.textViewList = null;
    target.editTextList = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable after unbinding.
    view7f0a00da.setOnClickListener(null);
    view7f0a00da = null;
    view7f0a0450.setOnClickListener(null);
    view7f0a0450 = null;
    view7f0a0722.setOnClickListener(null);
    view7f0a0722 = null;
    view7f0a0451.setOnClickListener(null);
    view7f0a0451 = null;
    view7f0a0725.setOnClickListener(null);
    view7f0a0725 = null;
    view7f0a0429.setOnClickListener(null);
    view7f0a0429 = null;
    view7f0a06da.setOnClickListener(null);
    view7f0a06da = null;
    view7f0a042a.setOnClickListener(null);
    view7f0a042a = null;
    view7f0a06dd.setOnClickListener(null);
    view7f0a06dd = null;
  }
}
