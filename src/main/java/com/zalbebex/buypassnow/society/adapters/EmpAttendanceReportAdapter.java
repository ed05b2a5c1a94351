/*
 * Keeps two lists: every loaded employee, and the subset whose department contains the current
 * filter text, which is the list the parent adapter draws. addAll() grows both and applies the
 * stored filter to each new page, so paging keeps the filter. The Filter rebuilds the shown list
 * from a copy of all rows on a worker thread and publishes it on the main thread. A loading footer
 * can sit one past the last shown row, and the item count, view type and binding all allow for it.
 * clear() resets both lists, the footer and the filter.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.listeners.EmpReportRowClickListener;
import com.zalbebex.buypassnow.society.models.employee.Employee;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendance report: EmpDetailsReportAdapter's name / in / out rows, loaded page by page with a
 * loading footer under the last row, filtered by department. A tapped row goes to the listener.
 */
public class EmpAttendanceReportAdapter extends EmpDetailsReportAdapter implements Filterable {

    /**
     * View type of the footer row; it must differ from the parent's view types for data rows.
     */
    private static final int LOADING = -1;

    /**
     * allEmployeeList holds every loaded row; employeeList is what is shown (the parent's list).
     */
    private final List<Employee> allEmployeeList = new ArrayList<>();
    /**
     * The same list object the parent binds, passed in through the private constructor, so changes
     * made here are what the parent draws.
     */
    private final List<Employee> employeeList;
    private EmpReportRowClickListener empReportRowClickListener;
    /**
     * When true, the item count is one more than employeeList.size() and that extra position is
     * the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * Stored in lowercase; addAll() applies it to newly loaded pages so new rows respect an active
     * filter.
     */
    private String filterText = "";

    public EmpAttendanceReportAdapter(Activity activity, EmpReportRowClickListener empReportRowClickListener) {
        this(activity, new ArrayList<>(), empReportRowClickListener);
    }

    /**
     * Passing one new list both to super and to the field ties the two together; the public
     * constructor always goes through here.
     */
    private EmpAttendanceReportAdapter(Activity activity, List<Employee> employeeList,
                                       EmpReportRowClickListener empReportRowClickListener) {
        super(activity, employeeList);
        this.employeeList = employeeList;
        this.empReportRowClickListener = empReportRowClickListener;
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
        // The footer has no data and no fields to fill, so binding stops here.
        if (getItemViewType(position) == LOADING) {
            return;
        }
        super.onBindViewHolder(holder, position);
        // The position is read from the holder at click time, so a row moved by later inserts or
        // by filtering still reports its current employee.
        holder.itemView.setOnClickListener(v ->
                empReportRowClickListener.onRowClick(employeeList.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        // Example: 20 shown rows with the footer gives 21, with the footer at position 20.
        return employeeList.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just after the last shown row can be the footer; every other position
        // takes the parent's type.
        return (isLoadingAdded && position == employeeList.size()) ? LOADING : super.getItemViewType(position);
    }

    public void addAll(List<Employee> list) {
        // Locked because performFiltering copies this list off the main thread.
        synchronized (allEmployeeList) {
            allEmployeeList.addAll(list);
        }
        for (Employee employee : list) {
            if (matches(employee, filterText)) {
                employeeList.add(employee);
            }
        }
        // If the footer is showing, it stays below the new rows, since its position is computed
        // from the shown size.
        notifyDataSetChanged();
    }

    private static boolean matches(Employee employee, String text) {
        // The department is lowercased before contains(), and the text is already lowercase; a
        // null department matches only empty text. Example: the text "acc" matches "Accounts".
        return text.isEmpty() || (employee.getDepartmentName() != null
                && employee.getDepartmentName().toLowerCase().contains(text));
    }

    public void clear() {
        isLoadingAdded = false;
        // Reset so that the next pages loaded are shown unfiltered.
        filterText = "";
        synchronized (allEmployeeList) {
            allEmployeeList.clear();
        }
        employeeList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only under at least one row.
     */
    public void addLoadingFooter() {
        // With no shown rows, no footer is added, so an empty list never shows a lone spinner.
        if (!isLoadingAdded && !employeeList.isEmpty()) {
            isLoadingAdded = true;
            // The footer's position is the shown size, for example 15 when 15 rows are shown.
            notifyItemInserted(employeeList.size());
        }
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            // The footer always sits at the current shown size, so that is the position it is
            // removed from.
            notifyItemRemoved(employeeList.size());
        }
    }

    /**
     * Returns the field itself: every loaded row, whatever the filter.
     */
    public List<Employee> getAllEmployeeData() {
        return allEmployeeList;
    }

    public void updateList(List<Employee> list) {
        // Copied first because the caller may pass employeeList itself, which clear() would empty
        // before addAll() runs.
        List<Employee> shown = new ArrayList<>(list);
        employeeList.clear();
        employeeList.addAll(shown);
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on the department; empty text shows every row. The
     * listener then attaches pagination again.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercased once so that matches() compares lowercase with lowercase.
                String text = constraint.toString().toLowerCase();
                List<Employee> filteredList = new ArrayList<>();
                List<Employee> snapshot;
                synchronized (allEmployeeList) {
                    // Copied under the lock so that addAll() on the main thread can add pages
                    // while the loop runs over the copy.
                    snapshot = new ArrayList<>(allEmployeeList);
                }
                for (Employee employee : snapshot) {
                    if (matches(employee, text)) {
                        filteredList.add(employee);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Stored only when results are published, so pages loaded after this point are
                // filtered with the same text.
                filterText = constraint.toString().toLowerCase();
                updateList((List<Employee>) results.values);
                empReportRowClickListener.addPaginationEventListener();
            }
        };
    }
}
