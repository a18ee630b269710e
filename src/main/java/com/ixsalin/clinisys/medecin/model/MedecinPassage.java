/*
 * MedecinPassage groups a boolean actif, an int numero and six strings into one entry, with
 * getters, setters and a toString, and it holds no logic. actif is read through isActif, and the
 * two primitive fields can never be null.
 */
package com.ixsalin.clinisys.medecin.model;

public class MedecinPassage {
    /**
     * Under the no-argument constructor, actif starts false, numero starts at 0 and every string
     * field starts null.
     */
    private boolean actif;
    private int numero;
    private String adresse;
    private  String cabinet;
    private String codMed;
    /**
     * designationSpecialite is stored as plain text, not as a reference to another object.
     */
    private String designationSpecialite;
    private String nomMed;
    private String observation;

    /**
     * Takes the two primitives first and then the six strings in declaration order; because the
     * strings all share one type, the compiler cannot catch a swapped argument.
     */
    public MedecinPassage(boolean actif, int numero, String adresse, String cabinet, String codMed, String designationSpecialite, String nomMed, String observation) {
        this.actif = actif;
        this.numero = numero;
        this.adresse = adresse;
        this.cabinet = cabinet;
        this.codMed = codMed;
        this.designationSpecialite = designationSpecialite;
        this.nomMed = nomMed;
        this.observation = observation;
    }

    /**
     * numero and actif print unquoted, while the strings print in single quotes, so a null string
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "MedecinPassage{" +
                "numero="+numero+
                "actif=" + actif +
                ", adresse='" + adresse + '\'' +
                ", cabinet='" + cabinet + '\'' +
                ", codMed='" + codMed + '\'' +
                ", designationSpecialite='" + designationSpecialite + '\'' +
                ", nomMed='" + nomMed + '\'' +
                ", observation='" + observation + '\'' +
                '}';
    }

    public MedecinPassage(){}

    public String getAdresse() {
        return adresse;
    }

    public String getCabinet() {
        return cabinet;
    }

    public String getCodMed() {
        return codMed;
    }

    public String getDesignationSpecialite() {
        return designationSpecialite;
    }

    public String getNomMed() {
        return nomMed;
    }

    public int getNumero() {
        return numero;
    }

    public String getObservation() {
        return observation;
    }

    public boolean isActif() {
        return actif;
    }

    public void setActif(boolean actif) {
        this.actif = actif;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public void setCabinet(String cabinet) {
        this.cabinet = cabinet;
    }

    public void setCodMed(String codMed) {
        this.codMed = codMed;
    }

    public void setDesignationSpecialite(String designationSpecialite) {
        this.designationSpecialite = designationSpecialite;
    }

    public void setNomMed(String nomMed) {
        this.nomMed = nomMed;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }
}
