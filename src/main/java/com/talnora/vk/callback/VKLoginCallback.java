/*
 * Process-wide holder for one VKLoginListener, created lazily under a lock. A later set replaces
 * the earlier listener, and get returns null until one is set.
 */
package com.talnora.vk.callback;

public class VKLoginCallback {
	private static VKLoginCallback mInstance;
	private VKLoginListener mVKLoginListener;

	public static synchronized VKLoginCallback getInstance() {
		if (mInstance == null) {
			mInstance = new VKLoginCallback();
		}
		return mInstance;
	}

	public void setVKLoginListener(VKLoginListener _mVKLoginListener) {
		mVKLoginListener = _mVKLoginListener;
	}

	public VKLoginListener getVKLoginListener() {
		return mVKLoginListener;
	}

	public interface VKLoginListener {
		void onLoginFinish(String vkUid);
	}

}
