/*
 * Binds each ReportData to a three-column row: name and category on two lines, then entry time and
 * exit time, with the na string standing in for an empty time. It does not copy the list it is
 * given, so whoever changes that list and notifies the adapter sees the rows change. clear()
 * empties that shared list without sending any change notification.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.models.Report.ReportData;

import java.util.List;

/**
 * Entry and exit rows of the statistics report: name and category, entry time, exit time ("na" when
 * empty). The list passed in is kept as given.
 */
public class StatisticReportDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Protected so that subclasses can use the activity; here it is used to read the na string.
     */
    protected Activity activity;
    private List<ReportData> reportDataList;

    public StatisticReportDetailsAdapter(Activity activity, List<ReportData> reportDataList) {
        this.activity = activity;
        this.reportDataList = reportDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets this row layout; the subclasses shown handle their footer type
        // before calling here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emp_detail_report, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportData data = reportDataList.get(position);
        // The cast holds because the subclasses shown return early for their footer, so only
        // holders made above reach it.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // String concatenation prints a null name or category as "null".
        myViewHolder.tvEmpName.setText(data.getName() + "\n" + data.getCategory());
        // TextUtils.isEmpty treats null and "" alike, so both show na.
        myViewHolder.tvInTime.setText(TextUtils.isEmpty(data.getEnterTime()) ? activity.getString(R.string.na) : data.getEnterTime());
        myViewHolder.tvOutTime.setText(TextUtils.isEmpty(data.getExitTime()) ? activity.getString(R.string.na) : data.getExitTime());
    }

    @Override
    public int getItemCount() {
        return reportDataList.size();
    }

    public void clear() {
        // Sends no change notification, so the caller must refresh the view.
        reportDataList.clear();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvEmpName, tvInTime, tvOutTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvEmpName = itemView.findViewById(R.id.tvEmpName);
            tvInTime = itemView.findViewById(R.id.tvInTime);
            tvOutTime = itemView.findViewById(R.id.tvOutTime);
        }
    }
}
