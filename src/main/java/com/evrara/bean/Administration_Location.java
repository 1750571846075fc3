/*
 * Holds one location's id, address, detail, name, parent name, enterprise job place id and a
 * defaultDlag value, all set and read through plain accessors.
 */
package com.evrara.bean;

public class Administration_Location {
	private Long id;
	private String address;
	private String locationDetail;
	private String locationName;
	private String parentLocationName;
	/**
	 * This is a boxed Long, unlike the primitive long in AdjustmentBean. Passing a null value from
	 * here to AdjustmentBean.setEnterpriseJobplaceId fails with a NullPointerException when it is
	 * unboxed.
	 */
	private Long enterpriseJobplaceId;
	/**
	 * Stored as a String; the class gives no meaning to its values.
	 */
	private String defaultDlag;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getEnterpriseJobplaceId() {
		return enterpriseJobplaceId;
	}
	public void setEnterpriseJobplaceId(Long enterpriseJobplaceId) {
		this.enterpriseJobplaceId = enterpriseJobplaceId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLocationDetail() {
		return locationDetail;
	}
	public void setLocationDetail(String locationDetail) {
		this.locationDetail = locationDetail;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getParentLocationName() {
		return parentLocationName;
	}
	public void setParentLocationName(String parentLocationName) {
		this.parentLocationName = parentLocationName;
	}
	public String getDefaultDlag() {
		return defaultDlag;
	}
	public void setDefaultDlag(String defaultDlag) {
		this.defaultDlag = defaultDlag;
	}


}
