package com.talnora.invite.vk.listener;

/**
 * * loading的回调
 * 
 * 
 */
public interface OnLoadListener {
	/**
	 * *loading开始
	 */
	void onStartLoad();

	/**
	 * * loading结束
	 */
	void onFinishLoad();
}
