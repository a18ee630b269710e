/*
 * Pairs a codeType with a designation. They are set either through the two-argument constructor or
 * through the setters after the no-argument constructor, which leaves both null.
 */
package com.ixsalin.clinisys.service;

public class TypeTransfusion {

    private String codeType, designation;

    public TypeTransfusion(String codeType, String designation) {
        this.codeType = codeType;
        this.designation = designation;
    }

    @Override
    public String toString() {
        // Both values are quoted, so an unset one prints as 'null'.
        return "TypeTransfusion{" +
                "codeType='" + codeType + '\'' +
                ", designation='" + designation + '\'' +
                '}';
    }

    public TypeTransfusion() {

    }

    public String getCodeType() {
        return codeType;
    }

    public String getDesignation() {
        return designation;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
