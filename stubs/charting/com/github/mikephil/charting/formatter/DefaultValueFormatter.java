// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: a value with grouping and the given
// number of decimals.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class DefaultValueFormatter extends ValueFormatter {
    private final DecimalFormat mFormat;

    public DefaultValueFormatter(int digits) {
        mFormat = new DecimalFormat("###,###,###,##0");
        mFormat.setMinimumFractionDigits(digits);
        mFormat.setMaximumFractionDigits(digits);
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
