/*
 * Starts EfunFansActivity from the given context, passing the value as the "extra_key_fans" string
 * extra.
 */
package com.talnora.vk.invite.utils;

import android.content.Context;
import android.content.Intent;

import com.talnora.vk.invite.activity.EfunFansActivity;

public class IntentUtil {
	public static void  intentFansActivity(Context _context,String value){
		Intent intent = new Intent(_context,EfunFansActivity.class);
		intent.putExtra("extra_key_fans", value);
		_context.startActivity(intent);
	}	
}
