/*
 * Lets the user pick one report filter: a type from a spinner, a name, or a from/to date range. It
 * passes the value and its kind to ApplyFilterListener.applyFilter. The last applied filter is
 * saved in the "pref_report_filter" preferences, restored into the controls the next time the
 * dialog is built, and a Reset button then appears. The three radio buttons act as one group
 * through the check*Validation methods, each of which checks one mode and enables only that mode's
 * controls. The two date icons set flags that tell the shared picker callback which text view to
 * fill.
 */
package com.zalbebex.buypassnow.society.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.listeners.ApplyFilterListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FilterReportDialog extends Dialog implements
        View.OnClickListener {

    private Activity activity;
    private EditText etName;
    private Button btnDone, btnResetFilter;
    private RadioButton rbtnType, rbtnName, rbtnDate;
    private Spinner spType;
    private ApplyFilterListener applyFilterListener;
    private ImageView ivClose, ivFromDate, ivToDate;
    private TextView tvFromDate, tvToDate;
    /**
     * The icon handlers set these as a pair; the picker callback fills the matching date field and
     * clears its flag.
     */
    private boolean fromDateClicked, toDateClicked;
    /**
     * Holds the last picked date across picker openings; it stays null until the first pick.
     */
    private DatePicker datepicker;
    private SharedPreferences sharedPreferences;
    /**
     * A fresh editor is taken from sharedPreferences for each save or reset.
     */
    private SharedPreferences.Editor editor;

    public FilterReportDialog(Activity a, ApplyFilterListener applyFilterListener) {
        super(a);
        this.activity = a;
        this.applyFilterListener = applyFilterListener;
        // The preferences are opened in the constructor, so they are ready before onCreate builds
        // and restores the views.
        sharedPreferences = activity.getSharedPreferences("pref_report_filter", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filter_report_dialog);
        setCanceledOnTouchOutside(false);
        ivClose = findViewById(R.id.ivClose);
        btnDone = findViewById(R.id.btnDone);
        btnResetFilter = findViewById(R.id.btnResetFilter);
        etName = findViewById(R.id.etName);
        rbtnType = findViewById(R.id.rbtnType);
        rbtnName = findViewById(R.id.rbtnName);
        rbtnDate = findViewById(R.id.rbtnDate);
        spType = findViewById(R.id.spType);
        ivFromDate = findViewById(R.id.ivFromDate);
        ivToDate = findViewById(R.id.ivToDate);
        tvFromDate = findViewById(R.id.tvFromDate);
        tvToDate = findViewById(R.id.tvToDate);
        ivClose.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnResetFilter.setOnClickListener(this);
        rbtnType.setOnClickListener(this);
        rbtnDate.setOnClickListener(this);
        rbtnName.setOnClickListener(this);
        ivFromDate.setOnClickListener(this);
        ivToDate.setOnClickListener(this);
        // Index 0 is a prompt, not a filter, and Done refuses it. Restoring relies on these labels
        // matching the stored filterTypeValue strings.
        String[] type = {"Select Type", "Delivery", "Staff", "Member", "Guest"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_relation_layout, type);
        adapter.setDropDownViewResource(R.layout.spinner_relation_layout);
        spType.setAdapter(adapter);
        // filterApplied set to true means a filter was saved, and filterBy chooses which mode and
        // stored value to restore. Example: filterBy "Name" with filterNameValue "abc" checks the
        // name radio and fills "abc". A filterBy outside the three cases selects no mode, but
        // Reset still shows.
        if (sharedPreferences.getBoolean("filterApplied", false)) {
            switch (sharedPreferences.getString("filterBy", "")) {
                case "Type":
                    checkTypeValidation();
                    List<String> typeList = new ArrayList<>(Arrays.asList(type));
                    // The stored label is found in the array and selected, e.g. "Staff" selects
                    // position 2.
                    spType.setSelection(typeList.indexOf(sharedPreferences.getString("filterTypeValue", "")));
                    break;
                case "Name":
                    checkNameValidation();
                    etName.setText(sharedPreferences.getString("filterNameValue", ""));
                    break;
                case "Date":
                    checkDateValidation();
                    tvFromDate.setText(sharedPreferences.getString("filterFromDateValue", ""));
                    tvToDate.setText(sharedPreferences.getString("filterToDateValue", ""));
                    break;
            }
            btnResetFilter.setVisibility(View.VISIBLE);
        } else {
            // With no saved filter the dialog starts in type mode; only the branch above makes
            // Reset visible.
            checkTypeValidation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                // Modes are tested in order: type, then name, then date. The date branch runs
                // whenever neither of the first two radios is checked.
                editor = sharedPreferences.edit();
                if (rbtnType.isChecked()) {
                    if (spType.getSelectedItemPosition() == 0) {
                        GlobalMethods.showToast(activity, "Please select type");
                        // Returning here leaves the preferences unchanged and keeps the dialog
                        // open.
                        return;
                    }
                    // The listener gets the value and then the kind, e.g. ("Staff", "Type").
                    applyFilterListener.applyFilter(spType.getSelectedItem().toString(), "Type");
                    editor.putString("filterBy", "Type");
                    editor.putString("filterTypeValue", spType.getSelectedItem().toString());
                } else if (rbtnName.isChecked()) {
                    // Emptiness is the raw length, so a single space counts as a name.
                    if (etName.getText().length() < 1) {
                        etName.setError("Please enter name");
                        return;
                    }
                    applyFilterListener.applyFilter(etName.getText().toString(), "Name");
                    editor.putString("filterBy", "Name");
                    editor.putString("filterNameValue", etName.getText().toString());
                } else {
                    if (tvFromDate.getText().length() < 1) {
                        GlobalMethods.showToast(activity, "Please select From Date");
                        return;
                    }
                    if (tvToDate.getText().length() < 1) {
                        GlobalMethods.showToast(activity, "Please select To Date");
                        return;
                    }
                    // validateDate is true only when the from date is after the to date, so equal
                    // dates are accepted. A from date one day after the to date is refused.
                    if (validateDate()) {
                        GlobalMethods.showToast(activity, "From Date must be less than or equals to To Date");
                        return;
                    }
                    // Both dates are written as yyyy/MM/dd with slashes, so this "-" is the only
                    // hyphen in the value, e.g. "yyyy/MM/dd-yyyy/MM/dd".
                    applyFilterListener.applyFilter(tvFromDate.getText().toString() + "-" + tvToDate.getText().toString(), "Date");
                    editor.putString("filterBy", "Date");
                    editor.putString("filterFromDateValue", tvFromDate.getText().toString());
                    editor.putString("filterToDateValue", tvToDate.getText().toString());
                }
                // Only the current mode's values are written. Values left from an earlier mode
                // stay stored, but filterBy decides which ones are read back.
                editor.putBoolean("filterApplied", true);
                // commit writes synchronously before the dialog closes, so a dialog opened next
                // sees the new filter.
                editor.commit();
                dismiss();
                break;
            case R.id.btnResetFilter:
                // Reset sends an empty value with kind "Reset" and clears every key in the file,
                // so the next opening starts in type mode without the Reset button.
                applyFilterListener.applyFilter("", "Reset");
                editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
                dismiss();
                break;
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.rbtnType:
                checkTypeValidation();
                break;
            case R.id.rbtnName:
                checkNameValidation();
                break;
            case R.id.rbtnDate:
                checkDateValidation();
                break;
            case R.id.ivFromDate:
                // Setting one flag and clearing the other makes the callback fill only the tapped
                // field.
                fromDateClicked = true;
                toDateClicked = false;
                openDatePickerDialog();
                break;
            case R.id.ivToDate:
                toDateClicked = true;
                fromDateClicked = false;
                openDatePickerDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Type mode: checks only rbtnType and enables only the spinner, disabling the name field and
     * both date icons.
     */
    private void checkTypeValidation() {
        rbtnType.setChecked(true);
        spType.setEnabled(true);
        rbtnName.setChecked(false);
        rbtnDate.setChecked(false);
        etName.setEnabled(false);
        ivToDate.setEnabled(false);
        ivFromDate.setEnabled(false);
    }

    /**
     * Name mode: checks only rbtnName and enables only the name field.
     */
    private void checkNameValidation() {
        rbtnType.setChecked(false);
        spType.setEnabled(false);
        rbtnName.setChecked(true);
        etName.setEnabled(true);
        rbtnDate.setChecked(false);
        ivToDate.setEnabled(false);
        ivFromDate.setEnabled(false);
    }

    /**
     * Date mode: checks only rbtnDate and enables only the two date icons.
     */
    private void checkDateValidation() {
        rbtnType.setChecked(false);
        spType.setEnabled(false);
        rbtnName.setChecked(false);
        etName.setEnabled(false);
        rbtnDate.setChecked(true);
        ivToDate.setEnabled(true);
        ivFromDate.setEnabled(true);
    }

    private void openDatePickerDialog() {
        // c holds the current moment; it gives the picker's starting date and, below, its maximum.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Adds one to the zero-based month and pads the day and month to two
                        // digits, so month 2 and day 7 show as "year/03/07".
                        String day = String.valueOf(dayOfMonth);
                        String mon = String.valueOf(monthOfYear + 1);
                        if (day.length() == 1) {
                            day = "0" + day;
                        }
                        if (mon.length() == 1) {
                            mon = "0" + mon;
                        }
                        if (fromDateClicked) {
                            tvFromDate.setText(year + "/"
                                    + mon + "/" + day);
                            fromDateClicked = false;
                        } else if (toDateClicked) {
                            tvToDate.setText(year + "/"
                                    + mon + "/" + day);
                            toDateClicked = false;
                        }
                        // Keeps the last pick with its zero-based month, so the next picker
                        // opens at it.
                        datepicker = new DatePicker(activity);
                        datepicker.init(year, monthOfYear,
                                dayOfMonth, null);
                    }
                }, mYear, mMonth, mDay);

        // After a first pick, the picker opens at the last picked date instead of today.
        if (datepicker != null) {
            picker.updateDate(datepicker.getYear(), datepicker.getMonth(),
                    datepicker.getDayOfMonth());
        }
        // Dates after the current moment cannot be picked.
        picker.getDatePicker().setMaxDate(c.getTimeInMillis());
        picker.show();
    }

    private boolean validateDate() {
        // Uses the same yyyy/MM/dd pattern the picker callback writes, so both fields parse.
        SimpleDateFormat dateInputFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = dateInputFormat.parse(tvFromDate.getText().toString());
            date2 = dateInputFormat.parse(tvToDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // compareTo above zero means the from date is later than the to date; equal or earlier
        // dates return false.
        if (date1.compareTo(date2) > 0) {
            System.out.println("Date 1 occurs after Date 2");
            return true;
        }
        return false;
    }

}
