package com.dordaren.b2b.vo;

/**
 * One piece of a goods or event description: text, or an image given by src.
 */
public class ShopContentInfo {

	private String type;
	private String content;
	private String src;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

}
