package com.talnora.invite.vk.widget.view.leaderboard;

import android.content.Context;
import android.widget.FrameLayout;

import com.talnora.invite.vk.widget.view.ButtonView;

/**
 * A button whose label and background are those of its inner ButtonView; the inner view shows its
 * own pressed state and, while it is not clickable itself, the outer one's.
 */
public class SendGiftButtonView extends FrameLayout {
	private ButtonView mBtnView;

	public SendGiftButtonView(Context context) {
		super(context);
		mBtnView = new ButtonView(context);
		// The inner ButtonView fills the frame, so whatever size the parent gives the frame is the
		// button's size.
		addView(mBtnView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ButtonView getBtnView() {
		return mBtnView;
	}
}
