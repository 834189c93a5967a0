/*
 * Starts Fortumo payments and hands the user off either to a billing screen or to a web page. The
 * silent flow asks the server through FbControlCmd whether a wap page should be used; the local
 * flow creates an order through FortumoGetOrderCmd and, on success, opens BillingPaymentActivity.
 * The index-based overloads look up a price string in a per-area resource array and item data in
 * FortumoConstants, then call the local flow. The payment callback and area are static fields, so
 * each new call replaces the values that earlier calls stored.
 */
package com.talnora.pay.fortumo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.pay.fortumo.bean.FortumoBillingParamBean;
import com.talnora.pay.fortumo.callback.EfunPayParamCallback;
import com.talnora.pay.fortumo.callback.PaymentCallback;
import com.talnora.pay.fortumo.execute.FbControlCmd;
import com.talnora.pay.fortumo.execute.FortumoGetOrderCmd;
import com.talnora.pay.fortumo.ui.BillingActivity;
import com.talnora.pay.fortumo.ui.BillingPaymentActivity;
import com.talnora.pay.fortumo.utils.EfunHelper;
import com.talnora.pay.fortumo.utils.FortumoConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Fortumo的支付入口
 *
 */
public class EfunFortumoEntrance {
	/**
	 * Created lazily on the first getInstance call; the private constructor leaves getInstance as
	 * the only way to get an instance.
	 */
	private static EfunFortumoEntrance efunFortumoEntrance;
	/**
	 * Shared by all calls. Every public entry method except the local fortumoPay overload replaces
	 * it, and the order-failure branch reads it.
	 */
	private static PaymentCallback callBack;
	//支付地区
	public static String fortumoArea;
	
	private EfunFortumoEntrance() {};
	
	public static EfunFortumoEntrance getInstance(){
		if(efunFortumoEntrance == null){
			efunFortumoEntrance  = new EfunFortumoEntrance();
		}
		return efunFortumoEntrance;
	}
	
	/**
	 * 
	 * Fortumo静默支付
	 * @param ctx
	 * @param uid
	 * @param gameCode
	 * @param serverCode
	 * @param creditId
	 * @param remark
	 * @param efunRole
	 * @param efunLevel
	 * @param payForm
	 * @param moneyType
	 * @param callBack
	 */
	public void fortumoPay(final Activity ctx,final String uid,final String gameCode,final String serverCode,final String creditId,
			final String remark,final String efunRole,final String efunLevel,final String payForm,final String moneyType,PaymentCallback callBack){
		// Stored statically so that the order-failure branch can still reach it.
		setCallBack(callBack);
		// The silent flow always fixes the area to "ru", whatever an earlier call set.
		fortumoArea = "ru";
		FbControlCmd fbControlCmd=new FbControlCmd(ctx, gameCode);
		fbControlCmd.setCommandMsg("waiting...");
		fbControlCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				EfunLogUtil.logD("$$Fortumo : [responseString: "+cmd.getResponse()+"]");
				String mResponse = cmd.getResponse();
				// An empty or null response is treated as a network failure, and the user is sent
				// to the game URL read from the string resource "e_fortumo_gameurl".
				if(TextUtils.isEmpty(mResponse)){
					EfunLogUtil.logI("网络链接失败...");
					String url = EfunResourceUtil.findStringByName(ctx, "e_fortumo_gameurl");
					EfunHelper.gotoWeb(ctx, url);
				}else{
					try {
						JSONObject jsonObj = new JSONObject(mResponse);
						// optString returns "" for a missing key, so only an exact "0" opens
						// BillingActivity. Any other value, including a missing one, opens the
						// "url" from the response.
						if(jsonObj.optString("isvalid").equals("0")){
							//不能用  easwap走静默支付
							Intent intent =new Intent(ctx,BillingActivity.class);
							intent.putExtra("uid", uid);
							intent.putExtra("gameCode", gameCode);
							intent.putExtra("serverCode", serverCode);
							intent.putExtra("creditId", creditId);
							intent.putExtra("remark", remark);
							intent.putExtra("efunRole", efunRole);
							intent.putExtra("efunLevel", efunLevel);
							intent.putExtra("payForm", payForm);
							intent.putExtra("moneyType", moneyType);
							ctx.startActivity(intent);
						}else{
							//走easywap
							String url = jsonObj.optString("url");
							EfunHelper.gotoWeb(ctx, url);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		});
		// Runs the command asynchronously, so the anonymous callback above fires only after the
		// response arrives, not before this method returns.
		new EfunCommandAsyncTask(ctx, fbControlCmd).asyncExcute();
	}
	
	/**
	 * 
	 * Fortumo支付 本地支付方式
	 * @param ctx
	 * @param uid
	 * @param gameCode
	 * @param serverCode
	 * @param creditId
	 * @param money
	 * @param remark
	 * @param efunRole
	 * @param efunLevel
	 * @param payForm
	 * @param moneyType
	 * @param serviceID
	 * @param inAppSecret
	 */
	public void fortumoPay(final Activity ctx,final String uid,final String gameCode,final String serverCode,final String creditId,
			final String money,final String remark,final String efunRole,final String efunLevel,final String payForm,final String moneyType,final String serviceID,final String inAppSecret){
		// Does not set the callback. It uses whatever an earlier entry method stored; if none was
		// stored, a failed order only shows the dialog.
		EfunLogUtil.logD("serviceID:"+serviceID);
		FortumoBillingParamBean fortumoBillingParam = 
				new FortumoBillingParamBean(uid, gameCode, serverCode, creditId,payForm,moneyType,money,remark,efunRole,efunLevel,serviceID);
		EfunLogUtil.logD(fortumoBillingParam.toString());
		FortumoGetOrderCmd getOrderCmd = new FortumoGetOrderCmd(ctx, fortumoBillingParam);
		getOrderCmd.setCommandMsg("waiting...");
		getOrderCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				EfunLogUtil.logD("$$Fortumo : [responseString: "+cmd.getResponse()+"]");
				String mResponse = cmd.getResponse();
				if(TextUtils.isEmpty(mResponse)){
					EfunLogUtil.logI("网络链接失败...");
				}else{
					try {
						JSONObject jsonObj = new JSONObject(mResponse);
						String result =  jsonObj.optString("result");
						EfunLogUtil.logD(jsonObj.toString());
						// "0000" means the order was created. The returned orderId goes to
						// BillingPaymentActivity together with the caller's serviceID and
						// inAppSecret.
						if(result.equals("0000")){
							EfunLogUtil.logD("orderId serviceID:"+serviceID);
							String orderId = jsonObj.optString("orderId");
							Intent intent =new Intent(ctx, BillingPaymentActivity.class);
							intent.putExtra("orderId", orderId);
							intent.putExtra("serviceID", serviceID);
							intent.putExtra("inAppSecret", inAppSecret);
							ctx.startActivity(intent);
						}else{
							// For any other result code, a dialog is shown first. Then the param
							// callback receives the code, its looked-up message and the string
							// "efun", and then onfinishfailPay is called.
							EfunHelper.show(ctx, "create order failed", "ok", "").show();
							// Non-null only when the stored callback also implements
							// EfunPayParamCallback, so a plain PaymentCallback gets only
							// onfinishfailPay.
							if(getParamCallback(getCallBack()) != null ){
								getParamCallback(getCallBack()).payParamCallback(result, FortumoConstants.getResultMessage().get(result) ,"efun");
							}
							if(getCallBack() != null){
								getCallBack().onfinishfailPay();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		});
		new EfunCommandAsyncTask(ctx, getOrderCmd).asyncExcute();
	}

	/**
	 * @deprecated
	 * @param ctx
	 * @param uid 用户uid
	 * @param gameCode 游戏编码
	 * @param serverCode 区分服务器
	 * @param creditId 角色id（唯一值）
	 * @param remark 游戏数据（角色成长值）
	 * @param efunRole  角色名
	 * @param efunLevel 角色等级
	 * @param payForm 游戏标识
	 * @param moneyType 币种
	 * @param fortumoItem 为产品菜单id
	 * @param callBack 回调接口
	 */
	@Deprecated
	public void fortumoPay2(final Activity ctx,final String uid,final String gameCode,final String serverCode,final String creditId,
			final String remark,final String efunRole,final String efunLevel,final String payForm,final String moneyType,final FortumoConstants.FortumoItem fortumoItem,PaymentCallback callBack){
		setCallBack(callBack);
		String items [] = null;
		int index = -1;
		//此处使用的是充值金额的多语言，若多语言顺序乱，则此处会显示错误
		items = ctx.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(ctx, "e_fortumo_currencyvalue_ru"));
		switch (fortumoItem) {
			case ITEM_ONE:
				index = 0;
				break;
			case ITEM_TWO:
				index = 1;
				break;
			case ITEM_THREE:
				index = 2;
				break;
			case ITEM_FOUR:
				index = 3;
				break;
			case ITEM_FIVE:
				index = 4;
				break;
			case ITEM_SIX:
				index = 5;
				break;
			case ITEM_SEVEN:
				index = 6;
				break;
			case ITEM_EIGHT:
				index = 7;
				break;
			case ITEM_NINE:
				index = 8;
				break;
			case ITEM_TEN:
				index = 9;
				break;
			default:
				break;
		}
		Log.d("efun", "index:"+index+"\nmoney:"+items[index]);
		
		//支付
		fortumoPay(ctx,uid,gameCode,serverCode,creditId,items[index],remark,efunRole,efunLevel,payForm,moneyType,fortumoItem.name,FortumoConstants.getFortumoItem().get(fortumoItem));
		
	}
	
	
	/**
	 * 
	 * 按商品下标支付（俄罗斯地区）
	 * @param ctx
	 * @param uid
	 * @param gameCode
	 * @param serverCode
	 * @param creditId
	 * @param remark
	 * @param efunRole
	 * @param efunLevel
	 * @param payForm
	 * @param moneyType
	 * @param productIndex
	 * @param callBack
	 */
	@Deprecated
	public void fortumoPay2(final Activity ctx,final String uid,final String gameCode,final String serverCode,final String creditId,
			final String remark,final String efunRole,final String efunLevel,final String payForm,final String moneyType,final String productIndex,PaymentCallback callBack){
		setCallBack(callBack);
		fortumoArea = "ru";
		String items [] = null;
		int index = -1;
		items = ctx.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(ctx, "e_fortumo_currencyvalue_ru"));
		// productIndex is parsed as a decimal string. For example, "2" selects both items[2] and
		// listFortumoItem().get(2), so the resource array and the item list must be in the same
		// order.
		index = Integer.parseInt(productIndex);
		
		Log.d("efun", "index:"+index+"\nmoney:"+items[index]);
		// Maps the numeric index to an enum entry, whose name and mapped value supply serviceID
		// and inAppSecret below.
		FortumoConstants.FortumoItem item = FortumoConstants.listFortumoItem().get(index);
		EfunLogUtil.logD(item.toString());
		//支付
		fortumoPay(ctx,uid,gameCode,serverCode,creditId,items[index],remark,efunRole,efunLevel,payForm,moneyType,item.name,FortumoConstants.getFortumoItem().get(item));
	}
	
	/**
	 * 
	 * 按地区及商品下标直接拉起支付
	 * @param ctx
	 * @param uid
	 * @param gameCode
	 * @param serverCode
	 * @param creditId
	 * @param remark
	 * @param efunRole
	 * @param efunLevel
	 * @param payForm
	 * @param moneyType
	 * @param productIndex
	 * @param fortumoArea
	 * @param callBack
	 */
	public void fortumoPayWithQuiet(final Activity ctx,final String uid,final String gameCode,final String serverCode,final String creditId,
			final String remark,final String efunRole,final String efunLevel,final String payForm,final String moneyType,final String productIndex,final String fortumoArea,PaymentCallback callBack){
		setCallBack(callBack);
		String items [] = null;
		int index = -1;
		// The area picks the resource array by name. For example, "de" reads
		// "e_fortumo_currencyvalue_de".
		items = ctx.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(ctx, "e_fortumo_currencyvalue_"+fortumoArea));
		index = Integer.parseInt(productIndex);
		
		Log.d("efun", "index:"+index+"\nmoney:"+items[index]);
		// The RU item list is read for every area, but only the "ru" branch uses this item beyond
		// the log line.
		FortumoConstants.FortumoItem item = FortumoConstants.listFortumoItem().get(index);
		EfunLogUtil.logD(item.toString());
		// The parameter shadows the static field, so the class name is needed to store the area
		// for later readers.
		EfunFortumoEntrance.fortumoArea = fortumoArea;
		//支付
		if(fortumoArea.equals("ru")){
			fortumoPay(ctx,uid,gameCode,serverCode,creditId,items[index],remark,efunRole,efunLevel,payForm,moneyType,item.name,FortumoConstants.getFortumoItem().get(item));
		}else if(fortumoArea.equals("de")){
			// For "de", the same index selects the entry from the DE item list, and that entry's
			// name and mapped value become serviceID and inAppSecret.
			FortumoConstants.FortumoDEItem fortumoDeItem = FortumoConstants.listFortumoDEItem().get(index);
			fortumoPay(ctx,uid,gameCode,serverCode,creditId,items[index],remark,efunRole,efunLevel,payForm,moneyType,fortumoDeItem.name,FortumoConstants.getFortumoDeItem().get(fortumoDeItem));
		}
	}
	
	
	public static PaymentCallback getCallBack() {
		return callBack;
	}

	public static void setCallBack(PaymentCallback callBack) {
		EfunFortumoEntrance.callBack = callBack;
	}
	
	/**
	 * 
	 * 安全方式回调
	 * @return
	 */
	public EfunPayParamCallback getParamCallback(PaymentCallback paymentCallback){
		// Returns the same object cast to EfunPayParamCallback when it implements that interface.
		// Otherwise it returns null, so callers must check the result before use.
		if(paymentCallback != null && paymentCallback instanceof EfunPayParamCallback){
			return (EfunPayParamCallback) paymentCallback;
		}else{
			return null;
		}
	}
}
