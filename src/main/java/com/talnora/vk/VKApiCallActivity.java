/*
 * Runs a VK request that was registered elsewhere and passed in by id, logs its JSON result or
 * error, and carries the request across a configuration change. onCreate looks up the request from
 * the "request" extra and executes it with the shared listener. onSaveInstanceState registers it
 * again and saves its id together with the collected text. onRestoreInstanceState takes the
 * request back and reattaches the listener, and onDestroy cancels it unless the activity is only
 * being recreated. Lifecycle events and activity results are also forwarded to the VKManager
 * singleton.
 */
package com.talnora.vk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.talnora.vk.util.VKLogUtil;
import com.talnora.vk.util.VKManager;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

/**
 * VK好友邀请
 * 
 *
 */
public class VKApiCallActivity extends FragmentActivity {

	/**
	 * Text of the latest callback: the response JSON, the error text, or appended attempt-failure
	 * lines. It is saved under "response" when the activity is recreated.
	 */
	private String resultStr; // 调用结果

	private VKRequest mVKRequest;// 邀请好友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		processRequestIfRequired();
	}

	/**
	 * 发起邀请
	 */
	private void processRequestIfRequired() {
		VKRequest request = null;
		// Without a "request" extra, or when the id is no longer registered, nothing runs and the
		// activity stays open with no request.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra("request")) {
			long requestId = getIntent().getExtras().getLong("request");
			request = VKRequest.getRegisteredRequest(requestId);
			// The request is unregistered as soon as it is taken, and onSaveInstanceState
			// registers it again if the activity is recreated.
			if (request != null)
				request.unregisterObject();
		}
		if (request != null) {
			mVKRequest = request;
			request.executeWithListener(mVKRequestListener);
		}
	}

	VKRequest.VKRequestListener mVKRequestListener = new VKRequest.VKRequestListener() {

		@Override
		public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal) {
		}

		@Override
		public void onComplete(VKResponse response) {
			resultStr = response.json.toString();
			VKLogUtil.logD("invite-onComplete:", resultStr);
		}

		@Override
		public void onError(VKError error) {
			resultStr = error.toString();
			VKLogUtil.logD("invite-onError:", resultStr);
		}

		@Override
		public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
			resultStr += String.format("Attempt %d/%d failed\n", attemptNumber, totalAttempts);
			VKLogUtil.logD("invite-attemptFailed:", resultStr);

		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The request is kept even before any callback has produced text, so that a request still
		// running answers the new instance.
		if (!TextUtils.isEmpty(resultStr)) {
			outState.putCharSequence("response", resultStr);
		}
		if (mVKRequest != null) {
			outState.putLong("request", mVKRequest.registerObject());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		CharSequence response = savedInstanceState.getCharSequence("response");
		if (response != null)

			resultStr = response.toString();
		// getLong yields 0 when no request was saved, and the null check below covers a lookup
		// that finds nothing.
		long requestId = savedInstanceState.getLong("request");

		mVKRequest = VKRequest.getRegisteredRequest(requestId);
		if (mVKRequest != null) {
			mVKRequest.unregisterObject();
			mVKRequest.setRequestListener(mVKRequestListener);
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
		if (mVKRequest != null && !isChangingConfigurations()) {
			// A rotation keeps the request running for the new instance.
			mVKRequest.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
