/*
 * Mutable holder for one reward: its type code, whether it has been claimed, and its code, count,
 * condition, content, name and seria, plus the friend it came from. Fields that are never set keep
 * the markers -1 or "N/A", and seria starts as an empty string. RewardList groups these objects
 * into its lists.
 */
package com.talnora.invite.vk.entity;

public class Reward {
    /**
     * Type codes stored in rewardType: 1 for a gift from a friend, 2 for an invite reward, 3 for a
     * default reward.
     */
    public static int REWARDTYPE_GIFT_FROM_FRIEND = 1;
    public static int REWARDTYPE_REWARD_INVITE = 2;
    public static int REWARDTYPE_REWARD_DEFAULT = 3;

    /**
     * -1 matches none of the three type codes, so it marks a reward whose type was never set.
     */
    private int rewardType = -1;
    private boolean receiveState = false;   //是否领取fb奖励
    private String rewardCode = "N/A";
    /**
     * RewardList.sortDefaultRewardlist uses this count as its sort key, and -1 sorts ahead of any
     * real count.
     */
    private int rewardCount = -1;
    private String rewardCondition = "N/A";
    private String rewardContent = "N/A";
    private String rewardName = "N/A";
    private String seria = "";

    private FacebookFriend fromFriend;  //fb的好友对象

    public String getSeria() {
        return seria;
    }

    public void setSeria(String seria) {
        this.seria = seria;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public boolean isReceiveState() {
        return receiveState;
    }

    public void setReceiveState(boolean receiveState) {
        this.receiveState = receiveState;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public String getRewardCondition() {
        return rewardCondition;
    }

    public void setRewardCondition(String rewardCondition) {
        this.rewardCondition = rewardCondition;
    }

    public String getRewardContent() {
        return rewardContent;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public FacebookFriend getFromFriend() {
        return fromFriend;
    }

    public void setFromFriend(FacebookFriend fromFriend) {
        this.fromFriend = fromFriend;
    }
}
