package com.ixsalin.clinisys.fragment;

import E3.SortKey;

import J3.TextComparison;

import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;

import java.util.Comparator;

public final class SwitchPosologieComparator implements Comparator {
    public final int selector;

    public SwitchPosologieComparator(int selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object left, Object right) {
        int result;
        switch (this.selector) {
            case 0: {
                result = PlanificationFragment.compareDesignationPosologie((VuFavorisPosologieMedecinpc) left, (VuFavorisPosologieMedecinpc) right);
                break;
            }
            // Every non-zero selector lands here. This is the reverse priority of
            // MultiKeyComparator case 1: value first, with the key only breaking ties.
            default: {
                SortKey sortKey = (SortKey) left;
                SortKey otherKey = (SortKey) right;
                int byValue = TextComparison.compareValues(sortKey.value, otherKey.value);
                result = byValue == 0 ? sortKey.key.compareTo(otherKey.key) : byValue;
            }
        }
        return result;
    }
}
