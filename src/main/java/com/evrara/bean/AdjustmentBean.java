/*
 * Plain data holder for an enterprise job place id, a personal work id and an address, all read
 * and written through getters and setters.
 */
package com.evrara.bean;

public class AdjustmentBean {
	/**
	 * This is a primitive long, so it reads 0 until it is set.
	 */
	private long enterpriseJobplaceId;
	private String personalWorkId;
	private String address;

	public long getEnterpriseJobplaceId() {
		return enterpriseJobplaceId;
	}

	public void setEnterpriseJobplaceId(long enterpriseJobplaceId) {
		this.enterpriseJobplaceId = enterpriseJobplaceId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPersonalWorkId() {
		return personalWorkId;
	}

	public void setPersonalWorkId(String personalWorkId) {
		this.personalWorkId = personalWorkId;
	}

}
