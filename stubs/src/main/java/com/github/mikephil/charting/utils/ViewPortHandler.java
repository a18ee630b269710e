// Stand-in for MPAndroidChart's ViewPortHandler (v2 API, not served): the chart's size and the visible
// window over the x indexes (zoom and scroll).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    float chartWidth;
    float chartHeight;
    /** Horizontal zoom (1 = all x labels visible) and the first visible x index. */
    float scaleX = 1f;
    float minScaleX = 1f;
    float firstX;

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setMinimumScaleX(float scale) {
        minScaleX = Math.max(1f, scale);
        scaleX = Math.max(scaleX, minScaleX);
    }

    public float getFirstX() {
        return firstX;
    }

    /** Scrolls so that x index x is the first visible one, kept within the xCount labels. */
    public void moveTo(float x, int xCount) {
        float visible = xCount / scaleX;
        firstX = Math.max(0f, Math.min(x, xCount - visible));
    }
}
