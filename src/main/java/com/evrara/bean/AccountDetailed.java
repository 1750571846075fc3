/*
 * Plain data holder for one account statement entry: a name, a date kept as text, and two double
 * amounts, the balance and the entry's money, with nothing but getters and setters.
 */
package com.evrara.bean;

/**
 * 账户明细
 */
public class AccountDetailed {
	private String accountName;
	private String accountDate;
	private double accountBalance;
	private double accountMoney;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountDate() {
		return accountDate;
	}

	public void setAccountDate(String accountDate) {
		this.accountDate = accountDate;
	}

	public double getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(double accountBalance) {
		this.accountBalance = accountBalance;
	}

	public double getAccountMoney() {
		return accountMoney;
	}

	public void setAccountMoney(double accountMoney) {
		this.accountMoney = accountMoney;
	}
}
