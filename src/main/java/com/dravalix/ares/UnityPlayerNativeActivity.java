/*
 * Unity host activity that builds the UnityPlayer view and sends each Android lifecycle event to
 * the UnityPlayer, Funcell123Plugin, a Plugin instance and IBaseInterface. Static helpers that
 * Unity can call read device identifiers, open store, rating, web and mail screens, and end the
 * process. These helpers use the static g_context set in onCreate, and most of them return at once
 * if it is still null. Instance methods hand storage and memory queries to MemoryUtils and start
 * or stop its tracing.
 */
package com.dravalix.ares;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.calsavik.packplugin.Funcell123Plugin;
import com.dravalix.ares.utils.IBaseInterface;
import com.dravalix.ares.utils.MemoryUtils;
import com.dravalix.plugin.Plugin;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class UnityPlayerNativeActivity extends NativeActivity {
	MemoryUtils m_utils;
	private static Activity g_context;

	// Setup activity layout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content view is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		g_context = this;

		// Passing null stops NativeActivity from taking the window's surface, which leaves drawing
		// to the Unity view set as the content below.
		getWindow().takeSurface((SurfaceHolder.Callback2) null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		mUnityPlayer = new UnityPlayer(this);
		// The status bar is hidden unless the player settings hold hide_status_bar set to false.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// If gles_mode is absent, 1 is passed to init.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		mUnityPlayer.init(glesMode, false);
		
		Funcell123Plugin.init(this,"unity");
		
		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		m_telMan = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		m_plugin = new Plugin();
		m_plugin.onCreate(this);
		
		// g_context is replaced here with the player's current activity, and the static helpers
		// below use whichever value it holds last.
		g_context = UnityPlayer.currentActivity;

		IBaseInterface.onCreateBaseInterfaces(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Funcell123Plugin.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		Funcell123Plugin.onDestroy();
		m_plugin.onDestroy();
		mUnityPlayer.quit();
		IBaseInterface.onDestroyBaseInterfaces();
		super.onDestroy();

	}

	// Quit Unity
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so Back does not close the activity by itself.
		// Unity gets an OnQuitGame message with argument "0", and the plugins get their back
		// event.
		UnityPlayer.UnitySendMessage("ClientProxy", "OnQuitGame",
				Integer.toString(0));
		Funcell123Plugin.onBackPressed();
		IBaseInterface.onBackPressedBaseInterfaces();
	}

	// Multiple-key events are forwarded to Unity directly.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events with ACTION_MULTIPLE go to Unity with their repeat count. All other key
		// events take the normal dispatch path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(),
					event.getRepeatCount(), event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		Funcell123Plugin.onPause();
		m_plugin.onPause();
		IBaseInterface.onPauseBaseInterfaces();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		Funcell123Plugin.onResume();
		m_plugin.onResume();
		IBaseInterface.onResumeBaseInterfaces();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Funcell123Plugin.onStart();
		IBaseInterface.onStartBaseInterfaces();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Funcell123Plugin.onStop();
		m_plugin.onStop();
		IBaseInterface.onStopBaseInterfaces();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Funcell123Plugin.onRestart();
		IBaseInterface.onRestartBaseInterfaces();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The plugins see the result before the superclass and IBaseInterface do.
		Funcell123Plugin.onActivityResult(requestCode, resultCode, data);
		m_plugin.onAcivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		IBaseInterface.onActivityResultBaseInterfaces(requestCode, resultCode,
				data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Funcell123Plugin.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
		Funcell123Plugin.onConfigurationChanged(newConfig);
		IBaseInterface.onConfigurationChangedBaseInterfaces(newConfig);
	}

	// Notify Unity of the focus change.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	protected UnityPlayer mUnityPlayer;
	private Plugin m_plugin;

	private static TelephonyManager m_telMan;

	/**
	 * m_telMan is assigned only in onCreate, so this must be called after an instance has been
	 * created.
	 */
	public static String GetDeviceID() {
		return m_telMan.getDeviceId();
	}

	public static String GetMacAddress() {
		String Mac = null;

		WifiManager wifi = (WifiManager) g_context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		Mac = info.getMacAddress();

		// If no MAC is reported, the current time in milliseconds is returned as a decimal string,
		// so the result is never null but changes from call to call.
		if (Mac == null) {
			long time = System.currentTimeMillis();
			Mac = String.valueOf(time);
		}

		return Mac;
	}

	public static void CallGoogleAppStor(String strStoreUrl) {
		String CURRENT_LOG_TAG = "Unity";

		Log.i(CURRENT_LOG_TAG, "CallGoogleAppStor ... ");
		if (g_context == null)
			return;

		String packageName = g_context.getPackageName();
		String url;
		// The market: scheme is tried first, and the web address is used only when no app can
		// handle it.
		try {
			url = "market://details?id=" + packageName;
			Log.i(CURRENT_LOG_TAG, "CallGoogleAppStor ... Access to : " + url);
			g_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(url)));
		} catch (android.content.ActivityNotFoundException ex) {
			
			if (strStoreUrl == null || strStoreUrl.isEmpty())
				strStoreUrl = "https://play.google.com/store/apps/details?id=";
			
			url = strStoreUrl + packageName;
			Log.i(CURRENT_LOG_TAG, "CallGoogleAppStor ... Access to : " + url);
			g_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(url)));
		}
	}

	public static void GoRating() {
		String CURRENT_LOG_TAG = "Unity";

		Log.i(CURRENT_LOG_TAG, "GoRating ... ");
		if (g_context == null)
			return;

		Uri uri = Uri.parse("market://details?id=" + g_context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK lets the intent start from whatever context g_context holds, not only from an
		// activity task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		g_context.startActivity(intent);
	}

	public static void AccessURL(String url, boolean bAddPackageName) {
		String CURRENT_LOG_TAG = "Unity";

		Log.i(CURRENT_LOG_TAG, "AccessURL ... " + url);
		if (g_context == null)
			return;

		String packageName = g_context.getPackageName();
		try {
			String address = url;
			if (bAddPackageName)
				address = url + packageName;
			Log.i(CURRENT_LOG_TAG, "CallAccessURL ... Access to : " + address);

			Uri uri = Uri.parse(address);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			g_context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException ex) {
			Log.e(CURRENT_LOG_TAG, "AccessURL Exception !");
		}
	}

	public void setupAPK(String filePath) {
		Log.i("setupAPK", "setup apk request");

		Intent install = new Intent(Intent.ACTION_VIEW);

		// The read grant lets the installer open the content address built below.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Android 7 refuses a file:// address in an intent; the installer reads the file through
		// ApkProvider.
		install.setDataAndType(new Uri.Builder().scheme("content").authority(g_context.getPackageName() + ".apk")
				.path(new File(filePath).getAbsolutePath()).build(),
				"application/vnd.android.package-archive");
		g_context.startActivity(install);
		Log.i("setupAPK", "setup apk ...");
		// Ends this app's process right after the install intent is handed off, so nothing runs
		// after this line.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	static String m_DevKey = "YOUR_APPSFLYER_DEV_KEY";

	public static void InitAppFlayerSDK() {
		AppsFlyerLib.getInstance().init(g_context, m_DevKey);
	}

	public static void MailTo(String toAddr, String ccAddr, String bccAddr,
			String subject, String message, String chooserTitle) {
		String CURRENT_LOG_TAG = "Unity";
		Log.i(CURRENT_LOG_TAG, "MailTo Calling ......");
		if (g_context == null)
			return;
		Log.i(CURRENT_LOG_TAG, "MailTo ...... " + toAddr);
		try {
			// Each address argument is split on commas, so "a,b" gives two recipients. A null
			// argument throws here and is only logged by the catch below.
			String[] toAddrs = toAddr.split(",");
			String[] ccAddrs = ccAddr.split(",");
			String[] bccAddrs = bccAddr.split(",");
			Intent email = new Intent(Intent.ACTION_SENDTO);

			email.setType("message/rfc822");
			email.setData(Uri.parse("mailto:"));

			// add recipients, subject, and text into the intent
			email.putExtra(android.content.Intent.EXTRA_EMAIL, toAddrs);
			email.putExtra(android.content.Intent.EXTRA_CC, ccAddrs);
			email.putExtra(android.content.Intent.EXTRA_BCC, bccAddrs);
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			email.putExtra(android.content.Intent.EXTRA_TEXT, message);

			// start the activity
			g_context.startActivity(Intent.createChooser(email, chooserTitle));
		} catch (Exception e) {
			Log.e(CURRENT_LOG_TAG, "MailTo Exception " + e.toString());
		}
	}

	public String[] StorageList() {
		return MemoryUtils.StorageList(this);
	}

	public long getAvailableMemoryByPath(String path) {
		return MemoryUtils.getAvailableMemoryByPath(path);
	}

	public String[] getVolumePaths() {
		return MemoryUtils.getVolumePaths();
	}

	public int getUsedMemoryBySelf() {
		return MemoryUtils.getUsedMemoryBySelf(this);
	}

	public int getSystemFreeMemory() {
		return MemoryUtils.getSystemFreeMemory(this);
	}

	/**
	 * Each call creates a new MemoryUtils and replaces the old reference. The return value is
	 * always 1.
	 */
	public int StartMemoryThread(int max, int step) {
		m_utils = new MemoryUtils(this);
		m_utils.setMaxMemory(max);
		m_utils.setTraceSpace(step);
		m_utils.startTrace();
		return 1;
	}

	/**
	 * Uses the tracer made by the latest StartMemoryThread, so that method must have been called
	 * first.
	 */
	public void StopMemoryThread() {
		m_utils.stopTrace();
	}

	public static void killProcess() {
		// Ends the whole VM with exit status 1 and skips the normal activity teardown.
		System.exit(1);
	}
}
