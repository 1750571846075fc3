/*
 * Data holder for a work location: a numeric id, the detail text of the location, and a default
 * flag kept as a string rather than a boolean.
 */
package com.evrara.bean;

/**
 * 工作地点
 */
public class Address {
	private long id;
	private String locationDetail;
	private String defaultFlag;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLocationDetail() {
		return locationDetail;
	}

	public void setLocationDetail(String locationDetail) {
		this.locationDetail = locationDetail;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
}
