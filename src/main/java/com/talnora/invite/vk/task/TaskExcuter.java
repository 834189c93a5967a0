package com.talnora.invite.vk.task;

import android.content.Context;

import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Runs an invite command off the main thread and calls it back on the main thread.
 */
public class TaskExcuter extends EfunCommandAsyncTask {

	/**
	 * Adds no behaviour; the base class runs the command and its callback.
	 */
	public TaskExcuter(Context context, EfunCommand command) {
		super(context, command);
	}
}
