// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: an axis. Its range, when set, places the
// bars; its lines and labels are not drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    private Float mMinimum;
    private Float mMaximum;

    public void setAxisMinimum(float min) {
        mMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mMaximum = max;
    }

    /** The minimum set, or the given one when none is. */
    public float getAxisMinimum(float otherwise) {
        return mMinimum != null ? mMinimum : otherwise;
    }

    public float getAxisMaximum(float otherwise) {
        return mMaximum != null ? mMaximum : otherwise;
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
