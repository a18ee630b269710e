/*
 * Holds patient details as strings, with a getter and setter for each and a toString for logging.
 * Nothing is parsed or validated, so fields such as datNai, poid and taille come back exactly as
 * they were set.
 */
package com.ixsalin.clinisys.service;

public class InfoPatient
{

	/**
	 * All fields are Strings that start null, so a getter called before its matching setter
	 * returns null.
	 */
	private String adrCli;
	private String codMed;
	private String codeEtage;
	private String datNai;
	private String dateArr;
	private String etage;
	private String groupeSang;
	private String libNat;
	private String nomMed;
	private String numDoss;
	private String numTel;
	private String poid;
	private String taille;

	/**
	 * The only constructor takes no arguments, so an object is filled solely through the setters,
	 * and toString before that shows every field as null.
	 */
	public InfoPatient()
	{
	}

	/**
	 * Prints the fields in an order that differs from their declaration, starting with datNai and
	 * ending with etage and codeEtage. Null values appear literally as null.
	 */
	@Override
	public String toString()
	{
		return "InfoPatient{" + "datNai='" + datNai + '\'' + ", libNat='" + libNat + '\'' + ", adrCli='" + adrCli + '\'' + ", numTel='" + numTel + '\'' + ", dateArr='" + dateArr + '\'' + ", groupeSang='"
				+ groupeSang + '\'' + ", poid='" + poid + '\'' + ", taille='" + taille + '\'' + ", nomMed='" + nomMed + '\'' + ", codMed='" + codMed + '\'' + ", numDoss='" + numDoss + '\'' + ", etage='"
				+ etage + '\'' + ", codeEtage='" + codeEtage + '\'' + '}';
	}

	public String getAdrCli()
	{
		return adrCli;
	}

	public String getCodMed()
	{
		return codMed;
	}

	public String getCodeEtage()
	{
		return codeEtage;
	}

	public String getDatNai()
	{
		return datNai;
	}

	public String getDateArr()
	{
		return dateArr;
	}

	public String getEtage()
	{
		return etage;
	}

	public String getGroupeSang()
	{
		return groupeSang;
	}

	public String getLibNat()
	{
		return libNat;
	}

	public String getNomMed()
	{
		return nomMed;
	}

	public String getNumDoss()
	{
		return numDoss;
	}

	public String getNumTel()
	{
		return numTel;
	}

	public String getPoid()
	{
		return poid;
	}

	public String getTaille()
	{
		return taille;
	}

	public void setAdrCli(String adrCli)
	{
		this.adrCli = adrCli;
	}

	public void setCodMed(String codMed)
	{
		this.codMed = codMed;
	}

	public void setCodeEtage(String codeEtage)
	{
		this.codeEtage = codeEtage;
	}

	public void setDatNai(String datNai)
	{
		this.datNai = datNai;
	}

	public void setDateArr(String dateArr)
	{
		this.dateArr = dateArr;
	}

	public void setEtage(String etage)
	{
		this.etage = etage;
	}

	public void setGroupeSang(String groupeSang)
	{
		this.groupeSang = groupeSang;
	}

	public void setLibNat(String libNat)
	{
		this.libNat = libNat;
	}

	public void setNomMed(String nomMed)
	{
		this.nomMed = nomMed;
	}

	public void setNumDoss(String numDoss)
	{
		this.numDoss = numDoss;
	}

	public void setNumTel(String numTel)
	{
		this.numTel = numTel;
	}

	public void setPoid(String poid)
	{
		this.poid = poid;
	}

	public void setTaille(String taille)
	{
		this.taille = taille;
	}

}
