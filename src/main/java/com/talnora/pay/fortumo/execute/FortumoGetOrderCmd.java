/*
 * Creates a Fortumo order on the payment platform by posting the billing bean's fields as a form,
 * and keeps the raw reply for getResponse, which is null before execute runs.
 */
package com.talnora.pay.fortumo.execute;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.pay.fortumo.bean.FortumoBillingParamBean;
import com.talnora.pay.fortumo.utils.EfunParamsBuilder;

import java.util.Map;

/**
 * @description: 提交Fortumo订单到平台生成
 */
public class FortumoGetOrderCmd extends EfunCommand{

	private static final long serialVersionUID = 1L;
	
	private Activity ctx;
	private String mResponse;
	private FortumoBillingParamBean bean;
	
	public FortumoGetOrderCmd(Activity ctx,FortumoBillingParamBean bean){
		this.ctx = ctx;
		this.bean = bean;
	}
	
	@Override
	public void execute() throws Exception {
		String orderUrl = EfunResConfiguration.getEfunPayPreferredUrl(ctx)+"fortumo_credit.shtml";
		
		// The same map is reused for the fallback post, so both hosts receive identical
		// parameters.
		Map<String,String> dataMap = EfunParamsBuilder.getObjParams(bean);
		
		mResponse = HttpRequest.post(orderUrl,dataMap);
		
		// A null or empty reply from the preferred host triggers exactly one retry against the
		// spare host.
		if(TextUtils.isEmpty(mResponse)){
			String orderUrl2 = EfunResConfiguration.getEfunPaySpareUrl(ctx)+"fortumo_credit.shtml";
			mResponse = HttpRequest.post(orderUrl2,dataMap);
		}
	}

	@Override
	public String getResponse() {
		return mResponse;
	}
}
