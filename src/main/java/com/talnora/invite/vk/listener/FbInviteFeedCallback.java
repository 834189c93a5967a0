/*
 * Process-wide holder for two independent callbacks: a FbInviteFeedListener that reports success
 * or failure with a Context, and an EfunFBCallBack, which adds closeFbInvite to the EfunCallBack
 * contract. getInstance builds the holder once and then returns that same object. A value set from
 * one screen is therefore seen by every other caller until it is replaced.
 */
package com.talnora.invite.vk.listener;

import android.content.Context;

import com.talnora.core.callback.EfunCallBack;

/**
 * fb接口公共回调
 */
public class FbInviteFeedCallback {
	// Singleton
	private static FbInviteFeedCallback callback = null;
	/**
	 * 接口
	 */
	private FbInviteFeedListener listener;
	/**
	 * * 公共回调
	 */
	public EfunFBCallBack efunFBCallBack;

	/**
	 * * 获取处理结果回调
	 * 
	 * @return
	 */
	public FbInviteFeedListener getListener() {
		return listener;
	}

	/**
	 * * 设置处理结果回调
	 * 
	 * @param _listener
	 */
	public void setListener(final FbInviteFeedListener _listener) {
		listener = _listener;
	}

	/**
	 * Private, so instances only come from getInstance.
	 */
	private FbInviteFeedCallback() {
	}

	/**
	 * 单例的静态方法
	 * 
	 * @return
	 */
	public static FbInviteFeedCallback getInstance() {
		if (null == callback) {
			callback = new FbInviteFeedCallback();
		}
		return callback;
	}

	public EfunFBCallBack getEfunFBCallBack() {
		return efunFBCallBack;
	}

	/**
	 * The field is also public, so this setter and direct assignment both replace the same
	 * reference.
	 */
	public void setEfunFBCallBack(final EfunFBCallBack _efunFBCallBack) {
		efunFBCallBack = _efunFBCallBack;
	}

	/**
	 * * 接口接口事件
	 */
	public interface FbInviteFeedListener {
		/**
		 * * 处理成功
		 * 
		 * @param _context
		 */
		void onSuccess(Context _context);

		/**
		 * * 处理失败
		 * 
		 * @param _context
		 */
		void onFail(final Context _context);
	}

	/**
	 * fb公共接口
	 */
	public interface EfunFBCallBack extends EfunCallBack {
		/**
		 * * 关闭
		 */
		void closeFbInvite();
	}

}
