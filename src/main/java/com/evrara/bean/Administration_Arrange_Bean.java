/*
 * Data holder for one row of a schedule, linking a person (info id, name, work id) to a place
 * (address, job id, job place id), with three independent per-day text slots and a delete flag
 * kept as a string.
 */
package com.evrara.bean;

/**
 * 排班（按人员、按地点），day1..day3 为三天的排班
 */
public class Administration_Arrange_Bean {
	private String address;
	/**
	 * day1 to day3 are plain strings with no date attached here; which calendar days they stand
	 * for is set by the code that fills them.
	 */
	private String day1;
	private String day2;
	private String day3;
	private String deleteFlag;
	private long enterpriseJobId;
	private long enterpriseJobplaceId;
	/**
	 * The ids are primitive longs, so any id left unset reads as 0.
	 */
	private long personalInfoId;
	private String personalName;
	private long personalWorkId;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDay1() {
		return day1;
	}

	public void setDay1(String day1) {
		this.day1 = day1;
	}

	public String getDay2() {
		return day2;
	}

	public void setDay2(String day2) {
		this.day2 = day2;
	}

	public String getDay3() {
		return day3;
	}

	public void setDay3(String day3) {
		this.day3 = day3;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public long getEnterpriseJobId() {
		return enterpriseJobId;
	}

	public void setEnterpriseJobId(long enterpriseJobId) {
		this.enterpriseJobId = enterpriseJobId;
	}

	public long getEnterpriseJobplaceId() {
		return enterpriseJobplaceId;
	}

	public void setEnterpriseJobplaceId(long enterpriseJobplaceId) {
		this.enterpriseJobplaceId = enterpriseJobplaceId;
	}

	public long getPersonalInfoId() {
		return personalInfoId;
	}

	public void setPersonalInfoId(long personalInfoId) {
		this.personalInfoId = personalInfoId;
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
}
