/*
 * Names two-digit event codes; they are strings, so leading zeros such as the one in "05" survive
 * comparison and storage.
 */
package com.ixsalin.clinisys.param;

public class EvenementCode {
    public static final String AVIS_SPECIALISE = "06";
    public static final String EVOLUTION = "05";
    public static final String CONCLUSION = "08";
    public static final String HISTOIRE_MALADIE = "09";
    public static final String TRAITEMENT_HABITUEL = "10";
    public static final String EXAMEN_CLINIQUE = "11";
    public static final String ANTECEDENT = "15";
    }
