package com.dordaren.b2b.vo;

/**
 * One invite code, held as text.
 */
public class CodeInfo {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
