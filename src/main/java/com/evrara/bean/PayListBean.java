/*
 * Data holder for one day of a pay list: work date and salary as strings, the day's salary and the
 * hours as doubles.
 */
package com.evrara.bean;

/**
 * 工资单（每天）
 */
public class PayListBean {
	private String workDate;
	private String salary;
	/**
	 * Unlike the String salary above, these two doubles can go straight into arithmetic.
	 */
	private double daySalary;
	private double hours;

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public double getDaySalary() {
		return daySalary;
	}

	public void setDaySalary(double daySalary) {
		this.daySalary = daySalary;
	}

	public double getHours() {
		return hours;
	}

	public void setHours(double hours) {
		this.hours = hours;
	}
}
