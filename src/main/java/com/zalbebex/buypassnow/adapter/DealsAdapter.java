/*
 * Shows a paged list of deals in a RecyclerView with a search filter. dealList holds every deal
 * loaded so far and dealListFiltered holds the rows shown: addAll appends to both, while add and
 * remove touch only the shown list. A loading footer is a blank model appended to the shown list
 * with isLoadingAdded set, which makes the last row bind as a progress row. The filter rebuilds
 * the shown list from dealList and drops the footer flag. Distance text is formatted by the
 * country name read from shared preferences.
 */
package com.zalbebex.buypassnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.fragment.DealsFragment;
import com.zalbebex.buypassnow.model.DealDetailsModel;
import com.zalbebex.buypassnow.society.models.member.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for the deals list
 */

public class DealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private ArrayList<DealDetailsModel> dealList = new ArrayList<>();
    private ArrayList<DealDetailsModel> dealListFiltered = new ArrayList<>();
    /**
     * When true, the last entry of dealListFiltered is the footer placeholder rather than a deal.
     */
    private boolean isLoadingAdded = false;
    private Activity activity;
    private DealsFragment dealsFragment;
    private RequestOptions options;
    private String selectedCountry;
    private SharedPreferences preference;

    public DealsAdapter(Activity activity, DealsFragment dealsFragment) {
        this.activity = activity;
        this.dealsFragment = dealsFragment;
        // Stable ids let RecyclerView match rows across notifyDataSetChanged; getItemId supplies
        // them from object identity.
        setHasStableIds(true);
        // One shared Glide option set for every logo load: the no-image drawable doubles as
        // placeholder and error image, and both original and transformed images are disk-cached.
        options =  new RequestOptions()
                .placeholder(R.drawable.ic_nodealimage)
                .centerCrop()
                .error(R.drawable.ic_nodealimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        preference = activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View itemView = inflater.inflate(R.layout.custom_deals_list_item, parent, false);
                viewHolder = new MyViewHolder(itemView);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The footer row is also fetched here, so every position must be inside dealListFiltered.
        DealDetailsModel item = dealListFiltered.get(position);

        switch (getItemViewType(position)) {
            case ITEM:

                final MyViewHolder myViewHolder = (MyViewHolder) holder;

                // The tag image is shown only for priority deals and hidden otherwise, so a
                // recycled view never keeps a previous row's tag.
                if(item.getPriority()){
                    myViewHolder.ivDealListItemTag.setVisibility(View.VISIBLE);
                }else{
                    myViewHolder.ivDealListItemTag.setVisibility(View.GONE);
                }
                if (dealListFiltered != null) {
                    if(item.getPriority()){
                        myViewHolder.ivDealListItemTag.setVisibility(View.VISIBLE);
                    }else{
                        myViewHolder.ivDealListItemTag.setVisibility(View.GONE);
                    }
                }
                Glide.with(activity)
                        .load(item.getImagePath())
                        .apply(options)
                        .into(myViewHolder.ivDealLogo);

                myViewHolder.tvEventTitle.setText(item.getEventName());
                myViewHolder.tvEventSubtitle.setText(item.getSubEventName());
                // The country is read on each bind, so a preference change shows up as rows are
                // rebound.
                selectedCountry = preference.getString("pref_selcted_country_name", "");
                if ("India".equals(selectedCountry)) {

                    // Miles holds kilometres as text. For example "0.45" is below 1, gives 450 and
                    // shows "450 metre", while "2.3" is shown as "2.3 km".
                    String miles = item.getMiles(); // in km
                    try {
                        if (Double.parseDouble(miles) < 1) {
                            double meter = Double.parseDouble(miles) * 1000;
                            myViewHolder.tvEventMiles.setText(String.format("%.0f metre", meter));
                        } else {
                            myViewHolder.tvEventMiles.setText(dealListFiltered.get(position).getMiles() + " km");
                        }
                    } catch (NumberFormatException | NullPointerException e) {
                        myViewHolder.tvEventMiles.setText("");
                    }
                } else if ("United States".equals(selectedCountry)) {
                    // When the text fails to parse, miles stays 0 and the row shows "0 metre".
                    double miles = 0;
                    try {
                        // Kilometres are converted to miles. For example "5" gives about 3.107 and
                        // shows "3.11 miles", and "0.5" gives about 0.311, which is below 1 and
                        // becomes about 500 metres.
                        miles = (Double.parseDouble(dealListFiltered.get(position).getMiles())) * (0.621371192);
                    } catch (NumberFormatException e) {

                    }
                    if (miles < 1) {
                        myViewHolder.tvEventMiles.setText(String.format("%.0f metre", (miles * 1609.34)));
                    } else {
                        myViewHolder.tvEventMiles.setText(String.format("%.2f miles", miles));
                    }
                }

                myViewHolder.tvEventPasses.setText(dealListFiltered.get(position).getPasses() + " passes/day");

                break;
            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dealListFiltered == null ? 0 : dealListFiltered.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer. For example, 10 deals plus a footer give size
        // 11, so position 10 is LOADING.
        return (position == dealListFiltered.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Changes only the shown list, so an entry added here does not reappear after a filter is
     * rebuilt from dealList.
     */
    public void add(DealDetailsModel obj) {
        dealListFiltered.add(obj);
        notifyItemInserted(dealListFiltered.size() - 1);
    }

    /**
     * Appends a page to both lists, so later searches also cover these deals.
     */
    public void addAll(List<DealDetailsModel> list) {
        dealList.addAll(list);
        dealListFiltered.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks the entry up with indexOf, so it finds the first element that equals obj, and does
     * nothing when none is found.
     */
    public void remove(DealDetailsModel obj) {
        int position = dealListFiltered.indexOf(obj);
        if (position > -1) {
            dealListFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the footer flag too, so that an empty list never reports a loading row.
     */
    public void clear() {
        isLoadingAdded = false;
        dealList.clear();
        dealListFiltered.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The footer is added only after at least one deal is present; on an empty list the fragment
     * is asked to show its no-data text instead.
     */
    public void addLoadingFooter() {
        if (dealListFiltered != null && dealListFiltered.size() > 0) {
            isLoadingAdded = true;
            add(new DealDetailsModel());
        } else {
            dealsFragment.showNoDataText();
        }
    }

    /**
     * The flag is cleared first, so the row left last binds as a deal. This removes the last row
     * only while the footer is there; on an empty list getItem returns null and nothing is removed.
     */
    public void removeLoadingFooter() {
        boolean wasAdded = isLoadingAdded;
        isLoadingAdded = false;
        int position = dealListFiltered.size() - 1;
        DealDetailsModel item = getItem(position);
        if (wasAdded && item != null) {
            dealListFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Returns null on an empty list instead of throwing; any other position must be within range.
     */
    public DealDetailsModel getItem(int position) {
        return (dealListFiltered == null || dealListFiltered.size() <= 0) ? null : dealListFiltered.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id comes from the object's identity hash, so the same model instance keeps the same
        // id wherever it moves.
        return System.identityHashCode(dealListFiltered.get(position));
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        private ProgressBar mProgressBar;

        public LoadingVH(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.load_more_progress);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvEventTitle, tvEventSubtitle, tvEventMiles, tvEventPasses;
        private ImageView ivDealLogo, ivDealListItemTag;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvEventTitle = itemView.findViewById(R.id.tvEventTitle);
            tvEventSubtitle = itemView.findViewById(R.id.tvEventSubtitle);
            tvEventMiles = itemView.findViewById(R.id.tvEventMiles);
            tvEventPasses = itemView.findViewById(R.id.tvEventPasses);
            ivDealLogo = itemView.findViewById(R.id.ivDealLogo);
            ivDealListItemTag = itemView.findViewById(R.id.ivDealListItemTag);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the adapter position, which indexes dealListFiltered, so the fragment must
            // read the filtered list to find the tapped deal.
            dealsFragment.goToDetailsScreen(getAdapterPosition());
        }
    }

    /**
     * Filter class for the search functionality.
     */
    private Filter mFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((Member) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs off the UI thread under the Filter contract and reads only dealList, so it
            // never sees the footer placeholder.
            String charString = constraint.toString();
            ArrayList<DealDetailsModel> result;
            if (charString.isEmpty()) {
                // copy so that later additions to one list don't also land in the other
                result = new ArrayList<>(dealList);
            } else {
                ArrayList<DealDetailsModel> filteredList = new ArrayList<>();
                for (DealDetailsModel row : dealList) {
                    // Matches case-insensitively against the event name, or against the subevent
                    // name when it is present. For example "jazz" matches an event named "Jazz
                    // Night".
                    if (row.getEventName().toLowerCase().contains(charString.toLowerCase()) ||
                            (row.getSubEventName()!=null && (row.getSubEventName().toLowerCase().contains(charString.toLowerCase())))) {
                        filteredList.add(row);
                    }
                }
                result = filteredList;
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces the shown list with the new result list, so rows
            // added earlier through add are no longer shown.
            dealListFiltered = (ArrayList<DealDetailsModel>) results.values;
            // The filtered list is built from dealList, which never holds the loading footer.
            isLoadingAdded = false;
            notifyDataSetChanged();
            // An empty result, such as a search with no match, asks the fragment to show its
            // no-data text.
            if (dealListFiltered.size() == 0) {
                dealsFragment.showNoDataText();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Returns the live shown list rather than a copy, so callers see later changes made by the
     * adapter.
     */
    public ArrayList<DealDetailsModel> getFilterDealList() {
        return dealListFiltered;
    }
}
