/*
 * Command that claims the default reward for the current player from the invite server and records
 * the reply in giftResponse. The constructor runs init, which takes the default reward's code and
 * derives activityCode after the base init. execute posts the signed parameters from makeParams to
 * a base URL, falls back to the configured default-reward URL when url is empty, and parses any
 * non-empty body.
 */
package com.talnora.invite.vk.task.cmd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.task.cmd.base.EfunBaseInviteCmd;
import com.talnora.invite.vk.task.response.ClaimReceivedGiftResponse;
import com.talnora.invite.vk.utils.ConfigUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  领取默认礼物
 */
public class ClaimDefaultRewardCmd extends EfunBaseInviteCmd {
	private static final long serialVersionUID = 1L;
	/**
	 * 本类日志标志
	 */
	private static String TAG = "ClaimDefaultRewardCmd";
	/**
	 * api路径：领取奖励
	 */
	private static String CLAIM_DEFAULT_REWARD_API = "invite_receivedGiftPackage.shtml";
	/**
	 * 奖励代码
	 */
	private String rewardcode;

	/**
	 * 返回参数
	 */
	public ClaimReceivedGiftResponse giftResponse;
	protected String activityCode;

	/**
	 * * 构造函数
	 * 
	 * @param _context
	 * @param _fullFriendList
	 * @param callback
	 */
	public ClaimDefaultRewardCmd(final Context _context, final FullFriends _fullFriendList,
			final EfunCommandCallBack callback) {
		super(_context, _fullFriendList, callback);
		rewardcode = "N/A";
		// init reads fullFriends.getDefaultReward() and overwrites the N/A placeholder, so the
		// FullFriends passed in must hold a default reward.
		init();
	}

	@Override
	protected void init() {
		super.init();
		rewardcode = fullFriends.getDefaultReward().getRewardCode();
		activityCode = gamecode
				+ EfunResourceUtil.findStringByName(
						context,
						"efun_invite_cmd_invite_activitycode");
	}

	@Override
	public void execute() throws Exception {

		// Every exception is caught and printed, so execute does not propagate failures.
		// giftResponse is recreated on each run and keeps its fresh state when the body is empty
		// or cannot be parsed.
		try {
			giftResponse = new ClaimReceivedGiftResponse();
			EfunLogUtil.logI(TAG, "[ClaimDefaultRewardCmd execute]");
			// Only an empty url is replaced by the configured default-reward base; a non-empty one
			// is kept and reused on later runs.
			if (EfunStringUtil.isEmpty(url)) {
				url = ConfigUtils.getConfigedClaimDefaultRewardUrl(context);
			}

			String site = url + CLAIM_DEFAULT_REWARD_API;
			EfunLogUtil.logI(TAG, "[ClaimDefaultRewardCmd  execute, site = "
					+ site + "]");
			this.response = HttpRequest.post(site, makeParams());
			if (!TextUtils.isEmpty(response)) {
				EfunLogUtil.logI(TAG, "[ClaimDefaultRewardCmd  execute, response = "
						+ response + "]");
				parseResponse(response);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * * 解析报文：
	 */
	private void parseResponse(final String response) {
		try {

			Log.i("efunmojin", response);
			if (!EfunStringUtil.isEmpty(response)) {

				JSONObject jo = new JSONObject(response);
				// The explicit defaults turn missing keys into empty strings, so the response
				// setters always receive non-null values.
				String code = jo.optString("code", "");
				String message = jo.optString("message", "");
				String serial = jo.optString("serial", "");

				giftResponse.setCode(code);
				giftResponse.setMessage(message);
				giftResponse.setSerialCode(serial);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getResponse() {
		return response;
	}

	/**
	 * 构建参数
	 */
	private Map<String, String> makeParams() {
		// Writes into the inherited params map; keys with the same name are overwritten on each
		// call.
		params.put("signature", makeSignature());
		params.put("timestamp", timeStamp);
		params.put("gameCode", gamecode);
		params.put("serverCode", fullFriends.getMe().getServerid());
		params.put("activityCode", activityCode);
		params.put("roleid", fullFriends.getMe().getRoleid());
		params.put("userid", uid);
		params.put("rewardCode", rewardcode);
		params.put("language", language);
		params.put("inviteType", "VK");
		return params;
	}

	/**
	 * 验证签名
	 */
	private String makeSignature() {
		// MD5 over appkey, timeStamp, gamecode, the player's server id and activityCode in that
		// order; the timestamp and server id are the same values sent as timestamp and serverCode.
		return EfunStringUtil.toMd5(appkey + timeStamp
				+ gamecode + fullFriends.getMe().getServerid() + activityCode,
				false);
	}
}
