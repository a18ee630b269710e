/*
 * Carries four string fields of an exam result for ksoap2 SOAP serialization. getPropertyCount
 * reports 4, and indexes 0 to 3 map to codeExam, numExam, observExamen and valeurExam in the same
 * order in getPropertyInfo, getProperty and setProperty. Adding or reordering a field means
 * changing all three switches and the count together.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class RadioModel implements KvmSerializable {

	private String codeExam;
	private String numExam;
	private String observExamen;
	private String valeurExam;
	

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// All four properties get PropertyInfo.STRING_CLASS. Indexes outside 0 to 3 leave info
		// unchanged.
		switch (index) {

		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codeExam";
			break;

		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "numExam";
			break;		
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "observExamen";
			break;

		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "valeurExam";
			break;	
		}

	}
	@Override
	public String toString() {
		return "RadioModel{" +
				"codeExam='" + codeExam + '\'' +
				", numExam='" + numExam + '\'' +
				", observExamen='" + observExamen + '\'' +
				", valeurExam='" + valeurExam + '\'' +
				'}';
	}
	public String getCodeExam() {
		return codeExam;
	}
	public String getNumExam() {
		return numExam;
	}
	public String getObservExamen() {
		return observExamen;
	}


	@Override
	public Object getProperty(int index) {
		Object result = null;

		switch (index) {

		case 0:	
			result = codeExam;
			break;

		case 1:	
			result = numExam;
			break;
		case 2:	
			result = observExamen;
			break;

		case 3:	
			result = valeurExam;
			break;

		}	
		return result;

	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	public String getValeurExam() {
		return valeurExam;
	}
	public void setCodeExam(String codeExam) {
		this.codeExam = codeExam;
	}
	public void setNumExam(String numExam) {
		this.numExam = numExam;
	}
	public void setObservExamen(String observExamen) {
		this.observExamen = observExamen;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {

		case 0:
			codeExam = value.toString();
			break;

		case 1:
			numExam = value.toString();
			break;
		case 2:
			observExamen = value.toString();
			break;
			
		case 3:
			valeurExam = value.toString();
			break;
			
		}
	}
	public void setValeurExam(String valeurExam) {
		this.valeurExam = valeurExam;
	}

}
