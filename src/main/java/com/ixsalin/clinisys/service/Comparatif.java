/*
 * Holds one result row: text codes and labels for an analysis, its family, exam and request, a
 * value with its unit, a date, three integer order numbers and the flag isConjoint. Every field is
 * public, so code can read or change a field directly as well as through its getter and setter.
 * The class adds Serializable and a toString but no other logic.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or retyping a field changes it, and rows serialized earlier can then no longer be read
 * back. Every field type, including Date, must itself be serializable for writing to succeed.
 */
public class    Comparatif implements Serializable {
    public String getCode_Examen() {
        return Code_Examen;
    }

    public void setCode_Examen(String code_Examen) {
        Code_Examen = code_Examen;
    }

    /**
     * These public fields are the same storage the accessors use, so a direct write and a setter
     * call have the same effect.
     */
    public String Code_Examen;
    public String id;
    public String numdoss;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumdoss() {
        return numdoss;
    }

    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }

    public String getDesignation_Analyse() {
        return Designation_Analyse;
    }

    public void setDesignation_Analyse(String designation_Analyse) {
        Designation_Analyse = designation_Analyse;
    }

    public String getCode_Analyse() {
        return Code_Analyse;
    }

    public void setCode_Analyse(String code_Analyse) {
        Code_Analyse = code_Analyse;
    }

    public String getUnite() {
        return Unite;
    }

    public void setUnite(String unite) {
        Unite = unite;
    }

    public String getDesignation_famille() {
        return Designation_famille;
    }

    public void setDesignation_famille(String designation_famille) {
        Designation_famille = designation_famille;
    }

    public String getCode_Famille() {
        return Code_Famille;
    }

    public void setCode_Famille(String code_Famille) {
        Code_Famille = code_Famille;
    }

    public String getDesignation_demande_Analyse() {
        return Designation_demande_Analyse;
    }

    public void setDesignation_demande_Analyse(String designation_demande_Analyse) {
        Designation_demande_Analyse = designation_demande_Analyse;
    }

    public String getCode_Demande() {
        return Code_Demande;
    }

    public void setCode_Demande(String code_Demande) {
        Code_Demande = code_Demande;
    }

    public String getValeur() {
        return Valeur;
    }

    public void setValeur(String valeur) {
        Valeur = valeur;
    }

    /**
     * Date is not imported from java.util, so this type resolves to a Date class in the same
     * package.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String Designation_Analyse;
    public String   Code_Analyse;
    public String Unite;
    public String Designation_famille;
    public String Code_Famille;
    public String Designation_demande_Analyse;
    public String Code_Demande;
    public String Valeur;

    public int getNumOrdreFamille() {
        return numOrdreFamille;
    }

    public void setNumOrdreFamille(int numOrdreFamille) {
        this.numOrdreFamille = numOrdreFamille;
    }

    public int getNumOrdreExam() {
        return numOrdreExam;
    }

    public void setNumOrdreExam(int numOrdreExam) {
        this.numOrdreExam = numOrdreExam;
    }

    public int getNumOrdreAnalyse() {
        return numOrdreAnalyse;
    }

    public void setNumOrdreAnalyse(int numOrdreAnalyse) {
        this.numOrdreAnalyse = numOrdreAnalyse;
    }

    /**
     * The three order numbers are primitive ints, so a row that was never given one reads as 0.
     */
    public int numOrdreFamille;
    public int numOrdreExam;
    public int numOrdreAnalyse;
    /**
     * The field isConjoint and the method isConjoint() share a name, and the setter is
     * setConjoint, following the JavaBeans form for boolean properties.
     */
    public boolean isConjoint;
    public Date date;

    public boolean isConjoint() {
        return isConjoint;
    }

    public void setConjoint(boolean conjoint) {
        isConjoint = conjoint;
    }

    @Override
    public String toString() {
        // The output is labelled ComparatifLabo rather than with the class name, and it writes the
        // field names with a lower-case first letter.
        return "ComparatifLabo{" +
                "id='" + id + '\'' +
                ", code_Examen='" +Code_Examen + '\'' +
                ", numdoss='" + numdoss + '\'' +
                ", designation_Analyse='" + Designation_Analyse + '\'' +
                ", code_Analyse='" + Code_Analyse + '\'' +
                ", unite='" + Unite + '\'' +
                ", designation_famille='" + Designation_famille + '\'' +
                ", code_Famille='" + Code_Famille + '\'' +
                ", designation_demande_Analyse='" + Designation_demande_Analyse + '\'' +
                ", code_Demande='" + Code_Demande + '\'' +
                ", valeur='" + Valeur + '\'' +
                ", date=" + date +
                ", numOrdreFamille=" + numOrdreFamille +
                ", numOrdreExam=" + numOrdreExam +
                ", numOrdreAnalyse=" + numOrdreAnalyse +
                ", isConjoint=" + isConjoint +
                '}';
    }


}
