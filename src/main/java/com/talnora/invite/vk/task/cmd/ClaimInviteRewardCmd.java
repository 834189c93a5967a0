/*
 * Command that claims the reward tied to an invitation by sending the player's fbid and the fbid
 * of the friend the invite reward came from to the invite-success endpoint. Construction runs
 * init, which derives activityCode from gamecode after the base init. execute posts makeParams to
 * url, falls back to the configured invited-reward base when url is empty, and stores code and
 * message in claimInviteGiftRespinse.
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
import com.talnora.invite.vk.task.response.ClaimInviteGiftRespinse;
import com.talnora.invite.vk.utils.ConfigUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖励命令
 * 
 *
 *
 */
public class ClaimInviteRewardCmd extends EfunBaseInviteCmd {
	private static final long serialVersionUID = 1L;
	/**
	 * 本类日志标志
	 */
	private static String TAG = "ClaimInviteRewardCmd";
	/**
	 * api路径：领取邀请奖励
	 */
	private static String CLAIM_INVITE_REWARD_API = "invite_inviteSucceed.shtml";
	public ClaimInviteGiftRespinse claimInviteGiftRespinse;
	/**
	 * 活动码
	 */
	protected String activityCode;
	/**
	 * * 构造函数
	 * 
	 * @param _context
	 * @param _fullFriendList
	 * @param callback
	 */
	public ClaimInviteRewardCmd(final Context _context, final FullFriends _fullFriendList,
			final EfunCommandCallBack callback) {
		super(_context, _fullFriendList, callback);
		init();
	}

	@Override
	public void execute() throws Exception {
		// Exceptions are caught and printed rather than thrown. A new response object is created
		// on each run and is left unfilled if the body is empty.
		try {
			claimInviteGiftRespinse = new ClaimInviteGiftRespinse();
			EfunLogUtil.logI(TAG, "[ClaimInviteRewardCmd execute]");
			if (EfunStringUtil.isEmpty(url)) {
				url = ConfigUtils.getConfigedClaimInvitedRewardUrl(context);
			}

			String site = url + CLAIM_INVITE_REWARD_API;
			EfunLogUtil.logI(TAG, "[ClaimInviteRewardCmd  execute, site = "
					+ site + "]");
			this.response = HttpRequest.post(site, makeParams());
			if (!TextUtils.isEmpty(response)) {
				EfunLogUtil.logI(TAG, "[ClaimInviteRewardCmd  execute, response = "
						+ response + "]");
				parseResponse(response);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * * 解析
	 */
	private void parseResponse(final String response) {
		try {

			Log.i("efunmojin", response);
			if (!TextUtils.isEmpty(response)) {

				JSONObject jo = new JSONObject(response);
				// optString without a default yields an empty string for a missing key.
				claimInviteGiftRespinse.setCode(jo.optString("code"));
				claimInviteGiftRespinse.setMessage(jo.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	protected void init() {
		super.init();
		activityCode = gamecode
				+ EfunResourceUtil.findStringByName(
						context,
						"efun_invite_cmd_invite_activitycode");
	}

	/**
	 * 构建参数
	 */
	private Map<String, String> makeParams() {
		params.put("userid", uid);
		// getMe() and getInviteReward().getFromFriend() must be non-null, since both fbids are
		// read here and again in the signature.
		params.put("inviteid", fullFriends.getMe().getFbid());
		params.put("friendid", fullFriends.getInviteReward()
				.getFromFriend().getFbid());
		params.put("gameCode", gamecode);
		params.put("timestamp", timeStamp);
		params.put("serverCode", fullFriends.getMe().getServerid());
		params.put("activityCode", activityCode);
		params.put("roleid", fullFriends.getMe().getRoleid());
		params.put("language", language);
		params.put("inviteType", "VK");
		// 加密验证
		params.put("signature", makeSignature());
		return params;
	}

	/**
	 * 验证签名
	 */
	private String makeSignature() {
		// MD5 over appkey, uid, the player's fbid, the source friend's fbid, gamecode and
		// timeStamp in that order, which is a different order and field set from the
		// default-reward command.
		return EfunStringUtil.toMd5(appkey + uid
				+ fullFriends.getMe().getFbid()
				+ fullFriends.getInviteReward().getFromFriend().getFbid()
				+ gamecode + timeStamp, false);
	}
}
