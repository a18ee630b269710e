/*
 * Describes one exploration exam entry as six strings: code, label, family, nature and the users
 * who created it and last changed it. A static lookup checks whether a list already holds a given
 * code. Instances are Serializable.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamenExploration implements Serializable {
    private String codexam;
    private String desexam;
    private String famexam ;
    private String nat;
    private String userCreation;
    private String userModif;

    /**
     * Scans the list in order and returns true at the first entry whose codexam equals codeExamen
     * ignoring case; for example, an entry ECG matches the query ecg. An empty list returns false.
     */
    public static Boolean findByCodeExamen (ArrayList<ExamenExploration> listeCodeExamen,String codeExamen){
        Boolean trouve = false;

        for (ExamenExploration listeCode : listeCodeExamen) {
            // getCodexam is called on each element, so a null list or an entry with a null code
            // throws NullPointerException, while a null codeExamen simply never matches.
            if (listeCode.getCodexam().equalsIgnoreCase(codeExamen)) {
                trouve = true;
                break;
            }
        }
        return trouve;
    }

    /**
     * Arguments are stored in the same order as the fields. All six are strings, so swapped
     * arguments still compile.
     */
    public ExamenExploration(String codexam, String desexam, String famexam, String nat, String userCreation, String userModif) {
        this.codexam = codexam;
        this.desexam = desexam;
        this.famexam = famexam;
        this.nat = nat;
        this.userCreation = userCreation;
        this.userModif = userModif;
    }

    public ExamenExploration() {
    }

    public String getCodexam() {
        return codexam;
    }

    public void setCodexam(String codexam) {
        this.codexam = codexam;
    }

    public String getDesexam() {
        return desexam;
    }

    public void setDesexam(String desexam) {
        this.desexam = desexam;
    }

    public String getFamexam() {
        return famexam;
    }

    public void setFamexam(String famexam) {
        this.famexam = famexam;
    }

    public String getNat() {
        return nat;
    }

    public void setNat(String nat) {
        this.nat = nat;
    }

    public String getUserCreation() {
        return userCreation;
    }

    public void setUserCreation(String userCreation) {
        this.userCreation = userCreation;
    }

    public String getUserModif() {
        return userModif;
    }

    public void setUserModif(String userModif) {
        this.userModif = userModif;
    }

    @Override
    public String toString() {
        return "ExamenExploration{" +
                "codexam='" + codexam + '\'' +
                ", desexam='" + desexam + '\'' +
                ", famexam='" + famexam + '\'' +
                ", nat='" + nat + '\'' +
                ", userCreation='" + userCreation + '\'' +
                ", userModif='" + userModif + '\'' +
                '}';
    }
}
