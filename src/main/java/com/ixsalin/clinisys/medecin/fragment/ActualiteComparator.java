package com.ixsalin.clinisys.medecin.fragment;

import com.ixsalin.clinisys.medecin.model.Actualite;

import java.util.Comparator;

/**
 * Raw comparator with the order of ActualiteFragment's sort, newest dateAjout first; any element
 * that is not an Actualite throws ClassCastException.
 */
public final class ActualiteComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((Actualite) second).getDateAjout().compareToIgnoreCase(((Actualite) first).getDateAjout());
    }
}
