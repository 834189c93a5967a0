package com.talnora.pay.fortumo.callback;

/**
 * @description: 支付通道回调加参
 */
public interface EfunPayParamCallback extends PaymentCallback{
	/**
	 * @description: 回调信息接口
	 */
	public void payParamCallback(String resultCode,String resultMsg,String payForm);
}
