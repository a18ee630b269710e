// Stand-in for MPAndroidChart's LineDataSet (v2 API, not served): the entries of one curve and how to draw
// them (colours, circles, fill, value labels).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Holds one curve's entries and label plus its drawing settings; the setters for sizes take dp and
 * store pixels.
 */
public class LineDataSet {

    final List<Entry> yVals;
    final String label;
    int color = 0xFF8CEAFF;
    int circleColor = 0xFF8CEAFF;
    int circleColorHole = 0xFFFFFFFF;
    boolean drawCircleHole = true;
    float circleRadius = Utils.convertDpToPixel(4f);
    int fillColor = 0xFF8CEAFF;
    int fillAlpha = 85;
    boolean drawFilled;
    boolean drawValues = true;
    float valueTextSize = Utils.convertDpToPixel(17f);
    float lineWidth = Utils.convertDpToPixel(1f);
    ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setCircleColorHole(int color) {
        this.circleColorHole = color;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    /** Radius in dp. */
    public void setCircleRadius(float radius) {
        this.circleRadius = Utils.convertDpToPixel(radius);
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = Utils.convertDpToPixel(size);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        if (formatter != null) {
            this.valueFormatter = formatter;
        }
    }

    /** Solid lines (the only kind this chart draws). */
    public void disableDashedLine() {
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleColorHole() {
        return circleColorHole;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Gives null until a formatter is set, whereas the library falls back to a default one-decimal
     * formatter.
     */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    @Override
    public String toString() {
        return "DataSet, label: " + label + ", entries: " + yVals.size();
    }
}
