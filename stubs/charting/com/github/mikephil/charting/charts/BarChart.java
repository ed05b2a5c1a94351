// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: bars of the entries' values in their data
// set's colour (a stacked entry in one colour per value), across the x axis range when one is set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Scales each data set's bars into the view and draws them, with stacked values piled up. The y
 * range runs from the left axis's minimum and maximum, or from zero to the tallest value. The same
 * rectangles find the bar under a tap for Chart. Unlike MPAndroidChart, it draws no axes, labels,
 * grid or bar values.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private float mXMin, mXMax, mYMin, mYMax;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public BarData getBarData() {
        return mData;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** The ranges: the axes' when set, else the entries' (x widened by half a bar). */
    private void measureRanges() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0, half = mData.getBarWidth() / 2;
        for (IBarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX() - half);
                xMax = Math.max(xMax, e.getX() + half);
                yMax = Math.max(yMax, e.getY());
            }
        }
        mXMin = mXAxis.getAxisMinimum(xMin);
        mXMax = mXAxis.getAxisMaximum(xMax);
        mYMin = mAxisLeft.getAxisMinimum(0);
        mYMax = mAxisLeft.getAxisMaximum(yMax);
    }

    private RectF rect(float x, float yFrom, float yTo) {
        float w = getWidth() / (mXMax - mXMin), h = getHeight() / (mYMax - mYMin), half = mData.getBarWidth() / 2;
        return new RectF((x - half - mXMin) * w, getHeight() - (yTo - mYMin) * h,
                (x + half - mXMin) * w, getHeight() - (yFrom - mYMin) * h);
    }

    @Override
    protected void drawData(Canvas canvas) {
        measureRanges();
        if (mXMax <= mXMin || mYMax <= mYMin) return;
        for (IBarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float y = 0;
                for (int k = 0; k < vals.length; k++) {
                    mPaint.setColor(set.getColor(k));
                    canvas.drawRect(rect(e.getX(), y, y + vals[k]), mPaint);
                    y += vals[k];
                }
            }
        }
    }

    @Override
    protected Highlight getHighlight(float x, float y) {
        measureRanges();
        if (mXMax <= mXMin || mYMax <= mYMin) return null;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            for (BarEntry e : mData.getDataSets().get(s).getEntries()) {
                if (rect(e.getX(), 0, e.getY()).contains(x, y)) return new Highlight(e.getX(), s);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntry(Highlight h) {
        for (BarEntry e : mData.getDataSets().get(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX()) return e;
        }
        return null;
    }

    // Zoom, scroll, shadows, grid and value placement: the plain chart shows every bar at once without them.
    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void fitScreen() {
    }

    /**
     * The library shows only this much of the x range at once and lets the user scroll to the
     * rest, but here every bar always shows.
     */
    public void setVisibleXRangeMaximum(float range) {
    }

    public void moveViewToX(float x) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }
}
