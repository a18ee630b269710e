/*
 * Holds one record of 23 values that the ksoap2 library reads and fills by position through the
 * KvmSerializable methods. getPropertyInfo, getProperty and setProperty share one index table,
 * running from 0 for abreviation to 22 for unite in the order the fields are declared.
 * getPropertyCount returns 23 to bound that table, so a change to any of these four methods must
 * be matched in the others. Named getters and setters reach the same fields directly, so a value
 * set either way is seen by both. The surUnite field nests a Surveillanceunite, which carries its
 * own table of three properties.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class Surveillance implements KvmSerializable {
	
	/* SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;
	
	/* ATTRIBUTES */
	protected String abreviation;
	protected String actif;
	protected String alerteMax;
	protected String alerteMin;
	protected String code;
	protected String codeSurveillance;
	protected String codeTVA;
	protected String color;
	protected String designation;
	protected String facturable;
	protected String mask;
	protected String modePrix;
	protected String prestCorres;
	/**
	 * The only object-typed number field. It is described to ksoap2 as BigDecimal.class at index
	 * 13, and setProperty casts into it, so a value of another type there throws
	 * ClassCastException.
	 */
	protected java.math.BigDecimal prix;
	/**
	 * Primitive, so it starts at 0 and can never be null; toString always prints it, and
	 * getProperty hands it out boxed as a Long.
	 */
	protected long qtefactRea;
	protected String seuilMax;
	protected String seuilMin;
	/**
	 * Nested object of its own KvmSerializable class, at index 17; it is stored as the object
	 * itself, not converted to text.
	 */
	protected Surveillanceunite surUnite;
	/**
	 * Primitive, so it starts at false; getProperty boxes it to Boolean at index 18 and
	 * setProperty unboxes it.
	 */
	protected boolean tabBord;
	protected String tickInterval;
	protected String type;
	protected String typeSurveillance;
	protected String unite;

	/* METHODS */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Fills info for one index; an index outside 0 to 22 matches no case and leaves info as it
		// came in.
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "abreviation";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "actif";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "alerteMax";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "alerteMin";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "code";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codeSurveillance";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codeTVA";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "color";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "designation";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "facturable";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "mask";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "modePrix";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "prestCorres";
			break;
		case 13:
			info.type = java.math.BigDecimal.class;
			info.name = "prix";
			break;
		case 14:
			// The wrapper class is given because getProperty boxes the primitive long into a Long
			// at index 14.
			info.type = java.lang.Long.class;
			info.name = "qtefactRea";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "seuilMax";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "seuilMin";
			break;
		case 17:
			info.type = Surveillanceunite.class;
			info.name = "surUnite";
			break;
		case 18:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "tabBord";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "tickInterval";
			break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "type";
			break;
		case 21:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "typeSurveillance";
			break;
		case 22:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "unite";
			break;
		}
		
	}

	@Override
	public String toString() {
		// Each object field is printed only when it is not null, while qtefactRea and tabBord
		// always appear; for example code "A" and unite "h", with every other field at its
		// default, give Surveillance [code=A, qtefactRea=0, tabBord=false, unite=h].
		return "Surveillance [" + ((abreviation != null) ? ("abreviation=" + abreviation) + ", " : "")
				+ ((actif != null) ? ("actif=" + actif) + ", " : "")
				+ ((alerteMax != null) ? ("alerteMax=" + alerteMax) + ", " : "")
				+ ((alerteMin != null) ? ("alerteMin=" + alerteMin) + ", " : "")
				+ ((code != null) ? ("code=" + code) + ", " : "")
				+ ((codeSurveillance != null) ? ("codeSurveillance=" + codeSurveillance) + ", " : "")
				+ ((codeTVA != null) ? ("codeTVA=" + codeTVA) + ", " : "")
				+ ((color != null) ? ("color=" + color) + ", " : "")
				+ ((designation != null) ? ("designation=" + designation) + ", " : "")
				+ ((facturable != null) ? ("facturable=" + facturable) + ", " : "")
				+ ((mask != null) ? ("mask=" + mask) + ", " : "")
				+ ((modePrix != null) ? ("modePrix=" + modePrix) + ", " : "")
				+ ((prestCorres != null) ? ("prestCorres=" + prestCorres) + ", " : "")
				+ ((prix != null) ? ("prix=" + prix) + ", " : "")
				+ ("qtefactRea=" + qtefactRea) + ", "
				+ ((seuilMax != null) ? ("seuilMax=" + seuilMax) + ", " : "")
				+ ((seuilMin != null) ? ("seuilMin=" + seuilMin) + ", " : "")
				+ ((surUnite != null) ? ("surUnite=" + surUnite) + ", " : "")
				+ ("tabBord=" + tabBord) + ", "
				+ ((tickInterval != null) ? ("tickInterval=" + tickInterval) + ", " : "")
				+ ((type != null) ? ("type=" + type) + ", " : "")
				+ ((typeSurveillance != null) ? ("typeSurveillance=" + typeSurveillance) + ", " : "")
				+ ((unite != null) ? ("unite=" + unite) : "")
				+ "]";
	}

	public String getAbreviation() {
		return abreviation;
	}

	public String getActif() {
		return actif;
	}

	public String getAlerteMax() {
		return alerteMax;
	}

	public String getAlerteMin() {
		return alerteMin;
	}

	public String getCode() {
		return code;
	}

	public String getCodeSurveillance() {
		return codeSurveillance;
	}

	public String getCodeTVA() {
		return codeTVA;
	}

	public String getColor() {
		return color;
	}

	public String getDesignation() {
		return designation;
	}

	public String getFacturable() {
		return facturable;
	}

	public String getMask() {
		return mask;
	}

	public String getModePrix() {
		return modePrix;
	}

	public String getPrestCorres() {
		return prestCorres;
	}

	public java.math.BigDecimal getPrix() {
		return prix;
	}

	@Override
	public Object getProperty(int index) {
		// Returns the field at the same index that getPropertyInfo names, so the two switches must
		// stay in step.
		switch (index) {
		case 0:
			return this.abreviation;
		case 1:
			return this.actif;
		case 2:
			return this.alerteMax;
		case 3:
			return this.alerteMin;
		case 4:
			return this.code;
		case 5:
			return this.codeSurveillance;
		case 6:
			return this.codeTVA;
		case 7:
			return this.color;
		case 8:
			return this.designation;
		case 9:
			return this.facturable;
		case 10:
			return this.mask;
		case 11:
			return this.modePrix;
		case 12:
			return this.prestCorres;
		case 13:
			return this.prix;
		case 14:
			return this.qtefactRea;
		case 15:
			return this.seuilMax;
		case 16:
			return this.seuilMin;
		case 17:
			return this.surUnite;
		case 18:
			return this.tabBord;
		case 19:
			return this.tickInterval;
		case 20:
			return this.type;
		case 21:
			return this.typeSurveillance;
		case 22:
			return this.unite;
		}
		// Any index outside 0 to 22, negative ones included, gives null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in each of the three index switches, since ksoap2 uses it
		// to know how many indices to ask for.
		return 23;
	}

	public long getQtefactRea() {
		return qtefactRea;
	}

	public String getSeuilMax() {
		return seuilMax;
	}

	public String getSeuilMin() {
		return seuilMin;
	}

	public Surveillanceunite getSurUnite() {
		return surUnite;
	}

	public String getTickInterval() {
		return tickInterval;
	}

	public String getType() {
		return type;
	}

	public String getTypeSurveillance() {
		return typeSurveillance;
	}

	public String getUnite() {
		return unite;
	}

	public boolean isTabBord() {
		return tabBord;
	}

	public void setAbreviation(String abreviation) {
		this.abreviation = abreviation;
	}

	public void setActif(String actif) {
		this.actif = actif;
	}

	public void setAlerteMax(String alerteMax) {
		this.alerteMax = alerteMax;
	}

	public void setAlerteMin(String alerteMin) {
		this.alerteMin = alerteMin;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCodeSurveillance(String codeSurveillance) {
		this.codeSurveillance = codeSurveillance;
	}

	public void setCodeTVA(String codeTVA) {
		this.codeTVA = codeTVA;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public void setFacturable(String facturable) {
		this.facturable = facturable;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public void setModePrix(String modePrix) {
		this.modePrix = modePrix;
	}

	public void setPrestCorres(String prestCorres) {
		this.prestCorres = prestCorres;
	}

	public void setPrix(java.math.BigDecimal prix) {
		this.prix = prix;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Indices 0 to 22 pick a field; any other index is ignored without error.
		switch (index) {
		case 0:
			// Text fields take value.toString(), so any object type is accepted, but a null value
			// throws NullPointerException.
			this.abreviation = (value.toString());
			break;
		case 1:
			this.actif = (value.toString());
			break;
		case 2:
			this.alerteMax = (value.toString());
			break;
		case 3:
			this.alerteMin = (value.toString());
			break;
		case 4:
			this.code = (value.toString());
			break;
		case 5:
			this.codeSurveillance = (value.toString());
			break;
		case 6:
			this.codeTVA = (value.toString());
			break;
		case 7:
			this.color = (value.toString());
			break;
		case 8:
			this.designation = (value.toString());
			break;
		case 9:
			this.facturable = (value.toString());
			break;
		case 10:
			this.mask = (value.toString());
			break;
		case 11:
			this.modePrix = (value.toString());
			break;
		case 12:
			this.prestCorres = (value.toString());
			break;
		case 13:
			// A null value is accepted and clears prix; anything but a BigDecimal throws
			// ClassCastException.
			this.prix = (java.math.BigDecimal) value;
			break;
		case 14:
			// Cast to Long and unboxed into the primitive: a null value throws
			// NullPointerException, and another number type such as Integer throws
			// ClassCastException.
			this.qtefactRea = (Long) value;
			break;
		case 15:
			this.seuilMax = (value.toString());
			break;
		case 16:
			this.seuilMin = (value.toString());
			break;
		case 17:
			// Casting null succeeds, so a null value at index 17 clears surUnite, unlike the text
			// fields.
			this.surUnite = (Surveillanceunite) value;
			break;
		case 18:
			// Unboxed into the primitive, so a null value throws NullPointerException.
			this.tabBord = (Boolean) value;
			break;
		case 19:
			this.tickInterval = (value.toString());
			break;
		case 20:
			this.type = (value.toString());
			break;
		case 21:
			this.typeSurveillance = (value.toString());
			break;
		case 22:
			this.unite = (value.toString());
			break;
		}
		
	}

	/**
	 * Unlike setProperty at index 14, this takes a primitive and so can never receive a null.
	 */
	public void setQtefactRea(long qtefactRea) {
		this.qtefactRea = qtefactRea;
	}

	public void setSeuilMax(String seuilMax) {
		this.seuilMax = seuilMax;
	}

	public void setSeuilMin(String seuilMin) {
		this.seuilMin = seuilMin;
	}

	/**
	 * Keeps the given object itself, so later changes made through that reference show in this
	 * record.
	 */
	public void setSurUnite(Surveillanceunite surUnite) {
		this.surUnite = surUnite;
	}

	public void setTabBord(boolean tabBord) {
		this.tabBord = tabBord;
	}

	public void setTickInterval(String tickInterval) {
		this.tickInterval = tickInterval;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeSurveillance(String typeSurveillance) {
		this.typeSurveillance = typeSurveillance;
	}

	public void setUnite(String unite) {
		this.unite = unite;
	} 
}
