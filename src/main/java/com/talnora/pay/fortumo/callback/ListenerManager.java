/*
 * Eagerly created singleton holding at most one CallBillingListener; the getter returns null until
 * one is set.
 */
package com.talnora.pay.fortumo.callback;

import android.view.View;

/**
 * @description: 保存支付金额页面的点击回调
 */
public class ListenerManager {
	private static final ListenerManager mInstance = new ListenerManager();
	private CallBillingListener mCallBillingListener;

	private ListenerManager() {}

	public static ListenerManager getInstance() {
		return mInstance;
	}

	public CallBillingListener getCallBillingListener() {
		return mCallBillingListener;
	}

	/**
	 * A later set replaces the earlier listener, and passing null clears it.
	 */
	public void setCallBillingListener(CallBillingListener callBillingListener) {
		mCallBillingListener = callBillingListener;
	}

	public interface CallBillingListener {
		/** view的tag为所点金额的下标 */
		public void callPay(View view);
	}
}
