/*
 * Data holder for a published job posting as a flat set of fields: job and enterprise ids and
 * names, city, type, title, content, links, salary figures, counts and flags, with getters and
 * setters only.
 */
package com.evrara.bean;

/**
 * 已发布的职位
 */
public class Administration_Conduct {
	private String content;
	private String deleteFlag;
	private long enterpriseInfoId;
	/**
	 * The ids are primitive longs, so a missing id reads as 0 rather than null.
	 */
	private long enterpriseJobId;
	private String enterpriseName;
	/**
	 * A group id kept as a string, the same type ChatBean uses for its groupid.
	 */
	private String huanxinGroupId;
	private String jobCity;
	private String jobName;
	private String jobType;
	private String linkUrl;
	/**
	 * A boxed Boolean, unlike shared, so it has three states: null when never set, true or false;
	 * unboxing a null into a boolean throws NullPointerException.
	 */
	private Boolean objModify;
	private String payCycleId;
	private String picUrl;
	/**
	 * A long here, while Administration keeps postCount as a String, so moving the value between
	 * the two needs a parse or a format.
	 */
	private long postCount;
	private String postFlag;
	/**
	 * recruitNum is a String, unlike postCount, so numeric use needs Long.parseLong or similar
	 * first.
	 */
	private String recruitNum;
	/**
	 * salary is a double while salaryStandard and payCycleId are strings; the double keeps
	 * fractions but with binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double salary;
	private String salaryStandard;
	/**
	 * A primitive boolean read through getShared, so it defaults to false and can never be null.
	 */
	private boolean shared;
	private String title;
	private String updateDate;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public long getEnterpriseInfoId() {
		return enterpriseInfoId;
	}

	public void setEnterpriseInfoId(long enterpriseInfoId) {
		this.enterpriseInfoId = enterpriseInfoId;
	}

	public long getEnterpriseJobId() {
		return enterpriseJobId;
	}

	public void setEnterpriseJobId(long enterpriseJobId) {
		this.enterpriseJobId = enterpriseJobId;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getHuanxinGroupId() {
		return huanxinGroupId;
	}

	public void setHuanxinGroupId(String huanxinGroupId) {
		this.huanxinGroupId = huanxinGroupId;
	}

	public String getJobCity() {
		return jobCity;
	}

	public void setJobCity(String jobCity) {
		this.jobCity = jobCity;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public Boolean getObjModify() {
		return objModify;
	}

	public void setObjModify(Boolean objModify) {
		this.objModify = objModify;
	}

	public String getPayCycleId() {
		return payCycleId;
	}

	public void setPayCycleId(String payCycleId) {
		this.payCycleId = payCycleId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getPostCount() {
		return postCount;
	}

	public void setPostCount(long postCount) {
		this.postCount = postCount;
	}

	public String getPostFlag() {
		return postFlag;
	}

	public void setPostFlag(String postFlag) {
		this.postFlag = postFlag;
	}

	public String getRecruitNum() {
		return recruitNum;
	}

	public void setRecruitNum(String recruitNum) {
		this.recruitNum = recruitNum;
	}

	public double getSalary() {
		return salary;
	}

	public void setSalary(double salary) {
		this.salary = salary;
	}

	public String getSalaryStandard() {
		return salaryStandard;
	}

	public void setSalaryStandard(String salaryStandard) {
		this.salaryStandard = salaryStandard;
	}

	public boolean getShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
