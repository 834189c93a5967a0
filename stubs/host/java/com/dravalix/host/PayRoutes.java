package com.dravalix.host;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's pay server, which can't be had here: the pay endpoints of GameServer.
 * payForward_toPayOrFB.shtml tells a game how to pay, as its setting says: in-app Fortumo
 * (isvalid "0") or the web pay page at its url (isvalid "1"); a game that it doesn't serve gets no
 * answer. fortumo_credit.shtml creates an order from the posted fields (result "0000" and a new
 * orderId), or answers "1001" when a field that an order needs is missing. game_home.shtml is the
 * game's site, where Fortumo payment sends the player when the pay server gives no answer.
 */
public class PayRoutes {
    public static final String RESULT_CREATED = "0000";
    public static final String RESULT_MISSING = "1001";

    private static final String[] ORDER_FIELDS = {"uid", "gameCode", "serverCode", "creditId", "money", "serviceID"};

    /** Game code to its web pay url; "" for in-app Fortumo. */
    private static final Map<String, String> sGames = new ConcurrentHashMap<String, String>();
    private static final Map<String, Map<String, String>> sOrders =
            Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    private static final AtomicInteger sLastOrder = new AtomicInteger();

    /** Adds the pay endpoints to GameServer; the app's own game (efunGameCode) pays in-app. */
    public static void register() {
        sGames.putIfAbsent("ares", "");
        GameServer.route("payForward_toPayOrFB.shtml", PayRoutes::payForward);
        GameServer.route("fortumo_credit.shtml", PayRoutes::credit);
        GameServer.route("game_home.shtml", f -> "<html><body><h1>Ares</h1><p>Top up your Gold in the game's shop.</p></body></html>");
    }

    /** Sets how a game pays: in-app Fortumo for a null url, else on the web page at url. */
    public static void setGame(String gameCode, String webPayUrl) {
        sGames.put(gameCode, webPayUrl == null ? "" : webPayUrl);
    }

    /** The orders created so far, each order id to its posted fields. */
    public static Map<String, Map<String, String>> orders() {
        return sOrders;
    }

    private static String payForward(Map<String, String> fields) {
        String gameCode = fields.get("gameCode");
        String url = gameCode == null ? null : sGames.get(gameCode);
        if (url == null) {
            return "";
        }
        if (url.isEmpty()) {
            return "{\"isvalid\":\"0\"}";
        }
        return "{\"isvalid\":\"1\",\"url\":" + quote(url) + "}";
    }

    private static String credit(Map<String, String> fields) {
        for (String name : ORDER_FIELDS) {
            String value = fields.get(name);
            if (value == null || value.isEmpty()) {
                return "{\"result\":\"" + RESULT_MISSING + "\",\"message\":" + quote("missing " + name) + "}";
            }
        }
        String orderId = "FT" + fields.get("gameCode") + String.format("%06d", sLastOrder.incrementAndGet());
        sOrders.put(orderId, new LinkedHashMap<String, String>(fields));
        return "{\"result\":\"" + RESULT_CREATED + "\",\"orderId\":" + quote(orderId) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
