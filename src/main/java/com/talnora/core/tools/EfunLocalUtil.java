/*
 * Reads this app's own package info and the current Wi-Fi connection's MAC address; the version
 * getters log a missing package and return an empty string.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

public class EfunLocalUtil
{
	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException{
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static String getVersionCode(Context context){
		try {
			// The integer versionCode as text, e.g. 42 gives "42", which Integer.parseInt can read
			// back.
			return String.valueOf(getPackageInfo(context).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			EfunLogUtil.logE("getVersionCode:" + e);
			return "";
		}
	}

	public static String getVersionName(Context context){
		try {
			return getPackageInfo(context).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			EfunLogUtil.logE("getVersionName:" + e);
			return "";
		}
	}

	public static String getLocalMacAddress(Context context){
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
}
