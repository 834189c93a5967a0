/*
 * Called on the main thread after a command's execute ends, even if it threw.
 */
package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

public interface EfunCommandCallBack
{
	void cmdCallBack(EfunCommand command);
}
