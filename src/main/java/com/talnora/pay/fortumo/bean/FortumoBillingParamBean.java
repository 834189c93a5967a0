/*
 * Holds the values of a Fortumo order submission. EfunParamsBuilder.getObjParams turns its
 * non-null fields into form parameters named after the fields, so renaming a field changes the
 * parameter that is sent.
 */
package com.talnora.pay.fortumo.bean;

/**
 * @description: 提交Fortumo订单的参数，字段名即表单参数名
 */
public class FortumoBillingParamBean {
	private String uid;
	private String gameCode;
	private String serverCode;
	private String creditId;
	private String payForm;
	private String moneyType;
	private String money;
	private String remark;
	private String efunRole;
	private String efunLevel;
	private String serviceID;

	/**
	 * Takes eleven values in declaration order. All of them are Strings, so two arguments swapped
	 * by position still compile.
	 */
	public FortumoBillingParamBean(String uid, String gameCode, String serverCode, String creditId, String payForm,
			String moneyType, String money, String remark, String efunRole, String efunLevel, String serviceID) {
		this.uid = uid;
		this.gameCode = gameCode;
		this.serverCode = serverCode;
		this.creditId = creditId;
		this.payForm = payForm;
		this.moneyType = moneyType;
		this.money = money;
		this.remark = remark;
		this.efunRole = efunRole;
		this.efunLevel = efunLevel;
		this.serviceID = serviceID;
	}

	/**
	 * Prints every field; a new field has to be added here by hand.
	 */
	@Override
	public String toString() {
		return "FortumoBillingParamBean [uid=" + uid + ", gameCode=" + gameCode + ", serverCode=" + serverCode
				+ ", creditId=" + creditId + ", payForm=" + payForm + ", moneyType=" + moneyType + ", money=" + money
				+ ", remark=" + remark + ", efunRole=" + efunRole + ", efunLevel=" + efunLevel + ", serviceID="
				+ serviceID + "]";
	}
}
