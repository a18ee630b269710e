// Stand-in for MPAndroidChart's XAxisValueFormatter (v2 API, not served): the text of each x label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public interface XAxisValueFormatter {

    String getXValue(String original, int index, ViewPortHandler viewPortHandler);
}
