/*
 * Static helpers that fetch the VK user, the user's friends and the not-yet-invited friends, and
 * send invitations, filling FacebookFriend objects and reporting through
 * FriendService.FBServiceListener. Each VK call goes through VKManager with an anonymous listener.
 * On success the listener's onComplete gets the object or list, and on failure it gets an error
 * string, so one method carries both outcomes. getInvitableFriend pages through a server task
 * instead, calling itself with each next-page token and collecting into one list until the token
 * is empty.
 */
package com.talnora.vk.invite.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.service.FriendService;
import com.talnora.invite.vk.task.TaskExcuter;
import com.talnora.invite.vk.task.cmd.TaskGetInvitableFriendsNextPageCmd;
import com.talnora.vk.entity.VKUser;
import com.talnora.vk.util.VKDataUtil;
import com.talnora.vk.util.VKLogUtil;
import com.talnora.vk.util.VKManager;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.List;

public class VKUtils {

	public static String TAG = "msj";
	static String fbid = "";


	/**
	 * The context is not used. On success the passed-in FacebookFriend is filled in place and
	 * handed back, and a response that does not parse into a user goes to onError.
	 */
	public static void findFbMe(Context context, final FacebookFriend me,final FriendService.FBServiceListener listener){
		//发送请求找我
		VKManager.getInstance().requestMine(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				super.onComplete(response);
				VKUser vkUser = VKDataUtil.parseUserInfo(response.json.toString());
				VKLogUtil.logD("requestUserById onComplete user:" + vkUser);
				if(vkUser!=null){
					me.setFbid(vkUser.getId());
					me.setImageuri(vkUser.getPhotoUrl());
					me.setInvitable(false);
					me.setSelected(false);
					me.setName(vkUser.getName());
					VKLogUtil.logD("requestUserById onComplete name:" + me.getName() + "   photourl:" + me.getImageuri() + "   uid:" + me.getFbid());
					if(listener!=null){
						VKLogUtil.logD("requestUserById onComplete me:"+String.valueOf(me));
						listener.onComplete(me);
					}
				}else{
					// Passing null works here because onError ignores its argument.
					onError(null);
				}
			}

			@Override
			public void onError(VKError error) {
				if(listener!=null){
					listener.onComplete("find me error!");
				}
			}
		});
	}

	
	/**
	 * 获得所有好友
	 * @param friends
	 * @param listener 将好友列表通过回调传出
	 */
	public static void findFacebookFriends(final List<FacebookFriend> friends, final FriendService.FBServiceListener listener){
		//发送请求查找所有的好友
		VKManager.getInstance().requestFriends(new VKRequest.VKRequestListener() {
				@Override
				public void onComplete(VKResponse response) {
					super.onComplete(response);
					List<VKUser> allFriends = VKDataUtil.parseAllFriendInfo(response.json.toString());
					// A body that fails to parse is reported as the error string, and the list is
					// left untouched.
					if(allFriends == null){
						onError(null);
						return;
					}
					// Parsed friends are appended to the caller's list without clearing it first,
					// so calling twice with the same list doubles the entries.
					for (VKUser item : allFriends) {
						FacebookFriend friend = new FacebookFriend();
						friend.setFbid(item.getId());
						friend.setImageuri(item.getPhotoUrl());
						friend.setInvitable(false);
						//　FIXME 名字为空怎么处理？
						friend.setName(item.getName());
						friend.setSelected(false);
						friends.add(friend);
					}
					if(listener!=null){
						listener.onComplete(friends);
					}
				}

				@Override
				public void onError(VKError error) {
					if(listener!=null){
						listener.onComplete("find friends error!");
					}
				}
			});
	}


	/**
	 * 查找未被邀请过的好友
	 * @param fullFriends
	 * @param friends
	 * @param listener 回调结果
	 */
	public static void findFacebookInvitableFriends(final FullFriends fullFriends, final List<FacebookFriend> friends, final FriendService.FBServiceListener listener){
		VKManager.getInstance().requestFriends(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				super.onComplete(response);
				// The invited ids come from the server record as one comma-separated string. For
				// example, "11,22" gives ["11","22"], and an empty string gives [""], which
				// matches no non-empty id.
				String[] invitedFriendsId = fullFriends.getRewards().getInviteFbIds().split(",");
				List<VKUser> friendList = VKDataUtil.parseAllFriendInfo(response.json.toString());
				if(friendList == null){
					onError(null);
					return;
				}
				
				// notInvited is reset to true after each friend, so one match affects only that
				// friend.
				boolean notInvited = true;
				for (VKUser item : friendList) {
					FacebookFriend friend = new FacebookFriend();
					for (int i = 0; i < invitedFriendsId.length; i++) {
						if (invitedFriendsId[i].equals(item.getId())) {
							notInvited = false;
							break;
						}
					}
					if (notInvited) {
						// Here the VK id goes into invitecode, not fbid, and inviteFriends later
						// copies it into fbid.
						friend.setInvitecode(item.getId());
						friend.setName(item.getName());
						friend.setImageuri(item.getPhotoUrl());
						friend.setSelected(false);
						friends.add(friend);
					}
					notInvited = true;
				}
				if(listener!=null){
					listener.onComplete(friends);
				}
			}

			@Override
			public void onError(VKError error) {
				if(listener!=null){
					listener.onComplete("find friends error!");
				}
			}
		});
	}

	/**
	 * 获取未被邀请的好友  可递归
	 * @param _context
	 * @param _fullFriends
	 * @param nextPage
	 * @param _friendsList 需要装回friendlist给页面  
	 */
	public static void getInvitableFriend(final Context _context, final FullFriends _fullFriends, final String nextPage, 
			final List<FacebookFriend> _friendsList, final FriendService.FBServiceListener listener) {
		android.util.Log.i("mojin", "sfdshfhdsjfhdsjkhfjsdfdsfdsfsdfdsfsdfd==kdhfjkdsh");
		// nextPage is the paging token handed to the command, and each page's result arrives in
		// cmdCallBack.
		TaskExcuter taskExcuter = new TaskExcuter(_context, new TaskGetInvitableFriendsNextPageCmd(_context,
				_fullFriends, new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand _cmd) {
				android.util.Log.i("mojin", "sfdshfhdsjfhdsjkhfjskdhfjkdsh");
				TaskGetInvitableFriendsNextPageCmd cmd=(TaskGetInvitableFriendsNextPageCmd)_cmd;
				List<FacebookFriend> friendList=cmd.getResponseList();
				
				// A missing page ends the whole walk with an error string, even if earlier pages
				// were already added to _friendsList.
				if(friendList==null){
					EfunLogUtil.logE("递归获取好友的friendList为空");
					if(listener!=null){
						listener.onComplete("find friends error!");
					}
					return;
				}
				// The caller's list must be non-null; this check only logs.
				if(_friendsList==null){
					EfunLogUtil.logE("递归获取好友的_friendsList为空");
				}
				String next = cmd.getNext();
				_friendsList.addAll(friendList);
				android.util.Log.i("mojin", "1=============================================");
				// Each page takes one task run; three pages, for example, mean three runs. The
				// listener hears only once, after the page whose next token is empty.
				if(!TextUtils.isEmpty(next)){
					android.util.Log.i("mojin", "2=============================================");
					getInvitableFriend(_context, _fullFriends, next, _friendsList, listener);
				}else{


					android.util.Log.i("mojin", "=============================================");
					if(listener!=null){
						listener.onComplete(_friendsList);
					}
				}
			}
		}, nextPage));
		taskExcuter.asyncExcute();
	}
	/**
	 * 邀请好友
	 * @param _context
	 * @param listener
	 * @param inviteList
	 */
	public static void inviteFriends(Context _context,final FriendService.FBServiceListener listener,final List<FacebookFriend> inviteList){

		// Ids are joined with a trailing comma, so invitecodes 11 and 22 give "11,22,". An empty
		// list gives an empty string.
		String friendFacebookId = "";
		for(FacebookFriend facebookFriend : inviteList){
			friendFacebookId += facebookFriend.getInvitecode()+"," ;
		}
		// The message text is the efun_invite_invite_description string resource, looked up by
		// name.
		String msg = _context.getResources().getString(EfunResourceUtil.findStringIdByName(_context, "efun_invite_invite_description"));
	
		Log.i(TAG,"friendFacebookId:"+friendFacebookId);
		Log.i(TAG,"msg:"+msg);
		VKManager.getInstance().sendMsg(friendFacebookId, msg, new VKRequest.VKRequestListener() {
			
			@Override
			public void onComplete(VKResponse response) {
				super.onComplete(response);
				VKLogUtil.logD("inviteFriends complete response:"+response);
				//界面按fbid识别好友，这里填入vk id
				for (int j = 0; j < inviteList.size(); j++) {
					inviteList.get(j).setFbid(inviteList.get(j).getInvitecode());
				}
				// The listener is called without a null check, so callers of inviteFriends must
				// pass one.
				listener.onComplete(inviteList);
		
			}
			
			@Override
			public void onError(VKError error) {
				super.onError(error);
				VKLogUtil.logD("inviteFriends error:"+error.toString());
				listener.onComplete("invite unknow error!");

			}
			
			@Override
			public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
				super.attemptFailed(request, attemptNumber, totalAttempts);
				VKLogUtil.logD("inviteFriends attemptFailed:", String.format("Attempt %d/%d failed\n", attemptNumber, totalAttempts));

				// Each failed attempt reports the error string separately from onError, so one
				// send can reach the listener more than once.
				listener.onComplete("invite unknow error!");
			}

		});
	
		
	}
	
}
