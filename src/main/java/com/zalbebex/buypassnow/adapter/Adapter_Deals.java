/*
 * Backs a searchable deal list. Each row shows a deal's image, title, subtitle, distance and
 * passes per day. dealList holds every deal and filterdealList holds what is shown. ItemFilter
 * rebuilds the shown list from the full one by matching text in the event or sub-event name.
 * getView formats the distance for the country stored in shared preferences, in metres or
 * kilometres for India and in metres or miles for the United States.
 */
package com.zalbebex.buypassnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.model.DealDetailsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Adapter_Deals extends BaseAdapter implements Filterable{
    private Activity context;
    /**
     * Both names point to the same list until a filter publishes results, after which
     * filterdealList holds a new list of matches.
     */
    private ArrayList<DealDetailsModel> dealList, filterdealList;
    private SimpleDateFormat formDate, toDate;
    private RequestOptions options;
    ImageView tag;
    private SharedPreferences preference;
    private ItemFilter mFilter = new ItemFilter();
    private String selectedCountry;

    public Adapter_Deals(Activity context, ArrayList<DealDetailsModel> dealList) {
        this.context = context;
        this.dealList = dealList;
        filterdealList = dealList;
        formDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        toDate = new SimpleDateFormat("dd MMM yy");
        // The selected country name is read from this preferences file on every getView call, so a
        // change takes effect on the next redraw.
        preference = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // Deal images are centre-cropped, fall back to the no-image drawable while loading or on
        // error, and are cached on disk in all forms.
        options = new RequestOptions()
                .placeholder(R.drawable.ic_nodealimage)
                .centerCrop()
                .error(R.drawable.ic_nodealimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Resets both lists to the new data, dropping any active filter. The method does not notify,
     * so callers call notifyDataSetChanged afterwards to redraw.
     */
    public void setData(ArrayList<DealDetailsModel> dealList) {
        this.dealList = dealList;
        this.filterdealList=dealList;
    }

    /**
     * Counts the shown list, so after filtering only matching deals produce rows.
     */
    @Override
    public int getCount() {
        return filterdealList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.custom_deals_list_item, null);
        }
        TextView txt_eventTitle = v.findViewById(R.id.tvEventTitle);
        TextView txt_eventSubtitle = v.findViewById(R.id.tvEventSubtitle);
        TextView txt_dealMiles = v.findViewById(R.id.tvEventMiles);
        TextView txt_dealPasses = v.findViewById(R.id.tvEventPasses);
        ImageView img_eventImage = v.findViewById(R.id.ivDealLogo);

        tag = v.findViewById(R.id.ivDealListItemTag);

        if(dealList.get(position).getPriority()) {
            tag.setVisibility(View.VISIBLE);
        }
        else {
            tag.setVisibility(View.GONE);
        }

        // The priority tag is set from the shown list whenever it exists, and that setting
        // replaces the one made from the full list above.
        if(filterdealList!= null){

            if(filterdealList.get(position).getPriority()) {
                tag.setVisibility(View.VISIBLE);
            }
            else {
                tag.setVisibility(View.GONE);
            }
        }

       // Glide loads into the recycled ImageView. Starting a new load for the same view replaces
       // any load still running for it, so a row does not keep an image meant for an earlier item.
       Glide.with(context)
                .load(filterdealList.get(position).getImagePath())
                .apply(options)
                .into(img_eventImage);

        txt_eventTitle.setText(filterdealList.get(position).getEventName());
        txt_eventSubtitle.setText(filterdealList.get(position).getSubEventName());

        // The default is the empty string, which matches neither country.
        selectedCountry = preference.getString("pref_selcted_country_name", "");

        if (selectedCountry.equals("India")) {
            // 1 km = 1000 m
            String miles = filterdealList.get(position).getMiles();
            double km;
            try {
                // A value that is missing or not a number counts as 0 and shows as "0 metre".
                km = Double.parseDouble(miles);
            } catch (NumberFormatException | NullPointerException e) {
                km = 0.0;
            }
            // Below 1 km the value is shown in whole metres; for example, "0.45" gives 450 and
            // shows "450 metre".
            if (km < 1.00) {
                double post = km * 1000;
                txt_dealMiles.setText
                        (String.format("%.0f metre", post) );
            } else {
                // At 1 km or more the stored text is shown as it is, plus " km", with no rounding.
                txt_dealMiles.setText(filterdealList.get(position).getMiles()+" km");
            }
        } else if (selectedCountry.equals("United States")) {
            // km to miles; 1 mile = 1609.34 m
            String miles = filterdealList.get(position).getMiles();
            double post;
            try {
                // The stored value is treated as kilometres and multiplied by the factor to get
                // miles; for example, "2" gives 1.2427... and shows "1.24 miles".
                post = Double.parseDouble(miles) * 0.621371192;
            } catch (NumberFormatException e) {
                post = 00.0;
            }
            // Under one mile the miles are turned back into metres; for example, "1" gives 0.6214
            // miles, then 999.997 metres, shown as "1000 metre".
            if (post < 1.00) {
                double post2 = post * 1609.34;
                txt_dealMiles.setText
                        (String.format("%.0f metre", post2) );
            } else {
                txt_dealMiles.setText(String.format("%.2f miles", post) );
            }
        }
        txt_dealPasses.setText(filterdealList.get(position).getPasses() + " passes/day");

        return v;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public ArrayList<DealDetailsModel> getFilterDealList() {
        return filterdealList;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing both the query and the names with English rules makes the match
            // case-insensitive and independent of the device locale.
            String filterString = constraint.toString().toLowerCase(Locale.ENGLISH);
            FilterResults results = new FilterResults();
            // Matching always starts from the full list, not from the shown one, so a shorter
            // query brings back deals that an earlier, longer query had hidden.
            ArrayList<DealDetailsModel> list = dealList;
            int count = list.size();
            final ArrayList<DealDetailsModel> nlist = new ArrayList<>(count);
            String filterableString;
            String filterableString2;
            for (int i = 0; i < count; i++) {
                DealDetailsModel model = list.get(i);
                filterableString = model.getEventName();
                filterableString2 = model.getSubEventName();
                // An empty query is contained in every name, so it brings back all deals.
                if (filterableString.toLowerCase(Locale.ENGLISH).contains(filterString) || filterableString2.toLowerCase(Locale.ENGLISH).contains(filterString)) {
                    nlist.add(model);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after filtering finishes and swaps in the matches, then redraws the list.
            filterdealList = (ArrayList<DealDetailsModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
