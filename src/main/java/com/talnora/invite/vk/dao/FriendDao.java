package com.talnora.invite.vk.dao;

import android.content.Context;

import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.service.FriendService;
import com.talnora.vk.invite.utils.VKUtils;

import java.util.ArrayList;

/**
 * 从VK查询用户与好友
 */
public class FriendDao {
	/**
	 * Request types for the two methods below. getEfunFbFriend acts only on ME, and
	 * getEfunFbFriends only on FRIENDS and INVITABLE. Any other value does nothing and never calls
	 * the listener.
	 */
	public static final int CONSTANT_FBFRIEND_ID_ME = 0;
	public static final int CONSTANT_FBFRIEND_ID_FRIENDS = 1;
	public static final int CONSTANT_FBFRIEND_ID_INVITABLE = 2;

	public void getEfunFbFriend(Context context, int type, FriendService.FBServiceListener listener) {
		if (type == CONSTANT_FBFRIEND_ID_ME) {
			VKUtils.findFbMe(context, new FacebookFriend(), listener);
		}
	}

	/**
	 * The friends go into the FullFriends' friend list, which is emptied first; the invitable ones
	 * come in a new list, leaving out those in the rewards' invited ids.
	 */
	public void getEfunFbFriends(Context context, FullFriends fullFriends, int type,
			FriendService.FBServiceListener listener) {
		if (type == CONSTANT_FBFRIEND_ID_FRIENDS) {
			// Emptied first, so the friend list holds only what this query returns.
			fullFriends.getFbFriends().getFriendlist().clear();
			VKUtils.findFacebookFriends(fullFriends.getFbFriends().getFriendlist(), listener);
		} else if (type == CONSTANT_FBFRIEND_ID_INVITABLE) {
			VKUtils.findFacebookInvitableFriends(fullFriends, new ArrayList<FacebookFriend>(), listener);
		}
	}
}
