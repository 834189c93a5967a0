/*
 * Posts to the reward-list API and copies the code and message into its own response object. It
 * fills that response's RewardList, not the FullFriends' rewards, and the caller reads the result
 * through getResponseObj once the command has run. Each entry of "rewards" becomes a Reward, with
 * its sender's ids added when "fromFriend" is present. The entry then goes into the default,
 * invite or received-gift list by its type.
 */
package com.talnora.invite.vk.task.cmd;

import android.content.Context;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.entity.Reward;
import com.talnora.invite.vk.entity.RewardList;
import com.talnora.invite.vk.task.cmd.base.EfunBaseInviteCmd;
import com.talnora.invite.vk.task.response.GetRewardListResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the user's rewards: the default ones for inviting, those for invited friends who joined,
 * and the gifts from friends, each in its list by type.
 */
public class GetRewardListCmd extends EfunBaseInviteCmd {
	private static final long serialVersionUID = 1L;
	private static String REWARD_LIST_API = "invite_rewardList.shtml";
	/**
	 * One response per command. execute only adds to its lists and never clears them, so running
	 * it twice would duplicate the entries.
	 */
	private GetRewardListResponse responseObj = new GetRewardListResponse();

	public GetRewardListCmd(Context context, FullFriends fullFriends, EfunCommandCallBack callback) {
		super(context, fullFriends, callback);
		init();
	}

	@Override
	public void execute() throws Exception {
		JSONObject jo = post(REWARD_LIST_API);
		responseObj.setCode(jo.optString("code"));
		responseObj.setMessage(jo.optString("message"));
		RewardList rewardList = responseObj.getRewardList();
		// A missing count gives -1, which a caller can tell apart from a real count of 0.
		// cycleTimes is handled the same way.
		rewardList.setInviteCount(jo.optInt("inviteCount", -1));
		rewardList.setInviteFbIds(jo.optString("inviteFbIds"));
		rewardList.setCycleTimes(jo.optInt("cycleTimes", -1));
		JSONArray rewards = jo.optJSONArray("rewards");
		for (int i = 0; rewards != null && i < rewards.length(); i++) {
			JSONObject item = rewards.getJSONObject(i);
			Reward reward = new Reward();
			reward.setRewardType(item.optInt("rewardType"));
			// A missing "receiveState" is read as false.
			reward.setReceiveState(item.optBoolean("receiveState"));
			reward.setRewardCode(item.optString("rewardCode"));
			reward.setRewardCount(item.optInt("rewardCount"));
			reward.setRewardCondition(item.optString("rewardCondition"));
			reward.setRewardContent(item.optString("rewardContent"));
			reward.setRewardName(item.optString("rewardName"));
			// Only an entry that has a "fromFriend" object gets a sender. Otherwise setFromFriend
			// is not called.
			JSONObject from = item.optJSONObject("fromFriend");
			if (from != null) {
				FacebookFriend friend = new FacebookFriend();
				friend.setFbid(from.optString("fbid"));
				friend.setEfunuid(from.optString("userid"));
				friend.setRolename(from.optString("rolename"));
				friend.setSerial(from.optString("serial"));
				reward.setFromFriend(friend);
			}
			// A reward of any other type is parsed but goes into no list.
			if (reward.getRewardType() == Reward.REWARDTYPE_REWARD_DEFAULT) {
				rewardList.getDefaultRewardlist().add(reward);
			} else if (reward.getRewardType() == Reward.REWARDTYPE_REWARD_INVITE) {
				rewardList.getInviteRewardlist().add(reward);
			} else if (reward.getRewardType() == Reward.REWARDTYPE_GIFT_FROM_FRIEND) {
				rewardList.getReceiveGiftList().add(reward);
			}
		}
		// Only the default list is sorted. The invite and gift lists keep the server's order.
		rewardList.sortDefaultRewardlist();
	}

	public GetRewardListResponse getResponseObj() {
		return responseObj;
	}
}
