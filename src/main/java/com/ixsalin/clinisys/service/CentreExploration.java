package com.ixsalin.clinisys.service;

import java.io.Serializable;

/**
 * Représente un centre d'examen associé à une exploration.
 * Contient les codes et désignations de l'examen et de sa famille.
 * Implémente Serializable.
 */
public class CentreExploration implements Serializable {
    
    // Attributs du centre d'exploration
    private String centre;          // Identifiant du centre d'examen
    /**
     * With the no-argument constructor every field stays null until its setter is called. Nothing
     * in this class validates or normalizes the values.
     */
    private String champCodeExam;   // Code de l'examen
    private String champDesExam;    // Désignation de l'examen
    private String cod;             // Code associé
    private String codeFamille;     // Code de la famille d'examen
    private String cond;            // Condition
    private String des;             // Désignation
    private String tExam;           // Type d'examen

    // Constructeur avec tous les paramètres
    public CentreExploration(String centre, String champCodeExam, String champDesExam, String cod,
                             String codeFamille, String cond, String des, String tExam) {
        // Values are stored exactly as passed, including null. All eight parameters are strings,
        // so swapping two arguments still compiles but fills the wrong fields; keep call sites in
        // this parameter order.
        this.centre = centre;
        this.champCodeExam = champCodeExam;
        this.champDesExam = champDesExam;
        this.cod = cod;
        this.codeFamille = codeFamille;
        this.cond = cond;
        this.des = des;
        this.tExam = tExam;
    }

    /**
     * Renvoie une représentation sous forme de chaîne de caractères de l'objet CentreExploration.
     */
    @Override
    public String toString() {
        // Null fields print as the text null, for example cod='null'. Fields appear in declaration
        // order.
        return "CentreExploration{" +
                "centre='" + centre + '\'' +
                ", champCodeExam='" + champCodeExam + '\'' +
                ", champDesExam='" + champDesExam + '\'' +
                ", cod='" + cod + '\'' +
                ", codeFamille='" + codeFamille + '\'' +
                ", cond='" + cond + '\'' +
                ", des='" + des + '\'' +
                ", tExam='" + tExam + '\'' +
                '}';
    }

    // Constructeur par défaut
    public CentreExploration() { }

    // --- Getters et Setters ---

    public String getCentre() { return centre; }
    public String getChampCodeExam() { return champCodeExam; }
    public String getChampDesExam() { return champDesExam; }
    public String getCod() { return cod; }
    public String getCodeFamille() { return codeFamille; }
    public String getCond() { return cond; }
    public String getDes() { return des; }
    public String gettExam() { return tExam; }

    public void setCentre(String centre) { this.centre = centre; }
    public void setChampCodeExam(String champCodeExam) { this.champCodeExam = champCodeExam; }
    public void setChampDesExam(String champDesExam) { this.champDesExam = champDesExam; }
    public void setCod(String cod) { this.cod = cod; }
    public void setCodeFamille(String codeFamille) { this.codeFamille = codeFamille; }
    public void setCond(String cond) { this.cond = cond; }
    public void setDes(String des) { this.des = des; }
    public void settExam(String tExam) { this.tExam = tExam; }
}
