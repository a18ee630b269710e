/*
 * Holds one pharmacy entry (code, department code, label and type) as strings, with an all-fields
 * constructor and an empty one for setter-based filling.
 */
package com.ixsalin.clinisys.service;

public class Pharmacie {

	private String libelle;
	private String codeDep;
	private String codePhar;
	private String typePhar;
	
	
	
	/**
	 * Parameter order (codeDep, libelle, codePhar, typePhar) differs from the field declaration
	 * order, so callers must follow this signature and not the field list.
	 */
	public Pharmacie(String codeDep, String libelle, String codePhar,
			String typePhar)
	{
		super();
		this.codeDep = codeDep;
		this.libelle = libelle;
		this.codePhar = codePhar;
		this.typePhar = typePhar;
	}
	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public Pharmacie()
	{
		super();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Pharmacie [");
		builder.append("codeDep=");
		builder.append(codeDep);
		builder.append(", libelle=");
		builder.append(libelle);
		builder.append(", codePhar=");
		builder.append(codePhar);
		builder.append(", typePhar=");
		builder.append(typePhar);
		builder.append("]");
		return builder.toString();
	}

	public String getCodeDep()
	{
		return codeDep;
	}

	public String getCodePhar() {
		return codePhar;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getTypePhar() {
		return typePhar;
	}

	public void setCodeDep(String codeDep)
	{
		this.codeDep = codeDep;
	}

	public void setCodePhar(String codePhar) {
		this.codePhar = codePhar;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setTypePhar(String typePhar) {
		this.typePhar = typePhar;
	}
	
	
}
