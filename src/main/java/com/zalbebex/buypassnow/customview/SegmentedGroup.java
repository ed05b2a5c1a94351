package com.zalbebex.buypassnow.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The passes tab bar: a RadioGroup whose buttons the layout styles as joined segments.
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
