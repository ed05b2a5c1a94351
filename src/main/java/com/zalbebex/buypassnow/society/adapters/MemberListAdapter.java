/*
 * Shows a list of Member records in a RecyclerView, where the row text, tap actions and long-press
 * dialog all depend on the userRole string (Member, Comm Helper, Guest, Meeting or anything else)
 * and on isAdmin. The constructor reads OTP, QR code and PIN switches from shared preferences
 * once, and these decide which buttons the long-press AddGuestDialog offers. Rows are bound from
 * memberListFiltered, which starts as the same object as memberList and is replaced by the Filter
 * after a search. Taps hand the chosen member to the QR code or video call listener, or open the
 * dialer. setOverlayForCall plays spoken audio and points a tap-target prompt at the call icon.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.dialogs.AddGuestDialog;
import com.zalbebex.buypassnow.society.listeners.ChangePasswordListener;
import com.zalbebex.buypassnow.society.listeners.QrCodeClickListener;
import com.zalbebex.buypassnow.society.listeners.VideoCallClickListener;
import com.zalbebex.buypassnow.society.models.member.Member;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Filterable lets a search box call getFilter().filter(text) to narrow the rows, and every
 * position-based lookup below reads memberListFiltered rather than memberList.
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MyViewHolder> implements Filterable {
    private Activity activity;
    /**
     * The full, unfiltered list that every search runs over; the caller's list object is held by
     * reference, so changes the caller makes to it are seen here.
     */
    private List<Member> memberList;
    /**
     * The list currently on screen, and the one that bind, tap, long-press and dialog positions
     * index into; it is the same object as memberList until a filter result is published.
     */
    private List<Member> memberListFiltered;
    private boolean isAdmin;
    /**
     * Compared case-insensitively against Member, Comm Helper, Guest and Meeting; it selects row
     * content, tap behaviour, long-press buttons and the fields that search matches.
     */
    private String userRole;
    private QrCodeClickListener qrCodeClickListener;
    private VideoCallClickListener videoCallClickListener;
    /**
     * Kept so the call prompt can store its shown flag later; it stays null when the adapter is
     * built with a null activity.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * The three feature switches are read once in the constructor, so changing the preferences
     * later does not affect an adapter that already exists.
     */
    private boolean isOTP;
    private boolean isQRCode;
    private boolean isPin;
    /**
     * Player for the tutorial audio; both playAudio and the prompt listener release it and set it
     * back to null, so a released player is never stopped again.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * With a null activity the preference read is skipped, which leaves all three switches false;
     * inflating rows and the tap actions still use activity afterwards.
     */
    public MemberListAdapter(Activity activity, List<Member> memberList, boolean isAdmin, String userRole, QrCodeClickListener qrCodeClickListener, VideoCallClickListener videoCallClickListener) {
        this.activity = activity;
        this.memberList = memberList;
        this.memberListFiltered = memberList;
        this.userRole = userRole;
        this.isAdmin = isAdmin;
        this.qrCodeClickListener = qrCodeClickListener;
        this.videoCallClickListener = videoCallClickListener;
        // Stable ids tell RecyclerView that getItemId identifies a row across data changes; here
        // the id is simply the row index.
        setHasStableIds(true);
        if (null != activity) {
            // A key missing from the prefBPN file reads as false, so a feature stays off until
            // some other screen stores it as true.
            mSharedPreferences = activity.getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
            isOTP = mSharedPreferences.getBoolean("pref_is_otp", false);
            isQRCode = mSharedPreferences.getBoolean("pref_is_qr_code", false);
            isPin = mSharedPreferences.getBoolean("pref_is_pin", false);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.member_row_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes the filtered list, so the row content matches the count that
        // getItemCount reported.
        final Member member = memberListFiltered.get(position);
        holder.tvUserName.setText(member.getName());

        // Visibility is set in both branches because holders are reused; INVISIBLE hides the text
        // but keeps its space, so row height does not change.
        if (!TextUtils.isEmpty(member.getMobileNo())) {
            holder.tvMobileNo.setVisibility(View.VISIBLE);
            holder.tvMobileNo.setText(member.getMobileNo());
        } else {
            holder.tvMobileNo.setVisibility(View.INVISIBLE);
        }

        if ("Member".equalsIgnoreCase(userRole)) {
            if (!TextUtils.isEmpty(member.getMobileNo())) {
                // Member rows show only the first two characters followed by eight asterisks, so
                // 9876543210 is shown as 98********.
                holder.tvMobileNo.setText(member.getMobileNo().substring(0, 2) + "********");
            } else {
                holder.tvMobileNo.setVisibility(View.INVISIBLE);
            }
            // Tower A with flat 12 gives A-12, tower A alone gives A, and flat 12 alone gives -12;
            // a flat that is null or zero counts as absent.
            if (!TextUtils.isEmpty(member.getTowerName()) && null != member.getFlatNumber() && member.getFlatNumber() != 0) {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(member.getTowerName() + "-" + member.getFlatNumber());
            } else if (!TextUtils.isEmpty(member.getTowerName())) {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(member.getTowerName());
            } else if (null != member.getFlatNumber() && member.getFlatNumber() != 0) {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText("-" + member.getFlatNumber());
            } else {
                holder.tvAddress.setVisibility(View.INVISIBLE);
            }
        }else if ("Comm Helper".equalsIgnoreCase(userRole)) {
            // The four dates are shared by two separate checks below: the expiry check for
            // visitors inside and the re-issue check for visitors who have left.
            Date date1 = null;
            Date date2 = null;
            Date date3 = null;
            Date date4 = null;
            // The pattern uses hh with an a marker, so the stored strings must carry an AM or PM
            // marker to parse.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
            // Expiry is checked only for admins, only for a visitor whose status is Enter, and
            // only when an expiry time is present.
            if (isAdmin && !TextUtils.isEmpty(member.getEntryExitStatus()) && "Enter".equals(member.getEntryExitStatus()) && !TextUtils.isEmpty(member.getOTPExpiryTime())) {
                try {
                    // The current time goes through the same pattern and back into a Date, so it
                    // is compared in the same form as the stored expiry.
                    date1 = new Date(formatter.format(Calendar.getInstance().getTime()));
                    date2 = formatter.parse(member.getOTPExpiryTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A missing date leaves the flag as it was; only a current time later than the
                // expiry sets OTPExpired, and nothing in this method clears it, so the flag stays
                // on that Member object.
                if (null == date1 || null == date2) {
                    System.out.println("Expiry time could not be parsed");
                } else if (date1.compareTo(date2) > 0) {
                    System.out.println("Date 1 occurs after Date 2");
                    member.setOTPExpired(true);
                } else if (date1.compareTo(date2) < 0) {
                    System.out.println("Date 1 occurs before Date 2");
                } else if (date1.compareTo(date2) == 0) {
                    System.out.println("Both dates are equal");
                }
            }

            // Enter shows IN and Exit shows OUT; any other status hides the indicator.
            if ("Enter".equals(member.getEntryExitStatus())) {
                holder.tvEntryExitStatusIndicator.setVisibility(View.VISIBLE);
                holder.tvEntryExitStatusIndicator.setText("IN");
            } else if ("Exit".equals(member.getEntryExitStatus())) {
                holder.tvEntryExitStatusIndicator.setVisibility(View.VISIBLE);
                holder.tvEntryExitStatusIndicator.setText("OUT");
                // With OTP mode on, four stored times are compared to decide whether a visitor who
                // has left has been given a newer OTP since their last visit.
                if(isOTP){
                    try {
                        date1 = formatter.parse(member.getCreatedOn());
                        date2 = formatter.parse(member.getOTPCreatedOn());
                        date3 = formatter.parse(member.getOTPExpiryTime());
                        date4 = formatter.parse(member.getVisitedDate());
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // For example, with the record created at 10:00 AM, the OTP created at 11:00
                    // AM and expiring at 12:00 PM, a visit at 10:30 AM hides the indicator and
                    // sets OTPReGenerated, while a visit at 11:30 AM keeps OUT on screen.
                    if (null != date1 && null != date2 && null != date3 && null != date4 && date1.compareTo(date2) != 0) {
                        if(date2.compareTo(date3) < 0){
                            System.out.println("Date 1 occurs after Date 2");
                            // A new OTP was issued and the last visit lies outside its validity window
                            if(date4.compareTo(date2) <= 0 || date4.compareTo(date3) >= 0){
                                holder.tvEntryExitStatusIndicator.setVisibility(View.GONE);
                                // onLongClick reads this flag to offer Verify OTP instead of
                                // refusing a visitor who has already left.
                                member.setOTPReGenerated(true);
                            }
                        }
                    }
                }

            } else {
                holder.tvEntryExitStatusIndicator.setVisibility(View.GONE);
            }

            // The second line is built from type, then tower, then visit date on a new line; for
            // example, type Maid with tower B gives Maid, B and then the date below it. With no
            // type, only the date is shown, and with neither, tvAddress is left as it was.
            if (!TextUtils.isEmpty(member.getType())) {
                String strAddress = member.getType();
                if (!TextUtils.isEmpty(member.getTowerName())) {
                    strAddress = strAddress + ", " + member.getTowerName();
                }
                if (!TextUtils.isEmpty(member.getVisitedDate())) {
                    strAddress = strAddress + "\n" + member.getVisitedDate();
                }
                holder.tvAddress.setText(strAddress);
            } else if (!TextUtils.isEmpty(member.getVisitedDate())) {
                holder.tvAddress.setText(member.getVisitedDate());
            }

            // Rows whose OTPExpired flag is set, including a flag set by the check above during
            // this same bind, are tinted orange.
            if (member.isOTPExpired()) {
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.orange));
            }

            if (!TextUtils.isEmpty(member.getImagePath())) {
                // The stored image path is relative and is joined to a fixed server prefix before
                // it is loaded as a circular image.
                GlobalMethods.setCircularImageUsingGlide(activity, holder.ivMember, "https://gatekeeper.example/" + member.getImagePath());
            }
        }else if ("Guest".equalsIgnoreCase(userRole)) {
            // Admins see the host member's name, plus tower-flat when both are present and the
            // flat is non-zero, above the formatted schedule time; other users see the schedule
            // time, with the vehicle number on the next line when there is one.
            String strAddress;
            if (isAdmin) {
                if (!TextUtils.isEmpty(member.getTowerName()) && null != member.getFlatNumber() && member.getFlatNumber() != 0) {
                    strAddress = member.getMemberName() + ", " + member.getTowerName() + "-" + member.getFlatNumber() + "\n" +
                            GlobalMethods.convertDateFormat(member.getScheduleDateTime());
                } else {
                    strAddress = member.getMemberName() + "\n" + GlobalMethods.convertDateFormat(member.getScheduleDateTime());
                }
            } else {
                if (!TextUtils.isEmpty(member.getVehicleNo())) {
                    strAddress = GlobalMethods.convertDateFormat(member.getScheduleDateTime()) + "\n" + member.getVehicleNo();
                } else {
                    strAddress = GlobalMethods.convertDateFormat(member.getScheduleDateTime());
                }
            }
            holder.tvAddress.setText(strAddress);
            // The QR view is shown only when the member has a QR value; GONE also removes the tap
            // target that the holder wires to it.
            if (!TextUtils.isEmpty(member.getQRCode())) {
                holder.ivQrCode.setVisibility(View.VISIBLE);
                GlobalMethods.setImageUsingGlide(activity, holder.ivQrCode, member.getQRCode());
            } else {
                holder.ivQrCode.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(member.getImagePath())) {
                GlobalMethods.setCircularImageUsingGlide(activity, holder.ivMember, "https://gatekeeper.example/" + member.getImagePath());
            }
        }else {
            // Any other role, Meeting included, hides the photo, swaps the call icon for a group
            // icon, shows the schedule string unformatted, and puts member type and vehicle number
            // on two lines of tvMobileNo.
            holder.ivMember.setVisibility(View.GONE);
            holder.ivVideoCall.setImageResource(R.drawable.ic_multiple_people);
            holder.tvAddress.setText(member.getScheduleDateTime());
            holder.tvMobileNo.setVisibility(View.VISIBLE);
            holder.tvMobileNo.setText(member.getMemberType() + "\n" + member.getVehicleNo());
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the filtered list, so the number of rows shrinks and grows with the
        // search.
        return memberListFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so after a filter the same id can refer to a different member.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever rebound at the same index.
        // After filtering, a holder can still be rebound to a different member at that index.
        return position;
    }

    /**
     * The holder also acts as the ChangePasswordListener passed to AddGuestDialog, so a value
     * entered in that dialog comes back to the row that was long-pressed.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, ChangePasswordListener {

        private TextView tvUserName;
        private TextView tvAddress;
        private TextView tvMobileNo;
        private TextView tvEntryExitStatusIndicator;
        private ImageView ivMember;
        private ImageView ivQrCode;
        private ImageView  ivVideoCall;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvMobileNo = (TextView) itemView.findViewById(R.id.tvMobileNo);
            tvEntryExitStatusIndicator = (TextView) itemView.findViewById(R.id.tvEntryExitStatusIndicator);
            ivMember = (ImageView) itemView.findViewById(R.id.ivMember);
            ivQrCode = (ImageView) itemView.findViewById(R.id.ivQrCode);
            ivVideoCall = (ImageView) itemView.findViewById(R.id.ivVideoCall);
            // Only the three image views respond to taps, while the whole row responds to long
            // presses.
            ivQrCode.setOnClickListener(this);
            ivVideoCall.setOnClickListener(this);
            ivMember.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition is the row's current index in memberListFiltered; the mobile
            // number is read once here and controls the call actions below.
            final String mobileNo = memberListFiltered.get(getAdapterPosition()).getMobileNo();
            switch (v.getId()) {
                // The QR view acts differently per role: Guest rows pass the member to the QR
                // listener with an empty third argument, and Member rows open the dial pad filled
                // in with the number, which ACTION_DIAL does without placing the call.
                case R.id.ivQrCode:
                    if ("Guest".equalsIgnoreCase(userRole)) {
                        qrCodeClickListener.OnQrCodeClick(memberListFiltered.get(getAdapterPosition()), isAdmin, "");
                    } else if ("Member".equalsIgnoreCase(userRole)) {
                        if (!TextUtils.isEmpty(mobileNo)) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + memberListFiltered.get(getAdapterPosition()).getMobileNo()));
                            activity.startActivity(callIntent);
                        }
                    }
                    break;
                case R.id.ivVideoCall:
                    // Every action here needs a mobile number, even the Meeting case, which passes
                    // showAttendee to the QR listener instead of calling; Member rows first ask
                    // whether to make a voice or a video call.
                    if (!TextUtils.isEmpty(mobileNo)) {
                        if ("Member".equalsIgnoreCase(userRole)) {
                            showCallDialog(getAdapterPosition());
                        }else if("Meeting".equalsIgnoreCase(userRole)) {
                            qrCodeClickListener.OnQrCodeClick(memberListFiltered.get(getAdapterPosition()), isAdmin, "showAttendee");
                        }else {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + memberListFiltered.get(getAdapterPosition()).getMobileNo()));
                            activity.startActivity(callIntent);
                        }
                    }
                    break;
                case R.id.ivMember:
                    // Tapping the photo shows the same relative image path, joined to the server
                    // prefix, in a full-screen dialog.
                    openQrDialog("https://gatekeeper.example/" + memberListFiltered.get(getAdapterPosition()).getImagePath());
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Up to three button labels are built for AddGuestDialog, and an empty string is
            // passed for each button that is not used.
            if ("Member".equalsIgnoreCase(userRole)) {
                String btnPositive = "";
                String btnNetrual = "";
                String btnNegetive = "";
                // With QR or PIN on, the buttons are Add Guest plus Scan QR Code and/or Verify
                // PIN; with only OTP on, just Add Guest; with none on, every label is empty, but
                // the dialog still opens.
                if (isQRCode || isPin) {
                    btnPositive = "Add Guest";
                    if (isQRCode && isPin) {
                        btnNetrual = "Scan QR Code";
                        btnNegetive = "Verify PIN";
                    } else if (isQRCode && !isPin) {
                        btnNetrual = "Scan QR Code";
                    } else if (!isQRCode && isPin) {
                        btnNegetive = "Verify PIN";
                    }
                } else if(isOTP){
                    btnPositive = "Add Guest";
                }
                showDialog(btnPositive, btnNetrual, btnNegetive, this);
            } else if ("Guest".equalsIgnoreCase(userRole)) {
                // Guest admins get Exit without OTP, Verify OTP when OTP is on together with QR or
                // PIN, and Send OTP when OTP is on alone.
                if (isAdmin) {
                    String btnPositive = "";
                    String btnNetrual = "";
                    String btnNegetive = "";
                    if (!isOTP) {
                        btnPositive = "Exit";
                    } else if (isOTP && (isQRCode || isPin)) {
                        btnPositive = "Verify OTP";
                    } else if (isOTP && !isQRCode && !isPin) {
                        btnPositive = "Send OTP";
                    }
                    showDialog(btnPositive, btnNetrual, btnNegetive, this);
                }
            } else if ("Comm Helper".equalsIgnoreCase(userRole)) {
                if (isAdmin) {
                    String btnPositive = "";
                    String btnNetrual = "";
                    String btnNegetive = "";
                    // Checked in order, so an expired OTP takes priority over Exit status. For
                    // example, with OTP on, no expiry, status Exit and no re-issue, the user gets
                    // a toast and no dialog; the same row with OTPReGenerated set gets Verify OTP.
                    if (isOTP && memberListFiltered.get(getAdapterPosition()).isOTPExpired()) {
                        btnNetrual = "Send OTP";
                    } else if ("Exit".equals(memberListFiltered.get(getAdapterPosition()).getEntryExitStatus())) {
                        if(memberListFiltered.get(getAdapterPosition()).isOTPReGenerated()){
                            btnPositive = "Verify OTP";
                        }else {
                            GlobalMethods.showToast(activity, "This user is already exited from society");
                            // Returning here skips showDialog, so no dialog opens for a visitor
                            // who has already left.
                            return false;
                        }
                    }else if (isOTP) {
                        btnPositive = "Verify OTP";
                    }  else {
                        btnNegetive = "Exit";
                    }
                    showDialog(btnPositive, btnNetrual, btnNegetive, this);
                }
            }else if ("Meeting".equalsIgnoreCase(userRole)) {
                // getIsActive marks the meetings this user may edit; other meetings get an alert
                // instead of the Update dialog.
                if(memberListFiltered.get(getAdapterPosition()).getIsActive()){
                    String btnPositive = "Update";
                    String btnNetrual = "";
                    String btnNegetive = "";
                    showDialog(btnPositive, btnNetrual, btnNegetive, this);
                }else {
                    GlobalMethods.showAlert(activity, "Only organiser has access to update this meeting");
                }

            }

            // Returning false reports the long press as not consumed, even when a dialog was
            // shown.
            return false;
        }

        @Override
        public void onPasswordChanged(String password) {
            // The dialog's result is forwarded with the long-pressed member; the third argument
            // holds the dialog's value, where taps pass an empty string or showAttendee.
            qrCodeClickListener.OnQrCodeClick(memberListFiltered.get(getAdapterPosition()), isAdmin, password);
        }
    }


    /**
     * The dialog is shown first, then its current window attributes are copied and only width and
     * height are overridden, so it spans the full width and keeps its other window settings.
     */
    private void showDialog(String btnPositive, String btnNetrual, String btnNegetive, ChangePasswordListener changePasswordListener) {
        final AddGuestDialog alert = new AddGuestDialog(activity, changePasswordListener, btnPositive, btnNetrual, btnNegetive, userRole);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        alert.show();
        wmlp.copyFrom(alert.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alert.getWindow().setAttributes(wmlp);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread, so
     * memberListFiltered is only replaced on the main thread.
     */
    private Filter mFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Lets views that display filter results, such as an autocomplete field, show a member
            // by name.
            return ((Member) (resultValue)).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test; empty text restores the full list by
            // handing back memberList itself, not a copy.
            String charString = constraint.toString();
            List<Member> resultList = new ArrayList<>();
            if (charString.isEmpty()) {
                resultList = memberList;
            } else {
                for (Member member : memberList) {
                    // Member role matches on name, tower, created time and flat number as text, so
                    // flat 112 matches both 11 and 12.
                    if ("Member".equalsIgnoreCase(userRole)) {
                        if (member.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                (null != member.getTowerName() && member.getTowerName().toLowerCase().contains(charString.toLowerCase())) ||
                                (null != member.getCreatedOn() && member.getCreatedOn().toLowerCase().contains(charString.toLowerCase())) ||
                                (null != member.getFlatNumber() && String.valueOf(member.getFlatNumber()).toLowerCase().contains(charString.toLowerCase()))) {
                            resultList.add(member);
                        }
                    } else if ("Comm Helper".equalsIgnoreCase(userRole)) {
                        if ((member.getName().toLowerCase().contains(charString.toLowerCase())
                                || (null != member.getMobileNo() && member.getMobileNo().toLowerCase().contains(charString.toLowerCase())))
                                || (null != member.getType() && member.getType().toLowerCase().contains(charString.toLowerCase()))) {
                            resultList.add(member);
                        }
                    } else {
                        // Every other role matches on name, mobile number and schedule time, and
                        // non-admins also on vehicle number.
                        if (isAdmin) {
                            if (member.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                    (null != member.getMobileNo() && member.getMobileNo().toLowerCase().contains(charString.toLowerCase())) ||
                                    (null != member.getScheduleDateTime() && member.getScheduleDateTime().toLowerCase().contains(charString.toLowerCase()))) {
                                resultList.add(member);
                            }
                        } else {
                            if (member.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                    (null != member.getMobileNo() && member.getMobileNo().toLowerCase().contains(charString.toLowerCase())) ||
                                    (null != member.getScheduleDateTime() && member.getScheduleDateTime().toLowerCase().contains(charString.toLowerCase())) ||
                                    (null != member.getVehicleNo() && member.getVehicleNo().toLowerCase().contains(charString.toLowerCase()))) {
                                resultList.add(member);
                            }
                        }
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = resultList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the reference to the on-screen list changes, and memberList is never modified
            // by filtering; notifyDataSetChanged then rebinds every row.
            memberListFiltered = (ArrayList<Member>) results.values;
            notifyDataSetChanged();
        }
    };


    /**
     * The index is captured when the dialog opens, and the member is looked up in
     * memberListFiltered only when an item is picked; item 0 sends Voice and item 1 sends Video.
     */
    private void showCallDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Action");
        builder.setItems(new CharSequence[]
                        {"Voice Call", "Video Call"},
                (dialog, which) -> {
                    switch (which) {
                        case 0:
                            videoCallClickListener.onVideoCallClick(memberListFiltered.get(position), "Voice");
                            break;
                        case 1:
                            videoCallClickListener.onVideoCallClick(memberListFiltered.get(position), "Video");
                            break;
                    }
                });
        builder.show();
    }

    /**
     * Shows the image at imagePath in a full-screen, untitled, cancelable dialog; a placeholder
     * appears while loading or on failure, and Glide keeps both source and resized data in its
     * disk cache.
     */
    private void openQrDialog(String imagePath) {
        final Dialog mDialogQrCode = new Dialog(activity);
        mDialogQrCode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogQrCode.setContentView(R.layout.raw_dialog_qr_code);
        mDialogQrCode.setCancelable(true);
        // Sets the host activity's soft input mode so the keyboard stays hidden while the dialog
        // is up.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialogQrCode.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivQrCode = (ImageView) mDialogQrCode.findViewById(R.id.raw_dialog_iv_qr_code);
        RelativeLayout mRlQrCode = (RelativeLayout) mDialogQrCode.findViewById(R.id.raw_dialog_qr_code_rl);
        RequestOptions glideRequestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_no_image_avialable)
                .error(R.drawable.ic_no_image_avialable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(imagePath).apply(glideRequestOptions).into(ivQrCode);
        // Tapping anywhere on the layout closes the dialog, and back also closes it because it is
        // cancelable.
        mRlQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogQrCode.dismiss();
            }
        });
        mDialogQrCode.show();
    }

    /**
     * Plays the spoken explanation first, then points a prompt at the ivVideoCall view found in
     * the activity, with wording for admins or for members.
     */
    public void setOverlayForCall(){
        String str = "";
        String str1 = "";
        if (isAdmin) {
            playAudio("SecurityCallFacility");
            str = "Call Delivery/Staff/Member/Guest";
            str1 = "Security has calling facility to Delivery/Staff/Member/Guest";
        }else {
            playAudio("MemberCallFacility");
            str = "Call Guest/Delivery/Staff";
            str1 = "Member has calling facility to Guest/Delivery/Staff";
        }

        new MaterialTapTargetPrompt.Builder(activity)
                .setTarget(R.id.ivVideoCall)
                .setBackgroundColour(ContextCompat.getColor(activity, R.color.colorPrimaryTransparent))
                .setPrimaryText(str)
                .setAutoDismiss(true)
                .setSecondaryText(str1)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // When the prompt is dismissed or its target tapped, a shown flag is stored
                        // under a key that depends on isAdmin. commit() writes synchronously before
                        // the audio stops.
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            if (isAdmin) {
                                editor.putBoolean("pref_isFirstTimeCallAdmin", true);
                            } else {
                                editor.putBoolean("pref_isFirstTimeCall", true);
                            }
                            editor.commit();
                            if (null != mMediaPlayer) {
                                // The player is stopped and released once the prompt finishes.
                                mMediaPlayer.stop();
                                mMediaPlayer.release();
                                mMediaPlayer = null;
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Any earlier clip is stopped and released first so two clips never play at once; a name not
     * in the switch leaves no player.
     */
    private void playAudio(String audioString) {
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        switch (audioString) {
            case "SecurityCallFacility":
                mMediaPlayer = MediaPlayer.create(activity, R.raw.securitycallingfacility);
                mMediaPlayer.start();
                break;
            case "MemberCallFacility":
                mMediaPlayer = MediaPlayer.create(activity, R.raw.membercallingfacility);
                mMediaPlayer.start();
                break;
        }
    }
}
