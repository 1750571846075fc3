/*
 * Mutable record of one applicant: name, phone, status, ids, apply date, identity card and two
 * further text fields. Each field has a getter and setter that store and return it with no checks
 * or conversion.
 */
package com.evrara.bean;

public class Administration_Apply {
	private String personalName;// 名字
	private String mobile;// 电话
	private String postStatus;// 求职状态

	private String mark;
	private String huanxinUserName;

	/**
	 * These boxed Long ids are null until set, so unboxing them into a long throws
	 * NullPointerException.
	 */
	private Long personalInfoId;
	private Long personalJobJd;

	/**
	 * The apply date is kept as text, and no parsing or format check happens in this class.
	 */
	private String applyDate;
	private String identityCard;

	public Long getPersonalJobJd() {
		return personalJobJd;
	}

	public void setPersonalJobJd(Long personalJobJd) {
		this.personalJobJd = personalJobJd;
	}

	public Long getPersonalInfoId() {
		return personalInfoId;
	}

	public void setPersonalInfoId(Long personalInfoId) {
		this.personalInfoId = personalInfoId;
	}

	public String getPersonalName() {
		return personalName;
	}

	public void setPersonalName(String personalName) {
		this.personalName = personalName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	/**
	 * Stored verbatim as a String, so any leading zeros or letters in the number survive.
	 */
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getPostStatus() {
		return postStatus;
	}

	public void setPostStatus(String postStatus) {
		this.postStatus = postStatus;
	}

	public String getHuanxinUserName() {
		return huanxinUserName;
	}

	public void setHuanxinUserName(String huanxinUserName) {
		this.huanxinUserName = huanxinUserName;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

}
