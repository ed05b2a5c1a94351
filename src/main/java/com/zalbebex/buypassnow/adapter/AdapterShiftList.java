/*
 * Shows VoShift entries in a newer checkbox row layout, one line per shift combining its type with
 * its start and end times. The stored list reference gives the row count and items, and item ids
 * are plain positions.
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
import com.zalbebex.buypassnow.model.VoShift;

import java.util.ArrayList;

public class AdapterShiftList extends BaseAdapter {
    LayoutInflater lInflater;
    Activity mActivity;
    ArrayList<VoShift> arrayListDealCategoryList;

    public AdapterShiftList(Activity mActivity, ArrayList<VoShift> arrayListDealCategoryList) {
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
        // Uses a different row layout from the other checkbox lists but the same name view id, so
        // the lookup below works on both.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.custom_checkbox_listview_row_new, null);
        }
        View v = view;
        TextView tv_name = (TextView) v
                .findViewById(R.id.custom_checkbox_tv_name);
        // The text is built as type, " - ", from time, " TO ", to time; for example, type Morning
        // from 06:00 to 14:00 shows "Morning - 06:00 TO 14:00".
        tv_name.setText(arrayListDealCategoryList.get(position).getType() +
                " - " +
                arrayListDealCategoryList.get(position).getFromTime()+" TO "+arrayListDealCategoryList.get(position).getToTime());
        return v;
    }
}
