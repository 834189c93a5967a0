/*
 * Module callbacks default to doing nothing, so a subclass overrides only the ones it uses, and
 * register appends it to one static list that the dispatchers walk in registration order.
 */
package com.dravalix.ares.utils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A module that follows the game activity's lifecycle; the static ...BaseInterfaces calls hand
 * each callback on to every registered module in order.
 */
public abstract class IBaseInterface {
	/**
	 * Not synchronized and never cleared here; a module registered twice receives every callback
	 * twice.
	 */
	private static final List<IBaseInterface> sInterfaces = new ArrayList<IBaseInterface>();

	/**
	 * Must not be called from inside a dispatched callback, since adding while a for-each walks
	 * the list makes its iterator throw ConcurrentModificationException.
	 */
	public static void register(IBaseInterface baseInterface) {
		sInterfaces.add(baseInterface);
	}

	public void onCreate(Bundle savedInstanceState) {}
	public void onDestroy() {}
	public void onBackPressed() {}
	public void onPause() {}
	public void onResume() {}
	public void onStart() {}
	public void onStop() {}
	public void onRestart() {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onConfigurationChanged(Configuration newConfig) {}

	/**
	 * Each dispatcher hands the same arguments to every module; an exception thrown by one module
	 * ends the loop, so the modules after it miss that callback.
	 */
	public static void onCreateBaseInterfaces(Bundle savedInstanceState) {
		for (IBaseInterface i : sInterfaces) i.onCreate(savedInstanceState);
	}

	public static void onDestroyBaseInterfaces() {
		for (IBaseInterface i : sInterfaces) i.onDestroy();
	}

	public static void onBackPressedBaseInterfaces() {
		for (IBaseInterface i : sInterfaces) i.onBackPressed();
	}

	public static void onPauseBaseInterfaces() {
		for (IBaseInterface i : sInterfaces) i.onPause();
	}

	public static void onResumeBaseInterfaces() {
		for (IBaseInterface i : sInterfaces) i.onResume();
	}

	public static void onStartBaseInterfaces() {
		for (IBaseInterface i : sInterfaces) i.onStart();
	}

	public static void onStopBaseInterfaces() {
		for (IBaseInterface i : sInterfaces) i.onStop();
	}

	public static void onRestartBaseInterfaces() {
		for (IBaseInterface i : sInterfaces) i.onRestart();
	}

	public static void onActivityResultBaseInterfaces(int requestCode, int resultCode, Intent data) {
		for (IBaseInterface i : sInterfaces) i.onActivityResult(requestCode, resultCode, data);
	}

	public static void onConfigurationChangedBaseInterfaces(Configuration newConfig) {
		for (IBaseInterface i : sInterfaces) i.onConfigurationChanged(newConfig);
	}
}
