// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: one bar, or one stacked bar whose height
// is the sum of its values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] mYVals;

    public BarEntry(float x, float y) {
        super(x, y);
        mYVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0;
        for (float v : vals) sum += v;
        return sum;
    }

    /** The stacked values, or null for a single bar. */
    public float[] getYVals() {
        return mYVals;
    }
}
