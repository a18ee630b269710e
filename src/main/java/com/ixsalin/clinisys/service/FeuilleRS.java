/*
 * Holds one row of values as plain strings, plus a list of strings in listHeurePrise, with a
 * getter and setter for each and a toString that prints them. Nothing is parsed, checked or
 * derived, so whatever text a caller stores comes back out unchanged. An object is filled either
 * all at once through the long constructor or field by field through setters after the empty
 * constructor. lastUpdate, dateArret and heureArret can only be filled through their setters.
 */
package com.ixsalin.clinisys.service;

import java.util.ArrayList;

public class FeuilleRS
{
	/**
	 * Every value is kept as a String, including ones such as quantite, seuil_Max, seuil_Min and
	 * nBjourTraitement. Any arithmetic or comparison on them is left to callers, and a value that
	 * was never set stays null.
	 */
	private String codePosologie;
	private String codeType;
	private String color;
	private String consigne;
	private String date;
	private String designation;
	private String dispositionPSE;
	private String heurePrise;
	private String heureRealisation;
	private String mask;
	private String nature;
	private String numDoss;
	private String numTraitement;
	private String observation;
	private String ordre;
	private String quantite;
	private String retourn;
	private String row;
	private String seuil_Max;
	private String seuil_Min;
	private String sommeSortie;
	private String titre;
	private String type;
	private String voie;
	private String nBjourTraitement;
	/**
	 * lastUpdate, dateArret and heureArret take no constructor argument, so after either
	 * constructor they stay null until their setters run.
	 */
	private String lastUpdate;
	private String dateArret;
	private String heureArret;

	/**
	 * Each instance starts with its own empty list, so getListHeurePrise returns null only after
	 * setListHeurePrise has been given null.
	 */
	private ArrayList<String> listHeurePrise = new ArrayList<String>();

	/**
	 * Leaves every string field null and listHeurePrise empty, so the object depends entirely on
	 * the setters that follow.
	 */
	public FeuilleRS()
	{
	}

	/**
	 * All arguments are positional Strings, so two swapped arguments still compile and silently
	 * land in the wrong fields. The assignments below follow the parameter order one for one.
	 */
	public FeuilleRS(String codePosologie, String codeType, String color, String consigne, String date, String designation, String dispositionPSE, String heurePrise,
			String heureRealisation, String mask, String nature, String numDoss, String numTraitement, String observation, String ordre, String quantite, String retourn, String row,
			String seuil_Max, String seuil_Min, String sommeSortie, String titre, String type, String voie, String nBjourTraitement)
	{
		this.codePosologie = codePosologie;
		this.codeType = codeType;
		this.color = color;
		this.consigne = consigne;
		this.date = date;
		this.designation = designation;
		this.dispositionPSE = dispositionPSE;
		this.heurePrise = heurePrise;
		this.heureRealisation = heureRealisation;
		this.mask = mask;
		this.nature = nature;
		this.numDoss = numDoss;
		this.numTraitement = numTraitement;
		this.observation = observation;
		this.ordre = ordre;
		this.quantite = quantite;
		this.retourn = retourn;
		this.row = row;
		this.seuil_Max = seuil_Max;
		this.seuil_Min = seuil_Min;
		this.sommeSortie = sommeSortie;
		this.titre = titre;
		this.type = type;
		this.voie = voie;
		this.nBjourTraitement = nBjourTraitement;
	}

	public String getCodePosologie()
	{
		return codePosologie;
	}

	public String getCodeType()
	{
		return codeType;
	}

	public String getColor()
	{
		return color;
	}

	public String getConsigne()
	{
		return consigne;
	}

	public String getDate()
	{
		return date;
	}

	public String getDateArret()
	{
		return dateArret;
	}

	public String getDesignation()
	{
		return designation;
	}

	public String getDispositionPSE()
	{
		return dispositionPSE;
	}

	public String getHeureArret()
	{
		return heureArret;
	}

	public String getHeurePrise()
	{
		return heurePrise;
	}

	public String getHeureRealisation()
	{
		return heureRealisation;
	}

	public String getLastUpdate()
	{
		return lastUpdate;
	}

	/**
	 * Returns the list held by this object itself rather than a copy, so a caller that adds or
	 * removes entries changes this FeuilleRS directly.
	 */
	public ArrayList<String> getListHeurePrise()
	{
		return listHeurePrise;
	}

	public String getMask()
	{
		return mask;
	}

	public String getNature()
	{
		return nature;
	}

	public String getNumDoss()
	{
		return numDoss;
	}

	public String getNumTraitement()
	{
		return numTraitement;
	}

	public String getObservation()
	{
		return observation;
	}

	public String getOrdre()
	{
		return ordre;
	}

	public String getQuantite()
	{
		return quantite;
	}

	public String getRetourn()
	{
		return retourn;
	}

	public String getRow()
	{
		return row;
	}

	/**
	 * The threshold accessors keep the underscore of their field names, so callers must use
	 * getSeuil_Max and getSeuil_Min with exactly that spelling.
	 */
	public String getSeuil_Max()
	{
		return seuil_Max;
	}

	public String getSeuil_Min()
	{
		return seuil_Min;
	}

	public String getSommeSortie()
	{
		return sommeSortie;
	}

	public String getTitre()
	{
		return titre;
	}

	public String getType()
	{
		return type;
	}

	public String getVoie()
	{
		return voie;
	}

	/**
	 * The accessor names copy the field's lower-case n instead of capitalising it, so callers must
	 * write getnBjourTraitement and setnBjourTraitement exactly.
	 */
	public String getnBjourTraitement()
	{
		return nBjourTraitement;
	}

	public void setCodePosologie(String codePosologie)
	{
		this.codePosologie = codePosologie;
	}

	public void setCodeType(String codeType)
	{
		this.codeType = codeType;
	}

	public void setColor(String color)
	{
		this.color = color;
	}

	public void setConsigne(String consigne)
	{
		this.consigne = consigne;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setDateArret(String dateArret)
	{
		this.dateArret = dateArret;
	}

	public void setDesignation(String designation)
	{
		this.designation = designation;
	}

	public void setDispositionPSE(String dispositionPSE)
	{
		this.dispositionPSE = dispositionPSE;
	}

	public void setHeureArret(String heureArret)
	{
		this.heureArret = heureArret;
	}

	public void setHeurePrise(String heurePrise)
	{
		this.heurePrise = heurePrise;
	}

	public void setHeureRealisation(String heureRealisation)
	{
		this.heureRealisation = heureRealisation;
	}

	public void setLastUpdate(String lastUpdate)
	{
		this.lastUpdate = lastUpdate;
	}

	/**
	 * Stores the given reference as is, so the caller and this object then share one list. A null
	 * argument replaces the initial empty list with null.
	 */
	public void setListHeurePrise(ArrayList<String> listHeurePrise)
	{
		this.listHeurePrise = listHeurePrise;
	}

	public void setMask(String mask)
	{
		this.mask = mask;
	}

	public void setNature(String nature)
	{
		this.nature = nature;
	}

	public void setNumDoss(String numDoss)
	{
		this.numDoss = numDoss;
	}

	public void setNumTraitement(String numTraitement)
	{
		this.numTraitement = numTraitement;
	}

	public void setObservation(String observation)
	{
		this.observation = observation;
	}

	public void setOrdre(String ordre)
	{
		this.ordre = ordre;
	}

	public void setQuantite(String quantite)
	{
		this.quantite = quantite;
	}

	public void setRetourn(String retourn)
	{
		this.retourn = retourn;
	}

	public void setRow(String row)
	{
		this.row = row;
	}

	public void setSeuil_Max(String seuil_Max)
	{
		this.seuil_Max = seuil_Max;
	}

	public void setSeuil_Min(String seuil_Min)
	{
		this.seuil_Min = seuil_Min;
	}

	public void setSommeSortie(String sommeSortie)
	{
		this.sommeSortie = sommeSortie;
	}

	public void setTitre(String titre)
	{
		this.titre = titre;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setVoie(String voie)
	{
		this.voie = voie;
	}

	public void setnBjourTraitement(String nBjourTraitement)
	{
		this.nBjourTraitement = nBjourTraitement;
	}

	/**
	 * Prints every string field in declaration order, each value in single quotes and a null shown
	 * as null. listHeurePrise is left out, so hours kept only in that list do not appear in logs.
	 */
	@Override
	public String toString()
	{
		return "FeuilleRS{" + "codePosologie='" + codePosologie + '\'' + ", codeType='" + codeType + '\'' + ", color='" + color + '\'' + ", consigne='" + consigne + '\'' + ", date='" + date
				+ '\'' + ", designation='" + designation + '\'' + ", dispositionPSE='" + dispositionPSE + '\'' + ", heurePrise='" + heurePrise + '\'' + ", heureRealisation='" + heureRealisation
				+ '\'' + ", mask='" + mask + '\'' + ", nature='" + nature + '\'' + ", numDoss='" + numDoss + '\'' + ", numTraitement='" + numTraitement + '\'' + ", observation='" + observation + '\''
				+ ", ordre='" + ordre + '\'' + ", quantite='" + quantite + '\'' + ", retourn='" + retourn + '\'' + ", row='" + row + '\'' + ", seuil_Max='" + seuil_Max + '\'' + ", seuil_Min='"
				+ seuil_Min + '\'' + ", sommeSortie='" + sommeSortie + '\'' + ", titre='" + titre + '\'' + ", type='" + type + '\'' + ", voie='" + voie + '\'' + ", nBjourTraitement='" + nBjourTraitement
				+ '\'' + ", lastUpdate='" + lastUpdate + '\'' + ", dateArret='" + dateArret + '\'' + ", heureArret='" + heureArret + '\'' + '}';
	}
}
