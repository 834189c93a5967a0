/*
 * Declares the success and failure callbacks for a request that yields a VKUser.
 */
package com.talnora.vk.callback;

import com.talnora.vk.entity.VKUser;

public class VKRequestCallback {

	public interface EfunVKRequestListener {
		void onFail();

		void onComplete(VKUser user);
	}
}
