/*
 * Each getter reads the string resource of that exact name through EfunResourceUtil; if the app
 * lacks it the id is 0 and getString throws Resources.NotFoundException rather than returning
 * null.
 */
package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The game's settings, each a string resource of the app.
 */
public class EfunResConfiguration
{
	public static String getGameCode(Context context){
		return EfunResourceUtil.findStringByName(context, "efunGameCode");
	}

	public static String getAppKey(Context context){
		return EfunResourceUtil.findStringByName(context, "efunAppKey");
	}

	public static String getLanguage(Context context){
		return EfunResourceUtil.findStringByName(context, "efunLanguage");
	}

	public static String getAppPlatform(Context context){
		return EfunResourceUtil.findStringByName(context, "efunAppPlatform");
	}

	/**
	 * Same value as getAppPlatform under a second name.
	 */
	public static String getEfunAppPlatform(Context context){
		return getAppPlatform(context);
	}

	public static String getEfunPayPreferredUrl(Context context){
		return EfunResourceUtil.findStringByName(context, "efunPayPreferredUrl");
	}

	public static String getEfunPaySpareUrl(Context context){
		return EfunResourceUtil.findStringByName(context, "efunPaySpareUrl");
	}
}
