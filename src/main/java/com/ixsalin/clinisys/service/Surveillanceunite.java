/*
 * Holds a code, a designation and an Integer nbHeur as three properties, which ksoap2 reads and
 * fills by index 0, 1 and 2 through the KvmSerializable methods; Surveillance carries one of these
 * at its index 17.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class Surveillanceunite implements KvmSerializable {
	
	/* ATTRIBUTES */
	protected String code;
	protected String designation;
	protected java.lang.Integer nbHeur;

	/* METHODS */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "code";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "designation";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "nbHeur";
			break;
		}		
	}

	public String getCode() {
		return code;
	}

	public String getDesignation() {
		return designation;
	}

	public java.lang.Integer getNbHeur() {
		return nbHeur;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.code;
		case 1:
			return this.designation;
		case 2:
			return this.nbHeur;
		}
		// Any index other than 0 to 2 gives null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the three cases in each index switch.
		return 3;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public void setNbHeur(java.lang.Integer nbHeur) {
		this.nbHeur = nbHeur;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.code = (value.toString());
			break;
		case 1:
			this.designation = (value.toString());
			break;
		case 2:
			// Casting null succeeds, so a null value clears nbHeur, while the two text fields
			// throw NullPointerException on a null value.
			this.nbHeur = (Integer) value;
			break;
		}		
	}
}
