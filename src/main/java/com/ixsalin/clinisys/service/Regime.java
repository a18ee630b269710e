/*
 * Mutable group of five strings: a designation, code, codeRegime, an abbreviation and numdoss.
 * They are filled through the five-argument constructor or through the setters.
 */
package com.ixsalin.clinisys.service;

public class Regime {

	private String designation;
	private String numdoss;
	private String code;
	private String codeRegime;
	private String abreviation;
	/**
	 * Argument order is abreviation, code, codeRegime, designation, numdoss, which differs from
	 * the field declaration order, so callers must match by position; numdoss is stored through
	 * its setter.
	 */
	public Regime(String abreviation, String code,String codeRegime, String designation , String numdoss) {
		super();
		this.abreviation = abreviation;
		this.code = code;
		this.codeRegime = codeRegime;
		this.designation = designation;
		this.setNumdoss(numdoss);
	}
	public Regime() {
	}
	public String getDesignation() {
		return designation;
	}
	public String getNumdoss() {
		return numdoss;
	}
	public String getabreviation() {
		return abreviation;
	}
	public String getcode() {
		return code;
	}
	public String getcodeRegime() {
		return codeRegime;
	}
	public void setDesignation(String designation) {
		this.designation = designation;
	}
	public void setNumdoss(String numdoss) {
		this.numdoss = numdoss;
	}
	public void setabreviation(String abreviation) {
		this.abreviation = abreviation;
	}
	public void setcode(String code) {
		this.code = code;
	}
	public void setcodeRegime(String codeRegime) {
		this.codeRegime = codeRegime;
	}
		
}
