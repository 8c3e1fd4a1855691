/*
 * Carries one recommended goods item as given, with no parsing or validation: setters store values
 * and getters return them. itemid and status are ints that default to 0, and all other fields are
 * strings that default to null.
 */
package com.dordaren.b2b.vo;

/**
 * One recommended goods item; prices and times stay the strings the server sends.
 */
public class ProposeGoodsInfo {

	private int itemid;
	private String title;
	private String pic;
	/**
	 * abprice and price are separate texts. Comparing them, for example "59" against "99", must
	 * parse both, because string order does not match numeric order when lengths differ.
	 */
	private String abprice;
	private String price;
	/**
	 * endtime is text, and nothing here checks that it falls after starttime or follows a set
	 * format.
	 */
	private String endtime;
	private String starttime;
	private String content;
	private String expressfee;
	private String dateline;
	private int status;
	private String user;

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAbprice() {
		return abprice;
	}

	public void setAbprice(String abprice) {
		this.abprice = abprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExpressfee(String expressfee) {
		this.expressfee = expressfee;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
