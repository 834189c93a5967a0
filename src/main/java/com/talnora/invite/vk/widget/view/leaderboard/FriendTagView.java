/*
 * Lays out one leaderboard row horizontally, with public child views that the code filling the row
 * sets directly.
 */
package com.talnora.invite.vk.widget.view.leaderboard;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.invite.vk.widget.view.ButtonView;

/**
 * A leaderboard row: rank, photo, server, level, power and the send-gift button.
 */
public class FriendTagView extends LinearLayout {
	public RankView rankView;
	public ImageView iv_photo;
	public ButtonView serverid;
	public ButtonView level;
	public ButtonView power;
	public SendGiftButtonView sendgift;

	public FriendTagView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		rankView = new RankView(context);
		iv_photo = new ImageView(context);
		iv_photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		serverid = new ButtonView(context);
		level = new ButtonView(context);
		power = new ButtonView(context);
		sendgift = new SendGiftButtonView(context);
		// Widths come from weights that add up to 8. Rank, photo, level and power take 1/8 each,
		// and server and send-gift take 2/8 each. Rank and photo fill the row's height, while the
		// text cells wrap their content.
		addView(rankView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(iv_photo, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(serverid, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		addView(level, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(power, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(sendgift, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
	}
}
