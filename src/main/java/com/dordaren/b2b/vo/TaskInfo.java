/*
 * Bean for one task: an int taskid and strings for name, description, achievers, bonus and csc.
 * Unlike several other value types here, it isn't Serializable, so it can't go into an Intent as a
 * Serializable extra.
 */
package com.dordaren.b2b.vo;

public class TaskInfo {

	private int taskid;
	private String name;
	private String description;
	private String achievers;
	private String bonus;
	private String csc;

	public int getTaskid() {
		return taskid;
	}

	/**
	 * The parameter is named tasked, but it writes taskid.
	 */
	public void setTaskid(int tasked) {
		this.taskid = tasked;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAchievers() {
		return achievers;
	}

	public void setAchievers(String achievers) {
		this.achievers = achievers;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getCsc() {
		return csc;
	}

	public void setCsc(String csc) {
		this.csc = csc;
	}

}
