// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: the bar series, their bar width and
// grouping.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** One group holds one bar of each data set, each followed by barSpace, then groupSpace. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSets().size() * (mBarWidth + barSpace) + groupSpace;
    }

    /** Puts the i-th entry of every data set side by side in group i, the groups from fromX on. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int s = 0; s < getDataSets().size(); s++) {
            List<BarEntry> entries = getDataSets().get(s).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).setX(fromX + i * groupWidth + groupSpace / 2 + s * (mBarWidth + barSpace)
                        + (mBarWidth + barSpace) / 2);
            }
        }
    }
}
