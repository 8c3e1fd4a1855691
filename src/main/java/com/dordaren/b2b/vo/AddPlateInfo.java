package com.dordaren.b2b.vo;

/**
 * Draft of a new post kept in the local table between visits: title, content, the chosen
 * type id and the title of that type.
 */
public class AddPlateInfo {

	private String title;
	private String content;
	private int typeId;
	private String selectTitle;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getSelectTitle() {
		return selectTitle;
	}

	public void setSelectTitle(String selectTitle) {
		this.selectTitle = selectTitle;
	}

}
