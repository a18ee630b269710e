package com.ixsalin.clinisys.fragment;

import E3.SortKey;

import F3.CheckRegistry;

import J3.TextComparison;

import com.ixsalin.clinisys.service.Traitement;

import java.util.Comparator;

/**
 * Raw comparator whose ordering is chosen by selector. Both elements must be of the type the
 * chosen case casts to, or compare throws ClassCastException.
 */
public final class MultiKeyComparator implements Comparator {
    public final int selector;

    public MultiKeyComparator(int selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object left, Object right) {
        int result;
        switch (this.selector) {
            case 0: {
                result = PlanificationFragment.compareDesignation((Traitement) left, (Traitement) right);
                break;
            }
            case 1: {
                SortKey sortKey = (SortKey) left;
                SortKey otherKey = (SortKey) right;
                int byKey = sortKey.key.compareTo(otherKey.key);
                // Ordered by key first. The value only breaks ties between equal keys.
                result = byKey == 0 ? TextComparison.compareValues(sortKey.value, otherKey.value) : byKey;
                break;
            }
            case 2: {
                Long value = (Long) left;
                // The arguments are swapped, so Longs sort in descending order, with 5 placed
                // before 3.
                result = ((Long) right).compareTo(value);
                break;
            }
            case 3: {
                result = ((CheckRegistry) left).compareTo((CheckRegistry) right);
                break;
            }
            // Every selector above 3 uses natural ordering.
            default: {
                Comparable comparable = (Comparable) left;
                Comparable otherComparable = (Comparable) right;
                int mode = TextComparison.mode;
                result = comparable.compareTo(otherComparable);
            }
        }
        return result;
    }
}
