/*
 * Supplies flat suggestions to a view that uses this adapter's Filter, matching typed text against
 * the start of each flat's detail string. The list passed to the constructor becomes the displayed
 * items, and tempItems is a separate copy that serves as the search pool. performFiltering
 * collects matches from that copy. publishResults swaps them into the displayed list through
 * ArrayAdapter's clear and add, which getItem and getCount then read. convertResultToString gives
 * back the flat detail string for a chosen entry.
 */
package com.zalbebex.buypassnow.society.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.models.FlatDetail;

import java.util.ArrayList;
import java.util.List;

public class SearchFlatDetailAdapter extends ArrayAdapter<FlatDetail> {

    private Context context;
    private int resourceId;
    /**
     * items is the list shared with the superclass and rewritten by each filter pass; tempItems is
     * only read after construction, so every search sees all flats.
     */
    private List<FlatDetail> items, tempItems;

    public SearchFlatDetailAdapter(Context context, int layoutResourceId, ArrayList<FlatDetail> objects) {
        super(context, layoutResourceId, objects);
        items = objects;
        this.context = context;
        this.resourceId = layoutResourceId;
        // unfiltered copy, kept apart from the list the adapter shows
        tempItems = new ArrayList<FlatDetail>(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (convertView == null) {
                // Inflating through the Activity's inflater needs an Activity context. Any
                // exception here is printed and the current view returned, which is null if
                // convertView was null.
                view = ((Activity) context).getLayoutInflater().inflate(resourceId, parent, false);
            }

            FlatDetail flatDetail = getItem(position);
            // The row layout must contain a tvFlatNumber view, which receives the flat detail
            // text.
            TextView tvName = (TextView) view.findViewById(R.id.tvFlatNumber);
            tvName.setText(flatDetail.getFlatDetail());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    @Override
    public FlatDetail getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Filter getFilter() {
        return fruitFilter;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private Filter fruitFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The flat detail string is what the filter reports for a selected entry.
            String str = ((FlatDetail) resultValue).getFlatDetail();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // With a null constraint the empty FilterResults has count 0, so publishResults clears
            // the shown list.
            if (constraint != null) {
                List<FlatDetail> suggestions = new ArrayList<FlatDetail>();
                // Every query scans the full tempItems copy, so widening a query brings back flats
                // dropped earlier. Matching lowercases both sides and tests the prefix: "b2"
                // matches "B204" but not "A-B2".
                for (FlatDetail people : tempItems) {
                    if(people.getFlatDetail().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<FlatDetail> filterList = (ArrayList<FlatDetail>) results.values;
            // Any match replaces the displayed flats with the matches; zero matches empties the
            // list.
            if (results != null && results.count > 0) {
                clear();
                for (FlatDetail people : filterList) {
                    add(people);
                }
                notifyDataSetChanged();
            }else{
                clear();
                notifyDataSetChanged();
            }
        }
    };
}
