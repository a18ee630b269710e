/*
 * Pairs a name with a specialty as two strings, filled through the two-argument constructor or the
 * setters, and read through accessors that keep the field names unchanged.
 */
package com.ixsalin.clinisys.service;

public class MedIntervenat {
	private String nomMed;
	private String specialite;
	
	public MedIntervenat(String nomMed, String specialite) {
		
		this.nomMed = nomMed;
		this.specialite = specialite;
	}

	
	public MedIntervenat() {
		super();
	}


	public String getnomMed() {
		return nomMed;
	}


	public String getspecialite() {
		return specialite;
	}


	public void setnomMed(String nomMed) {
		this.nomMed = nomMed;
	}


	public void setspecialite(String specialite) {
		this.specialite = specialite;
	}

}
