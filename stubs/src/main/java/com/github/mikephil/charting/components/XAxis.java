// Stand-in for MPAndroidChart's XAxis (v2 API, not served): the x labels (one per x index).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    XAxisPosition position = XAxisPosition.BOTTOM;
    int spaceBetweenLabels = 4;
    XAxisValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Labels left out between two drawn ones (at least). */
    public void setSpaceBetweenLabels(int characters) {
        this.spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    public void setValueFormatter(XAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public XAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
