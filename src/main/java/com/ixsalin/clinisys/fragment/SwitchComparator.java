/*
 * Comparator chosen by selector: 0 orders VuFavorisPosologieMedecinpc items with
 * PlanificationFragment.comparePousseDesignation, and any other value uses natural ordering, which
 * throws ClassCastException when the elements are not Comparable.
 */
package com.ixsalin.clinisys.fragment;

import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;

import java.util.Comparator;

public final class SwitchComparator implements Comparator {
    /**
     * Fixed at construction, so every call on an instance takes the same branch.
     */
    public final int selector;

    public SwitchComparator(int selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object left, Object right) {
        int result;
        switch (this.selector) {
            case 0: {
                result = PlanificationFragment.comparePousseDesignation((VuFavorisPosologieMedecinpc) left, (VuFavorisPosologieMedecinpc) right);
                break;
            }
            // Every other selector uses the elements' natural ordering.
            default: {
                result = ((Comparable) left).compareTo((Comparable) right);
            }
        }
        return result;
    }
}
