/*
 * Renders a list of VisitorDisplayConfig entries as a form, one row per entry, and keeps each
 * entry's entered value in step with its widget. getItemViewType maps an entry's display text to a
 * row kind, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then
 * calls the config method for that kind, which fills the widget from the entry's entered value,
 * metadata and error flag. Holders attach their listeners once and write user input back into the
 * entry at their current adapter position. Taps, speech-input requests and 10-digit mobile numbers
 * go out through VisitorClickListener, and callers read the filled-in entries through getListData,
 * which returns that same list.
 */
package com.zalbebex.buypassnow.visitor;

import android.app.Activity;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitorDisplayConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the context for spinner adapters and for the selection-error toast in
     * doSpinnerViewConfig.
     */
    private Activity activity;
    /**
     * Shared by every holder and bind method: binds read from it and listeners write entered
     * values into its entries, so it is both the form definition and the form result. The
     * constructor replaces this empty list with the caller's list, and getItemCount reports zero
     * rows if that is null.
     */
    private List<VisitorDisplayConfig> visitorDisplayConfigList = new ArrayList<>();
    /**
     * Receives mic taps, photo taps, date or time taps and new 10-digit mobile numbers from the
     * holders.
     */
    private VisitorClickListener visitorClickListener;
    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so each value must stay distinct.
     */
    private static final int TYPE_EDIT_TEXT = 1;
    private static final int TYPE_TEXT_VIEW = 2;
    private static final int TYPE_SPINNER = 3;
    private static final int TYPE_IMAGE_VIEW = 4;
    private static final int TYPE_AUTO_COMPLETE_TEXT_VIEW = 5;
    private static final int TYPE_EMPTY = 6;
    private static final int TYPE_CHECK_BOX = 7;
    private static final int TYPE_TEXT_VIEW_WITH_VALUE = 8;
    private static final int TYPE_EDIT_TEXT_WITH_VALUE = 9;

    /**
     * Keeps the caller's list itself, so edits made through the holders are visible to whoever
     * passed it in. Stable ids are switched on here, before any RecyclerView observes the adapter,
     * because RecyclerView rejects that change once observers are registered.
     */
    public VisitorDisplayConfigAdapter(Activity activity, List<VisitorDisplayConfig> visitorDisplayConfigList, VisitorClickListener visitorClickListener) {
        this.activity = activity;
        this.visitorDisplayConfigList = visitorDisplayConfigList;
        this.visitorClickListener = visitorClickListener;
        setHasStableIds(true);
    }

    /**
     * Inflates the layout for a row kind and wraps it in the holder that wires its listeners.
     * Every value getItemViewType can return has a case, so for those types the null initial
     * holder is never returned.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_EDIT_TEXT:
                view = layoutInflater.inflate(R.layout.custom_visitor_edit_text_layout, parent, false);
                viewHolder = new EditTextViewHolder(view);
                break;
            case TYPE_TEXT_VIEW:
                view = layoutInflater.inflate(R.layout.custom_visitor_text_view_layout, parent, false);
                viewHolder = new TextViewViewHolder(view);
                break;
            case TYPE_SPINNER:
                view = layoutInflater.inflate(R.layout.custom_visitor_spinner_layout, parent, false);
                viewHolder = new SpinnerViewHolder(view);
                break;
            case TYPE_IMAGE_VIEW:
                view = layoutInflater.inflate(R.layout.custom_visitor_image_view_layout, parent, false);
                viewHolder = new ImageViewViewHolder(view);
                break;
            case TYPE_AUTO_COMPLETE_TEXT_VIEW:
                view = layoutInflater.inflate(R.layout.custom_visitor_auto_complete_text_view_layout, parent, false);
                viewHolder = new AutoCompleteTextViewViewHolder(view);
                break;
            case TYPE_EMPTY:
                view = layoutInflater.inflate(R.layout.custom_visitor_empty_view_layout, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;
            case TYPE_CHECK_BOX:
                view = layoutInflater.inflate(R.layout.custom_visitor_check_box_view_layout, parent, false);
                viewHolder = new CheckBoxViewHolder(view);
                break;
            case TYPE_TEXT_VIEW_WITH_VALUE:
                view = layoutInflater.inflate(R.layout.custom_visitor_text_view_with_value_layout, parent, false);
                viewHolder = new TextViewValueViewHolder(view);
                break;
            // Shares the plain edit-text layout; only the holder and the bind method differ, and
            // the bind method decides whether metadata prefills the field.
            case TYPE_EDIT_TEXT_WITH_VALUE:
                view = layoutInflater.inflate(R.layout.custom_visitor_edit_text_layout, parent, false);
                viewHolder = new EditTextWithValueViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Fetches the entry once and derives the row kind again from it, then casts the holder to the
     * class onCreateViewHolder made for that kind. Auto-complete and empty rows have no case here
     * and keep their inflated content.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VisitorDisplayConfig visitorDisplayConfig = visitorDisplayConfigList.get(position);
        switch (getItemViewType(position)) {
            case TYPE_EDIT_TEXT:
                EditTextViewHolder editTextViewHolder = (EditTextViewHolder) holder;
                doEditTextConfig(editTextViewHolder.editText, editTextViewHolder.tilVisitor, visitorDisplayConfig, position);
                break;
            case TYPE_TEXT_VIEW:
                TextViewViewHolder textViewViewHolder = (TextViewViewHolder) holder;
                doTextViewConfig(textViewViewHolder.tvDateTimeTitle, textViewViewHolder.tvDateTime, textViewViewHolder.ivDateTime, visitorDisplayConfig, position);
                break;
            case TYPE_SPINNER:
                SpinnerViewHolder spinnerViewHolder = (SpinnerViewHolder) holder;
                doSpinnerViewConfig(spinnerViewHolder.spVisitor, position, visitorDisplayConfig);
                break;
            case TYPE_IMAGE_VIEW:
                ImageViewViewHolder imageViewViewHolder = (ImageViewViewHolder) holder;
                doImageViewConfig(imageViewViewHolder.ivPhoto, position, visitorDisplayConfig);
                break;
            case TYPE_CHECK_BOX:
                CheckBoxViewHolder checkBoxViewHolder = (CheckBoxViewHolder) holder;
                doCheckBoxViewConfig(checkBoxViewHolder.checkBox, position, visitorDisplayConfig);
                break;
            case TYPE_TEXT_VIEW_WITH_VALUE:
                TextViewValueViewHolder textViewValueViewHolder = (TextViewValueViewHolder) holder;
                doTextViewWithValueConfig(textViewValueViewHolder.tvText, visitorDisplayConfig, position);
                break;
            case TYPE_EDIT_TEXT_WITH_VALUE:
                EditTextWithValueViewHolder editTextWithValueViewHolder = (EditTextWithValueViewHolder) holder;
                doEditTextWithValueConfig(editTextWithValueViewHolder.editText, editTextWithValueViewHolder.tilVisitor, visitorDisplayConfig, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no position-based method is called for it.
        return visitorDisplayConfigList == null ? 0 : visitorDisplayConfigList.size();
    }

    /**
     * Maps the entry's display text to a row kind by exact, case-sensitive match, so "edittext" or
     * "Label" falls through to TYPE_EMPTY. The display text must not be null, because a switch on
     * a null String throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        switch (visitorDisplayConfigList.get(position).getDisplayText()) {
            case "EditText":
                return TYPE_EDIT_TEXT;
            case "TextView":
                return TYPE_TEXT_VIEW;
            case "Spinner":
                return TYPE_SPINNER;
            case "ImageView":
                return TYPE_IMAGE_VIEW;
            case "AutoCompleteTextView":
                return TYPE_AUTO_COMPLETE_TEXT_VIEW;
            case "CheckBox":
                return TYPE_CHECK_BOX;
            case "TextViewWithValue":
                return TYPE_TEXT_VIEW_WITH_VALUE;
            case "EditTextWithValue":
                return TYPE_EDIT_TEXT_WITH_VALUE;
            default:
                return TYPE_EMPTY;
        }
    }

    /**
     * Uses the position as the stable id, so an entry's id changes when rows before it are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for plain text-input rows. Its text watcher and mic listener are attached once here
     * and survive recycling, so each callback looks up the entry by getAdapterPosition at the
     * moment it fires, not by the position the holder was first bound to.
     */
    public class EditTextViewHolder extends RecyclerView.ViewHolder implements TextWatcher, View.OnClickListener {
        private TextInputLayout tilVisitor;
        private TextInputEditText editText;
        private ImageView ivMic;

        public EditTextViewHolder(View itemView) {
            super(itemView);
            tilVisitor = itemView.findViewById(R.id.tilVisitor);
            editText = itemView.findViewById(R.id.etVisitor);
            ivMic = itemView.findViewById(R.id.ivMic);
            editText.addTextChangedListener(this);
            ivMic.setOnClickListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Copies every change into the entry, including changes made by setText while binding, so
         * every setText in a bind method also overwrites the entry's entered value.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            visitorDisplayConfigList.get(getAdapterPosition()).setEnteredSelectedValue(s.toString());
            // Reports a number only when the text is exactly 10 characters long, the row is the
            // MobileNo field and the text differs from AddVisitorActivity.mobileNum. Typing
            // "123456789" sends nothing. Typing a tenth digit sends the full string, and text
            // equal to that stored number is never sent.
            if (s.toString().length() == 10) {
                if ("MobileNo".equals(visitorDisplayConfigList.get(getAdapterPosition()).getFieldName())) {
                    if (!AddVisitorActivity.mobileNum.equals(s.toString())) {
                        visitorClickListener.sendMobileNo(s.toString());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * Passes the entry's field name and current position to callSpeechRecognizerActivity; the
         * holder itself stores nothing on a mic tap.
         */
        @Override
        public void onClick(View view) {
            visitorClickListener.callSpeechRecognizerActivity
                    (visitorDisplayConfigList.get(getAdapterPosition()).getFieldName(),
                            getAdapterPosition());
        }
    }

    /**
     * Holder for edit rows that may be prefilled from metadata. Its listeners behave like
     * EditTextViewHolder's, including the 10-digit MobileNo report; only doEditTextWithValueConfig
     * differs.
     */
    public class EditTextWithValueViewHolder extends RecyclerView.ViewHolder implements TextWatcher, View.OnClickListener {
        private TextInputLayout tilVisitor;
        private TextInputEditText editText;
        private ImageView ivMic;

        public EditTextWithValueViewHolder(View itemView) {
            super(itemView);
            tilVisitor = itemView.findViewById(R.id.tilVisitor);
            editText = itemView.findViewById(R.id.etVisitor);
            ivMic = itemView.findViewById(R.id.ivMic);
            editText.addTextChangedListener(this);
            ivMic.setOnClickListener(this);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            visitorDisplayConfigList.get(getAdapterPosition()).setEnteredSelectedValue(s.toString());
            if (s.toString().length() == 10) {
                if ("MobileNo".equals(visitorDisplayConfigList.get(getAdapterPosition()).getFieldName())) {
                    if (!AddVisitorActivity.mobileNum.equals(s.toString())) {
                        visitorClickListener.sendMobileNo(s.toString());
                    }
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onClick(View view) {
            visitorClickListener.callSpeechRecognizerActivity
                    (visitorDisplayConfigList.get(getAdapterPosition()).getFieldName(),
                            getAdapterPosition());
        }
    }

    /**
     * Holder for choice rows; doSpinnerViewConfig supplies the options on each bind.
     */
    public class SpinnerViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemSelectedListener {
        private Spinner spVisitor;

        public SpinnerViewHolder(View itemView) {
            super(itemView);
            spVisitor = itemView.findViewById(R.id.spVisitor);
            spVisitor.setOnItemSelectedListener(this);
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Index 0 is never written, so choosing the first option, or staying on the first
            // option a freshly set adapter starts at, leaves the entry's previous value in place.
            // The stored value is the option's text, which doSpinnerViewConfig looks up again to
            // restore the selection.
            if (spVisitor.getSelectedItemPosition() != 0) {
                visitorDisplayConfigList.get(getAdapterPosition()).setEnteredSelectedValue(spVisitor.getSelectedItem().toString());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Holder for photo rows. Only the camera icon is clickable, and a tap reports the field name
     * and position; doImageViewConfig draws the photo from the entry's stored URI.
     */
    public class ImageViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivPhoto;
        private ImageView ivPhotoCamera;

        public ImageViewViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            ivPhotoCamera = itemView.findViewById(R.id.ivPhotoCamera);
            ivPhotoCamera.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            visitorClickListener
                    .OnClick(visitorDisplayConfigList
                            .get(getAdapterPosition())
                            .getFieldName(), getAdapterPosition());
        }
    }

    public class AutoCompleteTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AutoCompleteTextView actvVisitor;

        public AutoCompleteTextViewViewHolder(View itemView) {
            super(itemView);
            actvVisitor = itemView.findViewById(R.id.actvVisitor);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Holder for date and time rows; tapping either the value text or its icon sends the same
     * field name and position to OnClick.
     */
    protected class TextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvDateTimeTitle;
        private TextView tvDateTime;
        private ImageView ivDateTime;

        public TextViewViewHolder(View itemView) {
            super(itemView);
            tvDateTimeTitle = itemView.findViewById(R.id.tvDateTimeTitle);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            ivDateTime = itemView.findViewById(R.id.ivDateTime);
            tvDateTime.setOnClickListener(this);
            ivDateTime.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            visitorClickListener
                    .OnClick(visitorDisplayConfigList
                            .get(getAdapterPosition())
                            .getFieldName(), getAdapterPosition());
        }
    }

    /**
     * Holder for a read-only value row, filled by doTextViewWithValueConfig.
     */
    protected class TextViewValueViewHolder extends RecyclerView.ViewHolder {
        private TextView tvText;

        public TextViewValueViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tvText);
        }
    }

    /**
     * Holder for rows whose display text matched no known kind; it has nothing to bind.
     */
    protected class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for boolean rows, which store the strings "true" and "false" rather than a boolean.
     */
    protected class CheckBoxViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private CheckBox checkBox;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbVisitor);
            checkBox.setOnCheckedChangeListener(this);
        }

        /**
         * CompoundButton calls this only when the checked state actually changes. A setChecked
         * during binding therefore fires it only when a recycled box flips, and it then writes
         * back the value the bind is applying.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            VisitorDisplayConfig visitorDisplayConfig = visitorDisplayConfigList.get(getAdapterPosition());
            if (b) {
                visitorDisplayConfig.setEnteredSelectedValue("true");
            } else {
                visitorDisplayConfig.setEnteredSelectedValue("false");
            }
        }
    }

    /**
     * Fills a plain edit row. The error flag is one-shot: the error is shown on this bind and the
     * flag is cleared on the same entry, so the next bind, for example after scrolling, shows no
     * error unless the caller sets the flag again.
     */
    private void doEditTextConfig(TextInputEditText editText, TextInputLayout tilVisitor, VisitorDisplayConfig visitorDisplayConfig, int position) {
        tilVisitor.setHint(visitorDisplayConfig.getFieldDisplayName());
        if (visitorDisplayConfig.getShowError()) {
            editText.setError("Enter " + visitorDisplayConfig.getFieldDisplayName());
            visitorDisplayConfigList.get(position).setShowError(false);
        } else {
            editText.setError(null);
        }
        // Clears any length filter left by a recycled row before setText runs. Without this, a
        // holder last used for Age would cut a stored 10-digit mobile number to its first 2
        // characters.
        editText.setFilters(new InputFilter[0]);
        if (! TextUtils.isEmpty(visitorDisplayConfig.getEnteredSelectedValue())) {
            editText.setText(visitorDisplayConfig.getEnteredSelectedValue());
            // Puts the cursor after the restored text.
            editText.setSelection(editText.getText().length());
        } else {
            // Clears text left by a recycled row; the watcher's "" is undone so an untouched field
            // keeps its value (null stays null).
            String enteredValue = visitorDisplayConfig.getEnteredSelectedValue();
            editText.setText("");
            visitorDisplayConfig.setEnteredSelectedValue(enteredValue);
        }
        // Resets the input type and IME action to plain text before the per-field switch, so a
        // recycled numeric or email row does not carry its keyboard into another field.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The field name picks keyboard and limits: MobileNo is numeric up to 10 characters, Age
        // numeric up to 2, Email uses the email layout and Comment is multi-line. Other names keep
        // plain text with no limit. The field name must not be null for this switch, and the
        // filters set here limit what is typed afterwards.
        switch (visitorDisplayConfig.getFieldName()) {
            case "MobileNo":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case "Age":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                break;
            case "Email":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case "Comment":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
        }
    }

    /**
     * Fills an edit row that is prefilled from metadata. Unlike doEditTextConfig, it sets the
     * input type and filters before any text, so the limits also apply to the text set here.
     * Metadata of 12 characters on a MobileNo row is shown, and stored, as its first 10.
     */
    private void doEditTextWithValueConfig(TextInputEditText editText, TextInputLayout tilVisitor, VisitorDisplayConfig visitorDisplayConfig, int position) {
        tilVisitor.setHint(visitorDisplayConfig.getFieldDisplayName());
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setFilters(new InputFilter[0]);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        switch (visitorDisplayConfig.getFieldName()) {
            case "MobileNo":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case "Age":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                break;
            case "Email":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case "Comment":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
        }
        // With a pending error the field is emptied, which through the watcher also stores "" as
        // the entered value. The error is then shown and the flag cleared, so it appears on one
        // bind only.
        if (visitorDisplayConfig.getShowError()) {
            editText.setText("");
            editText.setError("Enter " + visitorDisplayConfig.getFieldDisplayName());
            visitorDisplayConfigList.get(position).setShowError(false);
        } else {
            editText.setError(null);
            // Prefers what the user entered. With nothing entered the metadata is shown, and the
            // watcher copies it into the entered value, so an untouched field is reported with its
            // metadata.
            if (! TextUtils.isEmpty(visitorDisplayConfig.getEnteredSelectedValue())) {
                editText.setText(visitorDisplayConfig.getEnteredSelectedValue());
            } else {
                editText.setText(visitorDisplayConfig.getMetaData());
            }
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Fills a date or time row and ensures the entry holds a value even if the user never taps it.
     * Field names other than ValidityDate and ValidityTime set only the title.
     */
    private void doTextViewConfig(TextView tvDateTimeTitle, TextView tvDateTime, ImageView ivDateTime, VisitorDisplayConfig visitorDisplayConfig, int position) {
        String selectedDate;
        tvDateTimeTitle.setText(visitorDisplayConfig.getFieldDisplayName());
        switch (visitorDisplayConfig.getFieldName()) {
            case "ValidityDate":
                ivDateTime.setImageResource(R.drawable.ic_date_range);
                if (!TextUtils.isEmpty(visitorDisplayConfig.getEnteredSelectedValue())) {
                    selectedDate = visitorDisplayConfig.getEnteredSelectedValue();
                } else {
                    // With nothing stored, today's date becomes both the shown text and, below,
                    // the stored value, formatted as year/month/day with slashes. The English
                    // locale keeps ASCII digits regardless of the device locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                    selectedDate = simpleDateFormat.format(new Date());
                }
                tvDateTime.setText(selectedDate);
                // Stored even when it already was the stored value, so every bind leaves this
                // entry non-empty.
                visitorDisplayConfigList.get(position).setEnteredSelectedValue(selectedDate);
                break;
            case "ValidityTime":
                ivDateTime.setImageResource(R.drawable.ic_access_time);
                if (!TextUtils.isEmpty(visitorDisplayConfig.getEnteredSelectedValue())) {
                    // A stored time stays as stored; only the displayed text goes through
                    // GlobalMethods.convertTimeTo12HrsFormat.
                    tvDateTime.setText(GlobalMethods.convertTimeTo12HrsFormat(visitorDisplayConfig.getEnteredSelectedValue()));
                } else {
                    // Shown in 12-hour form, stored in 24-hour form
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    // For example, at 14:30 the row shows "02:30 PM" while the entry stores
                    // "14:30".
                    String currentTime = simpleDateFormat.format(new Date());
                    tvDateTime.setText(currentTime);
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    selectedDate = simpleDateFormat1.format(new Date());
                    visitorDisplayConfigList.get(position).setEnteredSelectedValue(selectedDate);
                }
                break;
        }
    }

    /**
     * Shows the metadata and copies it into the entered value on every bind, so a read-only row
     * still appears in getListData with its value.
     */
    private void doTextViewWithValueConfig(TextView tvText, VisitorDisplayConfig visitorDisplayConfig, int position) {
        tvText.setText(visitorDisplayConfig.getMetaData());
        visitorDisplayConfigList.get(position).setEnteredSelectedValue(visitorDisplayConfig.getMetaData());
    }

    /**
     * Treats the entered value as an image URI string and draws it. Either way, the bind logs
     * through GlobalMethods.callLogAPI whether the image was set.
     */
    private void doImageViewConfig(ImageView ivPhoto, int position, VisitorDisplayConfig visitorDisplayConfig) {
        if (! TextUtils.isEmpty(visitorDisplayConfig.getEnteredSelectedValue())) {
            ivPhoto.setImageURI(Uri.parse(visitorDisplayConfig.getEnteredSelectedValue()));
            GlobalMethods.callLogAPI("", true, true, "Registration",
                    "Visitor/Employee Image set to image view", "visitorDisplayConfig.getEnteredSelectedValue() is returning " + visitorDisplayConfig.getEnteredSelectedValue());
        } else {
            GlobalMethods.callLogAPI("", false, true, "Registration",
                    "Visitor/Employee Image not set to image view", "visitorDisplayConfig.getEnteredSelectedValue() is returning null or empty");
        }
    }

    /**
     * Shows a pending selection error once, as a toast, then clears the flag.
     */
    private void doSpinnerViewConfig(Spinner spVisitor, int position, VisitorDisplayConfig visitorDisplayConfig) {
        if (visitorDisplayConfig.getShowError()) {
            GlobalMethods.showToast(activity, "Select " + visitorDisplayConfig.getFieldDisplayName());
            visitorDisplayConfigList.get(position).setShowError(false);
        }
        if (! TextUtils.isEmpty(visitorDisplayConfig.getMetaData())) {
            // Metadata is a comma-separated option list, split without trimming: "A,B,C" gives
            // three options, and "A, B" gives "A" and " B". A new adapter is built on every bind.
            String[] relation = visitorDisplayConfig.getMetaData().split(",");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_relation_layout, relation);
            adapter.setDropDownViewResource(R.layout.spinner_relation_layout);
            spVisitor.setAdapter(adapter);
            // Restores the stored choice by exact text match against the same string
            // onItemSelected stored.
            if (! TextUtils.isEmpty(visitorDisplayConfig.getEnteredSelectedValue())) {
                spVisitor.setSelection(adapter.getPosition(visitorDisplayConfig.getEnteredSelectedValue()));
            }
        }
    }

    /**
     * Fills a check-box row. An entry with no value yet starts as "true", so the box appears
     * checked and the entry reports true before any tap.
     */
    private void doCheckBoxViewConfig(CheckBox checkBox, int position, VisitorDisplayConfig visitorDisplayConfig) {
        checkBox.setText(visitorDisplayConfig.getFieldDisplayName());
        if (TextUtils.isEmpty(visitorDisplayConfig.getEnteredSelectedValue())) {
            visitorDisplayConfigList.get(position).setEnteredSelectedValue("true");
        }
        // Any stored value other than exactly "true", such as "True" or "false", shows unchecked.
        checkBox.setChecked("true".equals(visitorDisplayConfigList.get(position).getEnteredSelectedValue()));
    }

    /**
     * Returns the adapter's own list with every value the holders and binds have written so far,
     * so reading it reflects edits made up to that moment.
     */
    public List<VisitorDisplayConfig> getListData() {
        return visitorDisplayConfigList;
    }
}
