package com.ixsalin.clinisys.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Labels a curve with its title at one x position (the curve's date); the other points get no
 * label. Used instead of a legend on the treatment and output curves.
 */
public class StringFormatter implements ValueFormatter {

    private final String titre;
    private final int index;

    public StringFormatter(String titre, int index) {
        this.titre = titre;
        this.index = index;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return entry.getXIndex() == index ? titre : "";
    }
}
