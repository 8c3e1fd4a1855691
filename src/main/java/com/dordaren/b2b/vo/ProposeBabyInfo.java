package com.dordaren.b2b.vo;

/**
 * One tip for the baby's age: text with "{tian}" placeholders,
 * and the value shown in their place.
 */
public class ProposeBabyInfo {

	private String text;
	private String value;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
