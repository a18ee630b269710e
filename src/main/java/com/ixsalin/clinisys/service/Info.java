package com.ixsalin.clinisys.service;

import android.text.Spanned;

/**
 * One line of the patient's information screen, as kept by InfoDAO: a title, its HTML text and
 * the icon shown beside it.
 */
public class Info {

    private int id;
    private String titre;
    private Spanned description;
    private int icon;
    private String numDoss;
    private String codCli;

    public Info() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public Spanned getDescription() {
        return description;
    }

    public void setDescription(Spanned description) {
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }
}
