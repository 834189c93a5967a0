package com.talnora.core.tools;

import android.util.Log;

import java.util.Map;

/**
 * Debug and info lines are printed only while enabled; errors always are.
 */
public class EfunLogUtil
{
	public static final String TAG = "efun";
	/**
	 * Both start off, so logD, logI and logUrl print nothing until they are enabled.
	 */
	private static boolean mDebugLog = false;
	private static boolean mInfoLog = false;

	public static void enableDebug(boolean b){
		mDebugLog = b;
	}

	public static void enableInfo(boolean b){
		mInfoLog = b;
	}

	public static void logD(String msg){
		logD(TAG, msg);
	}

	public static void logD(String tag, String msg){
		if(mDebugLog)Log.d(tag, msg);
	}

	public static void logI(String msg){
		logI(TAG, msg);
	}

	public static void logI(String tag, String msg){
		if(mInfoLog)Log.i(tag, msg);
	}

	public static void logE(String msg){
		// Always printed under TAG, whatever the two switches are set to.
		Log.e(TAG, msg);
	}

	/**
	 * Prints the address with its parameters as a query string, at debug level.
	 */
	public static void logUrl(String url, Map<String, String> params){
		StringBuilder sb = new StringBuilder(url);
		if(params != null){
			char separator = '?';
			for(Map.Entry<String, String> entry : params.entrySet()){
				// Keys and values are not URL-encoded, so the logged line can differ from what
				// HttpRequest.post sends, e.g. a space stays a space.
				sb.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
				separator = '&';
			}
		}
		logD(TAG, sb.toString());
	}
}
