/*
 * Holds the Fortumo product tables for two regions as enums; each constant carries a public
 * service id (name) and a private in-app secret. The static block copies each constant's secret
 * into an EnumMap keyed by that constant and fills one map from result codes to messages. The
 * getters return these shared maps themselves, so a change by any caller is seen by all.
 */
package com.talnora.pay.fortumo.utils;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: Fortumo商品：每个商品的service id(name)和in-app secret。
 * 这两项是商户后台的设置，此处只是占位值，上线前需换成实际值。
 * 商品顺序与e_fortumo_currencyvalue_ru/_de、e_fortumo_gamecurrency_ru/_de的条目一一对应。
 */
public class FortumoConstants {

	/** 俄罗斯地区商品 */
	public enum FortumoItem {
		ITEM_ONE("ru_service_id_1", "ru_secret_1"),
		ITEM_TWO("ru_service_id_2", "ru_secret_2"),
		ITEM_THREE("ru_service_id_3", "ru_secret_3"),
		ITEM_FOUR("ru_service_id_4", "ru_secret_4"),
		ITEM_FIVE("ru_service_id_5", "ru_secret_5"),
		ITEM_SIX("ru_service_id_6", "ru_secret_6"),
		ITEM_SEVEN("ru_service_id_7", "ru_secret_7"),
		ITEM_EIGHT("ru_service_id_8", "ru_secret_8"),
		ITEM_NINE("ru_service_id_9", "ru_secret_9"),
		ITEM_TEN("ru_service_id_10", "ru_secret_10");

		/**
		 * The secret stays private, so outside code can reach it only through the getFortumoItem
		 * and getFortumoDeItem maps.
		 */
		public final String name;
		private final String inAppSecret;

		private FortumoItem(String name, String inAppSecret) {
			this.name = name;
			this.inAppSecret = inAppSecret;
		}
	}

	/** 德国地区商品 */
	public enum FortumoDEItem {
		ITEM_ONE("de_service_id_1", "de_secret_1"),
		ITEM_TWO("de_service_id_2", "de_secret_2"),
		ITEM_THREE("de_service_id_3", "de_secret_3"),
		ITEM_FOUR("de_service_id_4", "de_secret_4"),
		ITEM_FIVE("de_service_id_5", "de_secret_5");

		public final String name;
		private final String inAppSecret;

		private FortumoDEItem(String name, String inAppSecret) {
			this.name = name;
			this.inAppSecret = inAppSecret;
		}
	}

	/**
	 * EnumMap iterates in declaration order, the same order as listFortumoItem and
	 * listFortumoDEItem.
	 */
	private static final Map<FortumoItem, String> mFortumoItems = new EnumMap<FortumoItem, String>(FortumoItem.class);
	private static final Map<FortumoDEItem, String> mFortumoDeItems = new EnumMap<FortumoDEItem, String>(FortumoDEItem.class);
	/**
	 * Order result codes and billing statuses share this one map. Their keys, such as "0000" and
	 * "0", are different strings, so they do not collide.
	 */
	private static final Map<String, String> mResultMessages = new HashMap<String, String>();

	static {
		// Runs once, when the class is loaded; adding a constant to an enum is enough to add it to
		// its map.
		for (FortumoItem item : FortumoItem.values()) {
			mFortumoItems.put(item, item.inAppSecret);
		}
		for (FortumoDEItem item : FortumoDEItem.values()) {
			mFortumoDeItems.put(item, item.inAppSecret);
		}
		// 平台下单结果
		mResultMessages.put("0000", "order created");
		mResultMessages.put("1001", "order parameter missing");
		// Fortumo支付状态(billing_status)
		mResultMessages.put("0", "payment not sent");
		mResultMessages.put("1", "payment pending");
		mResultMessages.put("2", "payment billed");
		mResultMessages.put("3", "payment failed");
	}

	/** 商品 -> in-app secret */
	public static Map<FortumoItem, String> getFortumoItem() {
		return mFortumoItems;
	}

	/** 商品 -> in-app secret */
	public static Map<FortumoDEItem, String> getFortumoDeItem() {
		return mFortumoDeItems;
	}

	/**
	 * Makes a new fixed-size list on each call; index i is the i-th declared constant.
	 */
	public static List<FortumoItem> listFortumoItem() {
		return Arrays.asList(FortumoItem.values());
	}

	public static List<FortumoDEItem> listFortumoDEItem() {
		return Arrays.asList(FortumoDEItem.values());
	}

	/** 下单结果码及支付状态 -> 提示信息 */
	public static Map<String, String> getResultMessage() {
		return mResultMessages;
	}
}
