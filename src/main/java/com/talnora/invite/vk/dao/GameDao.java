/*
 * Turns an integer type code into one invite-server command and runs it off the main thread
 * through a new TaskExcuter. submit accepts codes 0 to 5 and find accepts 6 and 7. Any other code,
 * including a find code passed to submit or a submit code passed to find, returns without running
 * anything and without calling the callback. Each command gets the shared FullFriends, reading its
 * request data from there, and the callback gets the result.
 */
package com.talnora.invite.vk.dao;

import android.content.Context;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.task.TaskExcuter;
import com.talnora.invite.vk.task.cmd.ClaimDefaultRewardCmd;
import com.talnora.invite.vk.task.cmd.ClaimInviteRewardCmd;
import com.talnora.invite.vk.task.cmd.ClaimReceivedGiftCmd;
import com.talnora.invite.vk.task.cmd.GetLeaderBoardCmd;
import com.talnora.invite.vk.task.cmd.GetRewardListCmd;
import com.talnora.invite.vk.task.cmd.SendGiftCmd;
import com.talnora.invite.vk.task.cmd.SubmitFriendListCmd;
import com.talnora.invite.vk.task.cmd.SubmitInviteListCmd;

/**
 * 向游戏的邀请服务器提交与查询
 */
public class GameDao {
	/**
	 * Codes 0 and 1 submit lists, 2 to 5 send or claim gifts and rewards, and 6 and 7 are lookups,
	 * which only find accepts.
	 */
	public static final int CONSTANT_GAMESERVICE_SUBMIT_TYPE_FRIENDLIST = 0;
	public static final int CONSTANT_GAMESERVICE_SUBMIT_TYPE_INVITELIST = 1;
	public static final int CONSTANT_GAMESERVICE_GIFT_TYPE_SEND = 2;
	public static final int CONSTANT_GAMESERVICE_GIFT_TYPE_RECEIVE_DEFAULT = 3;
	public static final int CONSTANT_GAMESERVICE_GIFT_TYPE_RECEIVE_INVITE = 4;
	public static final int CONSTANT_GAMESERVICE_GIFT_TYPE_RECEIVE_GIFT = 5;
	public static final int CONSTANT_GAMESERVICE_FIND_TYPE_LEADERBOARD = 6;
	public static final int CONSTANT_GAMESERVICE_FIND_TYPE_REWARDLIST = 7;

	public void submit(Context context, int type, FullFriends fullFriends, EfunCommandCallBack callback) {
		EfunCommand cmd;
		switch (type) {
		case CONSTANT_GAMESERVICE_SUBMIT_TYPE_FRIENDLIST:
			cmd = new SubmitFriendListCmd(context, fullFriends, callback);
			break;
		case CONSTANT_GAMESERVICE_SUBMIT_TYPE_INVITELIST:
			cmd = new SubmitInviteListCmd(context, fullFriends, callback);
			break;
		case CONSTANT_GAMESERVICE_GIFT_TYPE_SEND:
			cmd = new SendGiftCmd(context, fullFriends, callback);
			break;
		case CONSTANT_GAMESERVICE_GIFT_TYPE_RECEIVE_DEFAULT:
			cmd = new ClaimDefaultRewardCmd(context, fullFriends, callback);
			break;
		case CONSTANT_GAMESERVICE_GIFT_TYPE_RECEIVE_INVITE:
			cmd = new ClaimInviteRewardCmd(context, fullFriends, callback);
			break;
		case CONSTANT_GAMESERVICE_GIFT_TYPE_RECEIVE_GIFT:
			cmd = new ClaimReceivedGiftCmd(context, fullFriends, callback);
			break;
		// For an unknown code the callback is never called, so a caller waiting on it gets no
		// reply.
		default:
			return;
		}
		// Every call makes its own executor. submit returns before the command has run.
		new TaskExcuter(context, cmd).asyncExcute();
	}

	public void find(Context context, FullFriends fullFriends, int type, EfunCommandCallBack callback) {
		EfunCommand cmd;
		if (type == CONSTANT_GAMESERVICE_FIND_TYPE_LEADERBOARD) {
			cmd = new GetLeaderBoardCmd(context, fullFriends, callback);
		} else if (type == CONSTANT_GAMESERVICE_FIND_TYPE_REWARDLIST) {
			cmd = new GetRewardListCmd(context, fullFriends, callback);
		} else {
			// As in submit, an unknown code is dropped without a word to the caller.
			return;
		}
		new TaskExcuter(context, cmd).asyncExcute();
	}
}
