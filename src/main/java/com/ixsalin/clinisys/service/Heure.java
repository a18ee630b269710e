/*
 * Represents one scheduled hour as an int, together with selection, completion and return flags
 * and a completion time. A static helper turns a list of these hours into short spinner text and
 * sets the label of a given TextView to match.
 */
package com.ixsalin.clinisys.service;

import android.widget.TextView;

import java.util.ArrayList;

public class Heure
{
	private  int heure;
	/**
	 * The flags are Boolean objects rather than booleans, and the empty constructor leaves them
	 * null. Unboxing a null flag in a condition throws NullPointerException.
	 */
	private Boolean isSelected;
	private Boolean isRealised;
	private String heureRealisation;
	private Boolean retourn;

	public Heure(int heure, Boolean isSelected, Boolean isRealised, String heureRealisation, Boolean retourn)
	{
		super();
		this.heure = heure;
		this.isSelected = isSelected;
		this.isRealised = isRealised;
		this.heureRealisation = heureRealisation;
		this.retourn = retourn;
	}

	/**
	 * Sets the label to Heure Début for a single hour and to Heures otherwise. One hour returns
	 * text such as 8 H, and two or three hours list each one followed by a comma. More than three
	 * list only the first three and add ..., so hours 8, 12, 16 and 20 give ' 8H,  12H,  16H,
	 * ...'. An empty list returns empty text under the Heures label.
	 */
	public static String getDescriptionHeureForSpinner(ArrayList<Heure> listHeure, TextView tvTexteHeureSpinner)
	{

		tvTexteHeureSpinner.setText("Heures : ");
		String heures = "";
		if (listHeure.size() == 1)
		{
			heures = listHeure.get(0).getHeure() + " H";
			tvTexteHeureSpinner.setText("Heure Début : ");
		}
		else if (listHeure.size() <= 3)
		{
			for (int i = 0; i < listHeure.size(); i++)
			{
				heures += " " + listHeure.get(i).getHeure() + "H, ";
			}
		}

		else
		{
			if (listHeure.size() > 3)
			{
				for (int i = 0; i < 3; i++)
				{
					heures += " " + listHeure.get(i).getHeure() + "H, ";
				}
			}
			else
			{
				for (int i = 0; i < listHeure.size(); i++)
				{
					heures += " " + listHeure.get(i).getHeure() + "H, ";
				}
			}
			heures += "...";

		}
		return heures;
	}

	public Heure()
	{
		super();
	}

	public int getHeure()
	{
		return heure;
	}

	public String getHeureRealisation()
	{
		return heureRealisation;
	}

	public Boolean getIsRealised()
	{
		return isRealised;
	}

	public Boolean getIsSelected()
	{
		return isSelected;
	}

	public Boolean getRetourn()
	{
		return retourn;
	}

	public void setHeure(int heure)
	{
		this.heure = heure;
	}

	public void setHeureRealisation(String heureRealisation)
	{
		this.heureRealisation = heureRealisation;
	}

	public void setIsRealised(Boolean isRealised)
	{
		this.isRealised = isRealised;
	}

	public void setIsSelected(Boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public void setRetourn(Boolean retourn)
	{
		this.retourn = retourn;
	}

	@Override
	public String toString()
	{
		return "Heure [heure=" + heure + ", isSelected=" + isSelected + ", isRealised=" + isRealised + ", heureRealisation=" + heureRealisation + ", retourn=" + retourn + "]";
	}
}
