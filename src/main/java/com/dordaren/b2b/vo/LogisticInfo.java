package com.dordaren.b2b.vo;

/**
 * One step of a shipment's tracking: when it happened and what the carrier wrote.
 */
public class LogisticInfo {

	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

}
