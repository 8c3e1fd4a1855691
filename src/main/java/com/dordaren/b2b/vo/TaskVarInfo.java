package com.dordaren.b2b.vo;

/**
 * One condition of a task: the variable, its type and the value to reach.
 */
public class TaskVarInfo {

	private String variable;
	private String type;
	private String value;

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
