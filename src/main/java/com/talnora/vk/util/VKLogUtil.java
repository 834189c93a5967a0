/*
 * Writes debug log lines under one fixed tag and stays silent until enableDebug(true) sets the
 * shared static flag. The two-argument form joins name and message with three dashes.
 */
package com.talnora.vk.util;

import android.util.Log;

public class VKLogUtil
{
	public static final String TAG = "efunVKLog";
	public static boolean mDebugLog = false;
	
	public static void logD(String name,String msg){
		if(mDebugLog)Log.d(TAG,name + "---" + msg);
	}
	
	public static void logD(String msg){
		if(mDebugLog)Log.d(TAG,msg);
	}
	
	public static void enableDebug(boolean b){
		mDebugLog = b;
	}

}
