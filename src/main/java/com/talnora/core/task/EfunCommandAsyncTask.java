package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

/**
 * Runs a command's execute() on a worker thread and then its callback on the main thread; a
 * failed execute is logged and the callback still runs. While it runs, an activity shows the
 * command's message in a progress dialog, unless the command turned it off.
 */
public class EfunCommandAsyncTask
{
	private final Context mContext;
	private final EfunCommand mCommand;

	public EfunCommandAsyncTask(Context context, EfunCommand command){
		mContext = context;
		mCommand = command;
	}

	public void asyncExcute(){
		final ProgressDialog dialog;
		// ProgressDialog needs an activity window, so other contexts get no dialog. The last
		// argument false stops the user from cancelling it.
		if(mCommand.isShowProgress() && mContext instanceof Activity){
			dialog = ProgressDialog.show(mContext, null, mCommand.getCommandMsg(), true, false);
		}else{
			dialog = null;
		}
		// The callback runs on the main thread, whichever thread called asyncExcute.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable(){
			@Override
			public void run(){
				try {
					mCommand.execute();
				} catch (Exception e) {
					// Only Exception is caught. An Error ends the thread, and then the callback
					// never runs.
					EfunLogUtil.logE(mCommand.getClass().getSimpleName() + " failed:" + e);
				}
				mainHandler.post(new Runnable(){
					@Override
					public void run(){
						if(dialog != null)dialog.dismiss();
						if(mCommand.getCallback() != null)mCommand.getCallback().cmdCallBack(mCommand);
					}
				});
			}
		}).start();
	}
}
