/*
 * Data holder for one online top-up order: result code, creation date, total fee, type name and
 * outgoing trade number, all kept as strings with no parsing done here.
 */
package com.evrara.bean;

/**
 * 在线充值订单
 */
public class OnLineDetial {
	private String resultCode;
	private String createDate;
	/**
	 * The fee is text, so summing fees needs parsing first, e.g. new BigDecimal("12.50").
	 */
	private String totalFee;
	private String typeName;
	private String outTradeNo;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}
