package com.talnora.core.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The invite config that the config server hands out for a game: whether invites are open, for
 * which app platforms, packages, lowest version and users, and the addresses that go with them.
 * An empty platform, package or user list leaves that side unrestricted.
 */
public class InviteConfigBean
{
	private final JSONObject mJson;

	public InviteConfigBean(JSONObject json){
		mJson = json;
	}

	public boolean isOpen(String appPlatform, String version, String packageName, String userName){
		int versionCode;
		try {
			// A version that is not a whole number counts as 0, e.g. "1.2" gives 0. A missing
			// minVersion also reads as 0, and a missing open reads as false.
			versionCode = Integer.parseInt(version);
		} catch (NumberFormatException e) {
			versionCode = 0;
		}
		return mJson.optBoolean("open") && versionCode >= mJson.optInt("minVersion")
				&& allows("platforms", appPlatform) && allows("packages", packageName) && allows("users", userName);
	}

	private boolean allows(String key, String value){
		JSONArray list = mJson.optJSONArray(key);
		if(list == null || list.length() == 0)return true;
		for(int i = 0; i < list.length(); i++){
			// The match is exact and case-sensitive. A null value never matches, since
			// equals(null) is false.
			if(list.optString(i).equals(value))return true;
		}
		return false;
	}

	public String getJumpUrl(){
		return mJson.optString("jumpUrl");
	}

	public String getFbShareContent(){
		return mJson.optString("fbShareContent");
	}

	public String getFbShareUrl(){
		return mJson.optString("fbShareUrl");
	}

	public String getFbLikeUrl(){
		return mJson.optString("fbLikeUrl");
	}
}
