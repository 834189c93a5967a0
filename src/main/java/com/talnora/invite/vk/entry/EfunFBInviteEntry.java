/*
 * Entry point that opens the VK invite screen. startVKInvite stores the language, shows a loading
 * dialog and asks EfunDynamicUrl for the invite config, passing the game code and two download
 * URLs taken from string resources. In the callback it calls startInvite when the config is
 * present and open for this platform, version, package and user, and otherwise opens the fans
 * page. startInvite first registers a Facebook-bind listener on the FbBindCallback singleton and
 * then launches InviteActivity with the user fields as extras. When that listener is called after
 * a Facebook login, it runs FbBindCmd through TaskExcuter and reports success or failure to the
 * supplied Handler.
 */
package com.talnora.invite.vk.entry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.beans.InviteConfigBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.task.command.impl.EfunInviteConfigCmd;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.invite.vk.activity.InviteActivity;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.listener.FbBindCallback;
import com.talnora.invite.vk.task.TaskExcuter;
import com.talnora.invite.vk.task.cmd.FbBindCmd;
import com.talnora.invite.vk.utils.FBControls;
import com.talnora.vk.invite.utils.IntentUtil;
import com.talnora.vk.util.VKLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunFBInviteEntry {

	private static EfunFBInviteEntry mInstance = null;

	/**
	 * 返回描述：EfunInviteEntry单例对象
	 * 
	 * @return
	 */
	public static EfunFBInviteEntry getInstance() {
		// The instance is created on the first call and returned on every later call.
		if (mInstance == null) {
			mInstance = new EfunFBInviteEntry();
		}
		return mInstance;
	}

	/**
	 * 功 能：开启邀请全过程，内部处理获取邀请礼包奖励和邀请好友
	 * 输入参数：
	 * 			Context：上下文调用入口
	 * 			uid 用户id
	 * 			language 用户设置的语言
	 * 			roleid 用户的角色id
	 * 			rolename 角色名字
	 * 			servercode 服务器code
	 * 			userName 当前SDK登录用户
	 */
	public static void startVKInvite(final Context _context, String uid,
			String language, String roleid, String rolename, String servercode,final String userName) {
		FBControls.instance().setAssignLanguage(language);
		final String gameCode = EfunResConfiguration.getGameCode(_context);
		final String EFUN_DOWNLOAD_PREFERRED_URL = EfunResourceUtil.findStringByName(_context, "efundownloadPreferredUr");
		final String EFUN_DOWNLOAD_SPARE_URL = EfunResourceUtil.findStringByName(_context, "efundownloadSpareUrl");
		final ProgressDialog dialog = new ProgressDialog(_context);
		dialog.setMessage("Loading...");
		// Nothing listens for the dialog being cancelled, so cancelling it does not stop the
		// config request below.
		dialog.setCancelable(true);
		dialog.show();
		//从服务器获取邀请配置文件
		EfunDynamicUrl.initInviteConfig(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				EfunInviteConfigCmd taskCmd = (EfunInviteConfigCmd) cmd;
				InviteConfigBean bean=taskCmd.getResult();
				String appPlatform=EfunResConfiguration.getEfunAppPlatform(_context);
				String version=EfunLocalUtil.getVersionCode(_context);
				String packageName=_context.getPackageName();
				// A null bean, such as from a failed fetch, takes the else branch and opens the
				// fans page instead of the invite screen.
				if(bean!=null&&bean.isOpen(appPlatform,version,packageName,userName)) {
					VKLogUtil.logD("useName:"+userName+",appPlatform:"+appPlatform+",version:"+version+",packageName:"+packageName+",JumpUrl:"+bean.getJumpUrl()
							+",ShareContent:"+bean.getFbShareContent()+",FbShareUrl:"+bean.getFbShareUrl()+",FbLikeUrl:"+bean.getFbLikeUrl());
					//开启邀请页面
					startInvite(_context,uid,language,roleid,rolename,servercode);
				}else{
					//跳转URL
					VKLogUtil.logD("isOpen:false");
					IntentUtil.intentFansActivity(_context,"extra_value_jump");
				}
				// The dialog is dismissed only after either branch has started its activity.
				dialog.dismiss();
			}
		},_context,gameCode,EFUN_DOWNLOAD_PREFERRED_URL,EFUN_DOWNLOAD_SPARE_URL,"Vk");
	}

	/**
	 * 功 能：开启邀请全过程，内部处理获取邀请礼包奖励和邀请好友
	 * 输入参数：
	 * 			Context：上下文调用入口
	 * 			uid 用户id
	 * 			language 用户设置的语言
	 * 			roleid 用户的角色id
	 * 			rolename 角色名字
	 * 			servercode 服务器code
	 */
	public static void startInvite(Context _context, String uid,
			String language, String roleid, String rolename, String servercode) {
		//监听fb绑定的回调
		initFbBind();
		// initFbBind runs before the activity starts, so the listener is in place when the invite
		// screen's Facebook login calls it.
		Intent it = new Intent(_context, InviteActivity.class);
		it.putExtra("uid", uid);
		it.putExtra("language", language);
		it.putExtra("roleid", roleid);
		it.putExtra("rolename", rolename);
		it.putExtra("servercode", servercode);
		_context.startActivity(it);
	}


	/**
	 * 功 能：初始化与Fb绑定的监听事件
	 */
	private static void initFbBind() {
		FbBindCallback.getInstance().setListener(
				new FbBindCallback.FbBindCallbackListener() {

					@Override
					public void bindWhenFbLoginSuccessful(final Context _ctx, final Handler handler, String fbId,
														  FullFriends _fullFriend) {

                        VKLogUtil.logD("initFbBind:"+fbId);


						EfunCommandCallBack mCallBack = new EfunCommandCallBack() {

							@Override
							public void cmdCallBack(EfunCommand cmd) {

								String outStr = cmd.getResponse();
								// An empty response sends no message, so the handler gets no
								// result.
								if (!TextUtils.isEmpty(outStr)) {
									try {
										JSONObject jo = new JSONObject(outStr);
										String code = jo.optString("code");
										String msg = jo.optString("message");
										if (!TextUtils.isEmpty(code)) {
											// "1000" and "1006" both count as success and send
											// message 10000. Any other non-empty code sends 10001
											// and shows the server's message as a toast. An empty
											// code sends nothing.
											if (code.equals("1000") || code.equals("1006")) {
												handler.obtainMessage(10000)
														.sendToTarget();
											} else {
												handler.obtainMessage(10001)
														.sendToTarget();
												if (!TextUtils.isEmpty(msg)) {
													Toast.makeText(_ctx, msg, Toast.LENGTH_SHORT).show();
												}
											}
										}
									} catch (JSONException e) {
										// A malformed JSON response is only printed, and no
										// message reaches the handler.
										e.printStackTrace();
									}
								}
							}
						};
						FbBindCmd mCmd = new FbBindCmd(_ctx, _fullFriend,
								mCallBack, fbId);
						// The command's result comes back through mCallBack above, which turns it
						// into handler messages.
						TaskExcuter mExcuter = new TaskExcuter(_ctx, mCmd);
						mExcuter.asyncExcute();

					}
				});
	}

}
