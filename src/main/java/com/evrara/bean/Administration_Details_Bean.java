/*
 * Data holder for one day of a settlement breakdown: work date, salary, salary standard, hours and
 * money, every one kept as a string, so any arithmetic on them needs parsing first.
 */
package com.evrara.bean;

/**
 * 结算明细（每天）
 */
public class Administration_Details_Bean {
	private String workDate;
	private String salary;
	private String salaryStandard;
	private String hours;
	private String money;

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

	public String getSalaryStandard() {
		return salaryStandard;
	}

	public void setSalaryStandard(String salaryStandard) {
		this.salaryStandard = salaryStandard;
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
