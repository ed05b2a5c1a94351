// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: the pace of a chart animation. The
// stand-in draws at once, so it is only named.
package com.github.mikephil.charting.animation;

public enum Easing {
    EaseInOutQuad
}
