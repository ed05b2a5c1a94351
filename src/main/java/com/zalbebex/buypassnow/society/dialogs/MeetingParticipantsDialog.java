/*
 * Shows the participants passed to the constructor in a vertical list with a close button; it
 * fetches nothing, so the list is exactly what the caller loaded.
 */
package com.zalbebex.buypassnow.society.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.adapters.MeetingParticipantsAdapter;
import com.zalbebex.buypassnow.society.models.meeting.Participant;

import java.util.List;

/**
 * Read-only list of a meeting's participants. Closing is its only action.
 */
public class MeetingParticipantsDialog extends Dialog {

    /**
     * Context for the layout manager and the adapter, kept for the dialog's whole life.
     */
    private Activity activity;
    private List<Participant> participantList;

    public MeetingParticipantsDialog(Activity a, List<Participant> participantList) {
        super(a);
        this.activity = a;
        this.participantList = participantList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_meeting_participants);

        RecyclerView rvParticipants = findViewById(R.id.rvParticipants);
        rvParticipants.setLayoutManager(new LinearLayoutManager(activity));
        rvParticipants.setAdapter(new MeetingParticipantsAdapter(activity, participantList));
        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
    }
}
