/*
 * Serializable holder for an exam request with six string fields, each with a plain getter and
 * setter and no validation, so any of them may be null.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;

public class Examen implements Serializable {

	private String codeDemande;
	private String datBon;
	private String nature;
	private String numDoss;
	private String typeDemande;
	private String utilisateur;

	/**
	 * Prints the fields in alphabetical order, each inside quotes; a null field shows as 'null'.
	 */
	@Override
	public String toString() {
		return "Examen{" +
				"codeDemande='" + codeDemande + '\'' +
				", datBon='" + datBon + '\'' +
				", nature='" + nature + '\'' +
				", numDoss='" + numDoss + '\'' +
				", typeDemande='" + typeDemande + '\'' +
				", utilisateur='" + utilisateur + '\'' +
				'}';
	}

	public String getCodeDemande() {
		return codeDemande;
	}

	public String getDatBon() {
		return datBon;
	}

	public String getNature() {
		return nature;
	}

	public String getNumDoss() {
		return numDoss;
	}

	public String getTypeDemande() {
		return typeDemande;
	}

	public String getUtilisateur() {
		return utilisateur;
	}

	public void setCodeDemande(String codeDemande) {
		this.codeDemande = codeDemande;
	}

	public void setDatBon(String datBon) {
		this.datBon = datBon;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}

	public void setTypeDemande(String typeDemande) {
		this.typeDemande = typeDemande;
	}

	public void setUtilisateur(String utilisateur) {
		this.utilisateur = utilisateur;
	}


}
