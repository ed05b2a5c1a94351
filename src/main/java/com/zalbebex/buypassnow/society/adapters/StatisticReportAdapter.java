/*
 * Uses the same two-list scheme as the attendance report: every loaded row, plus the shown subset,
 * which is the same list the parent binds. A row matches when its name or category contains the
 * lowercase filter text, and each new page from addAll() is filtered the same way. The fragment is
 * told to show its no-data text in two cases: when a footer is requested with nothing shown, and
 * when a published filter result is empty. The footer occupies the position one past the last
 * shown row.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.fragments.StatisticReportFragment;
import com.zalbebex.buypassnow.society.listeners.ReportRowClickListener;
import com.zalbebex.buypassnow.society.models.Report.ReportData;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics summary: StatisticReportDetailsAdapter's rows, loaded page by page with a loading
 * footer under the last row, filtered by name or type. A tapped row goes to the listener. The
 * fragment shows its no-data text when there is nothing to show.
 */
public class StatisticReportAdapter extends StatisticReportDetailsAdapter implements Filterable {

    /**
     * Footer view type; data rows get 0 from getItemViewType, so the two never clash.
     */
    private static final int LOADING = 1;

    /**
     * allReportDataList holds every loaded row; reportDataList is what is shown (the parent's list).
     */
    private final List<ReportData> allReportDataList = new ArrayList<>();
    /**
     * The same object as the parent's list, so changes made here are what the parent binds.
     */
    private final List<ReportData> reportDataList;
    /**
     * Used only to show the no-data text.
     */
    private StatisticReportFragment statisticReportFragment;
    private ReportRowClickListener reportRowClickListener;
    private boolean isLoadingAdded = false;
    /**
     * Lowercase filter text that is applied to pages loaded after filtering; empty means no
     * filter.
     */
    private String filterText = "";

    public StatisticReportAdapter(Activity activity, StatisticReportFragment statisticReportFragment,
                                  ReportRowClickListener reportRowClickListener) {
        this(activity, new ArrayList<>(), statisticReportFragment, reportRowClickListener);
    }

    private StatisticReportAdapter(Activity activity, List<ReportData> reportDataList,
                                   StatisticReportFragment statisticReportFragment,
                                   ReportRowClickListener reportRowClickListener) {
        super(activity, reportDataList);
        this.reportDataList = reportDataList;
        this.statisticReportFragment = statisticReportFragment;
        this.reportRowClickListener = reportRowClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progress, parent, false)) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data to bind, so binding stops here.
        if (getItemViewType(position) == LOADING) {
            return;
        }
        super.onBindViewHolder(holder, position);
        // The position is read at click time, so a row shifted by later changes still reports its
        // current data.
        holder.itemView.setOnClickListener(v ->
                reportRowClickListener.onRowClick(reportDataList.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        // Example: 10 shown rows plus the footer gives 11.
        return reportDataList.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only two types occur: 1 for the footer one past the last shown row, and 0 otherwise; the
        // parent's onCreateViewHolder does not look at the type.
        return (isLoadingAdded && position == reportDataList.size()) ? LOADING : 0;
    }

    public void addAll(List<ReportData> list) {
        // Locked because performFiltering iterates allReportDataList on a worker thread.
        synchronized (allReportDataList) {
            allReportDataList.addAll(list);
        }
        for (ReportData data : list) {
            // The stored filter is applied to each new page, so rows loaded during a filter stay
            // hidden unless they match.
            if (matches(data, filterText)) {
                reportDataList.add(data);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean matches(ReportData data, String text) {
        // Either field can match, and null fields are skipped. Example: the text "vis" matches a
        // row whose category is "Visitor" even when its name does not contain it.
        return text.isEmpty() || (data.getName() != null && data.getName().toLowerCase().contains(text))
                || (data.getCategory() != null && data.getCategory().toLowerCase().contains(text));
    }

    /**
     * Overrides the parent's clear(), which empties only the shown list; this version also empties
     * all rows and resets the footer flag and filter text.
     */
    @Override
    public void clear() {
        isLoadingAdded = false;
        filterText = "";
        synchronized (allReportDataList) {
            allReportDataList.clear();
        }
        reportDataList.clear();
    }

    /**
     * Only under at least one row; with none, the no-data text is shown instead.
     */
    public void addLoadingFooter() {
        // An empty shown list means nothing visible was loaded, so the fragment's no-data text is
        // shown and no footer is added.
        if (reportDataList.isEmpty()) {
            statisticReportFragment.showNoDataText();
        } else if (!isLoadingAdded) {
            isLoadingAdded = true;
            // The footer is inserted at index size, right after the last row.
            notifyItemInserted(reportDataList.size());
        }
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            // The footer sits at the current shown size, so it is removed from that position.
            notifyItemRemoved(reportDataList.size());
        }
    }

    /**
     * Case-insensitive substring match on the name or the type (category); empty text shows every
     * row.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String text = constraint.toString().toLowerCase();
                List<ReportData> filteredList = new ArrayList<>();
                // The loop runs while holding the lock, so addAll() waits until filtering
                // finishes.
                synchronized (allReportDataList) {
                    for (ReportData data : allReportDataList) {
                        if (matches(data, text)) {
                            filteredList.add(data);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filterText = constraint.toString().toLowerCase();
                // Replaced on the main thread, where publishResults runs.
                reportDataList.clear();
                reportDataList.addAll((List<ReportData>) results.values);
                notifyDataSetChanged();
                // Checked after the refresh, so the no-data text appears when nothing matches, for
                // example a text that no name or category contains.
                if (reportDataList.isEmpty()) {
                    statisticReportFragment.showNoDataText();
                }
            }
        };
    }
}
