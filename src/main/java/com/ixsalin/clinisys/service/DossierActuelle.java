/*
 * Mutable bean for one current dossier entry, with an int id and the strings numDoss, service and
 * dateArr, which toString prints in that order after id.
 */
package com.ixsalin.clinisys.service;

public class DossierActuelle {

	private String dateArr;
	/**
	 * Reads 0 until setId is called.
	 */
	private int id;
	private String numDoss;
	private String service;

	@Override
	public String toString() {
		return "DossierActuelle{" +
				"id=" + id +
				", numDoss='" + numDoss + '\'' +
				", service='" + service + '\'' +
				", dateArr='" + dateArr + '\'' +
				'}';
	}

	public String getDateArr() {
		return dateArr;
	}

	public int getId() {
		return id;
	}

	public String getNumDoss() {
		return numDoss;
	}

	public String getService() {
		return service;
	}

	public void setDateArr(String dateArr) {
		this.dateArr = dateArr;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}

	public void setService(String service) {
		this.service = service;
	}


}
