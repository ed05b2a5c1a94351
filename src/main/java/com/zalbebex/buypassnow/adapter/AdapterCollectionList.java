/*
 * Binds collection summary records to list rows, one row per VoDibursmentData item. Each row shows
 * a collected amount, a count of vehicles exited and a shortened collection date. The daily flag
 * given to the constructor picks daily or monthly label texts for every row. The two date formats
 * turn the record's timestamp text into a day-month-year form. A row is inflated only when the
 * list offers no view to recycle, and every getView call looks up its three text views again.
 */
package com.zalbebex.buypassnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.model.VoDibursmentData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AdapterCollectionList extends BaseAdapter {
    LayoutInflater lInflater;
    Activity mActivity;
    ArrayList<VoDibursmentData> arrayListDealCategoryList;
    /**
     * Parses text shaped as year-month-day, a literal T, then hours, minutes and seconds. toDate
     * prints day, short month name and four-digit year, with a trailing space kept in the output.
     * Both use the device locale, so month names follow it.
     */
    SimpleDateFormat formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    SimpleDateFormat toDate = new SimpleDateFormat("dd-MMM-yyyy ", Locale.getDefault());
    /**
     * Compared case-insensitively with "1": that value selects the daily labels, and any other
     * value selects the monthly ones.
     */
    private String strDailyId = "";

    /**
     * Only the reference to the list is stored, so changes made to it later appear once the
     * adapter is notified.
     */
    public AdapterCollectionList(Activity mActivity, ArrayList<VoDibursmentData> arrayListDealCategoryList, String daily) {
        this.mActivity = mActivity;
        this.arrayListDealCategoryList = arrayListDealCategoryList;
        strDailyId = daily;
    }

    @Override
    public int getCount() {
        return arrayListDealCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayListDealCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row already holds the inflated layout, so only its texts are overwritten
        // below.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.custom_collection_list_listview_row, null);
        }
        View v = view;
        TextView total_vehicle_exited = (TextView) v.findViewById(R.id.custom_collection_list_listview_textview_exited);
        TextView tv_name = (TextView) v
                .findViewById(R.id.custom_collection_list_listview_textview_collection);
        TextView tv_date = (TextView) v
                .findViewById(R.id.custom_collection_list_listview_textview_date);

        // The amount and exited count are appended after the label and one space; for example, a
        // label followed by 250 reads as the label, a space, then 250.
        if (strDailyId.equalsIgnoreCase("1")) {
            String amount = mActivity.getResources().getString(R.string.text_total_collection) + " "
                    + arrayListDealCategoryList.get(position).getCollectedAmount();
            String exited = mActivity.getResources().getString(R.string.text_tot_vhl_ext) + " "
                    + arrayListDealCategoryList.get(position).getTotalExited();
            total_vehicle_exited.setText(exited);
            tv_name.setText(amount);
        } else {
            String amount = mActivity.getResources().getString(R.string.text_total_monthly_collection) + " "
                    + arrayListDealCategoryList.get(position).getCollectedAmount();
            String exited = mActivity.getResources().getString(R.string.text_total_monthly_pass) + " "
                    + arrayListDealCategoryList.get(position).getTotalExited();
            tv_name.setText(amount);
            total_vehicle_exited.setText(exited);
        }
        // The date is reformatted only when it is present and not empty. A missing, empty or
        // unparseable value shows the "Collection Date:" prefix with the not-available string
        // instead.
        if (arrayListDealCategoryList.get(position).getCollectionDate() != null && !arrayListDealCategoryList.get(position).getCollectionDate().equalsIgnoreCase("")) {
            try {
                Date date = formDate.parse(arrayListDealCategoryList.get(position).getCollectionDate());
                tv_date.setText(toDate.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                tv_date.setText("Collection Date: " + mActivity.getResources().getString(R.string.text_N_A));
            }
        } else {
            tv_date.setText("Collection Date: " + mActivity.getResources().getString(R.string.text_N_A));
        }
        return v;
    }
}
