/*
 * Turns JSON response text from the VK API into VKUser objects or lists of ids. Each parser
 * returns null when the text is empty, when an expected container is missing, or when parsing
 * throws before its list is created, because all exceptions are swallowed, so callers must check
 * for null. parseUserInfo reads only the first element of a top-level "response" array. The two
 * friend parsers expect a "response" object that holds an "items" array.
 */
package com.talnora.vk.util;

import android.text.TextUtils;

import com.talnora.vk.entity.VKUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKDataUtil
{
	public static VKUser parseUserInfo(String responseStr) {
		VKUser mVKUser = null;
		// responseStr must not be null, because isEmpty is called outside the try block.
		if (!responseStr.isEmpty()) {
			try {
				JSONObject responseJson = new JSONObject(responseStr);
				JSONArray userJsonArray = responseJson.optJSONArray("response");
				if(userJsonArray != null){
					JSONObject userInfo = userJsonArray.optJSONObject(0);
					if (userInfo != null) {
						String _id = userInfo.optString("id");
						String _uid = userInfo.optString("uid");
						String _first_name = userInfo.optString("first_name");
						String _photo50 = userInfo.optString("photo_50");
						String _photo = userInfo.optString("photo");
						// The id/photo_50 set is tried first. The uid/photo set is used only if
						// all three of its fields are non-empty. For example, a record with id and
						// first_name but no photo_50 and no uid gives null.
						if (!TextUtils.isEmpty(_id) && !TextUtils.isEmpty(_first_name) && !TextUtils.isEmpty(_photo50)) {
							mVKUser = new VKUser();
							mVKUser.setId(_id);
							mVKUser.setName(_first_name);
							mVKUser.setPhotoUrl(_photo50);
						}else if(!TextUtils.isEmpty(_uid) && !TextUtils.isEmpty(_first_name) && !TextUtils.isEmpty(_photo)){
							mVKUser = new VKUser();
							mVKUser.setId(_uid);
							mVKUser.setName(_first_name);
							mVKUser.setPhotoUrl(_photo);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return mVKUser;
	}
	
	public static List<String> parseAllFriendId(String responseStr){
		List<String> mListString = null;
		if (!responseStr.isEmpty()) {
			try {
				JSONObject responseJson = new JSONObject(responseStr);
				JSONObject responseJo = responseJson.optJSONObject("response");
				if(responseJo == null){
					return null;
				}
				JSONArray friendsArray = responseJo.optJSONArray("items");
				if(friendsArray == null){
					return null;
				}
				// An empty items array gives an empty list, not null. If an element is not an
				// object, the loop stops and the ids gathered before it are returned.
				mListString = new ArrayList<String>();
				for (int i = 0; i < friendsArray.length(); i++) {
					JSONObject friendJo = friendsArray.optJSONObject(i);
					String tmp = friendJo.optString("id");
					// Entries with an empty id are skipped, so the list can be shorter than items.
					if (!tmp.isEmpty()) {
						mListString.add(tmp);
					}
				}
			} catch (Exception e) {
			}
			
		}
		return mListString;
	}
	
	public static List<VKUser> parseAllFriendInfo(String responseStr)
	{
		List<VKUser> mListUser = null;
		if (!responseStr.isEmpty()) {
			try {
				JSONObject responseJson = new JSONObject(responseStr);
				JSONObject responseJo = responseJson.optJSONObject("response");
				if(responseJo == null){
					return null;
				}
				JSONArray friendsArray = responseJo.optJSONArray("items");
				if(friendsArray == null){
					return null;
				}
				mListUser = new ArrayList<VKUser>();
				for (int i = 0; i < friendsArray.length(); i++) {
					// Unlike parseAllFriendId, every item adds a VKUser even when its fields are
					// empty. Any empty field is simply left unset on that user.
					VKUser mVKUser = new VKUser();
					JSONObject friendJo = friendsArray.optJSONObject(i);
					String tmp = friendJo.optString("id");
					if (!tmp.isEmpty()) {
						mVKUser.setId(tmp);
					}
					tmp = friendJo.optString("first_name");
					if (!tmp.isEmpty()) {
						mVKUser.setName(tmp);
					}
					tmp = friendJo.optString("photo_50");
					if (!tmp.isEmpty()) {
						mVKUser.setPhotoUrl(tmp);
					}
					mListUser.add(mVKUser);
				}
			} catch (Exception e) {
			}
			
		}
		return mListUser;
	}
	
}
