/*
 * Exposes one hospital name through a getter only; no setter is declared in this class.
 */
package com.dordaren.b2b.vo;

/**
 * One hospital name.
 */
public class HospitalInfo {

	private String hospital;

	public String getHospital() {
		return hospital;
	}

}
