/*
 * Holds three strings, smallfile, bigfile and result, with no checks; because it is Serializable,
 * it can travel in an Intent or Bundle.
 */
package com.dordaren.b2b.vo;

import java.io.Serializable;

public class ImageInfo implements Serializable{

	/**
	 * Keep this at 1L unless serialized copies made earlier should stop loading.
	 */
	private static final long serialVersionUID = 1L;

	private String smallfile;
	private String bigfile;
	private String result;
	
	public String getSmallfile() {
		return smallfile;
	}
	public void setSmallfile(String smallfile) {
		this.smallfile = smallfile;
	}
	public String getBigfile() {
		return bigfile;
	}
	public void setBigfile(String bigfile) {
		this.bigfile = bigfile;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}

}
