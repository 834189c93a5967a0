/*
 * Posts the recipient's game user id together with the signed-in user's role id and server code.
 * The server's code and message go into the public sgResponse for the callback to read.
 */
package com.talnora.invite.vk.task.cmd;

import android.content.Context;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.task.cmd.base.EfunBaseInviteCmd;
import com.talnora.invite.vk.task.response.ClaimInviteGiftRespinse;

import org.json.JSONObject;

/**
 * Sends a gift to the FullFriends' giftToFriend.
 */
public class SendGiftCmd extends EfunBaseInviteCmd {
	private static final long serialVersionUID = 1L;
	private static String SEND_GIFT_API = "rank_sendGift.shtml";
	public ClaimInviteGiftRespinse sgResponse = new ClaimInviteGiftRespinse();

	public SendGiftCmd(Context context, FullFriends fullFriends, EfunCommandCallBack callback) {
		super(context, fullFriends, callback);
		init();
		// The recipient is read when the command is made, so giftToFriend must already be set. If
		// it is null, this line throws a NullPointerException before anything is sent.
		params.put("friendUserId", fullFriends.getGiftToFriend().getEfunuid());
		params.put("roleid", fullFriends.getMe().getRoleid());
		params.put("serverCode", fullFriends.getMe().getServerid());
	}

	@Override
	public void execute() throws Exception {
		// Only code and message are taken from the reply. The recipient's presenterStatus is not
		// changed here.
		JSONObject jo = post(SEND_GIFT_API);
		sgResponse.setCode(jo.optString("code"));
		sgResponse.setMessage(jo.optString("message"));
	}
}
