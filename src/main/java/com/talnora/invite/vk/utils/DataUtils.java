/*
 * Converts between a map from uid to invited friends and its JSON text, and reads and writes that
 * text under one key of a private SharedPreferences file. The usual order is to read the stored
 * text, parse it with getFriendListMapFromLocalJson, change the map, turn it back into text with
 * createJsonFromMap and save it. The two converters mirror each other over the four fields, except
 * that a null field is dropped by JSONObject.put and reads back as "".
 */
package com.talnora.invite.vk.utils;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.invite.vk.entity.FacebookFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The invited friends kept on the device: one JSON object that maps each uid to its list of
 * friends, as {"uid":[{"fbid":..,"invitecode":..,"name":..,"imageuri":..}]}.
 */
public class DataUtils {

	private static final String PREFS = "efun_invite_friends";
	private static final String KEY_FRIENDLIST = "friendlist";

	public static String createJsonFromMap(Map<String, List<FacebookFriend>> map) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, List<FacebookFriend>> entry : map.entrySet()) {
				JSONArray list = new JSONArray();
				for (FacebookFriend friend : entry.getValue()) {
					list.put(new JSONObject().put("fbid", friend.getFbid())
							.put("invitecode", friend.getInvitecode())
							.put("name", friend.getName())
							.put("imageuri", friend.getImageuri()));
				}
				json.put(entry.getKey(), list);
			}
		} catch (JSONException e) {
			EfunLogUtil.logE("createJsonFromMap:" + e);
		}
		return json.toString();
	}

	/**
	 * A map that the caller may change; empty for empty or broken JSON.
	 */
	public static Map<String, List<FacebookFriend>> getFriendListMapFromLocalJson(String json) {
		// A new map is made on each call, so changes by the caller never reach the stored text
		// until it is saved again.
		Map<String, List<FacebookFriend>> map = new HashMap<String, List<FacebookFriend>>();
		try {
			JSONObject jo = new JSONObject(json);
			for (Iterator<String> keys = jo.keys(); keys.hasNext();) {
				String uid = keys.next();
				// A uid whose value is not an array throws here and ends the loop; the uids read
				// before it stay in the returned map.
				JSONArray list = jo.getJSONArray(uid);
				List<FacebookFriend> friends = new ArrayList<FacebookFriend>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					FacebookFriend friend = new FacebookFriend();
					// optString gives "" for a missing field, so no friend field read back is ever
					// null.
					friend.setFbid(item.optString("fbid"));
					friend.setInvitecode(item.optString("invitecode"));
					friend.setName(item.optString("name"));
					friend.setImageuri(item.optString("imageuri"));
					friends.add(friend);
				}
				map.put(uid, friends);
			}
		} catch (JSONException e) {
			EfunLogUtil.logI("getFriendListMapFromLocalJson: " + e);
		}
		return map;
	}

	/**
	 * The stored JSON, or "" when nothing was saved yet.
	 */
	public static String getFriendListJsonFromLocalFriendList(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_FRIENDLIST, "");
	}

	/**
	 * Returns exactly what getFriendListJsonFromLocalFriendList returns.
	 */
	public static String getInviteListJsonToLocalFriendList(Context context) {
		return getFriendListJsonFromLocalFriendList(context);
	}

	public static void saveInviteListJsonToLocalFriendList(Context context, String json) {
		// The whole stored text is replaced, so the caller must pass the full map for every uid
		// and not only the changed one. commit() writes synchronously, and its boolean result is
		// ignored.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_FRIENDLIST, json).commit();
	}

	/**
	 * A null list and an empty list are treated alike.
	 */
	public static boolean friendListIsNULLOrEmpty(List<FacebookFriend> list) {
		return list == null || list.isEmpty();
	}
}
