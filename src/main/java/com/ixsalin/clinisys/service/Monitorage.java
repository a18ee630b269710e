/*
 * Represents one monitoring entry with a code, a label, a unit and a checked flag. Static helpers
 * search a list by code and clear every checked flag in a list. The flag lives on the instances
 * themselves, so clearing a list changes those same objects wherever else they are held.
 */
package com.ixsalin.clinisys.service;

import java.util.ArrayList;

public class Monitorage {
       private String codeVentilation;
       private String designation;
       private String unite;
       /**
        * Starts false for the no-argument constructor; the four-argument constructor overwrites it
        * with its argument.
        */
       private boolean checked = false;

    /**
     * Scans the whole list and returns true if any entry's code matches ignoring case; an empty
     * list gives false. Example: searching "vt1" in a list that holds "VT1" returns true. Each
     * entry's code must be non-null, and a null argument matches nothing.
     */
    public static Boolean findMonitorageByCodeVentilation(ArrayList<Monitorage> listMonitorage , String codeVentilation) {
        Boolean trouve = false;
        for (Monitorage mon : listMonitorage) {
            if (mon.getCodeVentilation().equalsIgnoreCase(codeVentilation))
                trouve = true;
        }
        return trouve;
    }

    /**
     * Sets checked to false on every element in place; the list itself and its order are not
     * changed.
     */
    public static void unCheckAllMonitorage(ArrayList<Monitorage> listMonitorage){

        for(Monitorage mon : listMonitorage){

            mon.setChecked(false);
        }
    }

    public Monitorage (String codeVentilation,String designation,String unite,boolean checked){
        this.codeVentilation = codeVentilation;
        this.designation=designation;
        this.unite=unite;
        this.checked=checked;

    }
    public Monitorage(){

    }

    public boolean getChecked() {
        return checked;
    }

    public String getCodeVentilation() {
        return codeVentilation;
    }

    public String getDesignation() {
        return designation;
    }

    public String getUnite(){

        return unite;

    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCodeVentilation(String codeVentilation) {
        this.codeVentilation = codeVentilation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setUnite(String unite) {
        this.unite = unite;
    }

    @Override
    public String toString() {
        return "Monitorage{" +
                "codeVentilation='" + codeVentilation + '\'' +
                ", designation='" + designation + '\'' +
                ", unite='" + unite + '\'' +
                ", checked='" + checked + '\'' +
                '}';
    }
}
