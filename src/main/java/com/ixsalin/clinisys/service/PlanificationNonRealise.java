/*
 * Holds one planned nursing task and decides whether its entered quantity is acceptable. isValide
 * lets non-realisation entries through, then applies rules by designation and code type, using
 * CodeType's surveillance list and min/max thresholds that the getters clean up.
 * updateStatuAndSend copies that single result into both the statu and send flags. setRealisation
 * must be called before isValide.
 */
package com.ixsalin.clinisys.service;

import com.ixsalin.clinisys.utils.ErrorLogger;

import com.ixsalin.clinisys.utils.CodeType;
import com.ixsalin.clinisys.utils.OtherFunction;

import java.util.ArrayList;

public class PlanificationNonRealise {

    private String codeType;
    private String designation;
    /**
     * Thresholds arrive as strings; the getters replace any value that does not parse as a float
     * with "-1".
     */
    private String seuilMax;
    private String seuilMin;
    /**
     * posologie, mask and quantite start as "" rather than null, so string calls on quantite in
     * isValide work before setQuantite is used.
     */
    private String posologie = "";
    private String retourn;
    private String mask = "";
    private String type;
    private String quantite = "";
    private String heureRealisation;
    private String observation;
    private Boolean statu = false;
    private Boolean send = false;
    private Boolean isFocused = false;
    /**
     * No default, so it stays null until setRealisation is called; isValide unboxes it and throws
     * NullPointerException while it is null.
     */
    private Boolean isRealisation;
    private PlanifTacheInfirmierPK planifTacheInfirmierPK;

    public String getSeuilMax() {
        // Parses only to check the format and returns the original text; "12.5" comes back as
        // "12.5", while "abc" or null is caught and gives "-1".
        try {
            Float.valueOf(seuilMax);
            return seuilMax;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    public String getSeuilMin() {
        try {
            Float.valueOf(seuilMin);
            return seuilMin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    public boolean isValide() {
        // Entries that are not realisations always count as valid (see the final return).
        if(isRealisation) {
            // Insulin and mattress tasks accept the marker quantities "//", "X" and "/" before any
            // numeric rule or code-type check.
            if (getDesignation().toUpperCase().contains("INSULINE") && (quantite.equalsIgnoreCase("//") || quantite.equalsIgnoreCase("X") || quantite.equalsIgnoreCase("/")))
                return true;
            if (getDesignation().toUpperCase().contains("MATELAS") && (quantite.equalsIgnoreCase("//") || quantite.equalsIgnoreCase("X") || quantite.equalsIgnoreCase("/")))
                return true;
            ArrayList<String> codeTypeSurveillance = CodeType.getCodeTypeSurveillance();
            // Local copy of the field used for the rest of the check.
            String quantite = this.quantite;
            try {
                // An empty quantity is never valid for a realisation.
                if (OtherFunction.isEmpty(quantite)) return false;
                // Code types outside the surveillance list accept any non-empty quantity.
                if (!codeTypeSurveillance.contains(getCodeType())) {
                    return true;
                } else {
                    // Parsed as int, so a decimal threshold such as "35.5" throws
                    // NumberFormatException here and the entry is judged invalid.
                    int min = Integer.valueOf(getSeuilMin());
                    int max = Integer.valueOf(getSeuilMax());
                    // Thresholds of 0 and 0 mean there are no bounds, so any non-empty quantity
                    // passes.
                    if (min == 0 && max == 0)
                        return true;
                    // Blood pressure needs two float parts around a slash and no dot, with no
                    // range check: "12/8" passes; "12.5/8", "12", "/8" (empty left part) and "12/"
                    // (no second part) fail.
                    if (getDesignation().equalsIgnoreCase("T.A (mm/hg)")) {
                        // blood pressure is entered as two numbers separated by a slash
                        if (quantite.contains("/") && !quantite.contains(".")) {
                            try {
                                String[] sq = quantite.split("/");
                                String gauche = sq[0];
                                String droite = sq[1];
                                float _gauche = Float.valueOf(gauche);
                                float _droite = Float.valueOf(droite);
                                return true;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                        return false;
                    } else if (getDesignation().equalsIgnoreCase("Température (°C)")) {
                        float _quantite = Float.valueOf(quantite);
                        return _quantite >= min && _quantite <= max;
                    } else if (getDesignation().equalsIgnoreCase("G.A.D (gr/L)")) {
                        float _quantite = Float.valueOf(quantite);
                        return _quantite >= min && _quantite <= max;
                    }
                    // For other designations, an unparseable threshold (the "-1" fallback) turns
                    // the range check off.
                    if(min == -1 || max == -1)
                        return true;
                    // Other designations must fall within the inclusive range and contain no dot:
                    // with 60 and 100, "72" passes, "72.0" and "110" fail.
                    if (min != 0 || max != 0) {
                        float _quantite = Float.valueOf(quantite);
                        return _quantite >= min && _quantite <= max && !quantite.contains(".");
                    }
                    return true;
                }
            } catch (NumberFormatException e) {
                // Parse failures on thresholds or quantity are logged and give false.
                ErrorLogger.log(e);
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PlanificationNonRealise{");
        builder.append("codeType='");
        builder.append(codeType);
        builder.append("', designation='");
        builder.append(designation);
        builder.append("', planifTacheInfirmierPK=");
        builder.append(planifTacheInfirmierPK);
        builder.append(", posologie='");
        builder.append(posologie);
        builder.append("', seuilMax='");
        builder.append(seuilMax);
        builder.append("', seuilMin='");
        builder.append(seuilMin);
        builder.append("', mask='");
        builder.append(mask);
        builder.append("', type='");
        builder.append(type);
        builder.append("', quantite='");
        builder.append(quantite);
        builder.append("', heureRealisation='");
        builder.append(heureRealisation);
        builder.append("', statu=");
        builder.append(statu);
        builder.append(", send=");
        builder.append(send);
        builder.append(", isFocused=");
        builder.append(isFocused);
        builder.append(", isRealisation=");
        builder.append(isRealisation);
        builder.append(", retourn='");
        builder.append(retourn);
        builder.append("', observation='");
        builder.append(observation);
        builder.append("'}");
        return builder.toString();
    }

    public String getCodeType() {
        return codeType;
    }

    public String getDesignation() {
        return designation;
    }

    /**
     * getFocused/getIsFocused and setFocused/setIsFocused read and write the same isFocused field.
     */
    public Boolean getFocused() {
        return isFocused;
    }

    public String getHeureRealisation() {
        return heureRealisation;
    }

    public Boolean getIsFocused() {
        return isFocused;
    }

    public String getMask() {
        return mask;
    }

    public String getObservation() {
        return observation;
    }

    public PlanifTacheInfirmierPK getPlanifTacheInfirmierPK() {
        return planifTacheInfirmierPK;
    }

    public String getPosologie() {
        return posologie;
    }

    public String getQuantite() {
        return quantite;
    }

    public Boolean getRealisation() {
        return isRealisation;
    }

    public String getRetourn() {
        return retourn;
    }

    public Boolean getSend() {
        return send;
    }

    public Boolean getStatu() {
        return statu;
    }

    public String getType() {
        return type;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setFocused(Boolean focused) {
        isFocused = focused;
    }

    public void setHeureRealisation(String heureRealisation) {
        this.heureRealisation = heureRealisation;
    }

    public void setIsFocused(Boolean focused) {
        isFocused = focused;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setPlanifTacheInfirmierPK(PlanifTacheInfirmierPK planifTacheInfirmierPK) {
        this.planifTacheInfirmierPK = planifTacheInfirmierPK;
    }


    public void setPosologie(String posologie) {
        this.posologie = posologie;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public void setRealisation(Boolean realisation) {
        isRealisation = realisation;
    }

    public void setRetourn(String retourn) {
        this.retourn = retourn;
    }

    public void setSend(Boolean send) {
        this.send = send;
    }

    public void setSeuilMax(String seuilMax) {
        this.seuilMax = seuilMax;
    }

    public void setSeuilMin(String seuilMin) {
        this.seuilMin = seuilMin;
    }

    public void setStatu(Boolean statu) {
        this.statu = statu;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void updateStatuAndSend() {
        // Must be called again after quantite or thresholds change, because statu and send are not
        // recomputed on their own; both always receive the same value.
        Boolean valide = isValide();
        setSend(valide);
        setStatu(valide);
    }
}
