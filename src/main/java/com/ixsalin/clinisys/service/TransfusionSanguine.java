/*
 * Carries six String values through the ksoap2 KvmSerializable interface, indexed 0 to 5 as num,
 * codeType, codeQualite, grpSanguin, numPoche and numTest. getPropertyInfo, getProperty and
 * setProperty share that index order, while the field declaration and the six-argument constructor
 * use alphabetical order instead. The no-argument constructor leaves every field null for the
 * setters or setProperty to fill.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class TransfusionSanguine implements KvmSerializable {

    private String codeQualite, codeType, grpSanguin, num, numPoche, numTest;

    public TransfusionSanguine() {

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "num";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "codeType";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "codeQualite";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "grpSanguin";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "numPoche";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "numTest";
                break;

            default:
                break;
        }
    }

    /**
     * The parameters are in alphabetical order, starting with codeQualite, not in property index
     * order. A caller filling from index order must reorder them: index 0, num, is the fourth
     * argument.
     */
    public TransfusionSanguine(String codeQualite, String codeType, String grpSanguin, String num, String numPoche, String numTest) {
        this.codeQualite = codeQualite;
        this.codeType = codeType;
        this.grpSanguin = grpSanguin;
        this.num = num;
        this.numPoche = numPoche;
        this.numTest = numTest;
    }

    public String getCodeQualite() {
        return codeQualite;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getGrpSanguin() {
        return grpSanguin;
    }

    public String getNum() {
        return num;
    }

    public String getNumPoche() {
        return numPoche;
    }

    public String getNumTest() {
        return numTest;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return num;
            case 1:
                return codeType;
            case 2:
                return codeQualite;
            case 3:
                return grpSanguin;
            case 4:
                return numPoche;
            case 5:
                return numTest;
            default:
                break;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Matches the six cases of each switch and bounds the indices that ksoap2 will use.
        return 6;
    }

    public void setCodeQualite(String codeQualite) {
        this.codeQualite = codeQualite;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setGrpSanguin(String grpSanguin) {
        this.grpSanguin = grpSanguin;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumPoche(String numPoche) {
        this.numPoche = numPoche;
    }

    public void setNumTest(String numTest) {
        this.numTest = numTest;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                this.num = value.toString();
                break;
            case 1:
                this.codeType = value.toString();
                break;
            case 2:
                this.codeQualite = value.toString();
                break;
            case 3:
                this.grpSanguin = value.toString();
                break;
            case 4:
                this.numPoche = value.toString();
                break;
            case 5:
                this.numTest = value.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "TransfusionSanguine{" +
                "codeQualite='" + codeQualite + '\'' +
                ", codeType='" + codeType + '\'' +
                ", grpSanguin='" + grpSanguin + '\'' +
                ", num='" + num + '\'' +
                ", numPoche='" + numPoche + '\'' +
                ", numTest=" + numTest +
                '}';
    }
}
