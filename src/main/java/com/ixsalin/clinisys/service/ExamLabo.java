/*
 * Lab exam entry that can travel both through standard Java serialization and through ksoap2's
 * SOAP mapping. The five string fields map to indexes 0 to 4 in declaration order (codexam,
 * desexam, famexam, idres, nature); getProperty, setProperty and getPropertyInfo keep that same
 * order, and getPropertyCount returns 5. The getters and setters give named access to the same
 * fields.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class ExamLabo implements Serializable, KvmSerializable
{
	private String codexam;
	private String desexam;
	private String famexam;
	private String idres;
	private String nature;
	/**
	 * Leaves every field null for setProperty or the setters to fill afterwards.
	 */
	public ExamLabo() {
	}

	@Override
	public String toString() {
		return "ExamLabo{" +
				"codexam='" + codexam + '\'' +
				", desexam='" + desexam + '\'' +
				", famexam='" + famexam + '\'' +
				", idres='" + idres + '\'' +
				", nature='" + nature + '\'' +
				'}';
	}
	public String getCodexam() {
		return codexam;
	}

	public String getDesexam() {
		return desexam;
	}

	public String getFamexam() {
		return famexam;
	}

	public String getIdres() {
		return idres;
	}

	public String getNature() {
		return nature;
	}

	public void setCodexam(String codexam) {
		this.codexam = codexam;
	}

	public void setDesexam(String desexam) {
		this.desexam = desexam;
	}

	public void setFamexam(String famexam) {
		this.famexam = famexam;
	}

	public void setIdres(String idres) {
		this.idres = idres;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	/**
	 * Returns the field at index i, or null for an index outside 0 to 4 or for a field not yet
	 * set.
	 */
	@Override
	public Object getProperty(int i)
	{
		Object res = null;
		switch (i)
		{
			case 0:
				res = codexam;
				break;
			case 1:
				res = desexam;
				break;
			case 2:
				res = famexam;
				break;
			case 3:
				res = idres;
				break;
			case 4:
				res = nature;
				break;


		}
		return res;
	}

	@Override
	public int getPropertyCount()
	{
		return 5;
	}

	/**
	 * val must be non-null, since each case calls val.toString(); indexes outside 0 to 4 are
	 * ignored.
	 */
	@Override
	public void setProperty(int i, Object val) {

		switch (i)
		{
			case 0:
				codexam  = val.toString();
				break;
			case 1:
				desexam = val.toString();
				break;
			case 2:
				famexam = val.toString();
				break;
			case 3:
				idres = val.toString();
				break;
			case 4:
				nature = val.toString();
				break;
		}
	}
	/**
	 * Sets only type and name and leaves hashtable unused; an index outside 0 to 4 leaves
	 * propertyInfo as the caller passed it.
	 */
	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo)
	{
		switch (i)
		{
			case 0:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "codexam";
				break;
			// desexam, like the other four, is declared with PropertyInfo.STRING_CLASS.
			case 1:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "desexam";
				break;
			case 2:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "famexam";
				break;
			case 3:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "idres";
				break;
			case 4:
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				propertyInfo.name = "nature";
				break;
		}
	}
}
