package com.talnora.invite.vk.task.response;

import com.talnora.invite.vk.entity.RewardList;

/**
 * The reward list answer; its lists are filled as the server's rewards are read.
 */
public class GetRewardListResponse extends ClaimInviteGiftRespinse {
	/**
	 * The list is made here and has no setter, so getRewardList() never returns null and readers
	 * fill this same instance.
	 */
	private RewardList rewardList = new RewardList();

	public RewardList getRewardList() {
		return rewardList;
	}
}
