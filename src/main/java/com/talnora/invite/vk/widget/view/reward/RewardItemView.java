/*
 * Builds a reward row whose widths are split by weight 1:3:1 between the photo, the description
 * and the claim button, and loads the friend's VK photo asynchronously. setItemFbImage clears the
 * image, tags the view with the id and then asks VKManager for the user. The callback shows the
 * photo only while the tag still holds that id, so a row reused for another friend never shows a
 * late photo.
 */
package com.talnora.invite.vk.widget.view.reward;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnora.invite.vk.widget.view.leaderboard.SendGiftButtonView;
import com.talnora.vk.callback.VKRequestCallback;
import com.talnora.vk.entity.VKUser;
import com.talnora.vk.util.VKManager;

/**
 * A reward row: the friend's photo, the description and the claim button.
 */
public class RewardItemView extends LinearLayout {
	private ImageView mItemImage;
	private TextView mItemDescription;
	private SendGiftButtonView mItemClaim;

	public RewardItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mItemImage = new ImageView(context);
		mItemDescription = new TextView(context);
		mItemClaim = new SendGiftButtonView(context);
		addView(mItemImage, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(mItemDescription, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		addView(mItemClaim, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public SendGiftButtonView getItemClaim() {
		return mItemClaim;
	}

	public TextView getItemDescription() {
		return mItemDescription;
	}

	/**
	 * Looks the VK user up and shows their photo once it is known.
	 */
	public void setItemFbImage(Context context, final String vkId, final DisplayImageOptions options) {
		// A recycled row shows the placeholder until its own user's photo is found.
		ImageLoader.getInstance().displayImage(null, mItemImage, options);
		// The tag is set before the request, so the check in the callback compares against the
		// latest id asked for on this row.
		mItemImage.setTag(vkId);
		VKManager.getInstance().requestUserById(context, vkId, new VKRequestCallback.EfunVKRequestListener() {
			@Override
			public void onComplete(VKUser user) {
				// If the row was given another id in the meantime, the tag differs and this result
				// is dropped.
				if (vkId.equals(mItemImage.getTag())) {
					ImageLoader.getInstance().displayImage(user.getPhotoUrl(), mItemImage, options);
				}
			}

			// A failed lookup leaves the placeholder shown.
			@Override
			public void onFail() {
			}
		});
	}
}
