/*
 * Holds per-person details with plain getters and setters. These are name, picture URL, phone,
 * start and stop dates, a flag and distance for each end, sex and hours.
 */
package com.evrara.bean;

public class DetialPerson {
	private String personalName;// 名字
	private String picUrl;// 头像
	private String mobile;// 电话
	private String startDate;
	private String stopDate;
	/**
	 * Primitive ints default to 0, so an unset flag, sex or distance cannot be told apart from a
	 * stored 0.
	 */
	private int startFlag;
	private int stopFlag;
	private int sex;
	private int startDistance;
	private int stopDistance;
	/**
	 * Defaults to 0.0. This class does not derive it from the start and stop dates, so setHours
	 * alone decides the value.
	 */
	private double hours;
	

	/**
	 * Dates are kept as text and never parsed here.
	 */
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStopDate() {
		return stopDate;
	}

	public void setStopDate(String stopDate) {
		this.stopDate = stopDate;
	}

	public String getPersonalName() {
		return personalName;
	}

	public void setPersonalName(String personalName) {
		this.personalName = personalName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getStartFlag() {
		return startFlag;
	}

	public void setStartFlag(int startFlag) {
		this.startFlag = startFlag;
	}

	public int getStopFlag() {
		return stopFlag;
	}

	public void setStopFlag(int stopFlag) {
		this.stopFlag = stopFlag;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getStartDistance() {
		return startDistance;
	}

	public void setStartDistance(int startDistance) {
		this.startDistance = startDistance;
	}

	public int getStopDistance() {
		return stopDistance;
	}

	public void setStopDistance(int stopDistance) {
		this.stopDistance = stopDistance;
	}

	public double getHours() {
		return hours;
	}

	public void setHours(double hours) {
		this.hours = hours;
	}

}
