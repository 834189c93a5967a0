/*
 * Runs one Fortumo in-app payment. onCreate builds a request from the intent's service id, secret
 * and order id and starts it. A local broadcast receiver, registered for the activity's lifetime,
 * turns the billing status into the entrance's success, failure and parameter callbacks and then
 * closes the screen. The payment-result hooks inherited from PaymentActivity only log and finish,
 * so in this file the callbacks fire only from the receiver.
 */
package com.talnora.pay.fortumo.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.pay.fortumo.EfunFortumoEntrance;
import com.talnora.pay.fortumo.utils.EfunParamsBuilder;
import com.talnora.pay.fortumo.utils.FortumoConstants;

import mp.MpUtils;
import mp.PaymentActivity;
import mp.PaymentRequest;
import mp.PaymentRequest.PaymentRequestBuilder;
import mp.PaymentResponse;

/**
 * 调起Fortumo支付流程，并通过本地广播接收支付结果后回调
 */
public class BillingPaymentActivity extends PaymentActivity {
	/**
	 * The receiver is created with the activity itself so that it can finish it, and the same
	 * instance must be used to register and unregister.
	 */
	private ExitReceiver exit_receiver = new ExitReceiver(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/* enablePaymentBroadcast
		 * The call back mechanism allows you to handle the payment results in your own Activity.
		 */
		MpUtils.enablePaymentBroadcast(this, getPackageName()+".PAYMENT_BROADCAST_PERMISSION"); // register for payment broadcast
		
		/*
		 * ExitReceiver利用local方式接收支付结果，收到后回调并关闭当前页面
		 */
		LocalBroadcastManager.getInstance(this).registerReceiver(exit_receiver, new IntentFilter("Fortumo-Billing-Exit"));
		
		// The extras are expected to carry serviceID, inAppSecret and orderId.
		Bundle bundle = getIntent().getExtras();
		
		PaymentRequestBuilder builder = new PaymentRequestBuilder();
		builder.setService(bundle.getString("serviceID"), bundle.getString("inAppSecret")); // set service id and secret for in-app payments
		int icon = getApplicationInfo().icon; // get the application icon
		// Zero means the application declares no icon, so the builder keeps its default.
		if(icon != 0) builder.setIcon(icon);
		
		builder.setDisplayString(EfunParamsBuilder.getAppName(this));
	
		// The product name carries the order id rather than a display name.
		builder.setProductName(bundle.getString("orderId"));
		
		builder.setType(0);	// set type 0 for non consumables and 1 for consumables
		
		PaymentRequest pr = builder.build();
		makePayment(pr); // start payment, the result comes back to this Activity
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onPaymentSuccess(PaymentResponse pr) {
		Log.d("efun", "onPaymentSuccess");
		
		// Each result hook only finishes the activity, and onDestroy then unregisters the
		// receiver.
		finish();
	}

	@Override
	protected void onPaymentFailed(PaymentResponse pr) {
		// payment has failed
		Log.d("efun", "onPaymentFailed");
		finish();
	}

	@Override
	protected void onPaymentCanceled(PaymentResponse pr) {
		// payment has been canceled
		Log.d("efun", "onPaymentCanceled");
		finish();
	}

	@Override
	protected void onPaymentPending(PaymentResponse pr) {
		// payment is billed, but not completed yet
		Log.d("efun", "onPaymentPending");
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Log.d("efun", "onDestroy");
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(exit_receiver);	// do not forget to unregister receiver
	}
	
	
	private class ExitReceiver extends BroadcastReceiver {
		private Activity parentActivity;
		private ExitReceiver(Activity parentActivity) {
			
			this.parentActivity = parentActivity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The default of -1 is used when the intent carries no status. It matches no case
			// below, so neither success nor failure fires, but the parameter callback still
			// receives "-1".
			int billingStatus = intent.getIntExtra("billing_status", -1);
			Log.d("efun", "=======111========" + ExitReceiver.class.getSimpleName() + ":" + billingStatus);

			// 0和3为失败，2为成功
			switch (billingStatus) {
				case MpUtils.MESSAGE_STATUS_NOT_SENT:
				case MpUtils.MESSAGE_STATUS_FAILED:
					if(EfunFortumoEntrance.getCallBack()!=null){
						EfunFortumoEntrance.getCallBack().onfinishfailPay();
					}
					break;
				case MpUtils.MESSAGE_STATUS_BILLED:
					if(EfunFortumoEntrance.getCallBack()!=null){
						EfunFortumoEntrance.getCallBack().onfinishSuccessPay(null);
					}
					break;
			}
			
			// This runs for every status, including ones the switch ignores; the code is passed as
			// a string and is also used as the key for looking up the message.
			if(EfunFortumoEntrance.getInstance().getParamCallback(EfunFortumoEntrance.getCallBack())!=null){
				EfunFortumoEntrance.getInstance().getParamCallback(EfunFortumoEntrance.getCallBack()).payParamCallback(billingStatus+"", FortumoConstants.getResultMessage().get(billingStatus+""), "Fortumo");
			}
			//关闭当前页面
			parentActivity.finish();
		}
	}
}
