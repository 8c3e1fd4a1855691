package com.dordaren.b2b.vo;

/**
 * One paragraph of a doctor comment.
 */
public class ContentInfo {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
