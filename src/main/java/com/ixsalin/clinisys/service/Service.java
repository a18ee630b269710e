/*
 * Mutable pair of strings, service and etage, settable through the two-argument constructor or the
 * setters.
 */
package com.ixsalin.clinisys.service;

public class Service {
	
	private String service;
	private String etage;
	
	
	public Service(String service, String etage) {
		super();
		this.service = service;
		this.etage = etage;
	}

	public Service() {
	}
	public String getEtage() {
		return etage;
	}
	public String getService() {
		return service;
	}
	public void setEtage(String etage) {
		this.etage = etage;
	}
	public void setService(String service) {
		this.service = service;
	}
	@Override
	public String toString() {
		return "Service ["
				+ (service != null ? "service=" + service + ", " : "")
				+ (etage != null ? "etage=" + etage : "") + "]";
	}
	
	

}
