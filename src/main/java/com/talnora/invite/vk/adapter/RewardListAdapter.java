/*
 * Feeds a list view with the rewards a player can still claim, and runs the claim when a row's
 * button is tapped. The constructor builds showList once from the FullFriends rewards, choosing
 * which lists to merge by a string resource that names the activity. getView recycles
 * RewardItemView rows, binds text, picture and button through setView and setClaimBtnView, and
 * attaches a click listener. A click either offers a serial code for copying, or shows the
 * LoadingView, stores the reward on the shared FullFriends object and asks FriendService to claim
 * it. The callback reads result code "1000" as success; for invite and gift rewards it then marks
 * the reward received and rebinds the rows.
 */
package com.talnora.invite.vk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.vk.entity.FBFriends;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.entity.Reward;
import com.talnora.invite.vk.entity.RewardList;
import com.talnora.invite.vk.service.FriendService;
import com.talnora.invite.vk.task.cmd.ClaimDefaultRewardCmd;
import com.talnora.invite.vk.task.cmd.ClaimInviteRewardCmd;
import com.talnora.invite.vk.task.cmd.ClaimReceivedGiftCmd;
import com.talnora.invite.vk.utils.FBControls;
import com.talnora.invite.vk.widget.view.progress.LoadingView;
import com.talnora.invite.vk.widget.view.reward.RewardItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter extends BaseAdapter {

	private static String TAG = "RewardListAdapter";
	private Context context;
	private FullFriends fullFriend;
	private RewardList rewardList;
	/**
	 * Size source for every row: getView makes each row this width and 1.2 times this height.
	 */
	private LinearLayout.LayoutParams params;
	private LoadingView loadingView;
	private FriendService fservice;
	private DisplayImageOptions options;
	/**
	 * The rows actually shown. initShowList fills it once in the constructor and nothing rebuilds
	 * it, so a reward claimed later stays in it with its received flag set.
	 */
	private List<Reward> showList;

	/**
	 * Stored as each row's tag so a recycled row gives back its RewardItemView without another
	 * cast or lookup.
	 */
	private class RewardListViewHolder {
		public RewardItemView itemView;
	}

	public RewardListAdapter(Context context, FullFriends fullFriendList,
			LinearLayout.LayoutParams params, LoadingView loadingView) {
		this.context = context;
		this.fullFriend = fullFriendList;
		// fullFriendList must be non-null, and so must params, since the log below reads its width
		// and height.
		this.rewardList = fullFriendList.getRewards();
		this.params = params;

		// One option set shared by all rows: the same app icon drawable is shown while loading,
		// for an empty URI and on failure. Images are cached in memory and on disk, and corners
		// are rounded with radius 20.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						EfunResourceUtil.findDrawableIdByName(context,
								"vk_ic_ab_app"))
				.showImageForEmptyUri(
						EfunResourceUtil.findDrawableIdByName(context,
								"vk_ic_ab_app"))
				.showImageOnFail(
						EfunResourceUtil.findDrawableIdByName(context,
								"vk_ic_ab_app")).cacheInMemory(true)
				.cacheOnDisc(true) // 宣告緩存
				.displayer(new RoundedBitmapDisplayer(20)) // 設置圓角半徑
				.build();
		EfunLogUtil.logI(TAG, "[RewardListAdapter params] width: "
				+ params.width + ", height: " + params.height);
		this.loadingView = loadingView;
		fservice = new FriendService();
		// Must come last, because initShowList reads the fullFriend and context fields set above.
		initShowList();
	}

	private void initShowList() {
		showList = new ArrayList<Reward>();

		List<Reward> allReward = new ArrayList<Reward>();
		// Gifts received from friends are always candidates; the invite rewards join them only in
		// the VkRank branch.
		allReward.addAll(fullFriend.getRewards().getReceiveGiftList());

		String activitycode = EfunResourceUtil.findStringByName(context,
				"efun_invite_cmd_rank_activitycode");
		// The activity code string resource picks the branch. It must exist, since equals is
		// called on it.
		if (activitycode.equals("VkRank")) {
			allReward.addAll(fullFriend.getRewards().getInviteRewardlist());
			for (int i = 0; i < allReward.size(); i++) {
				Reward reward = allReward.get(i);
				Log.i("RewardListAdapter", "ReceiveState:"
						+ reward.isReceiveState() + ",RewardType:"
						+ reward.getRewardType());
				// Keeps only rewards that are not yet received and not of the default type. For
				// example, an unreceived invite reward is shown, while a received gift or any
				// default reward is dropped.
				if (!reward.isReceiveState()) {
					if (reward.getRewardType() != Reward.REWARDTYPE_REWARD_DEFAULT) {
						showList.add(reward);
					}
				}

			}
			return;
		}

		// Outside VkRank only received gifts are listed. The Facebook friend list, when present,
		// supplies display names for their senders.
		FBFriends fbfs = fullFriend.getFbFriends();
		List<FacebookFriend> friendList = null;
		if (fbfs != null) {
			friendList = fbfs.getFriendlist();
		}
		Log.i("getInviteRewardlist", "fbid:"
				+ fullFriend.getRewards().getInviteRewardlist().size());

		for (int i = 0; i < allReward.size(); i++) {

			Reward reward = allReward.get(i);
			if (friendList != null) {
				// Each match overwrites the sender's role name with the Facebook name. The loop
				// does not stop at a match, so with duplicate fbids the last one wins. The sender
				// and its fbid must be non-null whenever a friend list exists.
				for (int j = 0; j < friendList.size(); j++) {
					FacebookFriend facebookFriend = friendList.get(j);
					EfunLogUtil.logI(TAG, "facebookFriend : "
							+ facebookFriend.toString());
					if (reward.getFromFriend().getFbid()
							.equals(facebookFriend.getFbid())) {
						reward.getFromFriend().setRolename(
								facebookFriend.getName());
					}
				}
			}
			if (!reward.isReceiveState()) {
				if (reward.getRewardType() != Reward.REWARDTYPE_REWARD_DEFAULT) {
					showList.add(reward);
				}
			}

		}

	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay tied to a reward if showList changes
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Reward reward = showList.get(position);
		Log.d("paramInt", "paramInt" + position);
		final RewardListViewHolder holder;

		// A fresh row is sized from params: a height of 100 gives a row 120 high, and the int cast
		// truncates, so 101 gives 121.
		if (convertView == null) {
			holder = new RewardListViewHolder();
			convertView = new RewardItemView(this.context);
			AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(
					this.params.width, (int) (this.params.height * 1.2));
			convertView.setLayoutParams(listParams);

			holder.itemView = (RewardItemView) convertView;

			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder as its tag, set in the branch above.
			holder = (RewardListViewHolder) convertView.getTag();
		}

		// The label and background are bound before the listener is set. Setting a click listener
		// makes the view clickable again, so a claimed reward's button is turned off after it.
		setView(holder, reward);

		// 區分 BTN type
		holder.itemView.getItemClaim().getBtnView()
				.setOnClickListener(new View.OnClickListener() {

					// Read once when each listener is built, and getView builds a new listener
					// every time it binds a row.
					String activitycode = EfunResourceUtil.findStringByName(
							context, "efun_invite_cmd_rank_activitycode");

					// 點擊領獎
					@Override
					public void onClick(View v) {

						// In SerialFbRank the button makes no server call and shows no loading. It
						// only offers to copy the sender's serial code: the positive button copies
						// it and the neutral one dismisses the dialog.
						if (activitycode.equals("SerialFbRank")) {
							AlertDialog.Builder ab = new AlertDialog.Builder(
									context);
							ab.setCancelable(false);
							ab.setTitle("\u79ae\u54c1\u78bc");
							ab.setMessage("\u662f\u5426\u8981\u8907\u88fd\u79ae\u54c1\u78bc: "
									+ reward.getFromFriend().getSerial());
							ab.setPositiveButton("\u78ba\u5b9a",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											ClipboardManager copy = (ClipboardManager) context
													.getSystemService(Context.CLIPBOARD_SERVICE);
											copy.setText(reward.getFromFriend()
													.getSerial());
											copy.getText();
										}
									}).setNeutralButton("\u53d6\u6d88",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									});
							ab.create().show();
						} else {

							// The loading view stays up until a claim callback below hides it,
							// which each callback does on both success and failure.
							loadingView.showLoading();
							EfunLogUtil.logI(TAG,
									"[RewardListAdapter onClick]RewardType: "
											+ reward.getRewardType());
							if (reward.getRewardType() == Reward.REWARDTYPE_REWARD_INVITE) {
								// The reward reaches FriendService through the shared FullFriends
								// object, so it is set before the call and cleared to null only on
								// success.
								fullFriend.setInviteReward(reward);
								fservice.claimInviteReward(
										context,
										fullFriend,
										new EfunCommandCallBack() {

											@Override
											public void cmdCallBack(
													EfunCommand cmd) {
												ClaimInviteRewardCmd claimInviteRewardCmd = (ClaimInviteRewardCmd) cmd;
												// Result code 1000 is taken as success; any other
												// code just shows the server's message in a toast.
												if ("1000"
														.equals(claimInviteRewardCmd.claimInviteGiftRespinse
																.getCode())) {
													// 更新資料狀態
													fullFriend
															.setInviteReward(null);
													// 更新 UI
													Toast.makeText(
															context,
															claimInviteRewardCmd.claimInviteGiftRespinse
																	.getMessage(),
															Toast.LENGTH_LONG)
															.show();
													// The row that shows this reward now, if any, is bound
													// again as claimed.
													reward.setReceiveState(true);
													notifyDataSetChanged();

												} else {
													Toast.makeText(
															context,
															claimInviteRewardCmd.claimInviteGiftRespinse
																	.getMessage(),
															Toast.LENGTH_LONG)
															.show();

												}

												loadingView.hideLoading();
											}

										});
							} else if (reward.getRewardType() == Reward.REWARDTYPE_GIFT_FROM_FRIEND) {
								fullFriend.setReceivedReward(reward);
								fservice.claimReceivedReward(context,
										fullFriend, new EfunCommandCallBack() {

											@Override
											public void cmdCallBack(
													EfunCommand cmd) {

												ClaimReceivedGiftCmd claimReceivedGiftCmd = (ClaimReceivedGiftCmd) cmd;
												if ("1000"
														.equals(claimReceivedGiftCmd.claimReceivedGiftResponse
																.getCode())) {
													// 更新資料狀態
													fullFriend
															.setReceivedReward(null);
													// 更新 UI
													Toast.makeText(
															context,
															claimReceivedGiftCmd.claimReceivedGiftResponse
																	.getMessage(),
															Toast.LENGTH_LONG)
															.show();
													// As in the invite branch, the reward stays in
													// showList, and its row is rebound with the claimed
													// label and without clicks.
													reward.setReceiveState(true);
													notifyDataSetChanged();

												} else {
													Toast.makeText(
															context,
															claimReceivedGiftCmd.claimReceivedGiftResponse
																	.getMessage(),
															Toast.LENGTH_LONG)
															.show();

												}

												loadingView.hideLoading();
											}

										});

							} else if (reward.getRewardType() == Reward.REWARDTYPE_REWARD_DEFAULT) {

								fullFriend.setDefaultReward(reward);
								fservice.claimDefaultReward(context,
										fullFriend, new EfunCommandCallBack() {

											@Override
											public void cmdCallBack(
													EfunCommand cmd) {
												ClaimDefaultRewardCmd claimDefaultRewardCmd = (ClaimDefaultRewardCmd) cmd;
												if ("1000".equals(claimDefaultRewardCmd.giftResponse
														.getCode())) {
													// A default reward succeeds by returning a serial
													// code, which is offered for copying. This branch
													// neither marks the reward received nor refreshes
													// the list.
													String serialCode = claimDefaultRewardCmd.giftResponse
															.getSerialCode();
													showCopy(serialCode);
													// 更新資料狀態
													fullFriend
															.setDefaultReward(null);

												} else {

													Toast.makeText(
															context,
															claimDefaultRewardCmd.giftResponse
																	.getMessage(),
															Toast.LENGTH_SHORT)
															.show();

												}

												loadingView.hideLoading();
											}

										});

							}

						}
					}

				});
		holder.itemView.getItemClaim().getBtnView().setClickable(!reward.isReceiveState());

		EfunLogUtil.logD(TAG, "paramView: " + convertView);
		return convertView;
	}

	private void setView(RewardListViewHolder holder, Reward reward) {

		String descriptionStr;
		// Only two cases bind the row: gifts from friends, and invite rewards when the activity
		// code is VkRank. Any other reward changes nothing on the row.
		if (reward.getRewardType() == Reward.REWARDTYPE_GIFT_FROM_FRIEND) {
			EfunLogUtil.logI(TAG,
					"[RewardListAdapter setView]RewardType: send gift friend");
			descriptionStr = FBControls
					.instance()
					.createString(this.context,
							"com_talnora_invite_reward_rewardfrom");

			FacebookFriend friend = reward.getFromFriend();
			EfunLogUtil.logI(TAG, "  getRolename -- > " + friend.getRolename());
			EfunLogUtil.logI(TAG, "  getFbid -- > " + friend.getFbid());

			// 不管有沒有朋友資料都先用 FBID 取出圖片
			holder.itemView.setItemFbImage(this.context,
					friend.getFbid(), options);

			// Every %s in the template becomes the sender's role name followed by a space. The
			// name is the one initShowList may have copied from the Facebook friend list.
			holder.itemView
					.getItemDescription()
					.setText(
							descriptionStr.replace("%s",
									new StringBuilder()
											.append(friend.getRolename())
											.append(" ").toString()));
			setClaimBtnView(holder, reward.isReceiveState());
		} else if (reward.getRewardType() == Reward.REWARDTYPE_REWARD_INVITE
				&& EfunResourceUtil.findStringByName(context,
						"efun_invite_cmd_rank_activitycode").equals("VkRank")) {

			descriptionStr = FBControls.instance().createString(this.context,
					"com_talnora_invite_reward_invited");

			FacebookFriend friend = reward.getFromFriend();

			EfunLogUtil.logI(TAG,
					"[RewardListAdapter setView]RewardType: invited friend");

			holder.itemView.setItemFbImage(this.context,
					friend.getFbid(), options);

			// The invited friend's role name comes from the friend data in fullFriend, matched by
			// fbid. When nothing matches, a fixed replacement string from the resources fills the
			// %s instead.
			FacebookFriend friendWithInfo = FriendService
					.findFacebookFriendByFbid(fullFriend, friend.getFbid());

			if (friendWithInfo != null) {
				descriptionStr = descriptionStr
						.replace("%s", friendWithInfo.getRolename());
			} else {
				descriptionStr = descriptionStr
						.replace(
								"%s",
								FBControls
										.instance()
										.createString(this.context,
												"com_talnora_invite_reward_invited_replace"));
			}

			EfunLogUtil.logI(TAG,
					"[RewardListAdapter setView]description: " + descriptionStr);
			holder.itemView.getItemDescription().setText(descriptionStr);
			setClaimBtnView(holder, reward.isReceiveState());

		}

	}

	/**
	 * done selects the claimed label and focus drawable and disables clicks. false selects the
	 * claim label and the selector that shows a press, but does not re-enable clicks; the listener
	 * set in getView does that.
	 */
	private void setClaimBtnView(RewardListViewHolder holder, boolean done) {
		// Both values are resource names, resolved below into the button's text and its drawable
		// id.
		String displayStr;
		int btnResId;
		if (done) {

			displayStr = "com_talnora_invite_reward_claimed";
			btnResId = EfunResourceUtil
					.findDrawableIdByName(
							this.context,
							"com_talnora_invite_activity_main_fragment_leaderboard_list_sendgift_focus");

		} else {
			displayStr = "com_talnora_invite_reward_claim";
			btnResId = EfunResourceUtil
					.findDrawableIdByName(
							this.context,
							"com_talnora_invite_activity_main_fragment_leaderboard_list_sendgift_selecter");

		}

		holder.itemView
				.getItemClaim()
				.getBtnView()
				.setText(
						FBControls.instance().createString(this.context,
								displayStr));
		holder.itemView.getItemClaim().getBtnView()
				.setBackgroundResource(btnResId);
		if (done) {
			holder.itemView.getItemClaim().getBtnView().setClickable(false);
		}
	}

	/**
	 * Public, and used by the default-reward callback to offer a serial code. The dialog cannot be
	 * cancelled with back or an outside touch, so the user must pick a button. The positive button
	 * puts the code on the legacy text clipboard, and the neutral one dismisses the dialog.
	 */
	public void showCopy(final String seria) {
		Log.i("seria", ">>>>>>>>>" + seria);
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setCancelable(false);
		ab.setTitle("\u79ae\u54c1\u78bc");
		ab.setMessage("\u662f\u5426\u8907\u88fd\u79ae\u54c1\u78bc:" + seria);
		ab.setPositiveButton("\u78ba\u5b9a", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ClipboardManager copy = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(seria);
				copy.getText();
			}
		}).setNeutralButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		ab.create().show();
	}
}
