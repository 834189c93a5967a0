/*
 * Holds one process-wide FbBindCallbackListener so that one part of the app can register the
 * handler whose bindWhenFbLoginSuccessful another part later invokes. getInstance creates the
 * holder on its first call and reuses it afterwards. setListener replaces any earlier listener,
 * and getListener returns null until one is set.
 */
package com.talnora.invite.vk.listener;

import android.content.Context;
import android.os.Handler;

import com.talnora.invite.vk.entity.FullFriends;

/**
 * 与绑定关系的回调
 * 
 */
public class FbBindCallback {
	// Singleton
	private static FbBindCallback callback = null;
	/**
	 * 接口
	 */
	private FbBindCallbackListener listener;

	private FbBindCallback() {
	}

	/**
	 * 单例的静态方法
	 * 
	 * @return
	 */
	public static FbBindCallback getInstance() {
		if (null == callback) {
			callback = new FbBindCallback();
		}
		return callback;
	}

	/**
	 * 接口接口事件
	 */
	public interface FbBindCallbackListener {
		/**
		 * 
		 * @param _context
		 * @param _handler
		 * @param _uid
		 * @param _res
		 */
		void bindWhenFbLoginSuccessful(final Context _context, final Handler _handler, final String _uid, final FullFriends _res);
	}

	public final FbBindCallbackListener getListener() {
		return listener;
	}

	public final void setListener(final FbBindCallbackListener _listener) {
		listener = _listener;
	}

}
