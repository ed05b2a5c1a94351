// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: a pie of the entries' values, slices in
// the data set's colours with their labels, a hole with the centre text, and the highlighted slice standing out.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws the one data set as slices from the rotation angle, each sweeping its share of the total.
 * Labels sit halfway across the ring, and the hole and centre text are drawn over the slices. A
 * tap inside the radius is mapped back to a slice by its angle. The highlighted slice is drawn
 * larger by the selection shift. Unlike MPAndroidChart, it draws no values beside the labels.
 */
public class PieChart extends Chart<PieData> {
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mCenterText;
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private float mRotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setTextSize(dp(11));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(dp(12));
    }

    private List<PieEntry> entries() {
        return mData.getDataSet().getEntries();
    }

    private float total() {
        float total = 0;
        for (PieEntry e : entries()) total += e.getY();
        return total;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - dp(mData.getDataSet().getSelectionShift());
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius(), total = total(), angle = mRotationAngle;
        for (int i = 0; i < entries().size(); i++) {
            PieEntry e = entries().get(i);
            float sweep = total > 0 ? 360f * e.getY() / total : 0;
            float rr = mHighlighted != null && (int) mHighlighted.getX() == i ? r + dp(set.getSelectionShift()) : r;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - rr, cy - rr, cx + rr, cy + rr), angle, sweep, true, mPaint);
            if (e.getLabel() != null) {
                double mid = Math.toRadians(angle + sweep / 2);
                float lr = mDrawHole ? r * (1 + mHoleRadius / 100f) / 2 : r * 0.6f;
                canvas.drawText(e.getLabel(), cx + (float) Math.cos(mid) * lr, cy + (float) Math.sin(mid) * lr, mLabelPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, r * mHoleRadius / 100f, mPaint);
        }
        if (mDrawCenterText && mCenterText != null) {
            String[] lines = mCenterText.toString().split("\n");
            float y = cy - (lines.length - 1) * mCenterPaint.getTextSize() / 2;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mCenterPaint);
                y += mCenterPaint.getTextSize();
            }
        }
    }

    @Override
    protected Highlight getHighlight(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f, total = total();
        if (Math.hypot(dx, dy) > radius() || total <= 0) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360) + 360) % 360;
        float end = 0;
        for (int i = 0; i < entries().size(); i++) {
            end += 360f * entries().get(i).getY() / total;
            if (angle < end) return new Highlight(i, 0);
        }
        return null;
    }

    @Override
    protected Entry getEntry(Highlight h) {
        return entries().get((int) h.getX());
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterPaint.setTextSize(dp(sizeDp));
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterPaint.setTypeface(typeface);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** Degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setEntryLabelColor(int color) {
        mLabelPaint.setColor(color);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        mLabelPaint.setTypeface(typeface);
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mLabelPaint.setTextSize(dp(sizeDp));
    }

    // Percentages, the transparent circle and turning by touch: the plain pie has none.
    public void setUsePercentValues(boolean enabled) {
    }

    /**
     * The library draws a translucent ring around the hole by default, but this pie draws none,
     * whatever these are set to.
     */
    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setRotationEnabled(boolean enabled) {
    }
}
