package com.talnora.invite.vk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The invite screen's lists: the friends that can be invited, those still left to invite, the
 * current selection, those invited in this session, and the ones to submit to the server.
 */
public class InvitableFriends {
    /**
     * These lists are fixed objects meant for change in place. Only submitList can be replaced,
     * through its setter, so a reference to it taken earlier may no longer be the current one.
     */
    private List<FacebookFriend> invitableFriendList = new ArrayList<FacebookFriend>();
    private List<FacebookFriend> leftInvitableFriend = new ArrayList<FacebookFriend>();
    private List<FacebookFriend> inviteList = new ArrayList<FacebookFriend>();
    private List<FacebookFriend> alreadyInviteList = new ArrayList<FacebookFriend>();
    private List<FacebookFriend> submitList = new ArrayList<FacebookFriend>();

    public List<FacebookFriend> getInvitableFriendList() {
        return invitableFriendList;
    }

    public List<FacebookFriend> getLeftInvitableFriend() {
        return leftInvitableFriend;
    }

    public List<FacebookFriend> getInviteList() {
        return inviteList;
    }

    public List<FacebookFriend> getAlreadyInviteList() {
        return alreadyInviteList;
    }

    public List<FacebookFriend> getSubmitList() {
        return submitList;
    }

    public void setSubmitList(List<FacebookFriend> submitList) {
        this.submitList = submitList;
    }
}
