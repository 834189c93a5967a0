package com.talnora.invite.vk.widget.view.leaderboard;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The rank number of a leaderboard row, on a highlight when it is turned on.
 */
public class RankView extends TextView {

	public RankView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setHighligtVisiable(boolean visible) {
		// Resource id 0 removes the background, so turning the highlight off leaves no drawable.
		// The highlight drawable is looked up by name on each call.
		setBackgroundResource(visible ? EfunResourceUtil.findDrawableIdByName(getContext(),
				"com_talnora_invite_activity_main_fragment_leaderboard_rank_highlight") : 0);
	}
}
