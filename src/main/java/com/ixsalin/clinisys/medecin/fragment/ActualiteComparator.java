package com.ixsalin.clinisys.medecin.fragment;

import com.ixsalin.clinisys.medecin.model.Actualite;

import java.util.Comparator;

/**
 * Raw comparator that delegates to ActualiteFragment$3.compareActualites; any element that is not
 * an Actualite throws ClassCastException.
 */
public final class ActualiteComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ActualiteFragment$3.compareActualites((Actualite) first, (Actualite) second);
    }
}
