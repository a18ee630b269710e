/*
 * Holds several strings, a boolean flag and four nested objects of types Bloc, Acte,
 * ExamenComplementaire and Medecin. It is exchanged through ksoap2 as thirteen indexed properties
 * and is also Serializable for Java object streams. Indexes 0 to 12 map to the same field in
 * getPropertyInfo, getProperty and setProperty, and getPropertyCount returns 13. A new field
 * therefore needs a case in all three switches and a higher count. Strings are declared as
 * STRING_CLASS and natureActe as BOOLEAN_CLASS, while the four nested objects carry their own
 * classes so ksoap2 can nest them.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class ReservationBLOC implements KvmSerializable, Serializable {

	/**
	 * Fixed serialization version, so Java deserialization accepts streams written with this same
	 * value even after compatible edits to the class.
	 */
	private static final long serialVersionUID = -4872313975732374054L;
	private String codeActe;
	/**
	 * The name, first-name and hour strings start empty rather than null, and numBloc starts as a
	 * fresh Bloc, so a new object already returns non-null values for indexes 1 to 5 while
	 * codeActe at index 0 stays null.
	 */
	private String nomPatient = "";
	private String prenom = "";
	private String heureDebut = "";
	private String heureFin = "";
	private Bloc numBloc = new Bloc();
	private boolean natureActe = false;
	private String observation;
	private String datePropose;
	private Acte acteBloc;
	private ExamenComplementaire exam;
	private String medecinRea;
	private Medecin codeMedecinChirurgien;

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {

			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "codeActe";
				break;

			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "nomPatient";
				break;

			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "prenom";
				break;

			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "heureDebut";
				break;

			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "heureFin";
				break;

			case 5:
				// Takes the type from the current numBloc instance rather than from Bloc.class, so
				// it reports the runtime class, which may be a subclass. numBloc must be non-null
				// when this runs; after setNumBloc(null) this line throws NullPointerException.
				info.type = numBloc.getClass();
				info.name = "numBloc";
				break;

			case 6:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "natureActe";
				break;

			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "observation";
				break;
			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "datePropose";
				break;

			case 9:
				info.type = Acte.class;
				info.name = "acteBloc";
				break;

			case 10:
				info.type = ExamenComplementaire.class;
				info.name = "exam";
				break;

			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "medecinRea";
				break;

			case 12:
				info.type = Medecin.class;
				info.name = "codeMedecinChirurgien";
				break;
			// Indexes outside 0 to 12 leave info unchanged.
			default:
				break;

		}
	}

	public Acte getActeBloc() {
		return acteBloc;
	}

	public String getCodeActe() {
		return codeActe;
	}

	public Medecin getCodeMedecinChirurgien() {
		return codeMedecinChirurgien;
	}

	public String getDatePropose() {
		return datePropose;
	}

	public ExamenComplementaire getExam() {
		return exam;
	}

	public String getHeureDebut() {
		return heureDebut;
	}

	public String getHeureFin() {
		return heureFin;
	}

	public String getMedecinRea() {
		return medecinRea;
	}

	public String getNomPatient() {
		return nomPatient;
	}

	public Bloc getNumBloc() {
		return numBloc;
	}

	public String getObservation() {
		return observation;
	}

	public String getPrenom() {
		return prenom;
	}

	@Override
	public Object getProperty(int index) {
		Object result = null;
		switch (index) {
			case 0:
				result = codeActe;
				break;

			case 1:
				result = nomPatient;
				break;

			case 2:
				result = prenom;
				break;

			case 3:
				result = heureDebut;
				break;

			case 4:
				result = heureFin;
				break;

			case 5:
				result = numBloc;
				break;

			case 6:
				result = natureActe;
				break;

			case 7:
				result = observation;
				break;
			case 8:
				result = datePropose;
				break;

			case 9:
				result = acteBloc;
				break;

			case 10:
				result = exam;
				break;

			case 11:
				result = medecinRea;
				break;

			case 12:
				result = codeMedecinChirurgien;
				break;
		}
		return result;

	}

	@Override
	public int getPropertyCount() {
		return 13;
	}

	public boolean isNatureActe() {
		return natureActe;
	}

	public void setActeBloc(Acte acteBloc) {
		this.acteBloc = acteBloc;
	}

	public void setCodeActe(String codeActe) {
		this.codeActe = codeActe;
	}

	public void setCodeMedecinChirurgien(Medecin codeMedecinChirurgien) {
		this.codeMedecinChirurgien = codeMedecinChirurgien;
	}

	public void setDatePropose(String datePropose) {
		this.datePropose = datePropose;
	}

	public void setExam(ExamenComplementaire exam) {
		this.exam = exam;
	}

	public void setHeureDebut(String heureDebut) {
		this.heureDebut = heureDebut;
	}

	public void setHeureFin(String heureFin) {
		this.heureFin = heureFin;
	}

	public void setMedecinRea(String medecinRea) {
		this.medecinRea = medecinRea;
	}

	public void setNatureActe(boolean natureActe) {
		this.natureActe = natureActe;
	}

	public void setNomPatient(String nomPatient) {
		this.nomPatient = nomPatient;
	}

	public void setNumBloc(Bloc numBloc) {
		this.numBloc = numBloc;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
			case 0:
				codeActe = value.toString();
				break;

			case 1:
				nomPatient = value.toString();
				break;

			case 2:
				prenom = value.toString();
				break;

			case 3:
				heureDebut = value.toString();
				break;

			case 4:
				heureFin = value.toString();
				break;

			case 5:
				numBloc = (Bloc) value;
				break;

			case 6:
				natureActe = (Boolean) value;
				break;

			case 7:
				observation = value.toString();
				break;
			case 8:
				datePropose = value.toString();
				break;

			case 9:
				acteBloc = (Acte) value;
				break;

			case 10:
				exam = (ExamenComplementaire) value;
				break;

			case 11:
				medecinRea = value.toString();
				break;

			case 12:
				codeMedecinChirurgien = (Medecin) value;
				break;
		}

	}

	@Override
	public String toString() {
		return "ReservationBLOC{" +
				"codeActe='" + codeActe + '\'' +
				", nomPatient='" + nomPatient + '\'' +
				", prenom='" + prenom + '\'' +
				", heureDebut='" + heureDebut + '\'' +
				", heureFin='" + heureFin + '\'' +
				", numBloc=" + numBloc +
				", natureActe=" + natureActe +
				", observation='" + observation + '\'' +
				", datePropose='" + datePropose + '\'' +
				", acteBloc=" + acteBloc +
				", exam=" + exam +
				", medecinRea='" + medecinRea + '\'' +
				", codeMedecinChirurgien=" + codeMedecinChirurgien +
				'}';
	}

}
