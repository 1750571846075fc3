/*
 * Data holder for one dictionary item with a numeric id, a name, a code, and a type id kept as a
 * string.
 */
package com.evrara.bean;

/**
 * 字典项（职位类型、薪酬标准等），以 Gson 存入本地，字段名即 JSON 键名
 */
public class HomeDictionaries {
	/**
	 * Gson maps JSON fields by name, so an item with no id key keeps the long default of 0.
	 */
	private long id;
	private String name;
	private String code;
	private String typeId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
