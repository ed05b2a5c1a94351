/*
 * Lists VoLocationDetailsData entries in the same checkbox row layout and puts each entry's
 * getTitle value into the row's name view. The list is held by reference and gives the count and
 * the items. Item ids are the positions, so they change if the list is reordered.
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
import com.zalbebex.buypassnow.model.VoLocationDetailsData;

import java.util.ArrayList;

public class AdapterLocationDetail extends BaseAdapter {
    LayoutInflater lInflater;
    Activity mActivity;
    ArrayList<VoLocationDetailsData> arrayListDealCategoryList;

    public AdapterLocationDetail(Activity mActivity, ArrayList<VoLocationDetailsData> arrayListDealCategoryList) {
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
        // Inflation runs only for the first rows. Scrolled-off rows come back as convertView, and
        // setting the title replaces whatever they showed before.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.custom_checkbox_listview_row, null);
        }
        View v = view;
        TextView tv_name = (TextView) v
                .findViewById(R.id.custom_checkbox_tv_name);
        tv_name.setText(arrayListDealCategoryList.get(position).getTitle());
        return v;
    }
}
