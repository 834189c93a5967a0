/*
 * Declares the Java side of a native plugin: init hands native code an activity and an app info
 * string, and the other methods carry activity lifecycle events and platform name and id queries
 * into it.
 */
package com.calsavik.packplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class Funcell123Plugin {
	static {
		// Runs once when the class is first initialized, so the library is loaded before any
		// native method here can be called.
		System.loadLibrary("funcell123plugin");
	}
	public static native void init(Activity context,String appInfoStr);
	public static native void onStart();
	public static native void onRestart();
	public static native void onResume();
	public static native void onPause();
	public static native void onStop();
	public static native void onBackPressed();
	public static native void onDestroy();
	public static native void onActivityResult(int requestCode, int resultCode, Intent data);
	public static native void onConfigurationChanged(Configuration newConfig);
	public static native void onSaveInstanceState(Bundle outState);
	public static native void onNewIntent(Intent intent);
	public static native String getPlatformName();
	public static native int getPlatformId();
}
