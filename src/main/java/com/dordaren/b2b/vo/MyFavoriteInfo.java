/*
 * Holds one favourite entry's ids, author and title with no logic. favid, idtype and uid can be
 * set, but only author, authorid, id and title are read back through getters.
 */
package com.dordaren.b2b.vo;

/**
 * One favourite thread of the member, with its author and title.
 */
public class MyFavoriteInfo {

	private String author;
	private int authorid;
	private int favid;
	/**
	 * id and favid are separate ints that both default to 0 when the source omits them, so a 0
	 * cannot tell a missing id from a real zero.
	 */
	private int id;
	private String idtype;
	private String title;
	private int uid;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public void setFavid(int favid) {
		this.favid = favid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
