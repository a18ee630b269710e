/*
 * Holds one patient record as text fields with getters and setters, and turns some of those fields
 * into display values. getIcon picks a drawable from sexe and the age derived from datNai, while
 * getIconBackground and getNatureType map nature. The static helpers reduce a list of
 * AlertTraitement to a color, an hour or a count per type. They take the list as an argument
 * rather than reading alertTraitement, so callers pass getAlertTraitement() or any other list.
 * getNatureType writes its result back into nature, so it changes what getNature and toString show
 * afterwards.
 */
package com.ixsalin.clinisys.service;

import com.ixsalin.clinisys.utils.ErrorLogger;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import android.graphics.Color;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Client record. Through KvmSerializable it exposes only numDoss, as property index 0, so
 * serialization through that interface carries no other field.
 */
public class Client implements KvmSerializable {

    /**
     * Starts as an empty list, so the static alert helpers can be given getAlertTraitement()
     * before any setter runs. setAlertTraitement stores the caller's own list object, so later
     * changes made through either reference are shared.
     */
    private ArrayList<AlertTraitement> alertTraitement=new ArrayList<>();
        /**
         * audit is a boxed Boolean that starts as false rather than null.
         */
        private  Boolean audit=false;    private String codCli;
    private String hasTransfertBloc;

    public String getPrenomB() {
        return prenomB;
    }

    public void setPrenomB(String prenomB) {
        this.prenomB = prenomB;
    }

    private String prenomB;




    public String getNomP() {
        return NomP;
    }

    public void setNomP(String nomP) {
        NomP = nomP;
    }

    private String NomP;


    /**
     * Finds the earliest getHeurePrise in the list and compares it with heuresalle. Example with
     * heuresalle "8": an earliest hour of 8 or 9 gives #388E3C, 7 gives #FFEB3B, and any other
     * hour gives #F44336.
     */
    public static int getAlerte(ArrayList<AlertTraitement> alert, String heuresalle)
    {
        // A non-numeric heuresalle or getHeurePrise throws NumberFormatException, which is logged;
        // the method then falls through and returns 0.
        try {
            int heuresalle_ttt = Integer.valueOf(heuresalle);
            int heuresalle_sig = Integer.valueOf(heuresalle) - 1;
            // 24 is the starting ceiling, so when every alert hour is 24 or more the comparison
            // runs against 24.
            int heures_mn=24;
            if (alert.size() > 0) {
                for (int j = 0; j < alert.size(); j++) {
                    if(Integer.valueOf(alert.get(j).getAlerteTraitementPK().getHeurePrise())<heures_mn)
                    {
                        heures_mn=Integer.valueOf(alert.get(j).getAlerteTraitementPK().getHeurePrise());
                    }
                }
                // The colors are ints from Color.parseColor. An earliest hour equal to heuresalle
                // or one after it takes the first color, one before takes the second, and every
                // other hour takes the third.
                if (heures_mn==(heuresalle_ttt)||heures_mn==(heuresalle_ttt+1)) {
                        return Color.parseColor("#388E3C");

                } else if (heures_mn==(heuresalle_sig)) {
                        return Color.parseColor("#FFEB3B");

                } else {
                          return Color.parseColor("#F44336");
                }
            }
        }
        catch (NumberFormatException e){

            ErrorLogger.log(e);
        }
        // Callers get 0 instead of a color for an empty list and after a logged parse failure.
        return 0;
    }

    /**
     * Returns the earliest getHeurePrise in the list as text, or heuresalle unchanged when the
     * list is empty. Example: hours "10", "06" and "14" give "6", because the minimum goes through
     * Integer and back to String.
     */
    public static String getAlerteHeure(ArrayList<AlertTraitement> alert,String heuresalle)
    {
        try {
            // The parsed value is discarded: this call only checks that heuresalle is numeric. If
            // it is not, the list is never scanned and heuresalle comes back as given.
            Integer.valueOf(heuresalle);
            int heures_mn=24;
            if (alert.size() > 0) {
                for (int j = 0; j < alert.size(); j++) {
                    if(Integer.valueOf(alert.get(j).getAlerteTraitementPK().getHeurePrise())<heures_mn)
                    {
                        heures_mn=Integer.valueOf(alert.get(j).getAlerteTraitementPK().getHeurePrise());
                    }
                }
                // heuresalle is overwritten only after the whole loop succeeds, so a parse failure
                // partway through the list leaves the original value to be returned.
                heuresalle=String.valueOf(heures_mn);
            }
        }
        catch (NumberFormatException e){
            ErrorLogger.log(e);
        }
            return heuresalle;
    }
    /**
     * Counts alerts whose getTypeTr equals "Entrée", ignoring case; an empty list gives 0. Every
     * element must have a non-null getTypeTr, since equalsIgnoreCase is called on it.
     */
    public static int getCountAlerteEntree(ArrayList<AlertTraitement> alert) {
        int countalerte=0;
        try {
            if (alert.size() > 0) {
                for (int j = 0; j < alert.size(); j++) {
                    // The match needs the accented "é", so "Entree" without the accent is not
                    // counted.
                    if(alert.get(j).getTypeTr().equalsIgnoreCase("Entrée"))
                    {
                        countalerte++;
                    }
                }

            }

        }
        catch (NumberFormatException e){
            ErrorLogger.log(e);
        }
        return countalerte;
    }
    /**
     * Same counting pattern as getCountAlerteEntree, here for the type "Sortie".
     */
    public static int getCountAlerteSortie(ArrayList<AlertTraitement> alert) {
        int countalerte=0;
        try {
            if (alert.size() > 0) {
                for (int j = 0; j < alert.size(); j++) {
                    if(alert.get(j).getTypeTr().equalsIgnoreCase("Sortie"))
                    {
                        countalerte++;
                    }
                }

            }

        }
        catch (NumberFormatException e){
            ErrorLogger.log(e);
        }
        return countalerte;
    }
    /**
     * Same counting pattern as getCountAlerteEntree, here for the type "Traitement".
     */
    public static int getCountAlerteTraitement(ArrayList<AlertTraitement> alert) {
        int countalerte=0;
        try {
            if (alert.size() > 0) {
                for (int j = 0; j < alert.size(); j++) {
                    if(alert.get(j).getTypeTr().equalsIgnoreCase("Traitement"))
                    {
                        countalerte++;
                    }
                }

            }

        }
        catch (NumberFormatException e){
            ErrorLogger.log(e);
        }
        return countalerte;
    }
    /**
     * Same counting pattern as getCountAlerteEntree, here for the type "Surveillance".
     */
    public static int getCountAlerteSurveillance(ArrayList<AlertTraitement> alert) {
        int countalerte=0;
        try {
            if (alert.size() > 0) {
                for (int j = 0; j < alert.size(); j++) {
                    if(alert.get(j).getTypeTr().equalsIgnoreCase("Surveillance"))
                    {
                        countalerte++;
                    }
                }

            }

        }
        catch (NumberFormatException e){
            ErrorLogger.log(e);
        }
        return countalerte;
    }
    public String getHasTransfertBloc() {
        return hasTransfertBloc;
    }

    public void setHasTransfertBloc(String hasTransfertBloc) {
        this.hasTransfertBloc = hasTransfertBloc;
    }

    private String numDoss;

    public String getAdrCli() {
        return adrCli;
    }

    public void setAdrCli(String adrCli) {
        this.adrCli = adrCli;
    }

    public String getNumChambre() {
        return numChambre;
    }

    public void setNumChambre(String numChambre) {
        this.numChambre = numChambre;
    }

    public String getObserv() {
        return observ;
    }

    public void setObserv(String observ) {
        this.observ = observ;
    }

    public String getNomClient() {
        return nomClient;
    }

    public void setNomClient(String nomClient) {
        this.nomClient = nomClient;
    }

    public String getMedecin() {
        return medecin;
    }

    public void setMedecin(String medecin) {
        this.medecin = medecin;
    }

    public String getCodMed() {
        return codMed;
    }

    public void setCodMed(String codMed) {
        this.codMed = codMed;
    }

    public String getDatNai() {
        return datNai;
    }

    public void setDatNai(String datNai) {
        this.datNai = datNai;
    }

    /**
     * Returns "" instead of null, so callers can use the result in string operations without a
     * null check.
     */
    public String getDateArr() {
        if (dateArr != null) {
            return dateArr;
        } else {
            return "";
        }
    }

    public void setDateArr(String dateArr) {
        this.dateArr = dateArr;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getSexe() {
        return sexe;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    /**
     * Same null-to-empty rule as getDateArr.
     */
    public String getLibNat() {
        if (libNat != null) {
            return libNat;
        } else {
            return "";
        }
    }

    public void setLibNat(String libNat) {
        this.libNat = libNat;
    }

    public String getNumTel() {
        return numTel;
    }

    public void setNumTel(String numTel) {
        this.numTel = numTel;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String etage) {
        this.etage = etage;
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    private String adrCli;
    private String numChambre;
    private String observ;
    private String nomClient;
    private String medecin;
    private String codMed;
    private String datNai;
    private String dateArr;
    private String photos;
    private String identifiant;
    private String nature;
    private String sexe;
    private String libNat;
    private String numTel;
    private String service;
    private String etage;
    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }

    /**
     * id is a primitive int, so a record that was never given an id reads as 0.
     */
    private int id ;


    // Age bands in days: under 3 years is an infant, 60 years and over is elderly
    public int getIcon() {

        // sexe must be non-null and is compared as text. Only the exact string "true" selects the
        // male icons; every other value, including "TRUE", selects the female set.
        if (sexe.toString().equals("true")) {
            int icon;
            // The thresholds are 3 * 365 = 1095 and 60 * 365 = 21900 days, so 1094 days gives the
            // infant icon and 1095 gives the adult one. getAgeEnJours is called again for each
            // test rather than once.
            if (DateFunction.getAgeEnJours(datNai) < 3 * 365) {
                icon = R.drawable.infantmale;
            } else if (DateFunction.getAgeEnJours(datNai) >= 3 * 365 && DateFunction.getAgeEnJours(datNai) < 60 * 365) {
                icon = R.drawable.maleadult;
            } else if (DateFunction.getAgeEnJours(datNai) >= 60 * 365) {
                icon = R.drawable.malevieux;
            } else {
                icon = R.drawable.maleadult;
            }
            return icon;
        } else {
            int icon;
            // Same age bands as the male branch, using the female drawables.
            if (DateFunction.getAgeEnJours(datNai) < 3 * 365) {
                icon = R.drawable.infantfem;
            } else if (DateFunction.getAgeEnJours(datNai) >= 3 * 365 && DateFunction.getAgeEnJours(datNai) < 60 * 365) {
                icon = R.drawable.femadult;
            } else if (DateFunction.getAgeEnJours(datNai) >= 60 * 365) {
                icon = R.drawable.fiemalevieux;
            } else {
                icon = R.drawable.maleadult;
            }
            return icon;
        }
    }
public int getIconBackground()
{
    // nature must be non-null. toUpperCase makes the match case-insensitive, so "rea" and "Rea"
    // both take R.drawable.red, while ETAGE shares R.drawable.shapesur with every unmatched value.
    if (nature.toUpperCase().equals("ETAGE")) {
        return R.drawable.shapesur;

    } else if(nature.toUpperCase().equals("REA")) {
        return R.drawable.red;

    }
    else {
        return R.drawable.shapesur;

    }
}
    /**
     * Maps nature to a short label and stores that label back into nature. Example: "Etage"
     * becomes "sur" on the first call; a second call sees "SUR", matches neither case and returns
     * "sur" again. Repeated calls are therefore stable, and getIconBackground still gives the same
     * drawable afterwards for both "sur" and "rea".
     */
    public String getNatureType() {

        if (nature.toUpperCase().equals("ETAGE")) {
            return nature = "sur";

        } else if(nature.toUpperCase().equals("REA")) {
            return nature = "rea";
        }
        else {
            return nature;
        }
    }

    @Override
    public Object getProperty(int index) {
        // Index 0 is the only property, and any other index returns null.
        switch (index) {
            case 0:
                return numDoss;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must stay equal to the number of indexes handled by getProperty, setProperty and
        // getPropertyInfo, so adding a property means adding a case to all three.
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // value goes through toString, so any non-null object is accepted and stored as
                // text, while a null value throws NullPointerException.
                numDoss = value.toString();

                break;
            // Indexes other than 0 are ignored without error.
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                // Declares property 0 as a string named numDoss, matching what getProperty returns
                // for that index.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "numDoss";

                break;
            default:
                break;
        }
    }
    public String getnomClientTrim(){

        // The regex ^\\s+ strips only leading whitespace and keeps trailing spaces, so "  abc "
        // becomes "abc ". nomClient must be non-null.
        return nomClient.replaceAll("^\\s+","");
    }

    public Boolean getAudit() {
        return audit;
    }

    public void setAudit(Boolean audit) {
        this.audit = audit;
    }

    @Override
    public String toString() {
        // Prints every field, including the alert list, which each element renders with its own
        // toString.
        return "Client{" +
                "id=" + id +
                ", numDoss='" + numDoss + '\'' +
                ", numChambre='" + numChambre + '\'' +
                ", observ='" + observ + '\'' +
                ", nomClient='" + nomClient + '\'' +
                ", medecin='" + medecin + '\'' +
                ", codMed='" + codMed + '\'' +
                ", datNai='" + datNai + '\'' +
                ", dateArr='" + dateArr + '\'' +
                ", photos='" + photos + '\'' +
                ", identifiant='" + identifiant + '\'' +
                ", nature='" + nature + '\'' +
                ", sexe='" + sexe + '\'' +
                ", libNat='" + libNat + '\'' +
                ", adrCli='" + adrCli + '\'' +
                ", numTel='" + numTel + '\'' +
                ", service='" + service + '\'' +
                ", etage='" + etage + '\'' +
                ", alertTraitement=" + alertTraitement +
                ", audit=" + audit +
                ", codCli='" + codCli + '\'' +
                ", hasTransfertBloc='" + hasTransfertBloc + '\'' +
                ", prenomB='" + prenomB + '\'' +
                ", NomP='" + NomP + '\'' +
                '}';
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it affect this record.
     */
    public ArrayList<AlertTraitement> getAlertTraitement() {
        return alertTraitement;
    }

    public void setAlertTraitement(ArrayList<AlertTraitement> alertTraitement) {
        this.alertTraitement = alertTraitement;
    }


}
