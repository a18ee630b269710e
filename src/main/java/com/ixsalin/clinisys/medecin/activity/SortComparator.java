/*
 * Compares GroupeUser objects by added date, reversing the arguments of a case-insensitive string
 * comparison; both dates must be non-null.
 */
package com.ixsalin.clinisys.medecin.activity;

import com.ixsalin.clinisys.medecin.model.GroupeUser;

import java.util.Comparator;

// Orders groups by date added, newest first.
public final class SortComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        GroupeUser first = (GroupeUser) o1;

        GroupeUser second = (GroupeUser) o2;
        return second.getDateAjout().compareToIgnoreCase(first.getDateAjout());
    }
}
