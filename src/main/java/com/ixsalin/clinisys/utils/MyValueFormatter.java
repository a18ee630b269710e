/*
 * Formats chart value labels as whole numbers with the locale's grouping separator and hides
 * values below 10. For example, 12345.4 becomes "12,345" and 9.9 becomes an empty label.
 */
package com.ixsalin.clinisys.utils;

import java.text.DecimalFormat;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyValueFormatter implements ValueFormatter {

  private DecimalFormat mFormat;

  public MyValueFormatter() {
    mFormat = new DecimalFormat("###,###,###");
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
