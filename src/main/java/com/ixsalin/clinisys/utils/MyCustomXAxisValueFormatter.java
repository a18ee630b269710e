/*
 * Labels x-axis entries with the day string passed in, unchanged, ignoring the index and the
 * viewport.
 */
package com.ixsalin.clinisys.utils;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyCustomXAxisValueFormatter implements XAxisValueFormatter {

	  @Override
		public String getXValue(String day,int index, ViewPortHandler viewPortHandler) {
			return String.valueOf(day);
		}
}
