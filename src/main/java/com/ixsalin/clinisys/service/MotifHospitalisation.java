/*
 * Holds one hospital stay summary as sixteen string fields. Every value, dates, times and
 * measurements included, is stored as text with no parsing or checks, so callers decide the
 * format. It is filled all at once through the sixteen-argument constructor, or field by field
 * through the setters after the no-argument constructor.
 */
package com.ixsalin.clinisys.service;

public class MotifHospitalisation {
	private String Conclusion;
	private String dateRdv;
	private String dateSortie;
	private String groupeSang;
	private String heureRdv;
	private String heureSortie;
	private String histoiremaladie;
	private String motifhospitalisation;
	private String numdoss;
	private String observationSejour;
	private String poid;
	private String taille;
	private String traitementHabituelle;
	private String traitementSejour;
	private String traitementSortie;
	private String utilisateurMotif;

	/**
	 * Accessors from here to getdateRdv keep the field name unchanged after get or set, while
	 * those after the constructors capitalize it, so no single naming rule gives every method
	 * name.
	 */
	public String gethistoiremaladie() {
		return histoiremaladie;
	}

	public void sethistoiremaladie(String histoiremaladie) {
		this.histoiremaladie = histoiremaladie;
	}

	public String getgroupeSang() {
		return groupeSang;
	}

	public void setgroupeSang(String groupeSang) {
		this.groupeSang = groupeSang;
	}

	public String getheureSortie() {
		return heureSortie;
	}

	public void setheureSortie(String heureSortie) {
		this.heureSortie = heureSortie;
	}

	public String getdateSortie() {
		return dateSortie;
	}

	public void setdateSortie(String dateSortie) {
		this.dateSortie = dateSortie;
	}

	public void setheureRdv(String heureRdv) {
		this.heureRdv = heureRdv;
	}

	public String getheureRdv() {
		return heureRdv;
	}

	public void setdateRdv(String dateRdv) {
		this.dateRdv = dateRdv;
	}

	public String getdateRdv() {
		return dateRdv;
	}

	/**
	 * Takes all sixteen values in field declaration order. Because every argument is a String, two
	 * swapped positions still compile. Some fields are assigned directly and others through
	 * setters that only store the value, so both routes give the same result.
	 */
	public MotifHospitalisation(String conclusion, String dateRdv, String dateSortie, String groupeSang,
			String heureRdv, String heureSortie, String histoiremaladie, String motifhospitalisation, String numdoss,
			String observationSejour, String poid, String taille, String traitementHabituelle, String traitementSejour,
			String traitementSortie, String utilisateurMotif) {
		Conclusion = conclusion;
		this.dateRdv = dateRdv;
		this.dateSortie = dateSortie;
		this.groupeSang = groupeSang;
		this.heureRdv = heureRdv;
		this.heureSortie = heureSortie;
		this.histoiremaladie = histoiremaladie;
		this.setMotifhospitalisation(motifhospitalisation);
		this.setNumdoss(numdoss);
		this.setObservationSejour(observationSejour);
		this.setPoid(poid);
		this.taille = taille;
		this.setTraitementHabituelle(traitementHabituelle);
		this.traitementSejour = traitementSejour;
		this.setTraitementSortie(traitementSortie);
		this.setUtilisateurMotif(utilisateurMotif);
	}

	/**
	 * Wraps every field in quotes, so a null field prints as 'null', the same as the literal text
	 * null.
	 */
	@Override
	public String toString() {
		return "MotifHospitalisation{" + "Conclusion='" + Conclusion + '\'' + ", dateRdv='" + dateRdv + '\''
				+ ", dateSortie='" + dateSortie + '\'' + ", groupeSang='" + groupeSang + '\'' + ", heureRdv='"
				+ heureRdv + '\'' + ", heureSortie='" + heureSortie + '\'' + ", histoiremaladie='" + histoiremaladie
				+ '\'' + ", motifhospitalisation='" + motifhospitalisation + '\'' + ", numdoss='" + numdoss + '\''
				+ ", observationSejour='" + observationSejour + '\'' + ", poid='" + poid + '\'' + ", taille='" + taille
				+ '\'' + ", traitementHabituelle='" + traitementHabituelle + '\'' + ", traitementSejour='"
				+ traitementSejour + '\'' + ", traitementSortie='" + traitementSortie + '\'' + ", utilisateurMotif='"
				+ utilisateurMotif + '\'' + '}';
	}

	/**
	 * Leaves all sixteen fields null until the setters are called.
	 */
	public MotifHospitalisation() {
		super();
	}

	public String getConclusion() {
		return Conclusion;
	}

	public String getMotifhospitalisation() {
		return motifhospitalisation;
	}

	public String getNumdoss() {
		return numdoss;
	}

	public String getObservationSejour() {
		return observationSejour;
	}

	public String getPoid() {
		return poid;
	}

	public String getTaille() {
		return taille;
	}

	public String getTraitementHabituelle() {
		return traitementHabituelle;
	}

	public String getTraitementSejour() {
		return traitementSejour;
	}

	public String getTraitementSortie() {
		return traitementSortie;
	}

	public String getUtilisateurMotif() {
		return utilisateurMotif;
	}

	public void setConclusion(String conclusion) {
		Conclusion = conclusion;
	}

	public void setMotifhospitalisation(String motifhospitalisation) {
		this.motifhospitalisation = motifhospitalisation;
	}

	public void setNumdoss(String numdoss) {
		this.numdoss = numdoss;
	}

	public void setObservationSejour(String observationSejour) {
		this.observationSejour = observationSejour;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public void setTaille(String taille) {
		this.taille = taille;
	}

	public void setTraitementHabituelle(String traitementHabituelle) {
		this.traitementHabituelle = traitementHabituelle;
	}

	public void setTraitementSejour(String traitementSejour) {
		this.traitementSejour = traitementSejour;
	}

	public void setTraitementSortie(String traitementSortie) {
		this.traitementSortie = traitementSortie;
	}

	public void setUtilisateurMotif(String utilisateurMotif) {
		this.utilisateurMotif = utilisateurMotif;
	}

}
