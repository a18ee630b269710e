/*
 * Holds one posology entry as protected fields, so same-package code and subclasses can read them
 * directly as well as through the accessors. Text fields start empty, favoris at 0 and hopital at
 * false, which is what the no-arg constructor leaves in place. The eleven-argument constructor
 * sets every field at once, in declaration order.
 */
package com.ixsalin.clinisys.service;

public class VuFavorisPosologieMedecinpc {
	protected String codePosologie = "";
	protected String designation = "";
	protected String dci = "";
	protected String posuseul = "";
	protected int favoris = 0;
	protected boolean hopital = false;
	protected String contreInd = "";
	protected String posologi = "";
	protected String Discript_contre_ind = "";
	protected String voieAdministration = "";
	protected String unite = "";

	public VuFavorisPosologieMedecinpc() {

	}

	@Override
	public String toString() {
		return "VuFavorisPosologieMedecinpc [codePosologie=" + codePosologie + ", designation=" + designation + ", dci="
				+ dci + ", posuseul=" + posuseul + ", favoris=" + favoris + ", hopital=" + hopital + ", contreInd="
				+ contreInd + ", posologi=" + posologi + ", Discript_contre_ind=" + Discript_contre_ind
				+ ", voieAdministration=" + voieAdministration + ", unite=" + unite + "]";
	}

	public VuFavorisPosologieMedecinpc(String codePosologie, String designation, String dci, String posuseul,
			Integer favoris, Boolean hopital, String contreInd, String posologi, String Discript_contre_ind,
			String voieAdministration, String unite) {
		// Null text arguments are stored as null, overriding the empty-string defaults from the
		// declarations.
		this.codePosologie = codePosologie;
		this.designation = designation;
		this.dci = dci;
		this.posuseul = posuseul;
		// Unboxes the Integer, so a null favoris throws NullPointerException here after the four
		// text fields above are already set; a null hopital throws the same way on the next line.
		this.favoris = favoris;
		this.hopital = hopital;
		this.contreInd = contreInd;
		this.posologi = posologi;
		this.Discript_contre_ind = Discript_contre_ind;
		this.voieAdministration = voieAdministration;
		this.unite = unite;
	}

	public String getCodePosologie() {
		return codePosologie;
	}

	public String getContreInd() {
		return contreInd;
	}

	public String getDci() {
		return dci;
	}

	public String getDesignation() {
		return designation;
	}

	public String getDiscript_contre_ind() {
		return Discript_contre_ind;
	}

	public int getFavoris() {
		return favoris;
	}

	public String getPosologi() {
		return posologi;
	}

	public String getPosuseul() {
		return posuseul;
	}

	public String getUnite() {
		return unite;
	}

	public String getVoieAdministration() {
		return voieAdministration;
	}

	public boolean isHopital() {
		return hopital;
	}

	public void setCodePosologie(String codePosologie) {
		this.codePosologie = codePosologie;
	}

	public void setContreInd(String contreInd) {
		this.contreInd = contreInd;
	}

	public void setDci(String dci) {
		this.dci = dci;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	/**
	 * The parameter name is lower-case while the field starts with a capital, so the plain
	 * assignment reaches the field without a this. prefix.
	 */
	public void setDiscript_contre_ind(String discript_contre_ind) {
		Discript_contre_ind = discript_contre_ind;
	}

	public void setFavoris(int favoris) {
		this.favoris = favoris;
	}

	public void setHopital(boolean hopital) {
		this.hopital = hopital;
	}

	public void setPosologi(String posologi) {
		this.posologi = posologi;
	}

	public void setPosuseul(String posuseul) {
		this.posuseul = posuseul;
	}

	public void setUnite(String unite) {
		this.unite = unite;
	}

	public void setVoieAdministration(String voieAdministration) {
		this.voieAdministration = voieAdministration;
	}

}
