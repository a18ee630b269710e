/*
 * Orders chart entries in ascending order of their x index by subtracting one index from the
 * other.
 */
package com.ixsalin.clinisys.utils;

import java.util.Comparator;

import com.github.mikephil.charting.data.Entry;

public class EntryComparator implements Comparator<Entry> {
    @Override
    public int compare(Entry a, Entry b) {
        return (a.getXIndex()-b.getXIndex());
    }
}
