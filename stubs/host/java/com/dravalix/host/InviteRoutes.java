package com.dravalix.host;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's invite server and its invite config server, which can't be had here:
 * the invite endpoints of GameServer. It keeps in memory what its requests tell it (who is bound
 * to which VK id with which role, whose friends are whom, who invited whom, the gifts sent and the
 * rewards claimed) and answers from that: "1000" for done, "1006" for a bind that exists, "1009"
 * for an open activity, and other codes with a message for a bad or repeated request. The
 * leaderboard scores a player by the friends they invited, then by the gifts they were sent.
 */
public class InviteRoutes {
    private static final String GAME = "ares";
    /** The default rewards: code, friends to invite, name. */
    private static final String[][] DEFAULT_REWARDS = {
            {"invite1", "1", "Bronze chest"}, {"invite3", "3", "Silver chest"}, {"invite5", "5", "Gold chest"}};

    private static final Map<String, JSONObject> sConfigs = new HashMap<String, JSONObject>();
    private static final Map<String, String> sVkOfUser = new HashMap<String, String>();
    private static final Map<String, String> sUserOfVk = new HashMap<String, String>();
    private static final Map<String, Map<String, String>> sRoles = new HashMap<String, Map<String, String>>();
    private static final Map<String, Set<String>> sFriends = new HashMap<String, Set<String>>();
    private static final Map<String, Set<String>> sInvited = new HashMap<String, Set<String>>();
    /** Each gift: from, to, day, serial and, once claimed, "claimed". */
    private static final List<List<String>> sGifts = new ArrayList<List<String>>();
    private static final Set<String> sClaims = new LinkedHashSet<String>();

    private interface JsonRoute {
        String answer(Map<String, String> fields) throws JSONException;
    }

    private static void route(String endpoint, JsonRoute route) {
        GameServer.route(endpoint, f -> {
            try {
                return route.answer(f);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static void register() {
        reset();
        route("invite_config.shtml", f -> "Vk".equals(f.get("type")) && sConfigs.containsKey(f.get("gameCode"))
                ? sConfigs.get(f.get("gameCode")).toString() : "");
        route("invite_checkActivityisOpen.shtml", f -> {
            JSONObject config = sConfigs.get(f.get("gameCode"));
            if (config != null && config.optBoolean("open") && (f.get("gameCode") + "VkInvite").equals(f.get("activityCode"))) {
                return answer("1009", "open").put("activityUrl", config.optString("jumpUrl")).toString();
            }
            return answer("1010", "The activity is closed").toString();
        });
        route("invite_bind.shtml", InviteRoutes::bind);
        route("rank_submitFriends.shtml", f -> {
            sFriends.put(f.get("userid"), new LinkedHashSet<String>(ids(f.get("friendids"))));
            return answer("1000", "Friends saved").toString();
        });
        route("invite_submitInvites.shtml", f -> {
            if (ids(f.get("invitedids")).isEmpty()) {
                return answer("1001", "No friends to record").toString();
            }
            if (!invited(f.get("userid")).addAll(ids(f.get("invitedids")))) {
                return answer("1002", "These friends were invited already").toString();
            }
            return answer("1000", "Invites saved").toString();
        });
        route("invite_rewardList.shtml", InviteRoutes::rewardList);
        route("rank_leaderboard.shtml", InviteRoutes::leaderboard);
        route("rank_sendGift.shtml", InviteRoutes::sendGift);
        route("invite_receivedGiftPackage.shtml", InviteRoutes::claimDefault);
        route("invite_inviteSucceed.shtml", InviteRoutes::claimInvite);
        route("rank_receiveReward.shtml", InviteRoutes::claimGift);
        route("invite_fans.shtml", f -> "<html><body><h1>Ares</h1><p>" + sUserOfVk.size()
                + " VK players</p></body></html>");
    }

    /** Forgets all requests and puts back the game's open invite config. */
    public static void reset() {
        sVkOfUser.clear();
        sUserOfVk.clear();
        sRoles.clear();
        sFriends.clear();
        sInvited.clear();
        sGifts.clear();
        sClaims.clear();
        sConfigs.clear();
        try {
            sConfigs.put(GAME, new JSONObject().put("open", true).put("minVersion", 1)
                    .put("platforms", new JSONArray().put("vk")).put("packages", new JSONArray())
                    .put("users", new JSONArray()).put("jumpUrl", "http://127.0.0.1:18080/invite_fans.shtml")
                    .put("fbShareContent", "Play Ares with me").put("fbShareUrl", "http://127.0.0.1:18080/invite_fans.shtml")
                    .put("fbLikeUrl", "http://127.0.0.1:18080/invite_fans.shtml"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The invite configs by game code, for a run to close or remove. */
    public static Map<String, JSONObject> configs() {
        return sConfigs;
    }

    private static JSONObject answer(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<String>();
        for (String id : Arrays.asList(joined == null ? new String[0] : joined.split(","))) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static Set<String> invited(String uid) {
        return sInvited.computeIfAbsent(uid, k -> new LinkedHashSet<String>());
    }

    private static String roleName(String uid) {
        Map<String, String> role = sRoles.get(uid);
        return role == null ? "" : role.get("rolename");
    }

    private static String bind(Map<String, String> f) throws JSONException {
        String uid = f.get("userid");
        String vk = f.get("fbid");
        if (uid == null || uid.isEmpty() || vk == null || vk.isEmpty()) {
            return answer("1001", "Bad request").toString();
        }
        if (sUserOfVk.containsKey(vk) && !uid.equals(sUserOfVk.get(vk))) {
            return answer("1007", "This VK account is bound to another game account").toString();
        }
        if (sVkOfUser.containsKey(uid) && !vk.equals(sVkOfUser.get(uid))) {
            return answer("1008", "This game account is bound to another VK account").toString();
        }
        sRoles.put(uid, new HashMap<String, String>(f));
        boolean bound = sVkOfUser.containsKey(uid);
        sVkOfUser.put(uid, vk);
        sUserOfVk.put(vk, uid);
        return bound ? answer("1006", "Already bound").toString() : answer("1000", "Bound").toString();
    }

    private static String rewardList(Map<String, String> f) throws JSONException {
        String uid = f.get("userid");
        JSONArray rewards = new JSONArray();
        for (String[] reward : DEFAULT_REWARDS) {
            rewards.put(new JSONObject().put("rewardType", 3).put("rewardCode", reward[0])
                    .put("rewardCount", Integer.parseInt(reward[1])).put("rewardName", reward[2])
                    .put("rewardCondition", "Invite " + reward[1] + " friends")
                    .put("receiveState", sClaims.contains("default " + uid + " " + reward[0])));
        }
        for (String vk : invited(uid)) {
            String friend = sUserOfVk.get(vk);
            if (friend != null) {
                rewards.put(new JSONObject().put("rewardType", 2).put("rewardCode", "invite")
                        .put("receiveState", sClaims.contains("invite " + uid + " " + vk))
                        .put("fromFriend", new JSONObject().put("fbid", vk).put("userid", friend).put("rolename", roleName(friend))));
            }
        }
        for (List<String> gift : sGifts) {
            if (gift.get(1).equals(uid)) {
                rewards.put(new JSONObject().put("rewardType", 1).put("rewardCode", "gift").put("receiveState", gift.size() > 4)
                        .put("fromFriend", new JSONObject().put("fbid", sVkOfUser.get(gift.get(0))).put("userid", gift.get(0))
                                .put("rolename", roleName(gift.get(0))).put("serial", gift.get(3))));
            }
        }
        return answer("1000", "ok").put("inviteCount", invited(uid).size()).put("cycleTimes", 1)
                .put("inviteFbIds", String.join(",", invited(uid))).put("rewards", rewards).toString();
    }

    private static String leaderboard(Map<String, String> f) throws JSONException {
        String uid = f.get("userid");
        Set<String> players = new LinkedHashSet<String>();
        players.add(uid);
        for (String vk : sFriends.getOrDefault(uid, new LinkedHashSet<String>())) {
            if (sUserOfVk.containsKey(vk)) {
                players.add(sUserOfVk.get(vk));
            }
        }
        JSONArray list = new JSONArray();
        for (String player : players) {
            Map<String, String> role = sRoles.getOrDefault(player, new HashMap<String, String>());
            int gifts = 0;
            for (List<String> gift : sGifts) {
                gifts += gift.get(1).equals(player) ? 1 : 0;
            }
            list.put(new JSONObject().put("userid", player).put("fbid", sVkOfUser.getOrDefault(player, ""))
                    .put("roleid", role.get("roleid")).put("rolename", role.get("rolename"))
                    .put("serverCode", role.get("serverCode")).put("serverName", "Server " + role.get("serverCode"))
                    .put("score", invited(player).size()).put("score2", gifts)
                    .put("presenterStatus", giftToday(uid, player) == null ? 1 : 2));
        }
        return answer("1000", "ok").put("list", list).toString();
    }

    private static List<String> giftToday(String from, String to) {
        for (List<String> gift : sGifts) {
            if (gift.get(0).equals(from) && gift.get(1).equals(to) && gift.get(2).equals(LocalDate.now().toString())) {
                return gift;
            }
        }
        return null;
    }

    private static String sendGift(Map<String, String> f) throws JSONException {
        String uid = f.get("userid");
        String friend = f.get("friendUserId");
        if (uid == null || uid.equals(friend)) {
            return answer("1001", "Bad request").toString();
        }
        if (!sVkOfUser.containsKey(friend)) {
            return answer("1004", "This friend does not play yet").toString();
        }
        if (giftToday(uid, friend) != null) {
            return answer("1005", "You already sent a gift today").toString();
        }
        sGifts.add(new ArrayList<String>(Arrays.asList(uid, friend, LocalDate.now().toString(),
                UUID.randomUUID().toString().substring(0, 8).toUpperCase())));
        return answer("1000", "Gift sent").toString();
    }

    private static String claimDefault(Map<String, String> f) throws JSONException {
        String uid = f.get("userid");
        for (String[] reward : DEFAULT_REWARDS) {
            if (reward[0].equals(f.get("rewardCode"))) {
                if (invited(uid).size() < Integer.parseInt(reward[1])) {
                    return answer("1003", "Invite " + reward[1] + " friends first").toString();
                }
                if (!sClaims.add("default " + uid + " " + reward[0])) {
                    return answer("1002", "Already claimed").toString();
                }
                return answer("1000", "Claimed").put("serial", UUID.randomUUID().toString().substring(0, 8).toUpperCase()).toString();
            }
        }
        return answer("1001", "Unknown reward").toString();
    }

    private static String claimInvite(Map<String, String> f) throws JSONException {
        String uid = f.get("userid");
        String vk = f.get("friendid");
        if (!invited(uid).contains(vk)) {
            return answer("1001", "You did not invite this friend").toString();
        }
        if (!sUserOfVk.containsKey(vk)) {
            return answer("1004", "This friend has not joined yet").toString();
        }
        if (!sClaims.add("invite " + uid + " " + vk)) {
            return answer("1002", "Already claimed").toString();
        }
        return answer("1000", "Reward claimed").toString();
    }

    private static String claimGift(Map<String, String> f) throws JSONException {
        boolean found = false;
        for (List<String> gift : sGifts) {
            if (gift.get(0).equals(f.get("friendUserId")) && gift.get(1).equals(f.get("inviteUserId"))) {
                found = true;
                if (gift.size() == 4) {
                    gift.add("claimed");
                    return answer("1000", "Gift claimed").toString();
                }
            }
        }
        return found ? answer("1002", "Already claimed").toString() : answer("1001", "No such gift").toString();
    }
}
