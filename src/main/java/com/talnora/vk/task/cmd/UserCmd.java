/*
 * Fetches one user's profile, with photo, by HTTP GET for the uid given to the constructor and
 * keeps the raw response text. getResponse returns that text once execute has run, and an empty
 * string before then.
 */
package com.talnora.vk.task.cmd;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.vk.util.VKLogUtil;

public class UserCmd extends EfunCommand
{
	private static final long serialVersionUID = 1L;
	private String uid = "";
	private String mResponseString = "";
	
	public UserCmd(String _uid) {
		this.uid = _uid;
	}
	
	@Override
	public void execute() throws Exception
	{
		String url = "https://api.vkontakte.ru/method/getProfiles?uid=" + uid + "&fields=photo";
		mResponseString = HttpRequest.get(url);
		VKLogUtil.logD("responseString",mResponseString);
	}
	
	
	@Override
	public String getResponse() {
		return mResponseString;
	}
}
