package com.talnora.core.url;

import android.content.Context;

import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.impl.EfunInviteConfigCmd;

/**
 * Server settings that are fetched at run time rather than built in.
 */
public class EfunDynamicUrl
{
	/**
	 * Fetches the invite config off the main thread and calls back with the EfunInviteConfigCmd,
	 * whose getResult() is null when no config came.
	 */
	public static void initInviteConfig(EfunCommandCallBack callback, Context context, String gameCode,
			String preferredUrl, String spareUrl, String type){
		EfunInviteConfigCmd cmd = new EfunInviteConfigCmd(gameCode, preferredUrl, spareUrl, type);
		// With no dialog, any context works and the screen is not blocked.
		cmd.setShowProgress(false);
		// Set before the task starts, so the callback is in place when execute ends.
		cmd.setCallback(callback);
		new EfunCommandAsyncTask(context, cmd).asyncExcute();
	}
}
