/*
 * Comparator chosen by selector: 0 orders VuFavorisPosologieMedecinpc items through
 * PlanificationFragment.comparePosologieDesignation, and any other value falls back to natural
 * ordering, which requires both arguments to be Comparable.
 */
package com.ixsalin.clinisys.fragment;

import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;

import java.util.Comparator;

public final class SwitchPosologieComparator implements Comparator {
    /**
     * Set once in the constructor, so each instance always takes the same branch.
     */
    public final int selector;

    public SwitchPosologieComparator(int selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object left, Object right) {
        int result;
        switch (this.selector) {
            case 0: {
                result = PlanificationFragment.comparePosologieDesignation((VuFavorisPosologieMedecinpc) left, (VuFavorisPosologieMedecinpc) right);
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
