/*
 * Holds two string parts, numSer and numbon, with accessors and toString; it defines no equals or
 * hashCode, so two instances compare by identity.
 */
package com.ixsalin.clinisys.service;

public class MvtextPK {

	private String numSer;
	private String numbon;

	@Override
	public String toString() {
		return "MvtextPK{" + "numSer='" + numSer + '\'' + ", numbon='" + numbon + '\'' + '}';
	}

	public String getNumSer() {
		return numSer;
	}

	public String getNumbon() {
		return numbon;
	}

	public void setNumSer(String numSer) {
		this.numSer = numSer;
	}

	public void setNumbon(String numbon) {
		this.numbon = numbon;
	}
}
