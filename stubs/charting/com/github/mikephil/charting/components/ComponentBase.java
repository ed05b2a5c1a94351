// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: a part drawn beside the data (description,
// legend, axis). The plain drawing shows none of these, so their looks are taken and not used.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class ComponentBase {
    public void setEnabled(boolean enabled) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setTextSize(float size) {
    }

    public void setXOffset(float offset) {
    }

    public void setYOffset(float offset) {
    }
}
