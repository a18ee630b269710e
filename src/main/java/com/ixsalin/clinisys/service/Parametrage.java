/*
 * Holds four optional string settings: user name, floor, author and client code. toString lists
 * only the fields that are not null.
 */
package com.ixsalin.clinisys.service;

public class Parametrage {

	private String userName;
	private String etage;
	private String addedBy;
	private String codcli;
	
	
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Parametrage [");
		// Each non-null field except codcli is followed by ", ", so with only userName = "a" set
		// the result is "Parametrage [userName=a, ]".
		if (userName != null)
		{
			builder.append("userName=");
			builder.append(userName);
			builder.append(", ");
		}
		if (etage != null)
		{
			builder.append("etage=");
			builder.append(etage);
			builder.append(", ");
		}
		if (addedBy != null)
		{
			builder.append("addedBy=");
			builder.append(addedBy);
			builder.append(", ");
		}
		if (codcli != null)
		{
			builder.append("codcli=");
			builder.append(codcli);
		}
		builder.append("]");
		return builder.toString();
	}
	/**
	 * Plain accessors that neither check nor transform the values.
	 */
	public String getAddedBy()
	{
		return addedBy;
	}
	public String getCodcli()
	{
		return codcli;
	}
	public String getEtage() {
		return etage;
	}
	public String getUserName() {
		return userName;
	}
	public void setAddedBy(String addedBy)
	{
		this.addedBy = addedBy;
	}
	public void setCodcli(String codcli)
	{
		this.codcli = codcli;
	}
	public void setEtage(String etage) {
		this.etage = etage;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
}
