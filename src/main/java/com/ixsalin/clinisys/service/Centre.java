package com.ixsalin.clinisys.service;

/**
 * Représente les informations d'un centre dans un contexte médical.
 * Contient les détails d'identification et de type du centre.
 */
public class Centre {
    // Attributs du centre
    private String codMed;          // Code du médecin associé
    /**
     * Every field is a string and starts null. pourcent and pardefault are kept as raw text; this
     * class does no numeric or flag conversion and no validation.
     */
    private String code;            // Code du centre
    private String designation;     // Désignation ou nom du centre
    private String pardefault;      // Indicateur si c'est le centre par défaut
    private String pourcent;        // Pourcentage
    private String prestationCorr;  // Prestation correspondant au centre
    private String type;            // Type de centre

    /**
     * Renvoie une représentation sous forme de chaîne de caractères de l'objet Centre.
     */
    @Override
    public String toString() {
        // Unset fields appear as the text null, for example codMed='null'. Fields are listed in
        // declaration order.
        return "Centre{" +
                "codMed='" + codMed + '\'' +
                ", code='" + code + '\'' +
                ", designation='" + designation + '\'' +
                ", pardefault='" + pardefault + '\'' +
                ", pourcent='" + pourcent + '\'' +
                ", prestationCorr='" + prestationCorr + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
    
    // --- Getters et Setters ---

    public String getCodMed() { return codMed; }
    public String getCode() { return code; }
    public String getDesignation() { return designation; }
    public String getPardefault() { return pardefault; }
    public String getPourcent() { return pourcent; }
    public String getPrestationCorr() { return prestationCorr; }
    public String getType() { return type; }

    public void setCodMed(String codMed) { this.codMed = codMed; }
    public void setCode(String code) { this.code = code; }
    public void setDesignation(String designation) { this.designation = designation; }
    public void setPardefault(String pardefault) { this.pardefault = pardefault; }
    public void setPourcent(String pourcent) { this.pourcent = pourcent; }
    public void setPrestationCorr(String prestationCorr) { this.prestationCorr = prestationCorr; }
    public void setType(String type) { this.type = type; }
}
