package com.talnora.invite.vk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.talnora.core.tools.EfunResourceUtil;

import java.util.Locale;

/**
 * Gives the invite screens' texts in the language that the game assigned, such as "ru_RU",
 * whatever the device's own language is.
 */
public class FBControls {

	private static FBControls mInstance;
	private String mLanguage;

	public static FBControls instance() {
		if (mInstance == null) {
			mInstance = new FBControls();
		}
		return mInstance;
	}

	/**
	 * The language applies to strings made after this call. Views already built keep their text.
	 */
	public void setAssignLanguage(String language) {
		mLanguage = language;
	}

	/**
	 * The string of that name in the assigned language, or in the device's one when none was
	 * assigned.
	 */
	public String createString(Context context, String name) {
		int id = EfunResourceUtil.findStringIdByName(context, name);
		if (TextUtils.isEmpty(mLanguage)) {
			return context.getString(id);
		}
		// The language is split on "_" or "-": "ru_RU" gives language ru and country RU, and "ru"
		// gives the language alone.
		String[] parts = mLanguage.split("[_-]");
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
		// A new context is made per call, so the app's own configuration stays unchanged.
		return context.createConfigurationContext(config).getString(id);
	}
}
