/*
 * Command that claims a gift received from a friend through the ranking endpoint, identifying both
 * players by their efun user ids. Unlike the other claim commands it does not override init.
 * Instead, the constructor runs the base init and then sets activityCode from the rank
 * activity-code resource, so activityCode is already set when execute posts makeParams and fills
 * claimReceivedGiftResponse.
 */
package com.talnora.invite.vk.task.cmd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.tools.EfunLocalUtil;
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
 * 领取朋友赠送的礼物
 * 
 *
 *
 */
public class ClaimReceivedGiftCmd extends EfunBaseInviteCmd {

	private static final long serialVersionUID = 1L;

	/**
	 * 本类日志标志
	 */
	private static String TAG = "ClaimReceivedGiftCmd";

	/**
	 * api路径：领取ranking jiang
	 */
	private static String CLAIM_RECEIVED_REWARD_API = "rank_receiveReward.shtml";

	/**
	 * request response
	 */
	public ClaimReceivedGiftResponse claimReceivedGiftResponse;
	protected String activityCode;

	/**
	 * 构造函数
	 * 
	 * @param _context
	 * @param _fullFriends
	 * @param callback
	 */
	public ClaimReceivedGiftCmd(final Context _context, final FullFriends _fullFriends,
			final EfunCommandCallBack callback) {
		super(_context, _fullFriends, callback);
		init();

		// Built after init() returns, so it uses whatever gamecode the base init left; the rank
		// suffix differs from the invite suffix used by the other claim commands.
		activityCode = gamecode + EfunResourceUtil.findStringByName(
						context,
						"efun_invite_cmd_rank_activitycode");

	}

	@Override
	public void execute() throws Exception {

		// All exceptions are caught and printed, and url falls back to the configured
		// received-reward base only when it is empty.
		try {
			claimReceivedGiftResponse = new ClaimReceivedGiftResponse();
			EfunLogUtil.logI(TAG, "[ClaimReceivedGiftCmd execute]");
			if (EfunStringUtil.isEmpty(url)) {
				url = ConfigUtils.getConfigedClaimReceivedRewardUrl(context);
			}

			String site = url + CLAIM_RECEIVED_REWARD_API;

			EfunLogUtil.logI(TAG, "[ClaimReceivedGiftCmd  execute, site = " + site + "]");
			this.response = HttpRequest.post(site, makeParams());
			if (!TextUtils.isEmpty(response)) {
				EfunLogUtil.logI(TAG, "[ClaimReceivedGiftCmd  execute, response = "
						+ response + "]");
				parseResponse(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 构建参数
	 */
	private Map<String, String> makeParams() {
		params.put("activityCode", activityCode);// 活动代码
		params.put("gameCode", gamecode);
		// Both efun uids are read, so getMe() and getReceivedReward().getFromFriend() must be
		// non-null.
		params.put("inviteUserId", fullFriends.getMe().getEfunuid());
		params.put("friendUserId", fullFriends.getReceivedReward()
				.getFromFriend().getEfunuid());
		params.put("roleid", fullFriends.getMe().getRoleid());
		params.put("serverCode", fullFriends.getMe().getServerid());
		params.put("language", language);
		params.put("uniqueCode", EfunLocalUtil.getLocalMacAddress(context));
		params.put("timestamp", timeStamp);
		// 加密验证
		params.put("signature", makeSignature());
		params.put("inviteType", "VK");
		return params;
	}

	/**
	 * 解析

	 * 
	 * @param response
	 */
	private void parseResponse(final String response) {

		try {

			Log.i("efunmojin", response);
			if (!TextUtils.isEmpty(response)) {
				JSONObject jo = new JSONObject(response);
				// optString turns missing code or message keys into empty strings.
				claimReceivedGiftResponse.setCode(jo.optString("code"));
				claimReceivedGiftResponse.setMessage(jo.optString("message"));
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
	 * 验证签名
	 */
	private String makeSignature() {
		// Uses the efunAppKey string resource instead of the inherited appkey, and
		// fullFriends.getUid() instead of uid.
		String efunAppKey = EfunResourceUtil.findStringByName(context, "efunAppKey");
		// MD5 over the key, timeStamp, activityCode, gamecode, server id and the FullFriends uid
		// joined in that order; activityCode must already be set, and the constructor ensures this
		// before execute can run.
		return EfunStringUtil.toMd5(efunAppKey + timeStamp
				+ activityCode + gamecode
				+ fullFriends.getMe().getServerid() + fullFriends.getUid(),
				false);
	}

}
