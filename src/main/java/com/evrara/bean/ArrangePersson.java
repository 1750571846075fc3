/*
 * Serializable pairing of a person id and name with a nullable Boolean value.
 */
package com.evrara.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the computed one, and
 * older serialized forms stop loading.
 */
public class ArrangePersson implements Serializable {
	private long personalInfoId;
	private String personalName;// 人名
	private Boolean persson;

	public Boolean getPersson() {
		return persson;
	}

	public void setPersson(Boolean persson) {
		this.persson = persson;
	}

	public long getPersonalInfoId() {
		return personalInfoId;
	}

	public void setPersonalInfoId(long personalInfoId) {
		this.personalInfoId = personalInfoId;
	}

	public String getPersonalName() {
		return personalName;
	}

	public void setPersonalName(String personalName) {
		this.personalName = personalName;
	}
}
