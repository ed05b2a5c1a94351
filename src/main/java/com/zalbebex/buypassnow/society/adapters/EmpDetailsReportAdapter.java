/*
 * Shows one row per employee with name, entry time and exit time, reading from the list handed to
 * the constructor. onCreateViewHolder inflates the row, and the holder binds its three TextViews
 * as an ordered list. onBindViewHolder then fills them by index and puts the "na" string resource
 * in place of any empty time. Item ids and view types both equal the position.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.models.employee.Employee;

import java.util.ArrayList;
import java.util.List;

public class EmpDetailsReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's own list reference rather than a
     * copy, so the caller and the adapter share one list.
     */
    private List<Employee> reportDataList = new ArrayList<>();

    public EmpDetailsReportAdapter(Activity activity, List<Employee> reportDataList) {
        this.activity = activity;
        this.reportDataList = reportDataList;
        // Stable ids are declared, but getItemId returns the position, so an id follows the row
        // slot rather than the employee.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emp_detail_report
                , parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemCount returns the size of this same list, so position stays within its range.
        final Employee data = reportDataList.get(position);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.textViewList.get(0).setText(data.getEmployeeName());
        // TextUtils.isEmpty treats null and "" alike; for example, an employee with an in-time of
        // "09:10" and no exit time shows "09:10" and the na text.
        if (TextUtils.isEmpty(data.getEnterTime()))
            myViewHolder.textViewList.get(1).setText(activity.getString(R.string.na));
        else
            myViewHolder.textViewList.get(1).setText(data.getEnterTime());

        if (TextUtils.isEmpty(data.getExitTime()))
            myViewHolder.textViewList.get(2).setText(activity.getString(R.string.na));
        else
            myViewHolder.textViewList.get(2).setText(data.getExitTime());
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
        // Every position gets its own view type, so a holder built for one position is reused only
        // for that same position.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The id order here gives index 0 name, 1 in-time and 2 out-time, which onBindViewHolder
         * depends on.
         */
        @BindViews({R.id.tvEmpName,R.id.tvInTime,R.id.tvOutTime}) List<TextView> textViewList;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
