/*
 * Holds a person name, order date, money text, day count and order id behind plain getters and
 * setters.
 */
package com.evrara.bean;

public class PayBean {
	private String personalName;
	private String orderDate;
	/**
	 * The amount stays a String, so no rounding or parsing happens in this class.
	 */
	private String money;
	private int days;
	/**
	 * This is a boxed Long, null until set, whereas days is a primitive int that starts at 0.
	 */
	private Long enterpriseOrderId;
	

	public String getPersonalName() {
		return personalName;
	}

	public void setPersonalName(String personalName) {
		this.personalName = personalName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public Long getEnterpriseOrderId() {
		return enterpriseOrderId;
	}

	public void setEnterpriseOrderId(Long enterpriseOrderId) {
		this.enterpriseOrderId = enterpriseOrderId;
	}

}
