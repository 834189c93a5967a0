/*
 * Holds the friends to send gifts to. The getter returns the list itself, so callers add to it
 * directly.
 */
package com.talnora.invite.vk.entity;

import java.util.ArrayList;
import java.util.List;

public class RewardFriends {
    private List<FacebookFriend> sendGiftFriendList = new ArrayList<FacebookFriend>();

    public List<FacebookFriend> getSendGiftFriendList() {
        return sendGiftFriendList;
    }
}
