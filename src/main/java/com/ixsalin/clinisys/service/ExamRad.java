/*
 * Serializable exam entry with the two flags actif and favoris and eight string fields, all
 * reached only through getters and setters; unlike ExamLabo, it has no ksoap2 property map.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;

public class ExamRad implements Serializable{
	
	/**
	 * Primitive booleans default to false, so actif and favoris read false until they are set.
	 */
	private boolean actif;
	private String codexam;
	/**
	 * coeff, prixhon and total are all held as strings; total is stored as given and is not
	 * derived from coeff or prixhon here.
	 */
	private String coeff;
	private String desexam;
	private String famexam;
	private boolean favoris;
	private String nature;
	private String prixhon;
	private String total;
	/**
	 * Printed last by toString and, like the other strings, shown inside quotes even when null.
	 */
	private String observ;
	@Override
	public String toString() {
		return "ExamRad{" +
				"actif=" + actif +
				", codexam='" + codexam + '\'' +
				", coeff='" + coeff + '\'' +
				", desexam='" + desexam + '\'' +
				", famexam='" + famexam + '\'' +
				", favoris=" + favoris +
				", nature='" + nature + '\'' +
				", prixhon='" + prixhon + '\'' +
				", total='" + total + '\'' +
				", observ='" + observ + '\'' +
				'}';
	}

	public String getCodexam() {
		return codexam;
	}

	public String getCoeff() {
		return coeff;
	}

	public String getDesexam() {
		return desexam;
	}

	public String getFamexam() {
		return famexam;
	}

	public String getNature() {
		return nature;
	}
	public String getObserv() {
		return observ;
	}

	public String getPrixhon() {
		return prixhon;
	}

	public String getTotal() {
		return total;
	}

	public boolean isActif() {
		return actif;
	}

	public boolean isFavoris() {
		return favoris;
	}

	public void setActif(boolean actif) {
		this.actif = actif;
	}

	public void setCodexam(String codexam) {
		this.codexam = codexam;
	}

	public void setCoeff(String coeff) {
		this.coeff = coeff;
	}

	public void setDesexam(String desexam) {
		this.desexam = desexam;
	}

	public void setFamexam(String famexam) {
		this.famexam = famexam;
	}

	public void setFavoris(boolean favoris) {
		this.favoris = favoris;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public void setObserv(String observ) {
		this.observ = observ;
	}
	public void setPrixhon(String prixhon) {
		this.prixhon = prixhon;
	}

	public void setTotal(String total) {
		this.total = total;
	}
	
	
	

}
