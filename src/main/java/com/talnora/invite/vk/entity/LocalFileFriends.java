/*
 * Keeps the friend lists stored locally, keyed by uid, as three views that are kept in step: the
 * JSON string, the map parsed from it, and the list for the current uid. The constructor reads the
 * JSON through DataUtils using the context, parses it into the map, and then picks out the list
 * for the uid. Each setter rebuilds the other views from the one it is given: setJsondata parses
 * the string again, setListMap serializes the map again, and setCurrentLocalFriendlist puts the
 * list into the map and then serializes. setUid only changes the key, so the current list stays as
 * it is until one of those setters reloads it.
 */
package com.talnora.invite.vk.entity;

import android.content.Context;

import com.talnora.invite.vk.utils.DataUtils;

import java.util.List;
import java.util.Map;

public class LocalFileFriends {
    private static String TAG = "LocalFileFriends";
    private String uid;
    private String jsondata;
    private Map<String, List<FacebookFriend>> listMap;
    private List<FacebookFriend> currentLocalFriendlist;
    private Context context;

    /**
     * Serializes listMap into jsondata again. Call it after changing the map from getListMap in
     * place, so that jsondata matches the map again.
     */
    public void invalide(){
        jsondata = DataUtils.createJsonFromMap(listMap);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<FacebookFriend> getCurrentLocalFriendlist() {
        return currentLocalFriendlist;
    }

    public void setCurrentLocalFriendlist(List<FacebookFriend> currentLocalFriendlist) {
        this.currentLocalFriendlist = currentLocalFriendlist;
        // Replaces any list already stored under the current uid, so both the map and the JSON
        // then hold the new list.
        listMap.put(this.uid, this.currentLocalFriendlist);
        jsondata = DataUtils.createJsonFromMap(listMap);
    }

    public void setListMap(Map<String, List<FacebookFriend>> listMap) {
        this.listMap = listMap;
        jsondata = DataUtils.createJsonFromMap(listMap);
        // This is null when the map has no entry for the uid.
        currentLocalFriendlist = listMap.get(this.uid);
    }

    public LocalFileFriends(Context context, String uid) {
        this.uid = uid;
        this.context = context;
        // The stored JSON has to be read before the next line can parse it into the map.
        jsondata = DataUtils.getFriendListJsonFromLocalFriendList(context);
        listMap = DataUtils.getFriendListMapFromLocalJson(jsondata);
        currentLocalFriendlist = listMap.get(this.uid);
    }

    public String getJsondata() {
        return jsondata;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
        listMap = DataUtils.getFriendListMapFromLocalJson(this.jsondata);
        currentLocalFriendlist = listMap.get(this.uid);
    }

    public Map<String, List<FacebookFriend>> getListMap() {
        return listMap;
    }

    @Override
    public String toString() {
        StringBuilder mapsb = new StringBuilder("");
        StringBuilder listsb = new StringBuilder("");
        mapsb.append("map: ");
        for (Map.Entry<String, List<FacebookFriend>> entry : listMap.entrySet()) {
            mapsb.append("[ uid: " + entry.getKey() + ", list: { ");
            for (FacebookFriend facebookFriend : entry.getValue()) {
                mapsb.append(facebookFriend.getFbid() + ", ");
            }
            mapsb.append("}]\n");
        }
        listsb.append("list: {");
        // The current list is null when the uid had no entry, and then the text shows "null" in
        // its place.
        if (currentLocalFriendlist != null){
            for (FacebookFriend facebookFriend : currentLocalFriendlist) {
                listsb.append(facebookFriend.getFbid() + ", ");
            }
            listsb.append("}\n");
        }else{
            listsb.append(" null }\n");
        }
        return "[LocalFileFriends] uid: " + uid + ", jsondata: " + jsondata + "\n"
                        + ", map: " + mapsb.toString() + ", list: " + listsb.toString();
    }
}
