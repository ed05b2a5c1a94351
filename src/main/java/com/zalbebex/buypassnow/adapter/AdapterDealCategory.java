/*
 * Shows Model_DealCategory items as rows of the shared checkbox row layout and fills only the
 * title text view, from each item's get_Title value. The stored list reference supplies the row
 * count and the items. getItem returns the item at a position, and the item id is the position
 * itself.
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
import com.zalbebex.buypassnow.model.Model_DealCategory;

import java.util.ArrayList;

public class AdapterDealCategory extends BaseAdapter {
    LayoutInflater lInflater;
    Activity mActivity;
    ArrayList<Model_DealCategory> arrayListDealCategoryList;

    public AdapterDealCategory(Activity mActivity, ArrayList<Model_DealCategory> arrayListDealCategoryList) {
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
        // A new row is inflated only when no recycled view is passed in. Otherwise the recycled
        // row's title is overwritten, so no text from the item it showed before remains.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.custom_checkbox_listview_row, null);
        }
        View v = view;
        TextView tv_name = (TextView) v
                .findViewById(R.id.custom_checkbox_tv_name);
        tv_name.setText(arrayListDealCategoryList.get(position).get_Title());
        return v;
    }
}
