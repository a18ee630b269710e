/*
 * Lets ksoap2 serialise one ordered line as three string children and an integer quantity, indexed
 * 0 to 3. getPropertyCount, getPropertyInfo, getProperty and setProperty must agree on which field
 * each index means. Because qte is declared INTEGER_CLASS, it is sent as a number rather than as
 * text.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

/**
 * One ordered line (article or prestation) sent as a repeated "mvtst" element by the pharmacy
 * and prestation orders. Indices 0 to 3 give the child element order: cod, libelle, numTr, qte.
 */
public class Listcodelibelleqte implements KvmSerializable {

    private String cod;
    private String libelle;
    private String numTr;
    /**
     * Primitive, so a line whose quantity was never set is sent with qte 0.
     */
    private int qte;

    public Listcodelibelleqte() {
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "cod";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "libelle";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numTr";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "qte";
                break;
        }
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return cod;
            case 1:
                return libelle;
            case 2:
                return numTr;
            case 3:
                // Autoboxed to an Integer, matching the INTEGER_CLASS type declared for index 3.
                return qte;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Four, matching cases 0 to 3 in every switch.
        return 4;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                cod = o.toString();
                break;
            case 1:
                libelle = o.toString();
                break;
            case 2:
                numTr = o.toString();
                break;
            case 3:
                // Parses the received text: "3" gives 3, while "3.0" or blank text throws
                // NumberFormatException, and a null value throws NullPointerException.
                qte = Integer.parseInt(o.toString());
                break;
        }
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setNumTr(String numTr) {
        this.numTr = numTr;
    }

    public void setQte(int qte) {
        this.qte = qte;
    }

    @Override
    public String toString() {
        return "Listcodelibelleqte{cod='" + cod + "', libelle='" + libelle + "', numTr='" + numTr + "', qte=" + qte + '}';
    }
}
