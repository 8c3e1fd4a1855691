/*
 * Carries one shop-list goods item from its setters to its getters with no logic. tid is the only
 * int; the picture, prices, text and start and end times stay strings exactly as given.
 */
package com.dordaren.b2b.vo;

/**
 * One goods item of a shop list; tid holds the item id, and prices and times stay strings.
 */
public class ShopsInfo {

	private int tid;
	private String pic;
	private String price;
	private String abprice;
	private String content;
	private String title;
	/**
	 * endtime and starttime are kept as text, so comparing or ordering them as times needs parsing
	 * first.
	 */
	private String endtime;
	private String starttime;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAbprice() {
		return abprice;
	}

	public void setAbprice(String abprice) {
		this.abprice = abprice;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

}
