/*
 * Mutable record for one sheet: a long code, a numDoss, creation data and many readings and notes
 * kept as plain strings. It also holds the client details in the inner ClientObject, an untyped
 * medecin and an array of SuiviDialyse rows. Nothing is parsed, converted or validated; getters
 * return and setters store the exact references given. toString flattens every field, the nested
 * objects and the array into one line.
 */
package com.ixsalin.clinisys.model;

import java.util.Arrays;

public class FicheDialyse {

    /**
     * Every field except client, codeDialyse, medecin and suiviDialyses is a String.
     * Numeric-looking values are therefore never parsed here, and an unset one is null rather than
     * zero.
     */
    private String appareil;
    private String bicarbonates;
    private String calcium;
    /**
     * This field is typed as the inner ClientObject, not the top-level ClientDialyse used by
     * Dialyse, so the two client shapes are not interchangeable.
     */
    private ClientObject client;
    /**
     * This is a primitive long that defaults to 0; SuiviDialyse carries a codeDialyse of the same
     * type, so a row and a sheet code compare directly with ==.
     */
    private long codeDialyse;
    private String conductivite;
    private String dateCreation;
    private String debitDialyst;
    private String debitSang;
    private String dialyseur;
    private String docteurAssistant;
    private String fav;
    private String heparine;
    private String heureDebut;
    private String heureFin;
    private String incidents;
    private String infermierResponsable;
    private String kt;
    /**
     * medecin is declared as Object, unlike Dialyse, which types its medecin as Medecin. Callers
     * must cast before using any member, and toString relies on whatever toString the runtime
     * object has.
     */
    private Object medecin;
    private String numDoss;
    private String observations;
    private String poidsPostDialyse;
    private String poidsPreDialyse;
    private String potassium;
    private String statutHeparine;
    /**
     * This may be null or empty. The array is stored and returned by reference, so changes made
     * through either side show up in this object.
     */
    private SuiviDialyse[] suiviDialyses;
    private String taInitiale;
    private String taSeance;
    private String tempsPasse;
    private String traitementPendant;
    private String traitementPost;
    private String ultrafiltration;
    /**
     * The creator is kept as text here, while each SuiviDialyse row has its own userCreate.
     */
    private String userCreate;
    private String voieDialyse;

    // Getter Methods 

    public String getAppareil() {
        return appareil;
    }

    public String getBicarbonates() {
        return bicarbonates;
    }

    public String getCalcium() {
        return calcium;
    }

    /**
     * Returns the stored inner instance itself, so edits made through it change this sheet's
     * client.
     */
    public ClientObject getClient() {
        return client;
    }

    public long getCodeDialyse() {
        return codeDialyse;
    }

    public String getConductivite() {
        return conductivite;
    }

    public String getDateCreation() {
        return dateCreation;
    }

    public String getDebitDialyst() {
        return debitDialyst;
    }

    public String getDebitSang() {
        return debitSang;
    }

    public String getDialyseur() {
        return dialyseur;
    }

    public String getDocteurAssistant() {
        return docteurAssistant;
    }

    public String getFav() {
        return fav;
    }

    public String getHeparine() {
        return heparine;
    }

    public String getHeureDebut() {
        return heureDebut;
    }

    public String getHeureFin() {
        return heureFin;
    }

    public String getIncidents() {
        return incidents;
    }

    public String getInfermierResponsable() {
        return infermierResponsable;
    }

    public String getKt() {
        return kt;
    }

    /**
     * Returns the raw Object; a cast is needed, and the cast fails with ClassCastException if the
     * stored value has another type.
     */
    public Object getMedecin() {
        return medecin;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public String getObservations() {
        return observations;
    }

    public String getPoidsPostDialyse() {
        return poidsPostDialyse;
    }

    public String getPoidsPreDialyse() {
        return poidsPreDialyse;
    }

    public String getPotassium() {
        return potassium;
    }

    public String getStatutHeparine() {
        return statutHeparine;
    }

    /**
     * Hands out the internal array without copying, so a caller that writes elements alters this
     * record.
     */
    public SuiviDialyse[] getSuiviDialyses() {
        return suiviDialyses;
    }

    public String getTaInitiale() {
        return taInitiale;
    }

    public String getTaSeance() {
        return taSeance;
    }

    public String getTempsPasse() {
        return tempsPasse;
    }

    public String getTraitementPendant() {
        return traitementPendant;
    }

    public String getTraitementPost() {
        return traitementPost;
    }

    public String getUltrafiltration() {
        return ultrafiltration;
    }

    public String getUserCreate() {
        return userCreate;
    }

    public String getVoieDialyse() {
        return voieDialyse;
    }

    // Setter Methods 

    public void setAppareil(String appareil) {
        this.appareil = appareil;
    }

    public void setBicarbonates(String bicarbonates) {
        this.bicarbonates = bicarbonates;
    }

    public void setCalcium(String calcium) {
        this.calcium = calcium;
    }

    /**
     * Accepts only a ClientObject, which as an inner class must be created from an existing
     * FicheDialyse, for example fiche.new ClientObject().
     */
    public void setClient(ClientObject clientObject) {
        this.client = clientObject;
    }

    public void setCodeDialyse(long codeDialyse) {
        this.codeDialyse = codeDialyse;
    }

    public void setConductivite(String conductivite) {
        this.conductivite = conductivite;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    public void setDebitDialyst(String debitDialyst) {
        this.debitDialyst = debitDialyst;
    }

    public void setDebitSang(String debitSang) {
        this.debitSang = debitSang;
    }

    public void setDialyseur(String dialyseur) {
        this.dialyseur = dialyseur;
    }

    public void setDocteurAssistant(String docteurAssistant) {
        this.docteurAssistant = docteurAssistant;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public void setHeparine(String heparine) {
        this.heparine = heparine;
    }

    public void setHeureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public void setHeureFin(String heureFin) {
        this.heureFin = heureFin;
    }

    public void setIncidents(String incidents) {
        this.incidents = incidents;
    }

    public void setInfermierResponsable(String infermierResponsable) {
        this.infermierResponsable = infermierResponsable;
    }

    public void setKt(String kt) {
        this.kt = kt;
    }

    /**
     * There is no type check, so any object can be stored here.
     */
    public void setMedecin(Object medecinObject) {
        this.medecin = medecinObject;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public void setPoidsPostDialyse(String poidsPostDialyse) {
        this.poidsPostDialyse = poidsPostDialyse;
    }

    public void setPoidsPreDialyse(String poidsPreDialyse) {
        this.poidsPreDialyse = poidsPreDialyse;
    }

    public void setPotassium(String potassium) {
        this.potassium = potassium;
    }

    public void setStatutHeparine(String statutHeparine) {
        this.statutHeparine = statutHeparine;
    }

    /**
     * Keeps the caller's array reference; passing null clears the rows, and toString then prints
     * null for them.
     */
    public void setSuiviDialyses(SuiviDialyse[] suiviDialyses) {
        this.suiviDialyses = suiviDialyses;
    }

    public void setTaInitiale(String taInitiale) {
        this.taInitiale = taInitiale;
    }

    public void setTaSeance(String taSeance) {
        this.taSeance = taSeance;
    }

    public void setTempsPasse(String tempsPasse) {
        this.tempsPasse = tempsPasse;
    }

    public void setTraitementPendant(String traitementPendant) {
        this.traitementPendant = traitementPendant;
    }

    public void setTraitementPost(String traitementPost) {
        this.traitementPost = traitementPost;
    }

    public void setUltrafiltration(String ultrafiltration) {
        this.ultrafiltration = ultrafiltration;
    }

    public void setUserCreate(String userCreate) {
        this.userCreate = userCreate;
    }

    public void setVoieDialyse(String voieDialyse) {
        this.voieDialyse = voieDialyse;
    }

    /**
     * This is a non-static inner class, so each instance holds a hidden reference to the
     * FicheDialyse it was built from and cannot be constructed without one.
     */
    public class ClientObject
    {
        /**
         * Every client field is a string, including the birth date, which here is never turned
         * into an age or icon as ClientDialyse does.
         */
        private String datNai;
        private String etaCLI;
        private String medTrait;
        private String nomCli;
        private String numCha;
        private String numDoss;
        private String prenom;

        // Getter Methods

        public String getDATNai() {
            // The accessor pair is spelled DATNai with capitals while the field is datNai, so
            // callers must use that spelling.
            return datNai;
        }

        public String getEtaCLI() {
            // etaCLI keeps a capital CLI, unlike etaCli in ClientDialyse, so code that moves
            // values between the two client types must map the names by hand.
            return etaCLI;
        }

        public String getMedTrait() {
            return medTrait;
        }

        public String getNomCli() {
            return nomCli;
        }

        public String getNumCha() {
            // numCha exists only here; ClientDialyse has no matching field.
            return numCha;
        }

        public String getNumDoss() {
            return numDoss;
        }

        public String getPrenom() {
            return prenom;
        }

        // Setter Methods

        public void setDATNai(String datNai) {
            this.datNai = datNai;
        }

        public void setEtaCLI(String etaCLI) {
            this.etaCLI = etaCLI;
        }

        public void setMedTrait(String medTrait) {
            this.medTrait = medTrait;
        }

        public void setNomCli(String nomCli) {
            this.nomCli = nomCli;
        }

        public void setNumCha(String numCha) {
            this.numCha = numCha;
        }

        public void setNumDoss(String numDoss) {
            this.numDoss = numDoss;
        }

        public void setPrenom(String prenom) {
            this.prenom = prenom;
        }
    }

    /**
     * Produces a one-line dump of every field in a fixed order that differs from the declarations.
     * String fields are wrapped in single quotes, so a null one shows as 'null', while client and
     * medecin are unquoted.
     */
    @Override
    public String toString() {
        // client prints via ClientObject, which has no toString override, so it shows the default
        // class name and hash. Arrays.toString prints each SuiviDialyse through its own toString,
        // or prints null when the array is unset.
        return "FicheDialyse{" +
                "codeDialyse=" + codeDialyse +
                ", numDoss='" + numDoss + '\'' +
                ", dateCreation='" + dateCreation + '\'' +
                ", docteurAssistant='" + docteurAssistant + '\'' +
                ", infermierResponsable='" + infermierResponsable + '\'' +
                ", appareil='" + appareil + '\'' +
                ", dialyseur='" + dialyseur + '\'' +
                ", heureDebut='" + heureDebut + '\'' +
                ", heureFin='" + heureFin + '\'' +
                ", tempsPasse='" + tempsPasse + '\'' +
                ", statutHeparine='" + statutHeparine + '\'' +
                ", poidsPreDialyse='" + poidsPreDialyse + '\'' +
                ", poidsPostDialyse='" + poidsPostDialyse + '\'' +
                ", ultrafiltration='" + ultrafiltration + '\'' +
                ", taInitiale='" + taInitiale + '\'' +
                ", taSeance='" + taSeance + '\'' +
                ", debitSang='" + debitSang + '\'' +
                ", debitDialyst='" + debitDialyst + '\'' +
                ", fav='" + fav + '\'' +
                ", kt='" + kt + '\'' +
                ", voieDialyse='" + voieDialyse + '\'' +
                ", calcium='" + calcium + '\'' +
                ", potassium='" + potassium + '\'' +
                ", bicarbonates='" + bicarbonates + '\'' +
                ", conductivite='" + conductivite + '\'' +
                ", heparine='" + heparine + '\'' +
                ", traitementPendant='" + traitementPendant + '\'' +
                ", traitementPost='" + traitementPost + '\'' +
                ", incidents='" + incidents + '\'' +
                ", observations='" + observations + '\'' +
                ", userCreate='" + userCreate + '\'' +
                ", client=" + client +
                ", medecin=" + medecin +
                ", suiviDialyses=" + Arrays.toString( suiviDialyses ) +
                '}';
    }
}
