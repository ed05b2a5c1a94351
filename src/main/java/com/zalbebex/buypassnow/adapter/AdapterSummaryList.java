/*
 * Renders one summary row per VoDibursmentData record with three values: collected amount, total
 * exited and a reformatted collection date. It uses the same timestamp parse and output formats as
 * the collection list. It differs in how a bad date is shown: text that cannot be parsed is shown
 * as it stands, and only a missing or empty date gets the not-available label.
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

public class AdapterSummaryList extends BaseAdapter {
    LayoutInflater lInflater;
    Activity mActivity;
    ArrayList<VoDibursmentData> arrayListDealCategoryList;
    /**
     * Input and output patterns match those of the collection list, so a record parsed there
     * renders with the same date text here.
     */
    SimpleDateFormat formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    SimpleDateFormat toDate = new SimpleDateFormat("dd-MMM-yyyy ", Locale.getDefault());

    public AdapterSummaryList(Activity mActivity, ArrayList<VoDibursmentData> arrayListDealCategoryList) {
        this.mActivity = mActivity;
        this.arrayListDealCategoryList = arrayListDealCategoryList;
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
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.custom_summarylist_listview_row, null);
        }
        View v = view;
        TextView total_exited = (TextView) v.findViewById(R.id.trans_tot_ext);
        TextView tv_amount = v.findViewById(R.id.trans_amt);
        TextView tv_name = v.findViewById(R.id.trans_date);
        // String.valueOf turns the amount and the exited count into plain text whatever their
        // type, with no label added.
        tv_amount.setText(String.valueOf(arrayListDealCategoryList.get(position).getCollectedAmount()));
        total_exited.setText(String.valueOf(arrayListDealCategoryList.get(position).getTotalExited()));
        if (arrayListDealCategoryList.get(position).getCollectionDate() != null && !arrayListDealCategoryList.get(position).getCollectionDate().equalsIgnoreCase("")) {
            try {
                Date date = formDate.parse(arrayListDealCategoryList.get(position).getCollectionDate());
                tv_name.setText(toDate.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                tv_name.setText(arrayListDealCategoryList.get(position).getCollectionDate());
            }
        } else {
            tv_name.setText("Collection Date: " + mActivity.getResources().getString(R.string.text_N_A));
        }
        return v;
    }
}
