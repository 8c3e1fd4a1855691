package com.dordaren.b2b.vo;

/**
 * One piece of a post body: its type says whether content is text or an image given by its
 * small and big sources.
 */
public class PlateDetailMessageInfo {

	private String type;
	private String content;
	private String bigsrc;
	private String smallSrc;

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

	public String getBigsrc() {
		return bigsrc;
	}

	public void setBigsrc(String bigsrc) {
		this.bigsrc = bigsrc;
	}

	public String getSmallSrc() {
		return smallSrc;
	}

	public void setSmallSrc(String smallSrc) {
		this.smallSrc = smallSrc;
	}

}
