/*
 * Exposes a seven-value record through the ksoap2 KvmSerializable interface so it can be read and
 * written by index. getPropertyCount fixes the indices at 0 to 6, and getPropertyInfo, getProperty
 * and setProperty map each index to the same field. The index order differs from the order the
 * fields are declared in: 0 codePosologie, 1 codeType, 2 users, 3 codeMedecin, 4 date, 5
 * observation, 6 numDoss. Any change to that order has to be made in all three switches together.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class TraitementSurveillanceVentilation implements KvmSerializable {

    private String codeMedecin;
    private String codePosologie;
    private String codeType;
    private String date;
    /**
     * The only object-valued field, at index 6, reported with Client.class as its type.
     */
    private Client numDoss;
    private String observation;
    private String users;

    private static final long serialVersionUID = 1L;

    public TraitementSurveillanceVentilation() {
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codePosologie";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeType";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "users";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeMedecin";
                break;
            case 4:
                // Uses the declared field types, so date and numDoss may be null when indices
                // 4 and 6 are described.
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "date";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observation";
                break;
            case 6:
                propertyInfo.type = Client.class;
                propertyInfo.name = "numDoss";
                break;
            default:
                return;
        }
    }

    /**
     * Static accessor that returns the constant 1L and reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCodeMedecin() {
        return codeMedecin;
    }

    public String getCodePosologie() {
        return codePosologie;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getDate() {
        return date;
    }

    public Client getNumDoss() {
        return numDoss;
    }

    public String getObservation() {
        return observation;
    }

    /**
     * Uses the same index order as getPropertyInfo; for example, index 2 returns users and index 3
     * returns codeMedecin. Any index outside 0 to 6 returns null.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return this.codePosologie;
            case 1:
                return this.codeType;
            case 2:
                return this.users;
            case 3:
                return this.codeMedecin;
            case 4:
                return this.date;
            case 5:
                return this.observation;
            case 6:
                return this.numDoss;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the seven cases in each switch. If it is raised without adding cases, the
        // extra indices read as null and are ignored on write.
        return 7;
    }

    public String getUsers() {
        return users;
    }

    public void setCodeMedecin(String codeMedecin) {
        this.codeMedecin = codeMedecin;
    }

    public void setCodePosologie(String codePosologie) {
        this.codePosologie = codePosologie;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNumDoss(Client numDoss) {
        this.numDoss = numDoss;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    /**
     * The Strings at indices 0, 1, 2, 3 and 5 go through toString, so a null value throws
     * NullPointerException. date at index 4 is cast, so null is kept and a non-String throws
     * ClassCastException. numDoss is cast to Client, and other indices are ignored.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                this.codePosologie = o.toString();
                break;
            case 1:
                this.codeType = o.toString();
                break;
            case 2:
                this.users = o.toString();
                break;
            case 3:
                this.codeMedecin = o.toString();
                break;
            case 4:
                this.date = (String) o;
                break;
            case 5:
                this.observation = o.toString();
                break;
            case 6:
                this.numDoss = (Client) o;
                break;
            default:
                break;
        }
    }

    public void setUsers(String users) {
        this.users = users;
    }

    /**
     * Prints every field in index order with no null check, so an unset String field appears as
     * 'null' in quotes and an unset numDoss appears as null without quotes.
     */
    @Override
    public String toString() {
        return "TraitementSurveillanceVentilation{" +
                "codePosologie='" + codePosologie + '\'' +
                ", codeType='" + codeType + '\'' +
                ", users='" + users + '\'' +
                ", codeMedecin='" + codeMedecin + '\'' +
                ", date='" + date + '\'' +
                ", observation='" + observation + '\'' +
                ", numDoss=" + numDoss +
                '}';
    }
}
