/*
 * Robolectric tests of small helpers: the emulator or debugger check, text cut for list rows, a
 * chart value formatter that labels one x index only, and the searchable spinner's filter.
 */
package com.ixsalin.clinisys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Branch rules of the smaller helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void theTestHostIsNeitherAnEmulatorNorDebugged() {
        assertFalse(SecurityManager.isRunningOnEmulatorOrDebugger());
    }

    @Test
    public void rowTextIsCutWithAnEllipsis() {
        // Texts longer than the limit keep their first 5 characters plus three dots; shorter ones
        // pass through, and null gives an empty string.
        assertEquals("Parac...", StringFunction.subString("Paracetamol", 5));
        assertEquals("Para", StringFunction.subString("Para", 5));
        assertEquals("", StringFunction.subString(null, 5));
    }

    @Test
    public void aCurveIsLabelledOnlyAtItsDate() {
        StringFormatter formatter = new StringFormatter("Paracetamol", 2);
        // The formatter was built for x index 2, so the entry there gets the label and the one at
        // 3 gets nothing.
        assertEquals("Paracetamol", formatter.getFormattedValue(1f, new Entry(1f, 2), 0, null));
        assertEquals("", formatter.getFormattedValue(1f, new Entry(1f, 3), 0, null));
    }

    @Test
    public void theSpinnerSearchKeepsMatchingItemsWithTheirPositions() {
        ArrayList<String> shown = new ArrayList<>();
        ArrayList<Integer> positions = new ArrayList<>();
        // The query's leading space and its case are ignored; positions are indexes in the full
        // list, so the empty first item makes them 1 and 3.
        SearchableSpinner.filter(new ArrayList<>(Arrays.asList("", "Dr Karim", "Dr Sonia", "Dr Karima")), " KARIM", shown, positions);
        assertEquals(Arrays.asList("Dr Karim", "Dr Karima"), shown);
        assertEquals(Arrays.asList(1, 3), positions);
    }
}
