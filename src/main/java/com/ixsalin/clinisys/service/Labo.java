/*
 * Holds one laboratory request record as string fields plus an int id and a verbal-agreement flag,
 * and offers two static filters over a list of such records. One filter returns the admission
 * numbers of records whose flag is true. The other returns whole records for a given doctor code
 * whose flag is false. Both filters read only through the getters, so records must be filled
 * through the setters first; the no-argument constructor leaves every reference field null and id
 * at 0.
 */
package com.ixsalin.clinisys.service;

import java.util.ArrayList;

public class Labo {
    private int id;
    private String numAdmission;
    private String medecinTraitant;
    private String dateRealisation;
    private String dateDemande;
    private String numeroDossier;
    private String codeDemande;
    private String contenuePDF;
    private String codCli;
    private String nomLabo;
    private String userName;
    private String codeMedecin;
    /**
     * Boxed, so it starts as null rather than false until setAccordVerbal is called; both static
     * filters unbox it, so each record they see must have it set.
     */
    private Boolean accordVerbal;

    /**
     * Walks the list in order and collects numAdmission from each record whose flag is true,
     * keeping list order and duplicates; an empty input gives an empty list. Example: flags [true,
     * false, true] on admissions A1, A2, A3 yield [A1, A3]. A record with a null flag cannot be
     * unboxed in the if test and throws NullPointerException.
     */
    public static ArrayList<String> getListLaboAccordee(ArrayList<Labo> laboArray) {
        ArrayList<String> listLaboAccordee = new ArrayList<>();
        for (int i = 0; i < laboArray.size(); i++) {
            Boolean accord = laboArray.get(i).getAccordVerbal();
            if (accord) {
                listLaboAccordee.add(laboArray.get(i).getNumAdmission());
            }
        }
        return listLaboAccordee;
    }

    /**
     * Returns the records themselves, not their admission numbers, whose doctor code equals the
     * argument ignoring case and whose flag is false. Example: with codeMedecin "m01", a record
     * coded "M01" with flag false is kept, while one with flag true is dropped. Each record's code
     * is the receiver of equalsIgnoreCase, so it must be non-null; a null argument matches
     * nothing.
     */
    public static ArrayList<Labo> getListLaboNonAccordee(ArrayList<Labo> laboArray, String codeMedecin) {
        ArrayList<Labo> listLaboNonAccordee = new ArrayList<>();
        for (int i = 0; i < laboArray.size(); i++) {
            Labo labo = laboArray.get(i);
            String codeMed = labo.getCodeMedecin();
            Boolean accord = labo.getAccordVerbal();
            if (codeMed.equalsIgnoreCase(codeMedecin) && !accord)
                listLaboNonAccordee.add(labo);

        }
        return listLaboNonAccordee;
    }

    public Labo() {
    }

    public Boolean getAccordVerbal() {
        return accordVerbal;
    }

    public String getCodCli() {
        return codCli;
    }

    public String getCodeDemande() {
        return codeDemande;
    }

    public String getCodeMedecin() {
        return codeMedecin;
    }

    public String getContenuePDF() {
        return contenuePDF;
    }

    public String getDateDemande() {
        return dateDemande;
    }

    public String getDateRealisation() {
        return dateRealisation;
    }

    public int getId() {
        return id;
    }

    public String getMedecinTraitant() {
        return medecinTraitant;
    }

    public String getNomLabo() {
        return nomLabo;
    }

    public String getNumAdmission() {
        return numAdmission;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccordVerbal(Boolean accordVerbal) {
        this.accordVerbal = accordVerbal;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    public void setCodeDemande(String codeDemande) {
        this.codeDemande = codeDemande;
    }

    public void setCodeMedecin(String codeMedecin) {
        this.codeMedecin = codeMedecin;
    }

    public void setContenuePDF(String contenuePDF) {
        this.contenuePDF = contenuePDF;
    }

    public void setDateDemande(String dateDemande) {
        this.dateDemande = dateDemande;
    }

    public void setDateRealisation(String dateRealisation) {
        this.dateRealisation = dateRealisation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedecinTraitant(String medecinTraitant) {
        this.medecinTraitant = medecinTraitant;
    }

    public void setNomLabo(String nomLabo) {
        this.nomLabo = nomLabo;
    }

    public void setNumAdmission(String numAdmission) {
        this.numAdmission = numAdmission;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Prints all thirteen fields, including the whole contenuePDF string, so the output can be
     * very long.
     */
    @Override
    public String toString() {
        return "Labo{" +
                "id=" + id +
                ", numAdmission='" + numAdmission + '\'' +
                ", medecinTraitant='" + medecinTraitant + '\'' +
                ", dateRealisation='" + dateRealisation + '\'' +
                ", dateDemande='" + dateDemande + '\'' +
                ", numeroDossier='" + numeroDossier + '\'' +
                ", codeDemande='" + codeDemande + '\'' +
                ", contenuePDF='" + contenuePDF + '\'' +
                ", codCli='" + codCli + '\'' +
                ", nomLabo='" + nomLabo + '\'' +
                ", userName='" + userName + '\'' +
                ", codeMedecin='" + codeMedecin + '\'' +
                ", accordVerbal='" + accordVerbal + '\'' +
                '}';
    }
}
