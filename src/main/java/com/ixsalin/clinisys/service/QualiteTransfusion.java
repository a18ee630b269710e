/*
 * Mutable pair of strings, a quality code and its designation, filled either through the
 * two-argument constructor or through the no-argument constructor followed by the setters.
 */
package com.ixsalin.clinisys.service;

public class QualiteTransfusion {

	private String codequalite;
	private String designation;


	/**
	 * Arguments go in field order, code first and then designation.
	 */
	public QualiteTransfusion(String codequalite, String designation) {
		super();
		this.codequalite = codequalite;
		this.designation = designation;
	}

	@Override
	public String toString() {
		return "TypeTransfusion{" +
				"codequalite='" + codequalite + '\'' +
				", designation='" + designation + '\'' +
				'}';
	}

	public QualiteTransfusion() {
	}



	public String getCodequalite() {
		return codequalite;
	}

	public String getDesignation() {
		return designation;
	}

	public void setCodequalite(String codequalite) {
		this.codequalite = codequalite;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}
}
