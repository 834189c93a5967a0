/*
 * Groups the default, invite and claimable reward lists together with a cycle count, an invite
 * count and a string of invited ids. The lists start empty, and callers fill them through the
 * getters, which return the lists themselves. The two counts start at -1 and the id string starts
 * at "N/A" until they are set.
 */
package com.talnora.invite.vk.entity;

import java.util.ArrayList;
import java.util.List;

public class RewardList {
    private int cycleTimes = -1; //循环次数，默认为-1
    private int inviteCount = -1;//邀请人数，默认为-1
    private String inviteFbIds = "N/A";
    private List<Reward> defaultRewardlist = new ArrayList<Reward>(); //游戏默认的奖励列表
    private List<Reward> inviteRewardlist = new ArrayList<Reward>(); //邀请朋友奖励列表
    private List<Reward> receiveGiftList = new ArrayList<Reward>(); //可领取的奖励列表

    public List<Reward> getDefaultRewardlist() {
        return defaultRewardlist;
    }

    public List<Reward> getInviteRewardlist() {
        return inviteRewardlist;
    }

    public List<Reward> getReceiveGiftList() {
        return receiveGiftList;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public String getInviteFbIds() {
        return inviteFbIds;
    }

    public int getCycleTimes() {
        return cycleTimes;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public void setInviteFbIds(String inviteFbIds) {
        this.inviteFbIds = inviteFbIds;
    }

    public void setCycleTimes(int cycleTimes) {
        this.cycleTimes = cycleTimes;
    }

    /**
     * Sorts the default list in place by rewardCount, smallest first, by swapping each later
     * smaller item into slot i. For counts [5,2,8]: at i=0, 5>2 so they swap to [2,5,8], then 2>8
     * does not hold; at i=1, 5>8 does not hold. The result is [2,5,8]. An empty list is left
     * untouched.
     */
    public void sortDefaultRewardlist() {
        for (int i = 0; i <defaultRewardlist.size(); i++) {
            for (int j = i+1; j < defaultRewardlist.size(); j++) {
                if (defaultRewardlist.get(i).getRewardCount() > defaultRewardlist.get(j).getRewardCount()){
                    Reward rewardtemp = defaultRewardlist.get(i);
                    defaultRewardlist.set(i, defaultRewardlist.get(j));
                    defaultRewardlist.set(j, rewardtemp);
                }
            }
        }
    }
}
