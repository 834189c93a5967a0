/*
 * Facade over the friend and invite operations, where every instance method writes one log line
 * and hands its arguments to a single collaborator. Friend lookups go to FriendDao and report
 * through FBServiceListener, game-server submits and queries go to GameDao with an
 * EfunCommandCallBack, and invitations go to VKUtils. Several methods share GameDao.submit and
 * GameDao.find, and the type constant passed in selects the operation, so the FullFriends argument
 * must hold whatever data that operation reads. The static findFacebookFriendByFbid searches a
 * leaderboard already loaded into a FullFriends.
 */
package com.talnora.invite.vk.service;

import android.content.Context;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.invite.vk.dao.FriendDao;
import com.talnora.invite.vk.dao.GameDao;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.vk.invite.utils.VKUtils;

import java.util.List;

/**
 * 获取朋友列表服务
 */
public class FriendService {
	/**
	 * 本类日志标志
	 */
	private static String TAG = "efun_FriendService";

	/**
	 * 查询

	 */
	private FriendDao fdao;
	/**
	 * 查询排行榜，获取可以邀请的朋友
	 */
	private GameDao gdao;

	/**
	 * Each service builds its own DAO pair, so nothing here is shared between instances.
	 */
	public FriendService() {
		fdao = new FriendDao();
		gdao = new GameDao();
	}

	/**
	 * 查询me

	 * 
	 * @param context
	 * @param listener
	 */
	public void findMe(final Context context, final FBServiceListener listener) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService findMe]");
		// Uses the same DAO family as the friend queries below, but passes the ME id constant and
		// no FullFriends.
		fdao.getEfunFbFriend(context, FriendDao.CONSTANT_FBFRIEND_ID_ME, listener);
	}

	/**
	 * 查询我的朋友

	 * 
	 * @param context
	 * @param fullfriend
	 * @param listener
	 */
	public void findFriends(final Context context, final FullFriends fullfriend, final FBServiceListener listener) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService findFriends]");
		fdao.getEfunFbFriends(context, fullfriend, FriendDao.CONSTANT_FBFRIEND_ID_FRIENDS,
				listener);
	}

	/**
	 * 查询排行榜，获取可邀请的朋友

	 * 
	 * @param context
	 * @param fullfriend
	 * @param listener
	 */
	public void findInvitableFriends(final Context context, final FullFriends fullfriend, final FBServiceListener listener) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService findInvitableFriends]");
		// Makes the same DAO call as findFriends; only the INVITABLE id constant differs, and that
		// constant is what separates the two result lists.
		fdao.getEfunFbFriends(context, fullfriend, FriendDao.CONSTANT_FBFRIEND_ID_INVITABLE,
				listener);
	}

	/**
	 * 提交排行榜到Efun服务
	 * 
	 * @param context
	 * @param _fullFriends
	 * @param callback
	 */
	public void submitFriendList(final Context context, final FullFriends _fullFriends, final EfunCommandCallBack callback) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService submitFriendList]");
		// Uses the FRIENDLIST submit type; submitInviteFriendList, sendGift and the three claim
		// methods reuse this same submit call with other type constants.
		gdao.submit(context, GameDao.CONSTANT_GAMESERVICE_SUBMIT_TYPE_FRIENDLIST, _fullFriends, callback);
	}

	/**
	 * 获取Efun的游戏排行榜列表

	 * 
	 * @param context
	 * @param _fullFriendList
	 * @param callback
	 */
	public void getLeaderBoard(final Context context, final FullFriends _fullFriendList,
			final EfunCommandCallBack callback) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService getLeaderBoard]");
		// Calls find with the LEADERBOARD type; getRewardList differs only by passing the
		// REWARDLIST type.
		gdao.find(context, _fullFriendList, GameDao.CONSTANT_GAMESERVICE_FIND_TYPE_LEADERBOARD, callback);
	}

	/**
	 * 邀请fb的朋友
	 * 
	 * @param context
	 * @param inviteList
	 * @param listener
	 */
	public void inviteFriends(final Context context, final List<FacebookFriend> inviteList, final FBServiceListener listener) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService inviteFriends]");
		
		// Not routed through a DAO: VKUtils receives the listener and the list of friends to
		// invite directly.
		VKUtils.inviteFriends(context, listener, inviteList);
		
	}

	/**
	 * 提交被邀请朋友列表信息

	 * 
	 * @param context
	 * @param _fullFriends
	 * @param callback
	 */
	public void submitInviteFriendList(final Context context, final FullFriends _fullFriends, final EfunCommandCallBack callback) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService submitInviteFriendList]");
		gdao.submit(context, GameDao.CONSTANT_GAMESERVICE_SUBMIT_TYPE_INVITELIST, _fullFriends, callback);
	}

	/**
	 * 获取奖励列表
	 */
	public void getRewardList(final Context context, final FullFriends _fullFriendList,
			final EfunCommandCallBack callback) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService getReward]");
		gdao.find(context, _fullFriendList, GameDao.CONSTANT_GAMESERVICE_FIND_TYPE_REWARDLIST,callback);
	}

	/**
	 * fb礼物发送

	 * 
	 * @param context
	 * @param fullFriend
	 * @param callback
	 */
	public void sendGift(final Context context, final FullFriends fullFriend, final EfunCommandCallBack callback) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService sendGift]");
		gdao.submit(context, GameDao.CONSTANT_GAMESERVICE_GIFT_TYPE_SEND, fullFriend, callback);
	}

	/**
	 * 通过FBid在排行榜中查找朋友，找不到时返回null

	 * 
	 * @param fullFriend
	 * @param fbid
	 * @return
	 */
	public static FacebookFriend findFacebookFriendByFbid(final FullFriends fullFriend, final String fbid) {
		// Linear scan of the leaderboard sort list that returns the first friend whose fbid equals
		// the argument, or null when none matches or the list is empty. fullFriend and its
		// leaderboard must be non-null, and each listed friend's fbid is dereferenced, so entries
		// need a non-null fbid; a null fbid argument simply never matches. Example: with fbids [a,
		// b, b] and argument b, the friend at index 1 is returned.
		FacebookFriend result;
		for (int i = 0; i < fullFriend.getLeaderBoardFriends().getSortList().size(); i++) {
			result = fullFriend.getLeaderBoardFriends().getSortList().get(i);
			if (result.getFbid().equals(fbid)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 系统宝物后的，提交
	 * 
	 * @param context
	 * @param fullFriend
	 * @param callback
	 */
	public void claimDefaultReward(final Context context, final FullFriends fullFriend,
			final EfunCommandCallBack callback) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService claimDefaultReward]");
		// The three claim methods differ only in the RECEIVE_DEFAULT, RECEIVE_INVITE and
		// RECEIVE_GIFT type constants they pass to the same submit call.
		gdao.submit(context, GameDao.CONSTANT_GAMESERVICE_GIFT_TYPE_RECEIVE_DEFAULT, fullFriend, callback);
	}

	/**
	 * fb用户被邀请时得到的宝物
	 * 
	 * @param context
	 * @param fullFriend
	 * @param callback
	 */
	public void claimInviteReward(final Context context, final FullFriends fullFriend,
			final EfunCommandCallBack callback) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService claimInviteReward]");
		gdao.submit(context, GameDao.CONSTANT_GAMESERVICE_GIFT_TYPE_RECEIVE_INVITE, fullFriend, callback);
	}

	/**
	 * fb邀请的用户领取宝物
	 * 
	 * @param context
	 * @param fullFriend
	 * @param callback
	 */
	public void claimReceivedReward(final Context context, final FullFriends fullFriend,
			final EfunCommandCallBack callback) {
		EfunLogUtil.logI(
				TAG,
				"[FriendService claimReceivedReward]");
		gdao.submit(context, GameDao.CONSTANT_GAMESERVICE_GIFT_TYPE_RECEIVE_GIFT, fullFriend, callback);
	}

	/**
	 * 接口方法
	 */
	public interface FBServiceListener {

		/**
		 * 查询罗列
		 * 
		 * @param data
		 */
		void onComplete(List<FacebookFriend> data);

		/**
		 * 查询me
		 * 
		 * @param data
		 */
		void onComplete(FacebookFriend data);

		/**
		 * 发送通知
		 * 
		 * @param message
		 */
		void onComplete(String message);
	}
}
