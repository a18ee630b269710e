package com.ixsalin.clinisys.utils;

import chartformat.XAxisFormatter;

import chartview.ChartContext;

public class MyCustomXAxisValueFormatter implements XAxisFormatter {

	  @Override
		public String getXValue(String day,int index, ChartContext Context) {
			// The day string is used as the label. String.valueOf turns a null day into "null".
			return String.valueOf(day);
		}
}
