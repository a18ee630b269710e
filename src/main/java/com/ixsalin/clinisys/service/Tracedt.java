/*
 * Records one change to a table value as text: the table name, a key, the old and new values, the
 * field, the users, a date, and num. An instance is built either through the eight-argument
 * constructor or empty and then filled by setters, and toString turns it into JSON.
 */
package com.ixsalin.clinisys.service;

import com.google.gson.Gson;

public class Tracedt    {
    
	private String num;
	private String nomTable;
	private String cle;
	private String ancVal;
	private String nouvVal;
	private String champ;
	private String users;
	private String dat;

	/**
	 * Takes num last, though it is the first field declared, so callers must pass it in that
	 * position.
	 */
	public Tracedt(String nomTable, String cle, String ancVal,String nouvVal, String champ, String users, String dat,
			String num) {
		super();
		this.nomTable = nomTable;
		this.cle = cle;
		this.ancVal = ancVal;
		this.nouvVal = nouvVal;
		this.champ = champ;
		this.users = users;
		this.dat = dat;
		this.num = num;
	}
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public Tracedt(){
		 
	}
	public String getAncVal() {
		return ancVal;
	}
	public String getChamp() {
		return champ;
	}
	public String getCle() {
		return cle;
	}
	public String getDat() {
		return dat;
	}
	public String getNomTable() {
		return nomTable;
	}
	public String getNouvVal() {
		return nouvVal;
	}
	public String getNum() {
		return num;
	}
	public String getUsers() {
		return users;
	}
	public void setAncVal(String ancVal) {
		this.ancVal = ancVal;
	}
	public void setChamp(String champ) {
		this.champ = champ;
	}
	public void setCle(String cle) {
		this.cle = cle;
	}
	public void setDat(String dat) {
		this.dat = dat;
	}
	public void setNomTable(String nomTable) {
		this.nomTable = nomTable;
	}
	public void setNouvVal(String nouvVal) {
		this.nouvVal = nouvVal;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setUsers(String users) {
		this.users = users;
	}
	
	/**
	 * By default Gson leaves out fields that are null, so an object with only num "5" set prints
	 * as {"num":"5"}.
	 */
	@Override
    public String toString() {
		// The text comes from Gson.toJson, and a new Gson is created on every call.
		return new Gson().toJson(this);
	}

}
