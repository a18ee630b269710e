/*
 * Formats chart value labels with exactly two decimals, using the locale's decimal separator, and
 * hides values below 10. For example, 37.5 becomes "37.50" and 9.99 becomes an empty label.
 */
package com.ixsalin.clinisys.utils;

import java.text.DecimalFormat;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyValueFormatterTemp implements ValueFormatter {

  private DecimalFormat mFormat;

  public MyValueFormatterTemp() {
    mFormat = new DecimalFormat("#.00");
  }

  @Override
  public String getFormattedValue(float value, Entry entry, int dataSetIndex,
      ViewPortHandler viewPortHandler) {

    if(value < 10) {
      return "";
    }

    return mFormat.format(value);
    
  }
}
