/*
 * Data holder for one option of a drop-down list: a string id, name and code, a numeric dictionary
 * id, and a parent id kept as text.
 */
package com.evrara.bean;

/**
 * 下拉列表选项（地区、字典）
 */
public class Datedictionary {
	private String id;
	private String name;
	private String code;
	/**
	 * A primitive long while id is a String, so the two identifiers cannot be compared without
	 * converting one of them.
	 */
	private long dataDictionaryId;
	private String parentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getDataDictionaryId() {
		return dataDictionaryId;
	}

	public void setDataDictionaryId(long dataDictionaryId) {
		this.dataDictionaryId = dataDictionaryId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
