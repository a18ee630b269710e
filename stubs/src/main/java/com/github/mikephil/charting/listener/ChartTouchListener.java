// Stand-in for MPAndroidChart's ChartTouchListener (v2 API, not served): the kinds of touch gesture a chart
// reports to its OnChartGestureListener.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP
    }
}
