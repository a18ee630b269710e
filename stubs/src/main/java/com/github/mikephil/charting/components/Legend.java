// Stand-in for MPAndroidChart's Legend (v2 API, not served): the colour key of the curves.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
