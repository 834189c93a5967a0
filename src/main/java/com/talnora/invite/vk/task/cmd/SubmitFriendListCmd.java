package com.talnora.invite.vk.task.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.task.cmd.base.EfunBaseInviteCmd;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the invite server the VK ids of the user's friends, which its leaderboard ranks.
 */
public class SubmitFriendListCmd extends EfunBaseInviteCmd {
	private static final long serialVersionUID = 1L;
	private static String SUBMIT_FRIENDS_API = "rank_submitFriends.shtml";

	public SubmitFriendListCmd(Context context, FullFriends fullFriends, EfunCommandCallBack callback) {
		super(context, fullFriends, callback);
		init();
		// Taken in the friend list's order, with duplicates kept.
		params.put("friendids", joinIds(fullFriends.getFbFriends().getFriendlist()));
	}

	/**
	 * The ids as "1,2,3"; read when the command is made, as the lists change afterwards.
	 */
	static String joinIds(List<FacebookFriend> friends) {
		List<String> ids = new ArrayList<String>();
		for (FacebookFriend friend : friends) {
			// Ids are not checked: an empty fbid still adds an entry, as in "1,,3".
			ids.add(friend.getFbid());
		}
		return TextUtils.join(",", ids);
	}

	@Override
	public void execute() throws Exception {
		post(SUBMIT_FRIENDS_API);
	}
}
