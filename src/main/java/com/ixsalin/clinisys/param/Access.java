/*
 * Holds string constants, each equal to its own name, so a key can be compared or stored as plain
 * text without any lookup table. The blank lines split them into groups: doctor extract keys, a
 * nurse observation key, planning and care-sheet keys, an audio key, and a run of keys that mostly
 * end in RACCOURCI plus a few others.
 */
package com.ixsalin.clinisys.param;

public class Access {
    public static final String EXTRAIT_MEDECIN = "EXTRAIT_MEDECIN";
    public static final String EXTRAIT_MEDECIN_EN_ATTENTE = "EXTRAIT_MEDECIN_EN_ATTENTE";

    public static final String OBSERVATION_INFIRMIER = "OBSERVATION_INFIRMIER";


    public static final String PLANIFICATION = "PLANIFICATION";
    public static final String ANNULER_PLANIFICATION = "ANNULER_PLANIFICATION";
    public static final String REALISATION = "REALISATION";
    public static final String FEUILLESOIN = "FEUILLESOIN";
    public static final String ACTION = "ACTION";
    public static final String MODULE_INFIRMIER = "MODULE_INFIRMIER" ;


    public static final String CONSIGNE_AUDIO = "CONSIGNE_AUDIO";


    /**
     * Each value matches its constant name, but callers see only the literal, so renaming a
     * constant leaves the stored string unchanged unless the literal is edited too.
     */
    public static final String ACCORD_RACCOURCI = "ACCORD_RACCOURCI";
    public static final String BLOC_RACCOURCI = "BLOC_RACCOURCI";
    public static final String EXTRAT_RACCOURCI = "EXTRAT_RACCOURCI";
    public static final String REALISATION_RACCOURCI = "REALISATION_RACCOURCI";
    public static final String EXPLORATION_RACCOURCI = "EXPLORATION_RACCOURCI";
    public static final String PRESTATION_RACCOURCI = "PRESTATION_RACCOURCI";
    public static final String VENTILATION_RACCOURCI = "VENTILATION_RACCOURCI";
    public static final String CHEQUE_SIGNEE = "CHEQUE_SIGNEE";
    public static final String GALLERIE_PHOTOS = "GALLERIE_PHOTOS";
    public static final String PHARMACIE = "PHARMACIE";
    public static final String PORTAIL_MEDECIN = "PORTAIL_MEDECIN";
}
