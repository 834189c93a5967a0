package com.talnora.pay.fortumo.callback;

/**
 * @description: 统一支付通道回调接口
 */
public interface PaymentCallback {	
	/**
	 * @description: 充值成功回调，responseMsg可以为空
	 * @param responseMsg
	 */
	public void onfinishSuccessPay(String responseMsg);
	
	/**
	 * @description: 充值失败回调
	 */
	public void onfinishfailPay();
}
