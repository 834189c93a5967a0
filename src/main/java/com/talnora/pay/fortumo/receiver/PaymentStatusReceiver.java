/*
 * Receives Fortumo's payment status broadcast, logs the status, service id and product name, and
 * forwards only billing_status in a local broadcast.
 */
package com.talnora.pay.fortumo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talnora.core.tools.EfunLogUtil;

/**
 * @description: 接收Fortumo的支付状态广播(需BillingPaymentActivity注册的权限)，
 * 以本地广播"Fortumo-Billing-Exit"转给BillingPaymentActivity
 */
public class PaymentStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 stands for a missing extra and lies outside the status codes 0 to 3 listed in
		// FortumoConstants.
		int billingStatus = intent.getIntExtra("billing_status", -1);
		EfunLogUtil.logD("Fortumo billing_status:" + billingStatus + " service_id:" + intent.getStringExtra("service_id")
				+ " product_name:" + intent.getStringExtra("product_name"));
		Intent exit = new Intent("Fortumo-Billing-Exit");
		exit.putExtra("billing_status", billingStatus);
		// A local broadcast reaches only receivers registered through LocalBroadcastManager in
		// this app's process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(exit);
	}
}
