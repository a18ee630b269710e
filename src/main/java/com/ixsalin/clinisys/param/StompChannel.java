/*
 * Holds two topic prefixes, each ending in a slash so a suffix can be appended.
 */
package com.ixsalin.clinisys.param;

public class StompChannel {
    public static final String TRANSFERT_BLOC_CHANNEL = "/topic/demandeTransferBloc/";
    public static final String ACCORD_MEDECIN_CHANNEL = "/topic/AccordMedecin/";
}
