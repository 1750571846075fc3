/*
 * Mutable record for one person, covering work ids, name, job name, address, scheduled start and
 * stop times, start and stop dates with their flags, and an update flag. Each field has a getter
 * and setter that store and return it unchanged, with no validation.
 */
package com.evrara.bean;

public class Person {

	/**
	 * This is a boxed Long here, while AdjustmentBean keeps personalWorkId as a String, so moving
	 * the value between the two needs an explicit conversion.
	 */
	private Long personalWorkId;
	private String personalName;// 人名
	private String startDate;// 开始日期
	private String stopDate;// 结束日期
	private String jobName;// 职位名称
	private String address;// 上工地址
	/**
	 * Times are free text, and nothing here checks their format.
	 */
	private String jobStartTime;// 上工时间
	private String jobStopTime;// 下工时间
	/**
	 * The start and stop flags are Strings here but ints in DetialPerson. Compare them with
	 * equals, not ==.
	 */
	private String startFlag;// 上工标记
	private String stopFlag;// 下工标记
	/**
	 * Null until set; see AdjustmentBean for the primitive counterpart.
	 */
	private Long enterpriseJobplaceId;
	/**
	 * Primitive int, 0 until setUpdateFlag is called.
	 */
	private int updateFlag;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartFlag() {
		return startFlag;
	}

	public void setStartFlag(String startFlag) {
		this.startFlag = startFlag;
	}

	public String getJobStartTime() {
		return jobStartTime;
	}

	public void setJobStartTime(String jobStartTime) {
		this.jobStartTime = jobStartTime;
	}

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

	public String getJobStopTime() {
		return jobStopTime;
	}

	public void setJobStopTime(String jobStopTime) {
		this.jobStopTime = jobStopTime;
	}

	public String getStopDate() {
		return stopDate;
	}

	public void setStopDate(String stopDate) {
		this.stopDate = stopDate;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getStopFlag() {
		return stopFlag;
	}

	public void setStopFlag(String stopFlag) {
		this.stopFlag = stopFlag;
	}


	public Long getEnterpriseJobplaceId() {
		return enterpriseJobplaceId;
	}

	public void setEnterpriseJobplaceId(Long enterpriseJobplaceId) {
		this.enterpriseJobplaceId = enterpriseJobplaceId;
	}

	public Long getPersonalWorkId() {
		return personalWorkId;
	}

	public void setPersonalWorkId(Long personalWorkId) {
		this.personalWorkId = personalWorkId;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}

}
