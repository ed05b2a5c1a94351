/*
 * Fills a country picker list in which each row shows a country name and a flag image. The flag is
 * found by building a drawable name from the country code and resolving it through reflection on
 * the generated drawable ids. A Cell view holder kept in each row's tag spares repeated view
 * lookups on recycled rows. getItem and getItemId do not expose the data, so callers read
 * countries by position from their own list.
 */
package com.zalbebex.buypassnow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.model.Model_Country;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class Adapter_CountryList extends BaseAdapter {

    private Context context;
    List<Model_Country> countries;
    LayoutInflater inflater;

    // Looks up a drawable resource id by its field name
    private int getResId(String resName) {

        try {
            // Reflection reads the static int field named resName from the drawable id class; the
            // null argument is allowed because the field is static.
            Field idField = R.drawable.class.getField(resName);
            return idField.getInt(null);
        } catch (Exception e) {
            Log.e("COUNTRYPICKER", "Failure to get drawable id.", e);
        }
        // -1 comes back when no field with that name exists or it cannot be read, after the
        // failure is logged.
        return -1;
    }

    public Adapter_CountryList(Context context, List<Model_Country> countries) {
        this.context = context;
        this.countries = countries;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return countries.size();
    }

    /**
     * Always null, and getItemId always 0, whatever the position.
     */
    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Cell cell;
        View row;
        final Model_Country country = countries.get(position);

        // The holder is created and tagged only when a row is first inflated. Recycled rows read
        // it back from the tag, which holds because every row this adapter makes carries a Cell.
        if (null == convertView) {
            cell = new Cell();
            row = inflater.inflate(R.layout.custom_country_list_item, null);
            cell.textView = (TextView) row.findViewById(R.id.row_title);
            cell.imageView = (ImageView) row.findViewById(R.id.row_icon);
            row.setTag(cell);
        } else {
            row = convertView;
            cell = (Cell) row.getTag();
        }
        cell.textView.setText(country.getName());

        // The code is lower-cased with English rules so the name does not change with the device
        // locale; code "IN" gives "flag_in".
        String drawableName = "flag_" + country.getCode().toLowerCase(Locale.ENGLISH);
        int resID;
        try {
            resID = getResId(drawableName);
            cell.imageView.setImageResource(resID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Holds the row's two views so getView can set them without calling findViewById again.
     */
    class Cell {
        public TextView textView;
        public ImageView imageView;
    }
}
