/*
 * Holds fourteen string fields, settable all at once through the fourteen-argument constructor or
 * one by one through setters. It implements Serializable for Java object streams and
 * KvmSerializable for ksoap2. Its KvmSerializable methods expose no properties: the count is zero,
 * getProperty returns null, and getPropertyInfo and setProperty do nothing.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class RealiseNonRealise implements KvmSerializable, Serializable {

	private String anesthesie;
	private String bloc;
	private String chirigien;
	private String codBloc;
	private String codeExamen;
	private String etat;
	private String intervention;
	private String kope;
	private String numdoss;
	private String observ;
	private String reanimateur;
	private String salle;
	private String valider;
	private String dateInterv;

	/**
	 * Arguments follow the field declaration order, with dateInterv last; every value is stored as
	 * given, with no null or format checks.
	 */
	public RealiseNonRealise(String anesthesie, String bloc, String chirigien, String codBloc, String codeExamen,
			String etat, String intervention, String kope, String numdoss, String observ, String reanimateur,
			String salle, String valider,String dateInterv) {
		super();
		this.anesthesie = anesthesie;
		this.bloc = bloc;
		this.chirigien = chirigien;
		this.codBloc = codBloc;
		this.codeExamen = codeExamen;
		this.etat = etat;
		this.intervention = intervention;
		this.kope = kope;
		this.numdoss = numdoss;
		this.observ = observ;
		this.reanimateur = reanimateur;
		this.salle = salle;
		this.valider = valider;
		this.dateInterv =dateInterv;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	}

	@Override
	public String toString() {
		// Quotes every field in single quotes in declaration order, with dateInterv last; a null
		// field shows as 'null'.
		return "RealiseNonRealise{" +
				"anesthesie='" + anesthesie + '\'' +
				", bloc='" + bloc + '\'' +
				", chirigien='" + chirigien + '\'' +
				", codBloc='" + codBloc + '\'' +
				", codeExamen='" + codeExamen + '\'' +
				", etat='" + etat + '\'' +
				", intervention='" + intervention + '\'' +
				", kope='" + kope + '\'' +
				", numdoss='" + numdoss + '\'' +
				", observ='" + observ + '\'' +
				", reanimateur='" + reanimateur + '\'' +
				", salle='" + salle + '\'' +
				", valider='" + valider + '\'' +
				", dateInterv='" + dateInterv + '\'' +
				'}';
	}

	/**
	 * Leaves all fourteen fields null until the setters fill them.
	 */
	public RealiseNonRealise() {
	}

	public String getAnesthesie() {
		return anesthesie;
	}

	public String getBloc() {
		return bloc;
	}

	public String getChirigien() {
		return chirigien;
	}

	public String getCodBloc() {
		return codBloc;
	}

	public String getCodeExamen() {
		return codeExamen;
	}

    public String getDateInterv() {
        return dateInterv;
    }

    public String getEtat() {
		return etat;
	}

	public String getIntervention() {
		return intervention;
	}

	public String getKope() {
		return kope;
	}

	public String getNumdoss() {
		return numdoss;
	}

	public String getObserv() {
		return observ;
	}

	@Override
	public Object getProperty(int index) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 0;
	}

	public String getReanimateur() {
		return reanimateur;
	}

	public String getSalle() {
		return salle;
	}

	public String getValider() {
		return valider;
	}

	public void setAnesthesie(String anesthesie) {
		this.anesthesie = anesthesie;
	}

	public void setBloc(String bloc) {
		this.bloc = bloc;
	}

	public void setChirigien(String chirigien) {
		this.chirigien = chirigien;
	}

	public void setCodBloc(String codBloc) {
		this.codBloc = codBloc;
	}

	public void setCodeExamen(String codeExamen) {
		this.codeExamen = codeExamen;
	}

    public void setDateInterv(String dateInterv) {
        this.dateInterv = dateInterv;
    }

    public void setEtat(String etat) {
		this.etat = etat;
	}

	public void setIntervention(String intervention) {
		this.intervention = intervention;
	}

	public void setKope(String kope) {
		this.kope = kope;
	}

	public void setNumdoss(String numdoss) {
		this.numdoss = numdoss;
	}

	public void setObserv(String observ) {
		this.observ = observ;
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	public void setReanimateur(String reanimateur) {
		this.reanimateur = reanimateur;
	}

	public void setSalle(String salle) {
		this.salle = salle;
	}

	public void setValider(String valider) {
		this.valider = valider;
	}

}
