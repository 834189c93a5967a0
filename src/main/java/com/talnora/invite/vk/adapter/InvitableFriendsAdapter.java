/*
 * Shows the invitable friends that are still left, reading that list through the shared
 * FullFriends on every count, item and view call, so the grid shows changes to the list once it is
 * refreshed. Each cell is a vertical LinearLayout: an avatar that Universal Image Loader fills,
 * the name, then a selection mark. A tap flips the friend's selected flag and updates the invite
 * list to match. Each bind copies the width and height from the shared params onto the cell.
 */
package com.talnora.invite.vk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;

import java.util.List;

/**
 * The grid of the friends left to invite. A tap on a cell selects the friend into the invite list
 * or takes them out of it. Cells take the params' size, which may be filled in after the adapter
 * was made.
 */
public class InvitableFriendsAdapter extends BaseAdapter {
	private Context context;
	private FullFriends fullFriends;
	/**
	 * The caller's object itself is kept, not a copy, and it is read on every getView, so a later
	 * change to its width or height reaches every cell bound after it.
	 */
	private ViewGroup.LayoutParams params;
	private DisplayImageOptions options;

	public InvitableFriendsAdapter(Context context, FullFriends fullFriends, ViewGroup.LayoutParams params) {
		this.context = context;
		this.fullFriends = fullFriends;
		this.params = params;
		// The same placeholder covers loading, a missing URI and a failed load, so while a
		// recycled cell waits for its new image it shows the placeholder and not the previous
		// friend's picture.
		int placeholder = EfunResourceUtil.findDrawableIdByName(context, "vk_ic_ab_app");
		options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * Nothing is copied here, so every position must fall within the list's size at the moment of
	 * the call.
	 */
	private List<FacebookFriend> getLeft() {
		return fullFriends.getInvitableFriends().getLeftInvitableFriend();
	}

	@Override
	public int getCount() {
		return getLeft().size();
	}

	@Override
	public Object getItem(int position) {
		return getLeft().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a friend if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only cells built below are handed back here, so the cast holds. Child 0 is the avatar, 1
		// the name and 2 the mark, and getChildAt further down depends on that order.
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			// A height of 0 with weight 1 gives the avatar whatever height is left after the name
			// and the mark.
			cell.addView(new ImageView(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			TextView name = new TextView(context);
			name.setSingleLine(true);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
			cell.addView(new ImageView(context));
			// The params are of AbsListView's type from the start, so the resize below always has
			// an object to change. The zero size is replaced straight away.
			cell.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		}
		// Resized in place: the grid keeps flags in a cell's params (the first cell, measured before
		// layout, is only attached to the window through them).
		ViewGroup.LayoutParams size = cell.getLayoutParams();
		size.width = params.width;
		size.height = params.height;
		cell.setLayoutParams(size);
		// A new listener is set on every bind, replacing the one a recycled cell carried, so a tap
		// always acts on the friend the cell shows now.
		final FacebookFriend friend = getLeft().get(position);
		ImageLoader.getInstance().displayImage(friend.getImageuri(), (ImageView) cell.getChildAt(0), options);
		((TextView) cell.getChildAt(1)).setText(friend.getName());
		final ImageView mark = (ImageView) cell.getChildAt(2);
		// The mark is set on every bind, because a recycled cell may still show another friend's
		// state.
		showSelected(mark, friend);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<FacebookFriend> inviteList = fullFriends.getInvitableFriends().getInviteList();
				// Example: the first tap sets selected to true and adds the friend; a second tap
				// sets it to false and removes them. remove and contains use equals, which
				// FacebookFriend does not override, so they match the same object only. The
				// contains check stops the friend from being added twice.
				friend.setSelected(!friend.isSelected());
				if (!friend.isSelected()) {
					inviteList.remove(friend);
				} else if (!inviteList.contains(friend)) {
					inviteList.add(friend);
				}
				showSelected(mark, friend);
			}
		});
		return cell;
	}

	private void showSelected(ImageView mark, FacebookFriend friend) {
		mark.setImageResource(EfunResourceUtil.findDrawableIdByName(context, friend.isSelected()
				? "com_talnora_invite_activity_main_fragment_invite_sendinvite_selectall_true"
				: "com_talnora_invite_activity_main_fragment_invite_sendinvite_selectall_false"));
	}
}
