/*
 * execute tries the preferred base address, then the spare one only when the first gave no parsed
 * config; each try posts gameCode and type and parses the body as one JSON object into
 * InviteConfigBean.
 */
package com.talnora.core.task.command.impl;

import android.text.TextUtils;

import com.talnora.core.beans.InviteConfigBean;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the config server for a game's invite config of one type, at the preferred address and at
 * the spare one when that gives no config.
 */
public class EfunInviteConfigCmd extends EfunCommand
{
	private static final long serialVersionUID = 1L;
	/**
	 * Appended to the base address as it is, so the base needs its trailing slash.
	 */
	private static final String INVITE_CONFIG_API = "invite_config.shtml";

	private final String mGameCode;
	private final String mPreferredUrl;
	private final String mSpareUrl;
	private final String mType;
	/**
	 * Body of the last request actually sent, so after a fallback it holds the spare address's
	 * answer.
	 */
	private String mResponse = "";
	private transient InviteConfigBean mResult;

	public EfunInviteConfigCmd(String gameCode, String preferredUrl, String spareUrl, String type){
		mGameCode = gameCode;
		mPreferredUrl = preferredUrl;
		mSpareUrl = spareUrl;
		mType = type;
	}

	@Override
	public void execute() throws Exception{
		// Null means an empty address, a failed or empty response, or a body that isn't JSON; a
		// config with open false is still a result and stops the fallback.
		mResult = request(mPreferredUrl);
		if(mResult == null){
			mResult = request(mSpareUrl);
		}
	}

	private InviteConfigBean request(String url){
		if(TextUtils.isEmpty(url))return null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameCode", mGameCode);
		params.put("type", mType);
		EfunLogUtil.logUrl(url + INVITE_CONFIG_API, params);
		mResponse = HttpRequest.post(url + INVITE_CONFIG_API, params);
		if(TextUtils.isEmpty(mResponse))return null;
		try {
			return new InviteConfigBean(new JSONObject(mResponse));
		} catch (JSONException e) {
			EfunLogUtil.logE("invite config:" + e);
			return null;
		}
	}

	@Override
	public String getResponse(){
		return mResponse;
	}

	/** The config, or null when neither address gave one. */
	public InviteConfigBean getResult(){
		return mResult;
	}
}
