/*
 * Holds five profile strings with matching getter and setter pairs and no checks. Each field
 * starts null and keeps whatever text is stored, including empty or malformed values.
 */
package com.dordaren.b2b.vo;

/**
 * Profile of the signed-in user that prefills forms; emile holds the e-mail address.
 */
public class LogUserInfo {

	private String name;
	/**
	 * birthday is free text that nothing here parses or validates, so readers must not assume a
	 * date layout.
	 */
	private String birthday;
	private String emile;
	private String phone;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmile() {
		return emile;
	}

	public void setEmile(String emile) {
		this.emile = emile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
