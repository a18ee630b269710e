/*
 * Mutable record of five strings, codeType, date, designation, quantite and numdoss, filled
 * through the constructor or the setters; quantite is kept as text, not as a number.
 */
package com.ixsalin.clinisys.service;

public class SigneClinique {

	private String codeType;
	private String date;
	private String designation;
	private String quantite;
	private String numdoss;
	/**
	 * Argument order is codeType, date, designation, quantite, numdoss; quantite goes through its
	 * setter, and the others are assigned directly.
	 */
	public SigneClinique(String codeType, String date, String designation,String quantite , String numdoss) {
		super();
		this.codeType = codeType;
		this.date = date;
		this.designation = designation;
		this.setQuantite(quantite);
		this.numdoss = numdoss;
	}
	public SigneClinique() {
	}
	public String getNumdoss() {
		return numdoss;
	}
	public String getQuantite() {
		return quantite;
	}
	public String getcodeType() {
		return codeType;
	}
	public String getdate() {
		return date;
	}
	public String getdesignation() {
		return designation;
	}
	public void setNumdoss(String numdoss) {
		this.numdoss = numdoss;
	}
	public void setQuantite(String quantite) {
		this.quantite = quantite;
	}
	public void setcodeType(String codeType) {
		this.codeType = codeType;
	}
	public void setdate(String date) {
		this.date = date;
	}
	public void setdesignation(String designation) {
		this.designation = designation;
	}

	
	
	
}
