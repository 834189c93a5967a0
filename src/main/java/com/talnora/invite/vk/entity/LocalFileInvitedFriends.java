/*
 * Pairs a uid with a map of friend lists keyed by uid. The map starts unset, so setMap must be
 * called before getInvitedlist.
 */
package com.talnora.invite.vk.entity;

import java.util.List;
import java.util.Map;

public class LocalFileInvitedFriends {
    private String uid;
    private Map<String, List<FacebookFriend>> map;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, List<FacebookFriend>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<FacebookFriend>> map) {
        this.map = map;
    }

    public List<FacebookFriend> getInvitedlist(){
        // Returns null when the map has no list for this uid.
        return map.get(uid);
    }

    public LocalFileInvitedFriends(String uid ) {
        this.uid = uid;
    }
}
