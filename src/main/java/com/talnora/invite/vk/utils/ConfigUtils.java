package com.talnora.invite.vk.utils;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The invite server's addresses, from the string settings; all claims go to the invite server.
 */
public class ConfigUtils {

	/**
	 * All three methods read the same efunFbPreferredUrl setting that EfunBaseInviteCmd falls back
	 * to. Changing that setting moves every claim and every command.
	 */
	public static String getConfigedClaimDefaultRewardUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunFbPreferredUrl");
	}

	public static String getConfigedClaimInvitedRewardUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunFbPreferredUrl");
	}

	public static String getConfigedClaimReceivedRewardUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunFbPreferredUrl");
	}
}
