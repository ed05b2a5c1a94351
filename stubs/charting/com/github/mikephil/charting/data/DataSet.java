// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: the entries of one series, its label and
// colours (one colour per entry, repeated when there are fewer).
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();

    public DataSet(List<T> entries, String label) {
        mEntries = entries;
        mLabel = label;
        mColors.add(Color.GRAY);
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    /** The colours are given as colour resource ids. */
    public void setColors(int[] colorIds, Context context) {
        mColors.clear();
        for (int id : colorIds) mColors.add(context.getColor(id));
    }

    // Icons and value texts: the plain drawing shows none.
    public void setDrawIcons(boolean enabled) {
    }

    public void setValueTypeface(Typeface typeface) {
    }

    public void setValueTextSize(float size) {
    }
}
