package com.dordaren.b2b.vo;

/**
 * One doctor fee, held as text.
 */
public class FeeInfo {

	private String fee;

	public String getFee() {
		return fee;
	}

}
