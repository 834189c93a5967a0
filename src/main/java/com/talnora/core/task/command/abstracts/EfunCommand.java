/*
 * Subclasses do the work in execute and expose the raw answer through getResponse; the progress
 * flag and message set up the dialog that EfunCommandAsyncTask shows.
 */
package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;

import java.io.Serializable;

/**
 * A unit of blocking work, run off the main thread by EfunCommandAsyncTask.
 */
public abstract class EfunCommand implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so a deserialized copy has no callback and none is invoked for it.
	 */
	private transient EfunCommandCallBack callback;
	/**
	 * True by default, so a dialog appears unless setShowProgress(false) is called.
	 */
	private boolean showProgress = true;
	private String commandMsg = "";

	public abstract void execute() throws Exception;

	public abstract String getResponse();

	public EfunCommandCallBack getCallback(){
		return callback;
	}

	public void setCallback(EfunCommandCallBack callback){
		this.callback = callback;
	}

	public boolean isShowProgress(){
		return showProgress;
	}

	public void setShowProgress(boolean showProgress){
		this.showProgress = showProgress;
	}

	public String getCommandMsg(){
		return commandMsg;
	}

	public void setCommandMsg(String commandMsg){
		this.commandMsg = commandMsg;
	}
}
