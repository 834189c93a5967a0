/*
 * Posts the game code to the payment platform's forward endpoint and stores the raw reply for
 * getResponse, which stays null until execute runs.
 */
package com.talnora.pay.fortumo.execute;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: fb与充值平台交互
 */
public class FbControlCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;
	
	private Activity ctx;
	private String mResponse;
	private String gameCode;
	public FbControlCmd(Activity ctx,String gameCode) {
		this.ctx = ctx;
		this.gameCode = gameCode;
	}
	
	@Override
	public void execute() throws Exception {
		String orderUrl = EfunResConfiguration.getEfunPayPreferredUrl(ctx)+"payForward_toPayOrFB.shtml";
		
		Map<String,String> dataMap = new HashMap<String, String>();
		dataMap.put("gameCode", gameCode);
		mResponse = HttpRequest.post(orderUrl,dataMap);
		// A null or empty body both count as no reply, so the same map is posted once more to the
		// spare host; if that also fails, the response stays empty.
		if(TextUtils.isEmpty(mResponse)){
			String orderUrl2 = EfunResConfiguration.getEfunPaySpareUrl(ctx)+"payForward_toPayOrFB.shtml";
			mResponse = HttpRequest.post(orderUrl2,dataMap);
		}
	}

	@Override
	public String getResponse() {
		return mResponse;
	}
}
