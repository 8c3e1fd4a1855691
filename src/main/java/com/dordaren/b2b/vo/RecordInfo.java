package com.dordaren.b2b.vo;

/**
 * The one saved record row read from the database: a title and its content.
 */
public class RecordInfo {

	private String title;
	private String content;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
