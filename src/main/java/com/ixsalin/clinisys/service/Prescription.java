/*
 * Holds one prescription line as strings plus a Boolean verbal-agreement flag. Two static filters
 * split a list: entries already agreed are turned into AccordTraitement records for a user, and
 * entries still waiting for a given doctor's agreement are kept as they are. Both filters unbox
 * accordVerbal, so every element needs it set.
 */
package com.ixsalin.clinisys.service;

import java.util.ArrayList;

public class Prescription {
    private String codePosologie;
    private String date;
    private String dateFinTrait;
    private String dci;
    private String designation;
    private String dureEnJour;
    private String heure;
    private String heureDebut;
    private String jour;
    private String nbFois;
    private String numDoss;
    private String numTraitement;
    private String posologie;
    private String prescripteur;
    private String quantite;
    private String unite;
    private String vitesse;
    private String voie;
    private String volume;
    private String userType;
    private String codeMedecin;
    /**
     * Null unless set; both static filters throw NullPointerException on an element whose value is
     * null.
     */
    private Boolean accordVerbal;

    /**
     * numDoss is not a parameter and stays null until setNumDoss. userType, codeMedecin,
     * accordVerbal and volume come last, in an order that differs from the field list.
     */
    public Prescription(String codePosologie,
                        String date,
                        String dateFinTrait,
                        String dci,
                        String designation,
                        String dureEnJour,
                        String heure,
                        String heureDebut,
                        String jour,
                        String nbFois,
                        String numTraitement,
                        String posologie,
                        String prescripteur,
                        String quantite,
                        String unite,
                        String vitesse,
                        String voie,
                        String userType,
                        String codeMedecin,
                        Boolean accordVerbal,
                        String volume) {
        this.codePosologie = codePosologie;
        this.date = date;
        this.dateFinTrait = dateFinTrait;
        this.dci = dci;
        this.designation = designation;
        this.dureEnJour = dureEnJour;
        this.heure = heure;
        // These fields go through their setters, so any logic added to those setters also runs
        // during construction.
        setheureDebut(heureDebut);
        setjour(jour);
        setnbFois(nbFois);
        this.numTraitement = numTraitement;
        setposologie(posologie);
        this.prescripteur = prescripteur;
        setquantite(quantite);
        setunite(unite);
        this.vitesse = vitesse;
        this.voie = voie;
        this.volume = volume;
        this.userType = userType;
        this.codeMedecin = codeMedecin;
        this.accordVerbal = accordVerbal;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Prescription{");
        builder.append("codePosologie='");
        builder.append(codePosologie);
        builder.append("', date='");
        builder.append(date);
        builder.append("', dateFinTrait='");
        builder.append(dateFinTrait);
        builder.append("', dci='");
        builder.append(dci);
        builder.append("', designation='");
        builder.append(designation);
        builder.append("', dureEnJour='");
        builder.append(dureEnJour);
        builder.append("', heure='");
        builder.append(heure);
        builder.append("', heureDebut='");
        builder.append(heureDebut);
        builder.append("', jour='");
        builder.append(jour);
        builder.append("', nbFois='");
        builder.append(nbFois);
        builder.append("', numDoss='");
        builder.append(numDoss);
        builder.append("', numTraitement='");
        builder.append(numTraitement);
        builder.append("', posologie='");
        builder.append(posologie);
        builder.append("', prescripteur='");
        builder.append(prescripteur);
        builder.append("', quantite='");
        builder.append(quantite);
        builder.append("', unite='");
        builder.append(unite);
        builder.append("', vitesse='");
        builder.append(vitesse);
        builder.append("', voie='");
        builder.append(voie);
        builder.append("', volume='");
        builder.append(volume);
        builder.append("', accordVerbal='");
        builder.append(accordVerbal);
        builder.append("', codeMedecin='");
        builder.append(codeMedecin);
        builder.append("', userType='");
        builder.append(userType);
        builder.append("'}");
        return builder.toString();
    }

    /**
     * Leaves every field null, accordVerbal included, so it must be set before the list filters
     * run.
     */
    public Prescription() {
    }

    /**
     * Keeps input order, returns an empty list for empty input, and builds one AccordTraitement
     * per agreed entry from its flag (always true here), its numTraitement and the given user.
     */
    public static ArrayList<AccordTraitement> getListPrescriptionAccordee(ArrayList<Prescription> prescriptionModels, String user) {
        ArrayList<AccordTraitement> prescriptionModelsAccordee = new ArrayList<>();
        for (int i = 0; i < prescriptionModels.size(); i++) {
            if (prescriptionModels.get(i).getAccordVerbal()) {
                prescriptionModelsAccordee.add(new AccordTraitement(prescriptionModels.get(i).getAccordVerbal(), prescriptionModels.get(i).getnumTraitement(), user));
            }
        }
        return prescriptionModelsAccordee;
    }

    /**
     * Keeps entries whose userType is non-null, is not "AUTO" and differs from user, whose
     * codeMedecin matches, and that are not yet agreed; all text comparisons ignore case. With
     * user "INF" and doctor "M1", an entry of type "MED", doctor "m1" and flag false is kept,
     * while type "auto" or "inf" is dropped. A null codeMedecin argument matches nothing.
     */
    public static ArrayList<Prescription> getListPrescriptionNonAccordee(ArrayList<Prescription> prescriptionModels, String user, String codeMedecin) {
        ArrayList<Prescription> prescriptionModelsNonAccordee = new ArrayList<>();
        for (int i = 0; i < prescriptionModels.size(); i++) {
            Prescription p = prescriptionModels.get(i);
            if (p.getUserType() != null && !p.getUserType().equalsIgnoreCase("AUTO") && !p.getUserType().equalsIgnoreCase(user)) {
                // An entry whose own codeMedecin is null throws NullPointerException here.
                if (p.getCodeMedecin().equalsIgnoreCase(codeMedecin) && !prescriptionModels.get(i).getAccordVerbal()) {
                    prescriptionModelsNonAccordee.add(p);
                }
            }
        }
        return prescriptionModelsNonAccordee;
    }

    public Boolean getAccordVerbal() {
        return accordVerbal;
    }

    public String getCodeMedecin() {
        return codeMedecin;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public String getUserType() {
        return userType;
    }

    public String getVitesse() {
        return vitesse;
    }

    public String getVoie() {
        return voie;
    }

    public String getVolume() {
        return volume;
    }

    /**
     * Accessors for these fields use a lowercase letter after get and set, and callers must use
     * the exact spellings.
     */
    public String getcodePosologie() {
        return codePosologie;
    }

    public String getdate() {
        return date;
    }

    public String getdateFinTrait() {
        return dateFinTrait;
    }

    public String getdci() {
        return dci;
    }

    public String getdesignation() {
        return designation;
    }

    public String getdureEnJour() {
        return dureEnJour;
    }

    public String getheure() {
        return heure;
    }

    public String getheureDebut() {
        return heureDebut;
    }

    public String getjour() {
        return jour;
    }

    public String getnbFois() {
        return nbFois;
    }

    public String getnumTraitement() {
        return numTraitement;
    }

    public String getposologie() {
        return posologie;
    }

    public String getprescripteur() {
        return prescripteur;
    }

    public String getquantite() {
        return quantite;
    }

    public String getunite() {
        return unite;
    }

    public void setAccordVerbal(Boolean accordVerbal) {
        this.accordVerbal = accordVerbal;
    }

    public void setCodeMedecin(String codeMedecin) {
        this.codeMedecin = codeMedecin;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVitesse(String vitesse) {
        this.vitesse = vitesse;
    }

    public void setVoie(String voie) {
        this.voie = voie;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setcodePosologie(String codePosologie) {
        this.codePosologie = codePosologie;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public void setdateFinTrait(String dateFinTrait) {
        this.dateFinTrait = dateFinTrait;
    }

    public void setdci(String dci) {
        this.dci = dci;
    }

    public void setdesignation(String designation) {
        this.designation = designation;
    }

    public void setdureEnJour(String dureEnJour) {
        this.dureEnJour = dureEnJour;
    }

    public void setheure(String heure) {
        this.heure = heure;
    }

    /**
     * Called from the constructor as well as by callers.
     */
    public void setheureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public void setjour(String jour) {
        this.jour = jour;
    }

    public void setnbFois(String nbFois) {
        this.nbFois = nbFois;
    }

    public void setnumTraitement(String numTraitement) {
        this.numTraitement = numTraitement;
    }

    public void setposologie(String posologie) {
        this.posologie = posologie;
    }

    public void setprescripteur(String prescripteur) {
        this.prescripteur = prescripteur;
    }

    public void setquantite(String quantite) {
        this.quantite = quantite;
    }

    public void setunite(String unite) {
        this.unite = unite;
    }
}
