/*
 * Lists meeting participants, each row showing a name, a role label for organisers only, and a
 * circular profile image. onBindViewHolder takes the participant at the position and writes the
 * name to text view 0. It reveals text view 1 with the role only when getUserRole equals
 * "Organiser", ignoring case. When an image path is present,
 * GlobalMethods.setCircularImageUsingGlide loads it from a fixed host prefix with the path
 * appended. Item ids and view types are both the position.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.models.meeting.Participant;

import java.util.ArrayList;
import java.util.List;

public class MeetingParticipantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Participant> reportDataList = new ArrayList<>();

    /**
     * The caller's list is kept by reference, so getItemCount and onBindViewHolder read whatever
     * it holds when called.
     */
    public MeetingParticipantsAdapter(Activity activity, List<Participant> reportDataList) {
        this.activity = activity;
        this.reportDataList = reportDataList;
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_participants
                , parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Participant data = reportDataList.get(position);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.textViewList.get(0).setText(data.getUserName());
        // The match ignores case, so "organiser" also shows the label; for any other role the
        // label's visibility is left as it already was.
        if (data.getUserRole().equalsIgnoreCase("Organiser")){
            myViewHolder.textViewList.get(1).setVisibility(View.VISIBLE);
            myViewHolder.textViewList.get(1).setText(data.getUserRole());
        }
        // A null or empty path skips the load and leaves the image view as it already was.
        if (!TextUtils.isEmpty(data.getImagePath())) {
            GlobalMethods.setCircularImageUsingGlide(activity, myViewHolder.ivParticipant,
                    ("https://app-host.example/" + data.getImagePath()));
        }
    }

    @Override
    public int getItemCount() {
        return reportDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The id order gives index 0 name and index 1 role, which onBindViewHolder relies on.
         */
        @BindViews({R.id.tvParticipantName,R.id.tvParticipantRole}) List<TextView> textViewList;
        @BindView(R.id.ivParticipant) ImageView ivParticipant;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
