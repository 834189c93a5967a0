/*
 * Sends the ids on the invitable friends' submit list to the invite server's submit-invites api,
 * along with the common game and user values that post() adds.
 */
package com.talnora.invite.vk.task.cmd;

import android.content.Context;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.task.cmd.base.EfunBaseInviteCmd;

/**
 * Tells the invite server which friends were invited: the invitable friends' submit list.
 */
public class SubmitInviteListCmd extends EfunBaseInviteCmd {
	private static final long serialVersionUID = 1L;
	private static String SUBMIT_INVITES_API = "invite_submitInvites.shtml";

	public SubmitInviteListCmd(Context context, FullFriends fullFriends, EfunCommandCallBack callback) {
		super(context, fullFriends, callback);
		// init() creates params, so it has to run before the put below, where params would
		// otherwise still be null.
		init();
		// The ids are joined by SubmitFriendListCmd.joinIds into the single "invitedids" form
		// value.
		params.put("invitedids", SubmitFriendListCmd.joinIds(fullFriends.getInvitableFriends().getSubmitList()));
	}

	@Override
	public void execute() throws Exception {
		post(SUBMIT_INVITES_API);
	}
}
