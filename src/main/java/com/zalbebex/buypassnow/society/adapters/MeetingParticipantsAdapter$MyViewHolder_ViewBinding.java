/*
 * Wires a participant row's image view and its two text views into the holder, with the name at
 * index 0 and the role at index 1, and undoes that wiring on unbind. The adapter's
 * onBindViewHolder reads these fields directly, so they must be set before any data is bound.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbebex.buypassnow.R;

public class MeetingParticipantsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MeetingParticipantsAdapter.MyViewHolder target;

  public MeetingParticipantsAdapter$MyViewHolder_ViewBinding(MeetingParticipantsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivParticipant = Utils.findRequiredViewAsType(source, R.id.ivParticipant, "field 'ivParticipant'", ImageView.class);
    // Name first, then role, matching the adapter's get(0) and get(1) calls.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvParticipantName, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvParticipantRole, "field 'textViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    MeetingParticipantsAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivParticipant = null;
    target.textViewList = null;
  }
}
