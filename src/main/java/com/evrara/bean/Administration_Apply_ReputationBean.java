/*
 * Holds a job name, creation date, description, a sum and three target values. All are Strings
 * with plain getters and setters.
 */
package com.evrara.bean;

public class Administration_Apply_ReputationBean {
	private String jobName;
	private String createDate;
	private String evalDesc;
	/**
	 * The sum and the three target values are text, so any arithmetic or comparison on them needs
	 * a conversion first. A null or non-numeric value passes through untouched.
	 */
	private String evalSum;
	private String evalTarget1;
	private String evalTarget2;
	private String evalTarget3;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getEvalDesc() {
		return evalDesc;
	}

	public void setEvalDesc(String evalDesc) {
		this.evalDesc = evalDesc;
	}

	public String getEvalSum() {
		return evalSum;
	}

	public void setEvalSum(String evalSum) {
		this.evalSum = evalSum;
	}

	public String getEvalTarget1() {
		return evalTarget1;
	}

	public void setEvalTarget1(String evalTarget1) {
		this.evalTarget1 = evalTarget1;
	}

	public String getEvalTarget2() {
		return evalTarget2;
	}

	public void setEvalTarget2(String evalTarget2) {
		this.evalTarget2 = evalTarget2;
	}

	public String getEvalTarget3() {
		return evalTarget3;
	}

	public void setEvalTarget3(String evalTarget3) {
		this.evalTarget3 = evalTarget3;
	}

}
