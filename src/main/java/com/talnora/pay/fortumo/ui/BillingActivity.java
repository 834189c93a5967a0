/*
 * Shows the Fortumo amount-selection screen. It loads two parallel string arrays chosen by the
 * configured area and builds one row per currency label. When a row's pay button is clicked, it
 * starts a Fortumo payment with that row's amount, its enum item and the player details passed in
 * the intent. Clicks reach this screen through a listener stored in the ListenerManager singleton,
 * so each new instance replaces the previous handler.
 */
package com.talnora.pay.fortumo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.pay.fortumo.EfunFortumoEntrance;
import com.talnora.pay.fortumo.callback.ListenerManager;
import com.talnora.pay.fortumo.callback.ListenerManager.CallBillingListener;
import com.talnora.pay.fortumo.ui.base.BillingView;
import com.talnora.pay.fortumo.ui.base.BillingView.CloseListener;
import com.talnora.pay.fortumo.utils.FortumoConstants;
import com.talnora.pay.fortumo.utils.FortumoConstants.FortumoItem;

/** 
 * @description: Fortumo支付金额选择页面
 */
public class BillingActivity extends  Activity{
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState); 

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Requesting no title must happen before setContentView, because Android rejects window
		// features requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BillingView view = new BillingView(this);
		view.setCloseListener(new CloseListener() {

			@Override
			public void closed() {
				BillingActivity.this.finish();
			}
			
		});
		setContentView(view);
		
		
		// Both arrays are looked up by name with the area appended, so every supported area needs
		// a matching pair of array resources.
		final String[] mGameCurrencys = this.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(this, "e_fortumo_gamecurrency_"+EfunFortumoEntrance.fortumoArea));
		final String[] mPayMoney = this.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(this, "e_fortumo_currencyvalue_"+EfunFortumoEntrance.fortumoArea));

		// A mismatch is only logged. Rows come from the currency array, while a click indexes
		// mPayMoney and the FortumoItem values at the same position, so all three must be at least
		// as long.
		if(mGameCurrencys.length!=mPayMoney.length){
			Log.e("efun","forutmol配置参数有误！！！！");
		}
		
		Bundle mBundle = this.getIntent().getExtras();
		
		final String uid = mBundle.getString("uid");
		final String gameCode = mBundle.getString("gameCode");
		final String serverCode = mBundle.getString("serverCode");
		final String creditId = mBundle.getString("creditId");
		final String remark = mBundle.getString("remark");
		final String efunRole = mBundle.getString("efunRole");
		final String efunLevel = mBundle.getString("efunLevel");
		final String payForm = mBundle.getString("payForm");
		final String moneyType = mBundle.getString("moneyType");
		
		final FortumoItem[] forrumoItems = FortumoConstants.FortumoItem.values();
		
		/**
		 * 支付金额点击回调
		 */
		ListenerManager.getInstance().setCallBillingListener(new CallBillingListener() {
			
			@Override
			public void callPay(View view) {
				// The tag is the row position that PayItemView set; for example, tag "2" picks the
				// third amount and the third FortumoItem.
				int index = Integer.parseInt(view.getTag().toString());
				
				FortumoItem item = forrumoItems[index];
				
				EfunFortumoEntrance.getInstance().fortumoPay(
						BillingActivity.this,
						uid,gameCode,serverCode,creditId,
						mPayMoney[index] ,remark,efunRole,efunLevel,payForm,moneyType,
						item.name,FortumoConstants.getFortumoItem().get(item));
			}
		});
		
		view.init(this,mGameCurrencys);
	}  
}
