// Stand-in for MPAndroidChart's LineData (v2 API, not served): the x labels and the curves of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<String> xVals;
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        addDataSet(dataSet);
    }

    public void addDataSet(LineDataSet dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** The largest value of all curves (0 with no entry). */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (LineDataSet s : dataSets) {
            for (Entry e : s.yVals) {
                max = Math.max(max, e.getVal());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (LineDataSet s : dataSets) {
            for (Entry e : s.yVals) {
                min = Math.min(min, e.getVal());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }
}
