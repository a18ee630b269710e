// Stand-in for MPAndroidChart's MoveViewJob (v2 API, not served): scrolls a chart so that an x index is the
// first one visible, once the chart has its size.
package com.github.mikephil.charting.jobs;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MoveViewJob implements Runnable {

    private final ViewPortHandler viewPortHandler;
    private final float xValue;
    private final View view;

    public MoveViewJob(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer transformer, View view) {
        this.viewPortHandler = viewPortHandler;
        this.xValue = xValue;
        this.view = view;
    }

    @Override
    public void run() {
        int xCount = view instanceof LineChart && ((LineChart) view).getData() != null
                ? ((LineChart) view).getData().getXVals().size() : 0;
        viewPortHandler.moveTo(xValue, xCount);
        view.invalidate();
    }
}
