/*
 * Comparator whose rule is picked by the selector given at construction: 0 delegates to
 * PlanificationFragment's Traitement designation comparison, 2 orders Long values in descending
 * order, and any other value uses natural ordering.
 */
package com.ixsalin.clinisys.fragment;

import com.ixsalin.clinisys.service.Traitement;

import java.util.Comparator;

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
                result = PlanificationFragment.compareTraitementDesignation((Traitement) left, (Traitement) right);
                break;
            }
            case 2: {
                Long value = (Long) left;
                // Comparing right to left reverses the order, so 5 sorts before 3.
                result = ((Long) right).compareTo(value);
                break;
            }
            // Every other selector uses natural ordering.
            default: {
                Comparable comparable = (Comparable) left;
                Comparable otherComparable = (Comparable) right;
                result = comparable.compareTo(otherComparable);
            }
        }
        return result;
    }
}
