/*
 * Keeps one saved record (client code, folder and request numbers, identifier, name, observation
 * and a date string) and formats the date into localized labels taken from string resources.
 * getDateString turns a null date into empty text, and four label methods build on it. The online
 * pair uses the lDerniereSauvegarde label and the offline pair uses enregistregistreLe, each
 * available as raw HTML text or as a Spanned parsed with Html.fromHtml. On an exception each of
 * the four returns its label followed only by a colon.
 */
package com.ixsalin.clinisys.service;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.ixsalin.clinisys.R;

public class Historique {

	private int id;
	private String nom;
	private String date;
	private String numDoss;
	private String identifiant;
	private String numDemande;
	private String observ;
	private String codCli;



	public String getCodCli() {
		return codCli;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}

	/**
	 * Always prints id, and prints each other field only when it is not null, each followed by a
	 * comma and space except the last, codCli.
	 */
	@Override
	public String toString() {
		return "Historique [id=" + id + ", " + (nom != null ? "nom=" + nom + ", " : "")
				+ (date != null ? "date=" + date + ", " : "") + (numDoss != null ? "numDoss=" + numDoss + ", " : "")
				+ (identifiant != null ? "identifiant=" + identifiant + ", " : "")
				+ (numDemande != null ? "numDemande=" + numDemande + ", " : "")
				+(observ != null ? "observ=" + observ + ", " : "")
				+ (codCli != null ? "codCli=" + codCli : "") + "]";
	}

	public String getDate() {
		return date;
	}

	/**
	 * The date goes inside a small tag after the localized le word. An empty date still produces
	 * the le word with nothing after it, unlike getDateHorsLigneSpanned.
	 */
	public Spanned getDateEnLigneSpanned(Context mContext) {
		Spanned spanned = null;
		String date = "";
		try {
			date = getDateString();
			spanned = Html.fromHtml(mContext.getString(R.string.lDerniereSauvegarde) + ": <small> " + mContext.getString(R.string.le) + " " + date + "</small>");
		} catch (Exception e) {
			e.printStackTrace();
			spanned = Html.fromHtml(mContext.getString(R.string.lDerniereSauvegarde) + ":");
		}

		return spanned;
	}

	public String getDateEnLigneString(Context mContext) {
		String text = "";
		String date = "";
		try {
			date = getDateString();
			text = mContext.getString(R.string.lDerniereSauvegarde) + ": <small> " + mContext.getString(R.string.le) + " " + date + "</small>";
		} catch (Exception e) {
			e.printStackTrace();
			text = mContext.getString(R.string.lDerniereSauvegarde) + ":";
		}
		return text;
	}
	/**
	 * Only this method tests for an empty date: when there is none it shows the jamais string in
	 * place of le and a date.
	 */
	public Spanned getDateHorsLigneSpanned(Context mContext) {
		Spanned spanned = null;
		String date = "";
		try {
			date = getDateString();
			String text;
			if (date.length() > 0) {
				text = mContext.getString(R.string.enregistregistreLe) + ": <small> " + mContext.getString(R.string.le) + " " + date + "</small>";
			} else {
				text = mContext.getString(R.string.enregistregistreLe) + ": <small> " + mContext.getString(R.string.jamais) + ".</small>";
			}

			spanned = Html.fromHtml(text);
		} catch (Exception e) {
			e.printStackTrace();
			spanned = Html.fromHtml(mContext.getString(R.string.enregistregistreLe) + ":");
		}

		return spanned;
	}

	/**
	 * Unlike getDateHorsLigneSpanned, this string version does not test for an empty date and so
	 * never uses the jamais text.
	 */
	public String getDateHorsLigneString(Context mContext) {
		String text = "";
		String date = "";
		try {
			date = getDateString();
			text = mContext.getString(R.string.enregistregistreLe) + ": <small> " + mContext.getString(R.string.le) + " " + date + "</small>";
		} catch (Exception e) {
			e.printStackTrace();
			text = mContext.getString(R.string.enregistregistreLe) + ":";
		}

		return text;
	}

	/**
	 * When date is null, calling equals on it throws NullPointerException, which is caught,
	 * printed as a stack trace and turned into empty text. Any other value, empty text included,
	 * is returned as stored.
	 */
	public String getDateString() {
		String date = "";
		try {
			if (this.date.equals(null)) {
				date = "";
			} else {
				date = this.date;
			}

		} catch (Exception e) {
			e.printStackTrace();
			date = "";
		}
		return date;
	}

	public int getId() {
		return id;
	}

	public String getIdentifiant() {
		return identifiant;
	}

	public String getNom() {
		return nom;
	}

	public String getNumDemande() {
		return numDemande;
	}

	public String getNumDoss() {
		return numDoss;
	}

	public String getObserv() {
		return observ;
	}




	public void setDate(String date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIdentifiant(String identifiant) {
		this.identifiant = identifiant;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setNumDemande(String numDemande) {
		this.numDemande = numDemande;
	}

	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}

	public void setObserv(String observ) {
		this.observ = observ;
	}


}
