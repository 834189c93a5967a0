/*
 * Process-wide holder for one VKShareListener, created lazily under a lock. VKShareActivity reads
 * it to report a share's completion or cancel, and it is null until set.
 */
package com.talnora.vk.callback;

public class VKShareCallback {
	private static VKShareCallback mInstance;
	private VKShareListener mVKShareListener;

	public static synchronized VKShareCallback getInstance() {
		if (mInstance == null) {
			mInstance = new VKShareCallback();
		}
		return mInstance;
	}

	public void setVKShareListener(VKShareListener _mVKShareListener) {
		mVKShareListener = _mVKShareListener;
	}

	public VKShareListener getVKShareListener() {
		return mVKShareListener;
	}

	public interface VKShareListener {
		void onComplete();

		void onCancel();
	}
}
