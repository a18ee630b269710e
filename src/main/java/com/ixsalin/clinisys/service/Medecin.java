/*
 * Describes a doctor with an address, office, phone numbers, a type, a specialty object and an
 * active flag, and marks the class for both kSOAP2 and Java serialization. Only codMed takes part
 * in the SOAP mapping. The property count is 1, and index 0 is the single case in each switch. A
 * Medecin sent or received through kSOAP2 therefore carries only its code, while every other field
 * keeps whatever was set locally.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class Medecin implements KvmSerializable , Serializable{

	private boolean actif; 
	private String adresse;
	private String cabinet;
	private String codMed; 
	private String designationSpecialite; 
	private String nomMed ;
	private Specialite spec; 
	private String telAut; 
	private String telBur;
	private String telDom ;
	private String typMed ;


	/**
	 * Assigns all eleven fields directly with no checks; spec keeps the reference that was passed
	 * in.
	 */
	public Medecin(boolean actif, String adresse, String cabinet, String codMed, String designationSpecialite,
				   String nomMed, Specialite spec, String telAut, String telBur, String telDom, String typMed) {
		super();
		this.actif = actif;
		this.adresse = adresse;
		this.cabinet = cabinet;
		this.codMed = codMed;
		this.designationSpecialite = designationSpecialite;
		this.nomMed = nomMed;
		this.spec = spec;
		this.telAut = telAut;
		this.telBur = telBur;
		this.telDom = telDom;
		this.typMed = typMed;
	}

	/**
	 * Describes only index 0, as the string element codMed; any other index leaves propertyInfo
	 * unchanged.
	 */
	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
		switch (i) {
			case (0):
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "codMed";
				break;
		}
	}

	@Override
	public String toString() {
		return "Medecin [actif=" + actif + ", adresse=" + adresse + ", cabinet=" + cabinet + ", codMed=" + codMed
				+ ", designationSpecialite=" + designationSpecialite + ", nomMed=" + nomMed + ", spec=" + spec
				+ ", telAut=" + telAut + ", telBur=" + telBur + ", telDom=" + telDom + ", typMed=" + typMed + "]";
	}

	public Medecin() {
		super();
	}


	public String getAdresse() {
		return adresse;
	}


	public String getCabinet() {
		return cabinet;
	}


	public String getCodMed() {
		return codMed;
	}


	public String getDesignationSpecialite() {
		return designationSpecialite;
	}


	public String getNomMed() {
		return nomMed;
	}


	/**
	 * Returns codMed for index 0 and null for any other index.
	 */
	@Override
	public Object getProperty(int i) {
		switch (i) {

			case 0:
				return codMed;
		}
		return null;
	}

	/**
	 * Matches the single index handled in getPropertyInfo, getProperty and setProperty; raising it
	 * needs matching new cases in all three switches.
	 */
	@Override
	public int getPropertyCount() {
		return 1;
	}


	public Specialite getSpec() {
		return spec;
	}


	public String getTelAut() {
		return telAut;
	}


	public String getTelBur() {
		return telBur;
	}


	public String getTelDom() {
		return telDom;
	}


	public String getTypMed() {
		return typMed;
	}


	public boolean isActif() {
		return actif;
	}


	public void setActif(boolean actif) {
		this.actif = actif;
	}


	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}


	public void setCabinet(String cabinet) {
		this.cabinet = cabinet;
	}


	public void setCodMed(String codMed) {
		this.codMed = codMed;
	}


	public void setDesignationSpecialite(String designationSpecialite) {
		this.designationSpecialite = designationSpecialite;
	}


	public void setNomMed(String nomMed) {
		this.nomMed = nomMed;
	}

	/**
	 * Only index 0 is stored, through toString, so o must not be null there; other indices are
	 * ignored, so no other field is filled from a response.
	 */
	@Override
	public void setProperty(int i, Object o) {
		switch (i){

			case (0):
				codMed = o.toString();

		}
	}

	public void setSpec(Specialite spec) {
		this.spec = spec;
	}


	public void setTelAut(String telAut) {
		this.telAut = telAut;
	}


	public void setTelBur(String telBur) {
		this.telBur = telBur;
	}


	public void setTelDom(String telDom) {
		this.telDom = telDom;
	}


	public void setTypMed(String typMed) {
		this.typMed = typMed;
	}
}
