/*
 * Wraps the VK Android SDK behind one shared instance. init registers the SDK listener together
 * with the app id read from the string resource named efun_vk_app_id, so login results reach
 * callers only after init has run. login stores the caller's listener in VKLoginCallback, and
 * onReceiveNewToken later passes the new user id to it. share reuses a live session, or logs in
 * first, and then opens VKShareActivity with the packed parameters. The lifecycle methods forward
 * Activity events to VKUIHelper.
 */
package com.talnora.vk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.vk.VKShareActivity;
import com.talnora.vk.callback.VKLoginCallback;
import com.talnora.vk.callback.VKRequestCallback;
import com.talnora.vk.callback.VKShareCallback;
import com.talnora.vk.entity.VKShareParam;
import com.talnora.vk.entity.VKUser;
import com.talnora.vk.task.cmd.UserCmd;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.util.VKUtil;

public class VKManager
{
	private static VKManager mInstance;
	/**
	 * The scope requested on every authorize call, including the automatic re-authorize after a
	 * token expires.
	 */
	private static final String[] sMyScope = new String[] { "friends", "messages", "wall", "photos" };

	/**
	 * Lazily creates the shared instance on the first call and returns that same instance
	 * afterwards. The null check has no synchronization, so calls are expected from a single
	 * thread.
	 */
	public static VKManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new VKManager();
		}
		return mInstance;
	}

	public void init(Activity cxt)
	{
		VKUIHelper.onCreate(cxt);
		VKSdk.initialize(new VKSdkListener()
		{
			@Override
			public void onTokenExpired(VKAccessToken expiredToken)
			{
				VKLogUtil.logD("onTokenExpired","userId:" + expiredToken.userId);
				// An expired token starts authorize again right away with the same scope, so the
				// login flow can reappear without anyone calling login.
				VKSdk.authorize(sMyScope);
			}

			@Override
			public void onCaptchaError(VKError captchaError)
			{
				VKLogUtil.logD("onCaptchaError","errorMessage:" + captchaError.errorMessage);
			}

			@Override
			public void onAccessDenied(VKError authorizationError)
			{
				VKLogUtil.logD("onAccessDenied","errorCode:" + authorizationError.errorCode
		                            + ";errorReason:" + authorizationError.errorReason + ";errorMessage:" + authorizationError.errorMessage);
			}

			@Override
			public void onReceiveNewToken(VKAccessToken newToken)
			{
				super.onReceiveNewToken(newToken);
				VKLogUtil.logD("onReceiveNewToken","userId:" + newToken.userId);
				// The listener is whichever one login last stored. If none was stored, the new
				// token is accepted without notifying anyone.
				VKLoginCallback.VKLoginListener listener = VKLoginCallback.getInstance().getVKLoginListener();
				if (listener != null)
				{
					listener.onLoginFinish(newToken.userId);
				}
			}

			@Override
			public void onAcceptUserToken(VKAccessToken token)
			{
				super.onAcceptUserToken(token);
				VKLogUtil.logD("onAcceptUserToken","userId:" + token.userId);
			}
		}, EfunResourceUtil.findStringByName(cxt, "efun_vk_app_id"));
	}

	public void login(VKLoginCallback.VKLoginListener listener)
	{
		VKLogUtil.logD("vklogin");
		VKLoginCallback.getInstance().setVKLoginListener(listener);
		// This replaces any earlier listener, so only the most recent login caller is notified.
		// The two flags go to the SDK's authorize overload unchanged.
		VKSdk.authorize(sMyScope, true, false);
	}

	public void logout()
	{
		// Does nothing when no user is logged in.
		if (VKSdk.isLoggedIn())
		{
			VKLogUtil.logD("vklogout");
			VKSdk.logout();
		}
	}
	
	public String[] getFingerprint(Context cxt)
	{
		VKLogUtil.logD("vkgetFingerprint");
		// Returns the signing-certificate fingerprints for the calling app's own package.
		return VKUtil.getCertificateFingerprint(cxt, cxt.getPackageName());
	}

	public void share(final Context cxt,final String content,final String picture, final String linkTitle, final String linkUrl,final boolean uploaderPhotos ,VKShareCallback.VKShareListener listener)
	{
		// A null listener keeps the share listener registered earlier instead of clearing it.
		if(listener != null)VKShareCallback.getInstance().setVKShareListener(listener);
		if (VKSdk.wakeUpSession())
		{
			VKLogUtil.logD("share-wakeUpSession:" , "true");
			gotoShare(cxt, getShareParam(cxt, content, picture, linkTitle, linkUrl, uploaderPhotos));
		}
		else
		{
			VKLogUtil.logD("share-wakeUpSession:" , "false");
			// With no session, this login replaces the stored login listener, so the share screen
			// opens only after a new token arrives. If login never yields a token, no share screen
			// opens and this method does not call the share listener.
			login(new VKLoginCallback.VKLoginListener()
			{
				@Override
				public void onLoginFinish(String userId)
				{
					gotoShare(cxt, getShareParam(cxt, content, picture, linkTitle, linkUrl, uploaderPhotos));
				}
			});
		}
	}
	
	public void share(final Context cxt, final String content, final String linkTitle, final String linkUrl,final boolean uploaderPhotos ,VKShareCallback.VKShareListener listener)
	{
		// Same as the full form, with an empty picture string.
		share(cxt,content,"",linkTitle,linkUrl,uploaderPhotos,listener);
	}
	
	private VKShareParam getShareParam(final Context cxt, final String content,final String picture, final String linkTitle, final String linkUrl,final boolean uploaderPhotos){
		VKShareParam param = new VKShareParam();
		param.setContent(content);
		param.setPicture(picture);
		param.setLinkTitle(linkTitle);
		param.setLinkUrl(linkUrl);
		param.setUploadedPhotos(uploaderPhotos);
		return param;
	}
	
	private void gotoShare(Context cxt,VKShareParam param){
		Intent intent = new Intent(cxt, VKShareActivity.class);
		// The parameters travel as an Intent extra under VKShareActivity's key, so VKShareParam
		// must be Serializable or Parcelable for this putExtra overload.
		intent.putExtra(VKShareActivity.EXTRA_KEY_SHARE, param);
		cxt.startActivity(intent);
	}

	public void requestMine(VKRequest.VKRequestListener listener)
	{
		VKLogUtil.logD("requestMine");
		// Asks for the current user's id, first_name and photo_50, which are the fields
		// parseUserInfo checks first.
		VKRequest request = VKApi.users().get(VKParameters.from("fields", "id,first_name,photo_50"));
		request.executeWithListener(listener);
	}

	public void requestFriendsId(VKRequest.VKRequestListener listener)
	{
		VKLogUtil.logD("requestFriendsId");
		// Requests friends with the id field only. parseAllFriendId reads this kind of response
		// from its response.items array.
		VKRequest request = VKApi.friends().get(VKParameters.from("fields", "id"));
		request.executeWithListener(listener);
	}
	
	public void requestFriends(VKRequest.VKRequestListener listener)
	{
		VKLogUtil.logD("requestFriends");
		// Same friends call, but with the fields parseAllFriendInfo fills in.
		VKRequest request = VKApi.friends().get(VKParameters.from("fields", "id,first_name,photo_50"));
		request.executeWithListener(listener);
	}
	
	public void requestUserById(final Context context, final String uid,final VKRequestCallback.EfunVKRequestListener listener)
	{
		VKLogUtil.logD("requestUserById");
		// Unlike the other request methods, this one uses UserCmd's plain HTTP GET run by
		// EfunCommandAsyncTask instead of the SDK, and it sets no progress display.
		UserCmd userCmd = new UserCmd(uid);
		userCmd.setShowProgress(false);
		userCmd.setCallback(new EfunCommandCallBack(){
			@Override
			public void cmdCallBack(EfunCommand cmd){
				// onFail is called whenever parseUserInfo returns null, which includes empty text,
				// unparsable text, and a record missing either usable field set. A null listener
				// drops both outcomes.
				VKUser user = VKDataUtil.parseUserInfo(cmd.getResponse());
				if(user != null){
					if(listener != null)listener.onComplete(user);
				}else if(listener != null){
					listener.onFail();
				}
			}
		});
		EfunCommandAsyncTask task = new EfunCommandAsyncTask(context,userCmd);
		task.asyncExcute();
	}

	public void sendMsg(String uids, String msg, VKRequest.VKRequestListener listener)
	{
		VKLogUtil.logD("sendMsg");
		// An empty uids or msg skips the request entirely, and the listener is never called.
		if (!TextUtils.isEmpty(uids) && !TextUtils.isEmpty(msg))
		{
			// uids is passed unchanged as the user_ids value.
			VKRequest request = new VKRequest("messages.send", VKParameters.from("user_ids", uids, "message",msg));
			request.executeWithListener(listener);
		}
	}

	public void onResume(Activity cxt)
	{
		VKLogUtil.logD("onResume","");
		// Forwards the hosting Activity's resume to VKUIHelper. onDestroy and onActivityResult
		// below do the same for their own events.
		VKUIHelper.onResume(cxt);
	}

	public void onDestroy(Activity cxt)
	{
		VKLogUtil.logD("onDestroy","");
		VKUIHelper.onDestroy(cxt);
	}

	public void onActivityResult(Activity cxt, int requestCode, int resultCode, Intent data)
	{
		VKLogUtil.logD("onActivityResult","");
		// Passes every result to VKUIHelper without filtering, whatever the requestCode is.
		VKUIHelper.onActivityResult(cxt, requestCode, resultCode, data);
	}
}
