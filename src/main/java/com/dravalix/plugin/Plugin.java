package com.dravalix.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * The game's own plug-in point in the activity's lifecycle; it logs each callback that it gets.
 */
public class Plugin {
	private static final String TAG = "Plugin";

	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate " + activity.getClass().getSimpleName());
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	/**
	 * Only the two codes are logged. The intent is not read, so it may be null.
	 */
	public void onAcivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onAcivityResult " + requestCode + " " + resultCode);
	}
}
