/*
 * Mutable record of one imaging exam with string-typed identifiers, dates, doctor, report and HTML
 * fields, plus a Boolean accordVerbal flag. Two static helpers split a list of such records by
 * that flag. One collects the exam numbers of records whose flag is true. The other returns the
 * records whose flag is false and whose doctor code matches a given code. Both read each record
 * through its getters and leave the input list unchanged.
 */
package com.ixsalin.clinisys.service;

import java.util.ArrayList;
import java.util.List;

public class Radio {


	private int id;
	private String nature;
	private String numeroExamen;
	private String codeExamen; 
	private String dateExamen; 
	private String designationExamen;
	private String idres;
	private String medecin;
	private String observ;
	private String compterendu;
	private String numeroDossier;
	private String wordHtml;
	private String codCli;
	private String codeMedecin;
	private String userName;
	/**
	 * Boxed Boolean with no default, so it stays null until setAccordVerbal is called; both static
	 * helpers unbox it, so every record passed to them needs it set first, and a null value throws
	 * NullPointerException.
	 */
	private Boolean accordVerbal;
	private String studyinsta;



	@Override
	public String toString() {
		return "Radio{" +
				"id=" + id +
				", numeroExamen='" + numeroExamen + '\'' +
				", codeExamen='" + codeExamen + '\'' +
				", dateExamen='" + dateExamen + '\'' +
				", designationExamen='" + designationExamen + '\'' +
				", idres='" + idres + '\'' +
				", medecin='" + medecin + '\'' +
				", observ='" + observ + '\'' +
				", compterendu='" + compterendu + '\'' +
				", numeroDossier='" + numeroDossier + '\'' +
				", wordHtml='" + wordHtml + '\'' +
				", codCli='" + codCli + '\'' +
				", codeMedecin='" + codeMedecin + '\'' +
				", userName='" + userName + '\'' +
				", accordVerbal='" + accordVerbal + '\'' +
				", studyinsta='" + studyinsta + '\'' +
				", nature='" + nature + '\'' +
				'}';
	}

	/**
	 * Walks the list in order and returns, in that same order, the numeroExamen of each record
	 * whose flag is true; an empty input gives an empty list. Example: flags true, false, true on
	 * exams A, B, C yield [A, C].
	 */
	public static List<String> getListRadioAccordee (ArrayList<Radio> lisExamens) {

		List<String> listRadio = new ArrayList<String>();
		int taille = lisExamens.size();
		for (int k = 0; k < taille; k++) {
			if (lisExamens.get(k).  getAccordVerbal()) {
				listRadio.add(lisExamens.get(k).getNumeroExamen());
			}

		}
		return listRadio ;
	}

	/**
	 * Returns the same Radio objects, not copies, whose codeMedecin equals the argument ignoring
	 * case and whose flag is false, keeping input order.
	 */
	public static ArrayList<Radio> getListRadioNonAccordee(ArrayList<Radio> lisExamens,String codeMedecin) {
		Radio radio;
		ArrayList<Radio> listExamen = new ArrayList<Radio>();
		int taille = lisExamens.size();

		for (int i = 0; i < taille; i++) {
			radio = lisExamens.get(i);
			// The doctor test runs first, so a record's flag is unboxed only when its code
			// matches. A record with a null codeMedecin throws NullPointerException here, while a
			// null argument simply matches nothing. Example: with argument "m1", the records
			// (M1,false), (M1,true) and (M2,false) give only the first.
			if(radio.getCodeMedecin().equalsIgnoreCase(codeMedecin) && !lisExamens.get(i). getAccordVerbal() ) {
				listExamen.add(radio);

			}
		}
		return listExamen ;
	}

	public Boolean getAccordVerbal() {
		return accordVerbal;
	}

	public String getCodCli() {
		return codCli;
	}


	public String getCodeExamen() {
		return codeExamen;
	}



	public String getCodeMedecin() {
		return codeMedecin;
	}



	public String getCompterendu() {
		return compterendu;
	}


	public String getDateExamen() {
		return dateExamen;
	}


	public String getDesignationExamen() {
		return designationExamen;
	}


	public int getId() {
		return id;
	}


	public String getIdres() {
		return idres;
	}


	public String getMedecin() {
		return medecin;
	}


	public String getNature() {
		return nature;
	}


	public String getNumeroDossier() {
		return numeroDossier;
	}


	public String getNumeroExamen() {
		return numeroExamen;
	}


	public String getObserv() {
		return observ;
	}


	public String getStudyinsta() {
		return studyinsta;
	}


	public String getUserName() {
		return userName;
	}

	public String getWordHtml() {
		return wordHtml;
	}

	public void setAccordVerbal(Boolean accordVerbal) {
		this.accordVerbal = accordVerbal;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}

	public void setCodeExamen(String codeExamen) {
		this.codeExamen = codeExamen;
	}


	public void setCodeMedecin(String codeMedecin) {
		this.codeMedecin = codeMedecin;
	}

	public void setCompterendu(String compterendu) {
		this.compterendu = compterendu;
	}



	public void setDateExamen(String dateExamen) {
		this.dateExamen = dateExamen;
	}


	public void setDesignationExamen(String designationExamen) {
		this.designationExamen = designationExamen;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setIdres(String idres) {
		this.idres = idres;
	}


	public void setMedecin(String medecin) {
		this.medecin = medecin;
	}


	public void setNature(String nature) {
		this.nature = nature;
	}


	public void setNumeroDossier(String numeroDossier) {
		this.numeroDossier = numeroDossier;
	}


	public void setNumeroExamen(String numeroExamen) {
		this.numeroExamen = numeroExamen;
	}


	public void setObserv(String observ) {
		this.observ = observ;
	}


	public void setStudyinsta(String studyinsta) {
		this.studyinsta = studyinsta;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public void setWordHtml(String wordHtml) {
		this.wordHtml = wordHtml;
	}
}
