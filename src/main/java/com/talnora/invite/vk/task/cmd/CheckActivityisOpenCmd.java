/*
 * Command that asks the invite server whether the activity is open for a role and, if it is,
 * yields the activity's address. execute posts a signed parameter map to the configured base URL
 * plus the check path. parseResponse then overwrites mResponse, so after execute getResponse
 * returns the activityUrl or null rather than the raw body.
 */
package com.talnora.invite.vk.task.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测活动是否开启
 */
public class CheckActivityisOpenCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;
	/**
	 * 本类日志标志
	 */
	private static String TAG = "msj";
	/**
	 * api路径：检测活动是否开启
	 */
	private static String CHECK_ACTIVITY_IS_OPEN_API = "invite_checkActivityisOpen.shtml";
	/**
	 * Holds the raw HTTP body only between the post and parseResponse; after that it is the
	 * activity URL or null.
	 */
	public String mResponse;
	private Context mContext;
	private String mRoleId;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param roleId
	 */
	public CheckActivityisOpenCmd(final Context context, final String roleId) {
		this.mContext = context;
		this.mRoleId = roleId;
	}

	@Override
	public void execute() throws Exception {
		String api = EfunResourceUtil.findStringByName(mContext, "efunFbPreferredUrl");
		String url = api + CHECK_ACTIVITY_IS_OPEN_API;
		// makeParams runs once for the log and again for the post, so the two maps are built
		// separately and their timestamps can differ.
		EfunLogUtil.logUrl(url, makeParams());
		mResponse = HttpRequest.post(url, makeParams());
		EfunLogUtil.logI(TAG, "CheckActivityisOpen response:" + mResponse);

		parseResponse(mResponse);

	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	/**
	 * 解析response，活动开启时保留活动地址，否则置为null
	 * 
	 * @param response
	 */
	private void parseResponse(final String response) {
		// Only code 1009 together with a non-empty activityUrl keeps a value; an empty body, any
		// other code, a missing URL or a JSONException all fall through to null.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jo = new JSONObject(response);
				String code = jo.optString("code");
				String activityUrl = jo.optString("activityUrl");
				if (code.equals("1009") && !TextUtils.isEmpty(activityUrl)) {
					mResponse = activityUrl;
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		mResponse = null;

	}

	/**
	 * 构建参数
	 */
	private Map<String, String> makeParams() {
		// 加密验证
		String timestamp = System.currentTimeMillis() + "";
		String gameCode = EfunResConfiguration.getGameCode(mContext);
		// The activity code is the game code followed by a resource suffix, e.g. game code g1 and
		// suffix _inv give g1_inv; the same string also goes into the signature.
		String activityCode = gameCode + EfunResourceUtil.findStringByName(mContext, "efun_invite_cmd_invite_activitycode");
		String appkey = EfunResConfiguration.getAppKey(mContext);
		String uniqueCode = EfunLocalUtil.getLocalMacAddress(mContext);
		String language = EfunResConfiguration.getLanguage(mContext);
		String versions = EfunLocalUtil.getVersionName(mContext);
		String packageName = mContext.getPackageName();// 应用包id
		String appPlatform = EfunResConfiguration.getAppPlatform(mContext);

		// 签名验证
		String signature = makeSignature(appkey, timestamp, gameCode, activityCode);
		String inviteType = "VK";
		Map<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("gameCode", gameCode);
		params.put("activityCode", activityCode);
		params.put("uniqueCode", uniqueCode);
		params.put("roleid", mRoleId);
		params.put("language", language);
		params.put("versions", versions);
		params.put("packageName", packageName);
		params.put("appPlatform", appPlatform);
		params.put("signature", signature);
		params.put("inviteType", inviteType);
		return params;

	}

	/**
	 * 验证签名
	 */
	private String makeSignature(final String appkey, final String timestamp, final String gameCode, final String activityCode) {
		// MD5 over appkey, timestamp, gameCode and activityCode joined in that order with no
		// separator, so changing the order or any of these values changes the signature sent.
		return EfunStringUtil.toMd5(appkey + timestamp + gameCode + activityCode, false);
	}
}
