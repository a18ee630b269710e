/*
 * Holds one treatment record of 20 values that the ksoap2 library reads and fills by index through
 * the KvmSerializable methods. getPropertyInfo, getProperty and setProperty share a table running
 * from 0 for accordVerbal to 19 for valeurPrescription, in the order the fields are declared, and
 * getPropertyCount returns 20 to bound it. Named getters and setters reach the same private
 * fields. numDoss holds a Client object rather than text, and setProperty converts incoming values
 * differently per field, as noted at its cases.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class TraitementSur implements KvmSerializable  {
	/* SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;
	/* ATTRIBUTES */
	private Boolean accordVerbal;
	private String codeMedecin;
	private String codePosologie;
	private String codeRegim;
	private String codeTraitement;
	private String codeType;
	private String date;
	private String dateDebut;
	private String dateFin;
	private String desTraitement;
	private Boolean encours;
	private String heure;
	private String nature;
	private String num;
	private Client numDoss;
	private String numbon;
	private String observation;
	/**
	 * Primitive int, starting at 0; it is described as INTEGER_CLASS and boxed to Integer by
	 * getProperty.
	 */
	private int ordre;
	private String users;
	private String valeurPrescription;
	
	/* METHODS */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Fills info for one index; an index outside 0 to 19 matches no case and leaves info
		// unchanged.
		switch (index) {
		case 0:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "accordVerbal";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codeMedecin";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codePosologie";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codeRegim";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codeTraitement";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codeType";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "date";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dateDebut";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dateFin";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "desTraitement";
			break;
		case 10:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "encours";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "heure";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "nature";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "num";
			break;
		case 14:
			// The type is the Client class, whether or not numDoss has been set.
			info.type = Client.class;
			info.name = "numDoss";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "numbon";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "observation";
			break;
		case 17:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ordre";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "users";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "valeurPrescription";
			break;
		}
		
	}
	
	
	
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialVersionUID() {
		// Returns the constant 1L declared above; the method is static and needs no instance.
		return serialVersionUID;
	}



	public Boolean getAccordVerbal() {
		return accordVerbal;
	}

	public String getCodeMedecin() {
		return codeMedecin;
	}

	public String getCodePosologie() {
		return codePosologie;
	}

	public String getCodeRegim() {
		return codeRegim;
	}

	public String getCodeTraitement() {
		return codeTraitement;
	}

	public String getCodeType() {
		return codeType;
	}

	public String getDate() {
		return date;
	}

	public String getDateDebut() {
		return dateDebut;
	}

	public String getDateFin() {
		return dateFin;
	}

	public String getDesTraitement() {
		return desTraitement;
	}

	public Boolean getEncours() {
		return encours;
	}

	public String getHeure() {
		return heure;
	}

	public String getNature() {
		return nature;
	}

	public String getNum() {
		return num;
	}

	public Client getNumDoss() {
		return numDoss;
	}

	public String getNumbon() {
		return numbon;
	}

	public String getObservation() {
		return observation;
	}

	public int getOrdre() {
		return ordre;
	}

	@Override
	public Object getProperty(int index) {
		// Uses the same index table as getPropertyInfo, so a field moved in one switch must move
		// in the other.
		switch (index) {
		case 0:
			return this.accordVerbal;
		case 1:
			return this.codeMedecin;
		case 2:
			return this.codePosologie;
		case 3:
			return this.codeRegim;
		case 4:
			return this.codeTraitement;
		case 5:
			return this.codeType;
		case 6:
			return this.date;
		case 7:
			return this.dateDebut;
		case 8:
			return this.dateFin;
		case 9:
			return this.desTraitement;
		case 10:
			return this.encours;
		case 11:
			return this.heure;
		case 12:
			return this.nature;
		case 13:
			return this.num;
		case 14:
			return this.numDoss;
		case 15:
			return this.numbon;
		case 16:
			return this.observation;
		case 17:
			// The int is boxed to Integer here, matching the INTEGER_CLASS given for index 17.
			return this.ordre;
		case 18:
			return this.users;
		case 19:
			return this.valeurPrescription;
		}
		// Any index outside 0 to 19 gives null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the 20 cases in each index switch; raising it without adding cases makes the
		// new index read as null.
		return 20;
	}

	

	public String getUsers() {
		return users;
	}



	public String getValeurPrescription() {
		return valeurPrescription;
	}



	public void setAccordVerbal(Boolean accordVerbal) {
		this.accordVerbal = accordVerbal;
	}

	public void setCodeMedecin(String codeMedecin) {
		this.codeMedecin = codeMedecin;
	}

	public void setCodePosologie(String codePosologie) {
		this.codePosologie = codePosologie;
	}

	public void setCodeRegim(String codeRegim) {
		this.codeRegim = codeRegim;
	}

	public void setCodeTraitement(String codeTraitement) {
		this.codeTraitement = codeTraitement;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDateDebut(String dateDebut) {
		this.dateDebut = dateDebut;
	}

	public void setDateFin(String dateFin) {
		this.dateFin = dateFin;
	}

	public void setDesTraitement(String desTraitement) {
		this.desTraitement = desTraitement;
	}

	public void setEncours(Boolean encours) {
		this.encours = encours;
	}

	public void setHeure(String heure) {
		this.heure = heure;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setNumDoss(Client numDoss) {
		this.numDoss = numDoss;
	}

	public void setNumbon(String numbon) {
		this.numbon = numbon;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	/**
	 * Takes a primitive, so unlike setProperty at index 17 it can never receive a null.
	 */
	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Indices 0 to 19 pick a field; any other index is ignored without error.
		switch (index) {
		case 0:
			// A cast to the wrapper, so a null value is stored as null, and a value of another
			// type throws ClassCastException.
			this.accordVerbal = (Boolean) value;
			break;
		case 1:
			// Fields read with value.toString() accept any object but throw NullPointerException
			// on a null value.
			this.codeMedecin = (value.toString());
			break;
		case 2:
			this.codePosologie = (value.toString());
			break;
		case 3:
			this.codeRegim = (value.toString());
			break;
		case 4:
			this.codeTraitement = (value.toString());
			break;
		case 5:
			this.codeType = (value.toString());
			break;
		case 6:
			// Unlike the toString fields, date, dateDebut, dateFin and heure use a cast: a null
			// value is stored as null, while any non-String value throws ClassCastException.
			this.date = (String) value;
			break;
		case 7:
			this.dateDebut = (String) value;
			break;
		case 8:
			this.dateFin = (String) value;
			break;
		case 9:
			this.desTraitement = (value.toString());
			break;
		case 10:
			this.encours = (Boolean) value;
			break;
		case 11:
			this.heure = (String) value;
			break;
		case 12:
			this.nature = (value.toString());
			break;
		case 13:
			this.num = (value.toString());
			break;
		case 14:
			// Casts to Client; null is kept as null, and any other type throws ClassCastException.
			this.numDoss = (Client) value;
			break;
		case 15:
			this.numbon = (value.toString());
			break;
		case 16:
			this.observation = (value.toString());
			break;
		case 17:
			// Unboxed into the int field, so a null value throws NullPointerException and only an
			// Integer is accepted.
			this.ordre = (Integer) value;
			break;
		case 18:
			this.users = (value.toString());
			break;
		case 19:
			this.valeurPrescription = (value.toString());
			break;
		}
		
	}
	
	
	
	public void setUsers(String users) {
		this.users = users;
	}



	public void setValeurPrescription(String valeurPrescription) {
		this.valeurPrescription = valeurPrescription;
	}
	
	

	
	
 
}
