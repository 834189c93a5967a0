/*
 * Builds in code a vertical stack of two rows of equal height: a centred select-all row, holding a
 * check image and its label, and a send button. The getters hand these child views to the screen,
 * which sets the images and click handlers. The label text comes from FBControls, so it follows
 * the language the game assigned.
 */
package com.talnora.invite.vk.widget.view.invite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.invite.vk.utils.FBControls;
import com.talnora.invite.vk.widget.view.ButtonView;

/**
 * The invite screen's controls: select all, with its check mark, and send.
 */
public class InviteableFriendListSendInviteView extends LinearLayout {
	private LinearLayout mSelectAllContainer;
	private ImageView mSelectAll;
	private ButtonView mSendInviteContainer;

	public InviteableFriendListSendInviteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mSelectAllContainer = new LinearLayout(context);
		mSelectAllContainer.setGravity(Gravity.CENTER);
		mSelectAll = new ImageView(context);
		TextView label = new TextView(context);
		// The text is read once at construction, so a language assigned later does not change an
		// existing view.
		label.setText(FBControls.instance().createString(context, "com_talnora_invite_invite_selectall"));
		mSelectAllContainer.addView(mSelectAll);
		mSelectAllContainer.addView(label);
		mSendInviteContainer = new ButtonView(context);
		// A height of 0 with weight 1 on both rows splits the view's height evenly between them.
		addView(mSelectAllContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mSendInviteContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public ButtonView getSendInviteContainer() {
		return mSendInviteContainer;
	}

	public LinearLayout getSelectAllContainer() {
		return mSelectAllContainer;
	}

	public ImageView getSelectAll() {
		return mSelectAll;
	}
}
