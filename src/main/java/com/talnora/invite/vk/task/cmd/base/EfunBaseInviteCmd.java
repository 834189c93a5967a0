package com.talnora.invite.vk.task.cmd.base;

import android.content.Context;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.vk.entity.FullFriends;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the commands that call the invite server for one FullFriends. Subclasses call init()
 * from their constructor, which fills the request's common values; url stays empty, so a command
 * takes its address from the settings.
 */
public abstract class EfunBaseInviteCmd extends EfunCommand {
	private static final long serialVersionUID = 1L;

	/**
	 * These two fields are transient, so they are null on a deserialized command until it is built
	 * again.
	 */
	protected transient Context context;
	protected transient FullFriends fullFriends;
	protected String gamecode;
	protected String uid;
	protected String language;
	protected String appkey;
	protected String timeStamp;
	protected String url;
	protected String response;
	protected Map<String, String> params;

	public EfunBaseInviteCmd(Context context, FullFriends fullFriends, EfunCommandCallBack callback) {
		this.context = context;
		this.fullFriends = fullFriends;
		setCallback(callback);
		// The screens show their own loading view instead of a progress dialog.
		setShowProgress(false);
	}

	/**
	 * Every call starts a fresh params map, so values put before init() are lost. timeStamp is
	 * taken here, not when the request is sent.
	 */
	protected void init() {
		gamecode = EfunResConfiguration.getGameCode(context);
		uid = fullFriends.getUid();
		language = EfunResConfiguration.getLanguage(context);
		appkey = EfunResConfiguration.getAppKey(context);
		timeStamp = String.valueOf(System.currentTimeMillis());
		url = "";
		params = new HashMap<String, String>();
	}

	/**
	 * Posts params with the game and the user to the invite server's api; an empty or unreadable answer
	 * gives an empty object, so its code reads as "".
	 */
	protected JSONObject post(String api) {
		// An address set by a subclass after init() is kept. api is appended by plain
		// concatenation, so the address must end where an api name can follow.
		if (EfunStringUtil.isEmpty(url)) {
			url = EfunResourceUtil.findStringByName(context, "efunFbPreferredUrl");
		}
		// The common keys are put last, so they overwrite any subclass value under the same key.
		params.put("gameCode", gamecode);
		params.put("userid", uid);
		params.put("language", language);
		params.put("inviteType", "VK");
		EfunLogUtil.logUrl(url + api, params);
		// response is kept for getResponse() even when it is not JSON.
		response = HttpRequest.post(url + api, params);
		try {
			return new JSONObject(response);
		} catch (JSONException e) {
			EfunLogUtil.logE(api + " answered:" + response);
			return new JSONObject();
		}
	}

	@Override
	public String getResponse() {
		return response;
	}
}
