/*
 * Feeds a RecyclerView of notifications from two lists. notificationList holds the items passed to
 * addAll, and notificationListFiltered is the list the rows actually show; the search filter
 * replaces it. During paging, a blank NotificationMsg appended to the shown list serves as a
 * footer, and the last position renders it as a progress row while isLoadingAdded is set. A tap on
 * a row passes that row's notification to the NotificationRowClickListener given to the
 * constructor. The filter rebuilds the shown list from notificationList and then appends the
 * footer again if one is active, so a footer survives a search.
 */
package com.zalbebex.buypassnow.notifications;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.model.DealDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * These view type codes are returned by getItemViewType and switched on when holders are
     * created and bound.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Activity activity;
    /**
     * True while the last shown entry is the blank footer. getItemViewType and publishResults both
     * read this flag.
     */
    private boolean isLoadingAdded = false;
    private NotificationRowClickListener notificationRowClickListener;

    private ArrayList<NotificationMsg> notificationList = new ArrayList<>();
    private ArrayList<NotificationMsg> notificationListFiltered = new ArrayList<>();

    public NotificationAdapter(Activity activity, NotificationRowClickListener notificationRowClickListener) {
        this.activity = activity;
        this.notificationRowClickListener = notificationRowClickListener;
        // Stable ids are off because getItemId() returns the position, so an id follows the row
        // slot rather than the notification.
        setHasStableIds(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Stays null for a type other than ITEM or LOADING, but getItemViewType only returns those
        // two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.custom_notification_list_item, viewGroup, false);
                viewHolder = new MyViewHolder(v1);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, viewGroup, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entry is read before the type check, so a footer row also fetches its blank
        // NotificationMsg, though nothing from it is used.
        NotificationMsg notificationMsg = notificationListFiltered.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                MyViewHolder myViewHolder = (MyViewHolder) holder;

                // Only position 0 gets the orange card. Every other row is set back to white
                // because recycled holders would otherwise keep the orange from an earlier bind.
                if (position == 0) {
                    myViewHolder.cvNotification.setCardBackgroundColor(activity.getResources().getColor(R.color.orange));
                } else {
                    myViewHolder.cvNotification.setCardBackgroundColor(android.graphics.Color.WHITE);
                }

                myViewHolder.textViewList.get(0).setText(GlobalMethods.convertDateInDayFormat(notificationMsg.getNotificationDate()));
                myViewHolder.textViewList.get(1).setText(notificationMsg.getNotification());
                myViewHolder.textViewList.get(2).setText(GlobalMethods.convertTimeFormat(notificationMsg.getNotificationTime()));
                // Both branches set visibility, so a recycled holder does not carry over a date
                // that was hidden or shown for its previous row.
                if (notificationMsg.isSameDate()) {
                    myViewHolder.textViewList.get(0).setVisibility(View.GONE);
                } else {
                    myViewHolder.textViewList.get(0).setVisibility(View.VISIBLE);
                }
                break;

            case LOADING:
                //Do Nothing
                break;
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        @BindView(R.id.load_more_progress)
        ProgressBar mProgressBar;

        public LoadingVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null shown list counts as empty instead of throwing.
        return notificationListFiltered == null ? 0 : notificationListFiltered.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while the footer flag is set. For
        // example, with 11 shown entries and a footer, position 10 is LOADING and positions 0 to 9
        // are ITEM.
        return (position == notificationListFiltered.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /*
   Helpers -
   _________________________________________________________________________________________________
    */

    public void add(NotificationMsg r) {
        // Appends to the shown list only, never to notificationList. addLoadingFooter uses this
        // for the footer, and publishResults appends the footer again based on the flag.
        notificationListFiltered.add(r);
        notifyItemInserted(notificationListFiltered.size() - 1);
    }

    public void addAll(List<NotificationMsg> dealDetailsModelList) {
        // Adds the page to both lists so that a later filter run still sees it.
        // notifyDataSetChanged redraws every row rather than just the inserted range.
        notificationList.addAll(dealDetailsModelList);
        notificationListFiltered.addAll(dealDetailsModelList);
        notifyDataSetChanged();
    }

    public void remove(DealDetailsModel city) {
        // indexOf relies on the argument's equals against the stored notifications. If no match is
        // found the lists are left unchanged.
        int position = notificationListFiltered.indexOf(city);
        if (position > -1) {
            notificationListFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the footer flag and both lists but sends no change notification, so the rows update
     * only on the next notify, such as the one in addAll.
     */
    public void clear() {
        isLoadingAdded = false;
        notificationList.clear();
        notificationListFiltered.clear();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        // The footer is added only when rows exist, so an empty list never shows a progress row on
        // its own. Each call appends another blank entry.
        if (notificationListFiltered != null && notificationListFiltered.size() > 0) {
            isLoadingAdded = true;
            add(new NotificationMsg());
        }
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // The last shown entry is taken to be the footer. On an empty list getItem returns null
        // and nothing is removed.
        int position = notificationListFiltered.size() - 1;
        NotificationMsg item = getItem(position);

        if (item != null) {
            notificationListFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public NotificationMsg getItem(int position) {
        // Returns null for an empty or null list. A position past the end still throws from
        // ArrayList.get.
        return notificationListFiltered != null && notificationListFiltered.size() > 0 ? notificationListFiltered.get(position) : null;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread, so
     * only publishResults swaps the shown list and notifies the view.
     */
    private Filter mFilter = new Filter() {

        @Override
        public String convertResultToString(Object resultValue) {
            return ((NotificationMsg) resultValue).getNotification();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String charString = charSequence.toString();

            ArrayList<NotificationMsg> filteredList;
            if (charString.isEmpty()) {
                // An empty query shows a copy of the full list, so the two fields never refer to
                // the same list object.
                filteredList = new ArrayList<>(notificationList);

            } else {

                filteredList = new ArrayList<>();

                for (NotificationMsg notificationMsg : notificationList) {
                    // This is a case-insensitive substring match on the notification text; for
                    // example, the query "Pass" keeps "New pass issued". Only notificationList is
                    // scanned, so the blank footer entry is never tested.
                    if (notificationMsg.getNotification().toLowerCase()
                            .contains(charString.toLowerCase())) {
                        filteredList.add(notificationMsg);
                    }
                }

            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The result is always a new list, so appending the footer here leaves
            // notificationList unchanged.
            notificationListFiltered = (ArrayList<NotificationMsg>) filterResults.values;
            if (isLoadingAdded) {
                notificationListFiltered.add(new NotificationMsg());
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public long getItemId(int position) {
        // Because the id is the position, it changes whenever a row moves.
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public ArrayList<NotificationMsg> getFilterDealList() {
        // Returns the shown list itself, not a copy, so changes made through it bypass the
        // adapter's notifications.
        return notificationListFiltered;
    }

    /*
    View Holder
    _________________________________________________________________________________________________
     */

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cvNotification)
        CardView cvNotification;

        @BindViews({R.id.tvDate, R.id.tvNotification, R.id.tvTime})
        List<TextView> textViewList;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tvNotification)
        public void OnClick(View v) {
            // getAdapterPosition returns NO_POSITION while the holder has no current adapter
            // position, such as during a pending removal. Taps at such times are ignored instead
            // of indexing -1.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                notificationRowClickListener.onRowClick(notificationListFiltered.get(position));
            }
        }
    }
}
