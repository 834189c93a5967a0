package com.dravalix.ares.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage and memory figures for the game, and a trace thread that samples this process's memory
 * and logs each sample over the maximum. Memory figures are in kilobytes.
 */
public class MemoryUtils {
	private static final String TAG = "MemoryUtils";
	private static String[] sVolumePaths = new String[0];

	private final Context mContext;
	/**
	 * Compared in kilobytes against the PSS. It is 0 until setMaxMemory is called, so every sample
	 * is logged until then.
	 */
	private int mMaxMemory;
	private int mTraceSpace = 1000;
	private volatile Thread mTraceThread;

	public MemoryUtils(Context context) {
		mContext = context;
	}

	/**
	 * The paths of the storage volumes that are mounted; getVolumePaths answers them afterwards.
	 */
	public static String[] StorageList(Context context) {
		List<String> paths = new ArrayList<String>();
		// One app folder <volume>/Android/data/<package>/files per volume, null for one not mounted.
		for (File directory : context.getExternalFilesDirs(null)) {
			if (directory != null) {
				String path = directory.getPath();
				// Keeps the volume root, e.g. /storage/emulated/0/Android/data/<package>/files
				// gives /storage/emulated/0.
				paths.add(path.substring(0, path.lastIndexOf("/Android/data/")));
			}
		}
		// The array is replaced as a whole, so an array that getVolumePaths handed out earlier
		// keeps the old list.
		sVolumePaths = paths.toArray(new String[0]);
		return sVolumePaths;
	}

	public static String[] getVolumePaths() {
		return sVolumePaths;
	}

	/**
	 * Free bytes on the file system that holds the path.
	 */
	public static long getAvailableMemoryByPath(String path) {
		StatFs stat = new StatFs(path);
		// This is in bytes, not kilobytes like the memory figures.
		return stat.getAvailableBytes();
	}

	/**
	 * This process's proportional set size.
	 */
	public static int getUsedMemoryBySelf(Context context) {
		Debug.MemoryInfo info = new Debug.MemoryInfo();
		Debug.getMemoryInfo(info);
		return info.getTotalPss();
	}

	public static int getSystemFreeMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Bytes to kilobytes, e.g. 2147483648 bytes gives 2097152.
		return (int) (info.availMem / 1024);
	}

	public void setMaxMemory(int max) {
		mMaxMemory = max;
	}

	/**
	 * The time between two samples, in milliseconds.
	 */
	public void setTraceSpace(int step) {
		mTraceSpace = step;
	}

	public void startTrace() {
		mTraceThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The thread runs only while it is still the current trace thread. After
				// stopTrace, or after a second startTrace, an older thread ends at its next check.
				while (mTraceThread == Thread.currentThread()) {
					int used = getUsedMemoryBySelf(mContext);
					if (used > mMaxMemory) {
						Log.w(TAG, "memory " + used + " over " + mMaxMemory);
					}
					try {
						// mTraceSpace is read anew on each round, so setTraceSpace takes effect
						// from the next sleep.
						Thread.sleep(mTraceSpace);
					} catch (InterruptedException e) {
						// An interrupt during the sleep ends the thread at once.
						return;
					}
				}
			}
		}, TAG);
		mTraceThread.start();
	}

	public void stopTrace() {
		Thread thread = mTraceThread;
		// The field is cleared before the interrupt, so the loop check fails even when the
		// interrupt arrives outside the sleep.
		mTraceThread = null;
		if (thread != null) {
			thread.interrupt();
		}
	}
}
