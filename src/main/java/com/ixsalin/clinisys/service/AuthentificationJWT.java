/*
 * Holds eleven string fields describing an authenticated user, a token (jeton) and a refresh
 * token, filled through setters after the no-argument constructor. Flag-like values such as actif,
 * firstauthentification and mot_passe_expire are kept as text, so callers compare strings rather
 * than booleans. toString prints all eleven fields.
 */
package com.ixsalin.clinisys.service;

public class AuthentificationJWT {
    /**
     * Underscored names such as code_Medecin_Infirmier and type_user carry over into their getter
     * and setter names, so renaming a field means renaming both accessors.
     */
    private String code_Medecin_Infirmier;
    private String userName;
    private String actif;
    private String jeton;
    private String description;
    private String type_user;
    private String firstauthentification;
    private String mot_passe_expire;
    /**
     * Kept apart from jeton; both are plain strings, and this class checks neither their expiry
     * nor their format.
     */
    private String refreshToken;
    private String matricule;
    private String grp;

    public String getMatricule() {
        return matricule;
    }

    public String getGrp() {
        return grp;
    }

    public void setGrp(String grp) {
        this.grp = grp;
    }

    public void setMatricule(String matricule) {
        this.matricule = matricule;
    }

    public String getFirstauthentification() {
        return firstauthentification;
    }

    public String getMot_passe_expire() {
        return mot_passe_expire;
    }

    public String getType_user() {
        return type_user;
    }

    public void setType_user(String type_user) {
        this.type_user = type_user;
    }

    public void setFirstauthentification(String firstauthentification) {
        this.firstauthentification = firstauthentification;
    }

    public void setMot_passe_expire(String mot_passe_expire) {
        this.mot_passe_expire = mot_passe_expire;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * The only constructor, so every field starts null until its setter runs.
     */
    public AuthentificationJWT() {

    }

    public String getCode_Medecin_Infirmier() {
        return code_Medecin_Infirmier;
    }

    public String getUserName() {
        return userName;
    }

    public String getActif() {
        return actif;
    }

    public String getJeton() {
        return jeton;
    }

    public String getDescription() {
        return description;
    }

    public void setCode_Medecin_Infirmier(String code_Medecin_Infirmier) {
        this.code_Medecin_Infirmier = code_Medecin_Infirmier;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setActif(String actif) {
        this.actif = actif;
    }

    public void setJeton(String jeton) {
        this.jeton = jeton;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The order here differs from declaration order: userName and description come first, then the
     * identity fields, then the tokens and flags.
     */
    @Override
    public String toString() {
        return "AuthentificationJWT{" +
                "userName='" + userName + '\'' +
                ", description='" + description + '\'' +
                ", code_Medecin_Infirmier='" + code_Medecin_Infirmier + '\'' +
                ", actif='" + actif + '\'' +
                ", matricule='" + matricule + '\'' +
                ", type_user='" + type_user + '\'' +
                ", grp='" + grp + '\'' +
                ", jeton='" + jeton + '\'' +
                ", firstauthentification='" + firstauthentification + '\'' +
                ", mot_passe_expire='" + mot_passe_expire + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }

}
