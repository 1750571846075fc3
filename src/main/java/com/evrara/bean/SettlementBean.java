/*
 * Data holder for one person's settlement total: a name, a day count as an int, and hours and
 * money as strings.
 */
package com.evrara.bean;

/**
 * 结算（每人）
 */
public class SettlementBean {
	private String name;
	/**
	 * A primitive int, so an unset day count reads as 0.
	 */
	private int days;
	private String hours;
	private String money;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
