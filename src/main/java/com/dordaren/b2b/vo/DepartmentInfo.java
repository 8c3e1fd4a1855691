package com.dordaren.b2b.vo;

/**
 * One hospital department name.
 */
public class DepartmentInfo {

	private String department;

	public String getDepartment() {
		return department;
	}

}
