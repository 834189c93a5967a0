package com.talnora.invite.vk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's VK friends, and the leaderboard that ranks those who play.
 */
public class FBFriends {
    /**
     * Both lists have no setter; callers clear and refill them in place, so references held
     * elsewhere stay current.
     */
    private List<FacebookFriend> friendlist = new ArrayList<FacebookFriend>();
    private List<FacebookFriend> sortList = new ArrayList<FacebookFriend>();

    public List<FacebookFriend> getFriendlist() {
        return friendlist;
    }

    /**
     * Leaderboard rows, best rank first.
     */
    public List<FacebookFriend> getSortList() {
        return sortList;
    }
}
