/*
 * Mutable client record with plain accessors, plus getIcon, which picks a drawable for the client
 * from the birth date. getIcon asks DateFunction for the age in days of datNai and maps it to one
 * of three R.drawable resources, so it needs datNai set in a form DateFunction accepts.
 */
package com.ixsalin.clinisys.model;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.Date;

public class ClientDialyse
{
    /**
     * age and poid are boxed types, so both stay null until set, and unboxing an unset value into
     * int or float throws NullPointerException.
     */
    private Integer age;
    /**
     * The birth date is kept as a String and passed unparsed to DateFunction.getAgeEnJours, while
     * dateAdmission is a Date.
     */
    private String datNai;
    private Date dateAdmission;
    private String etaCli;
    private String identifiant;
    private String medTrait;
    private String nomCli;
    private String numDoss;
    private Float poid;
    private String prenom;

    // Getter Methods 

    public Integer getAge() {
        return age;
    }

    public String getDatNai() {
        return datNai;
    }

    public Date getDateAdmission() {
        return dateAdmission;
    }

    public String getEtaCli() {
        return etaCli;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public String getMedTrait() {
        return medTrait;
    }

    public String getNomCli() {
        return nomCli;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public Float getPoid() {
        return poid;
    }

    public String getPrenom() {
        return prenom;
    }

    // Setter Methods 

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setDatNai( String datNai ) {
        this.datNai = datNai;
    }

    public void setDateAdmission( Date dateAdmission ) {
        this.dateAdmission = dateAdmission;
    }

    public void setEtaCli( String etaCli ) {
        this.etaCli = etaCli;
    }

    public void setIdentifiant( String identifiant ) {
        this.identifiant = identifiant;
    }

    public void setMedTrait( String medTrait ) {
        this.medTrait = medTrait;
    }

    public void setNomCli( String nomCli ) {
        this.nomCli = nomCli;
    }

    public void setNumDoss( String numDoss ) {
        this.numDoss = numDoss;
    }

    public void setPoid(Float poid) {
        this.poid = poid;
    }

    public void setPrenom( String prenom ) {
        this.prenom = prenom;
    }



    public int getIcon(){

        // Under 1095 days (3*365) selects the child icon; for example, a 2-year-old at about 730
        // days lands here.
        if ( DateFunction.getAgeEnJours( datNai ) < 1095 ){
            return R.drawable.baseline_child_care_24;
        }else{
            // The first test has already failed, so this is true for any age below 21900 days
            // (60*365). At 40 years (about 14600 days) the group icon is returned; at 70 years
            // (about 25550 days) control falls through to the elderly icon.
            if ((DateFunction.getAgeEnJours( datNai ) >= 1095 && DateFunction.getAgeEnJours( datNai ) < 60*365) || (DateFunction.getAgeEnJours( datNai ) < 60*365) ){
                return R.drawable.baseline_supervised_user_circle_24;
            }else{
                return R.drawable.baseline_elderly_24;
            }
        }
    }
}
