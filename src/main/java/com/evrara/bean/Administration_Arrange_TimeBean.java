/*
 * Data holder for one scheduled shift: person name and work id, address, work date, and start and
 * stop times, all as strings, plus a boolean selection flag.
 */
package com.evrara.bean;

/**
 * 排班记录，timeBean 为是否选中
 */
public class Administration_Arrange_TimeBean {
	private String address;
	private String personalName;
	private long personalWorkId;
	private String startTime;
	private String stopTime;
	/**
	 * A primitive boolean, so a new entry starts unselected (false); its accessor is named
	 * getTimeBean, not isTimeBean.
	 */
	private boolean timeBean;
	private String workDate;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPersonalName() {
		return personalName;
	}

	public void setPersonalName(String personalName) {
		this.personalName = personalName;
	}

	public long getPersonalWorkId() {
		return personalWorkId;
	}

	public void setPersonalWorkId(long personalWorkId) {
		this.personalWorkId = personalWorkId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public boolean getTimeBean() {
		return timeBean;
	}

	public void setTimeBean(boolean timeBean) {
		this.timeBean = timeBean;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}
}
