package com.ixsalin.clinisys.utils;

import java.util.Comparator;

import entries.SortableEntry;

public class EntryComparator implements Comparator<SortableEntry> {
    @Override
    public int compare(SortableEntry a, SortableEntry b) {
        // Sorts ascending by order; a negative result puts a first.
        return (a.order-b.order);
    }
}
