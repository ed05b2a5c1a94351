// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: the bars of one series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    // Stack labels and borders: the plain drawing shows no legend and no borders.
    public void setStackLabels(String[] labels) {
    }

    public void setBarBorderWidth(float width) {
    }
}
