package com.ixsalin.clinisys.service;

/**
 * The person logged in on a clinic, as kept in the local user table (UserDAO). An id of 0 means
 * the record was not read from the table: UserDAO returns such a User when nothing matches.
 */
public class User {

    /**
     * The active user as last read by TokenManager or LoginActivity, shared by the token calls.
     */
    public static User userActive = new User();

    private int id;
    private String userName;
    private String passWord;
    private String codeMed = "";
    private String codeCli = "";
    private boolean statu;
    private boolean active;
    private boolean isInf;
    private Boolean isLocal = false;
    private String description;
    private String etage;
    private String codePin;
    private Boolean blocked = false;
    private long dateBlockage;
    private String nature_user_DS;
    private String grp;
    /**
     * The session token of the Redis login; never stored in the table.
     */
    private String token;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getCodeMed() {
        return codeMed;
    }

    public void setCodeMed(String codeMed) {
        this.codeMed = codeMed;
    }

    public String getCodeCli() {
        return codeCli;
    }

    public void setCodeCli(String codeCli) {
        this.codeCli = codeCli;
    }

    public boolean getStatu() {
        return statu;
    }

    public void setStatu(boolean statu) {
        this.statu = statu;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getIsInf() {
        return isInf;
    }

    public void setIsInf(boolean isInf) {
        this.isInf = isInf;
    }

    public Boolean getIsLocal() {
        return isLocal;
    }

    /**
     * Same flag as getIsLocal: the user reaches the clinic's server on its local network.
     */
    public Boolean getLocal() {
        return isLocal;
    }

    public void setIsLocal(Boolean isLocal) {
        this.isLocal = isLocal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String etage) {
        this.etage = etage;
    }

    public String getCodePin() {
        return codePin;
    }

    public void setCodePin(String codePin) {
        this.codePin = codePin;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public long getDateBlockage() {
        return dateBlockage;
    }

    public void setDateBlockage(long dateBlockage) {
        this.dateBlockage = dateBlockage;
    }

    public String getNature_user_DS() {
        return nature_user_DS;
    }

    public void setNature_user_DS(String nature_user_DS) {
        this.nature_user_DS = nature_user_DS;
    }

    public String getGrp() {
        return grp;
    }

    public void setGrp(String grp) {
        this.grp = grp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The password is left out, since the record is written to the log.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", codeMed='" + codeMed + '\'' +
                ", codeCli='" + codeCli + '\'' +
                ", statu=" + statu +
                ", active=" + active +
                ", isInf=" + isInf +
                ", isLocal=" + isLocal +
                ", description='" + description + '\'' +
                ", etage='" + etage + '\'' +
                ", blocked=" + blocked +
                ", dateBlockage=" + dateBlockage +
                ", nature_user_DS='" + nature_user_DS + '\'' +
                ", grp='" + grp + '\'' +
                '}';
    }
}
