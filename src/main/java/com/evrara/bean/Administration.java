/*
 * Data holder for one managed job: its id and name, start and stop times and dates held as
 * strings, the id of its default place, and place and post counts also held as strings.
 */
package com.evrara.bean;

/**
 * 管理中的职位
 */
public class Administration {
	private long enterpriseJobId;
	private String jobName;
	private String timeStart;
	private String timeStop;
	private String dateStart;
	private String dateStop;
	/**
	 * A primitive long, so a place id that was never set reads as 0, not null.
	 */
	private long defaultEnterprisePlaceId;
	/**
	 * Both counts are strings, so they must be parsed before arithmetic; "3" + "2" concatenates to
	 * "32" rather than giving 5.
	 */
	private String placeCount;
	private String postCount;

	public long getEnterpriseJobId() {
		return enterpriseJobId;
	}

	public void setEnterpriseJobId(long enterpriseJobId) {
		this.enterpriseJobId = enterpriseJobId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeStop() {
		return timeStop;
	}

	public void setTimeStop(String timeStop) {
		this.timeStop = timeStop;
	}

	public String getDateStart() {
		return dateStart;
	}

	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}

	public String getDateStop() {
		return dateStop;
	}

	public void setDateStop(String dateStop) {
		this.dateStop = dateStop;
	}

	public long getDefaultEnterprisePlaceId() {
		return defaultEnterprisePlaceId;
	}

	public void setDefaultEnterprisePlaceId(long defaultEnterprisePlaceId) {
		this.defaultEnterprisePlaceId = defaultEnterprisePlaceId;
	}

	public String getPlaceCount() {
		return placeCount;
	}

	public void setPlaceCount(String placeCount) {
		this.placeCount = placeCount;
	}

	public String getPostCount() {
		return postCount;
	}

	public void setPostCount(String postCount) {
		this.postCount = postCount;
	}
}
