/*
 * Small UI helpers: opening a URL in an outside viewer and building a simple alert dialog.
 */
package com.talnora.pay.fortumo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;

public class EfunHelper {

	/**
	 * @description: 用浏览器打开网页
	 */
	public static void gotoWeb(Context context, String url) {
		EfunLogUtil.logD("gotoWeb:" + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
		// startActivity throw.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// If no app can handle the URL, ActivityNotFoundException propagates to the caller.
		context.startActivity(intent);
	}

	/**
	 * @description: 提示框，按钮文字为空时不加该按钮；返回后由调用者show
	 */
	public static AlertDialog show(Context context, String message, String positive, String negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		if (!TextUtils.isEmpty(positive)) {
			// With a null listener, the button only dismisses the dialog.
			builder.setPositiveButton(positive, null);
		}
		if (!TextUtils.isEmpty(negative)) {
			builder.setNegativeButton(negative, null);
		}
		return builder.create();
	}
}
