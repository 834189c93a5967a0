package com.talnora.invite.vk.entity;

import java.util.List;

/**
 * Everything the invite screens share for one game user: the signed-in VK user with the role
 * (me), the rewards, the invitable friends, the locally recorded invites, the friends with their
 * leaderboard, and the reward or friend that the running request is about.
 */
public class FullFriends {
    /**
     * Fixed at construction; the locally recorded invites are made from it.
     */
    private String uid;
    private FacebookFriend me = new FacebookFriend();
    private RewardList rewards = new RewardList();
    private InvitableFriends invitableFriends = new InvitableFriends();
    private LocalFileInvitedFriends localInvitedFriendList;
    private FBFriends fbFriends = new FBFriends();
    /**
     * giftToFriend and the three rewards stay null until set. SendGiftCmd reads giftToFriend in
     * its constructor, so it must be set before that command is made.
     */
    private FacebookFriend giftToFriend;
    private Reward inviteReward;
    private Reward receivedReward;
    private Reward defaultReward;

    public FullFriends(String uid) {
        this.uid = uid;
        localInvitedFriendList = new LocalFileInvitedFriends(uid);
    }

    public String getUid() {
        return uid;
    }

    public FacebookFriend getMe() {
        return me;
    }

    public RewardList getRewards() {
        return rewards;
    }

    public InvitableFriends getInvitableFriends() {
        return invitableFriends;
    }

    /**
     * Copies into the existing list rather than replacing it, so anyone holding
     * getInvitableFriendList sees the change. Passing that same list would empty it before the
     * copy.
     */
    public void setInvitableFriends(List<FacebookFriend> friends) {
        invitableFriends.getInvitableFriendList().clear();
        invitableFriends.getInvitableFriendList().addAll(friends);
    }

    public LocalFileInvitedFriends getLocalInvitedFriendList() {
        return localInvitedFriendList;
    }

    public FBFriends getFbFriends() {
        return fbFriends;
    }

    /**
     * The leaderboard ranks the same friends, so it is kept with them.
     */
    public FBFriends getLeaderBoardFriends() {
        return fbFriends;
    }

    public FacebookFriend getGiftToFriend() {
        return giftToFriend;
    }

    public void setGiftToFriend(FacebookFriend giftToFriend) {
        this.giftToFriend = giftToFriend;
    }

    public Reward getInviteReward() {
        return inviteReward;
    }

    public void setInviteReward(Reward inviteReward) {
        this.inviteReward = inviteReward;
    }

    public Reward getReceivedReward() {
        return receivedReward;
    }

    public void setReceivedReward(Reward receivedReward) {
        this.receivedReward = receivedReward;
    }

    public Reward getDefaultReward() {
        return defaultReward;
    }

    public void setDefaultReward(Reward defaultReward) {
        this.defaultReward = defaultReward;
    }
}
