/*
 * Base activity that signs the user into VK as soon as it is created and passes the VK user id to
 * the subclass's onVKLoginSuccess. onCreate initialises VKManager with this activity and then
 * calls vkLogin. vkLogin reuses a stored session when VKSdk can wake one up, and otherwise starts
 * a login through VKManager. Resume, destroy and activity results are forwarded to VKManager.
 */
package com.talnora.vk.invite.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talnora.invite.vk.activity.base.BaseFragmentActivity;
import com.talnora.vk.callback.VKLoginCallback;
import com.talnora.vk.util.VKLogUtil;
import com.talnora.vk.util.VKManager;
import com.vk.sdk.VKSdk;

/**
 * vk 登录
 * 
 *
 */
public abstract class BaseVKLoginActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VKManager.getInstance().init(this);
		vkLogin();
	}

	protected void vkLogin(){
		if (VKSdk.wakeUpSession()) {
			// A restored session answers at once, on this thread, with the access token's user id.
			onVKLoginSuccess(VKSdk.getAccessToken().userId);
		}else{
			VKManager.getInstance().login(new VKLoginCallback.VKLoginListener() {
				
				@Override
				public void onLoginFinish(String vkUid) {
					VKLogUtil.logD("onVkLoginFinish vkUid:" + vkUid);
					onVKLoginSuccess(vkUid);
				}
			});
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		VKManager.getInstance().onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VKManager.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	/**
	 * 登录成功回调方法
	 * @param vkUid
	 */
	protected  abstract void onVKLoginSuccess(String vkUid);
}
