// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: a chart view. It holds the data it is
// given, draws it plainly (or the no-data text) and reports a tapped entry to its listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Holds the data and draws it through the subclass's drawData, or else draws the no-data text.
 * When a finger lifts, it asks the subclass for the entry under it, highlights that entry and
 * tells the listener. Unlike MPAndroidChart, it never draws the legend or description it hands
 * out.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected Highlight mHighlighted;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNoDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ComponentBase mDescription = new ComponentBase();
    private final Legend mLegend = new Legend();
    /**
     * This starts as null, so a chart without data shows nothing, unlike the library, which shows
     * a default no-data message.
     */
    private String mNoDataText;
    private boolean mHighlightPerTap = true;
    private OnChartValueSelectedListener mListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNoDataPaint.setColor(Color.DKGRAY);
        mNoDataPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataPaint.setTextSize(dp(12));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mHighlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        mNoDataPaint.setTypeface(typeface);
    }

    public ComponentBase getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /** Null or empty undoes the highlight. The listener is not told. */
    public void highlightValues(Highlight[] highlights) {
        mHighlighted = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    /**
     * The library's two-argument highlightValue also tells the listener, but this one does not.
     */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValues(new Highlight[]{new Highlight(x, dataSetIndex)});
    }

    // Animation, offsets and drag: the plain chart is drawn at once and does not move.
    public void animateY(int durationMillis, Easing easing) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData != null && !mData.getDataSets().isEmpty()) {
            drawData(canvas);
        } else if (mNoDataText != null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mNoDataPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            if (mData != null && !mData.getDataSets().isEmpty() && mHighlightPerTap) {
                Highlight h = getHighlight(event.getX(), event.getY());
                highlightValues(h == null ? null : new Highlight[]{h});
                if (mListener != null) {
                    if (h == null) mListener.onNothingSelected();
                    else mListener.onValueSelected(getEntry(h), h);
                }
            }
        }
        return true;
    }

    protected abstract void drawData(Canvas canvas);

    /** The entry at this point of the view, or null. */
    protected abstract Highlight getHighlight(float x, float y);

    protected abstract Entry getEntry(Highlight h);
}
