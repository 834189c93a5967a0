/*
 * Builds the shared FullFriends record from the launch extras and lets the VK login base class
 * sign in; on success the VK id goes to the bind listener along with mHandler. That handler's
 * 10000 message shows the fragment-based invite tab and starts the leaderboard chain, while 10001
 * finishes. Tab clicks switch which of three panels is visible and reload rewards on the reward
 * tab. Default rewards are drawn into one row and claimed one at a time through FriendService.
 */
package com.talnora.invite.vk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.vk.adapter.LeaderBoardListAdapter;
import com.talnora.invite.vk.adapter.RewardListAdapter;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.entity.Reward;
import com.talnora.invite.vk.entity.RewardList;
import com.talnora.invite.vk.listener.FbBindCallback;
import com.talnora.invite.vk.service.FriendService;
import com.talnora.invite.vk.task.cmd.ClaimDefaultRewardCmd;
import com.talnora.invite.vk.task.cmd.GetRewardListCmd;
import com.talnora.invite.vk.task.response.GetRewardListResponse;
import com.talnora.invite.vk.utils.FBControls;
import com.talnora.invite.vk.widget.fragment.InviteFragment;
import com.talnora.invite.vk.widget.view.progress.LoadingView;
import com.talnora.invite.vk.widget.view.reward.RewardItemView;
import com.talnora.vk.invite.activity.BaseVKLoginActivity;

import java.util.List;

/**
 * The invite screens: after VK sign-in the VK id is bound to the game user, then the invite
 * screen, the leaderboard and the rewards open as tabs. A refused bind closes the activity.
 */
public class InviteActivity extends BaseVKLoginActivity implements View.OnClickListener {
	private static String TAG = "efun_InviteActivity";

	/**
	 * The user, role and lists that the invite screens share; made from the extras in onCreate.
	 */
	public static FullFriends fullFriends;

	private TextView mInviteCountText;
	private LinearLayout mDefaultRewards;
	private View mInviteTab, mLeaderBoardTab, mRewardTab, mFragmentContainer;
	private ListView mLeaderBoardList, mRewardList;
	private LoadingView mLoadingView;
	private LinearLayout.LayoutParams mItemParams;
	/**
	 * One FriendService for the activity; every load and claim goes through it.
	 */
	private FriendService mFriendService = new FriendService();

	/**
	 * Bound to the main looper, so showInviteScreens and finish run on the UI thread whichever
	 * thread sends the message; any other what value is ignored.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10000) {
				showInviteScreens();
			} else if (msg.what == 10001) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The VK sign-in starts in super.onCreate and binds at once, so the user and role are set
		// before it.
		Intent it = getIntent();
		// The uid extra seeds FullFriends and is copied onto the me entry as its game uid,
		// followed by role id, role name and server from the other extras.
		fullFriends = new FullFriends(it.getStringExtra("uid"));
		FacebookFriend me = fullFriends.getMe();
		me.setEfunuid(fullFriends.getUid());
		me.setRoleid(it.getStringExtra("roleid"));
		me.setRolename(it.getStringExtra("rolename"));
		me.setServerid(it.getStringExtra("servercode"));
		FBControls.instance().setAssignLanguage(it.getStringExtra("language"));
		// The image loader is one per process; the check keeps a second launch from initializing
		// it again.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		super.onCreate(savedInstanceState);
		setContentView(EfunResourceUtil.findLayoutIdByName(this, "efun_layout_invite_activity"));
		// Each view is found by resource name, so the layout must contain these ids.
		mInviteCountText = (TextView) findView("efun_invite_count");
		mDefaultRewards = (LinearLayout) findView("efun_invite_default_rewards");
		mFragmentContainer = findView("efun_invite_fragment_container");
		mLeaderBoardList = (ListView) findView("efun_invite_leaderboard");
		mRewardList = (ListView) findView("efun_invite_rewards");
		mLoadingView = new LoadingView(this, findView("efun_invite_loading"));
		mInviteTab = initTab("efun_invite_tab_invite", "com_talnora_invite_tab_invite");
		mLeaderBoardTab = initTab("efun_invite_tab_leaderboard", "com_talnora_invite_tab_leaderboard");
		mRewardTab = initTab("efun_invite_tab_reward", "com_talnora_invite_tab_reward");
		// Rows 56 dp high for the lists and adapters, converted to pixels: at density 2.0 that is
		// 112 px, at 1.5 it is 84 px.
		mItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (56 * getResources().getDisplayMetrics().density));
		// The spinner stays up until showInviteScreens hides it after the bind.
		mLoadingView.showLoading();
	}

	private View findView(String name) {
		return findViewById(EfunResourceUtil.findViewIdByName(this, name));
	}

	private View initTab(String id, String text) {
		// The cast means each tab id must name a TextView in the layout.
		TextView tab = (TextView) findView(id);
		tab.setText(FBControls.instance().createString(this, text));
		tab.setOnClickListener(this);
		return tab;
	}

	@Override
	protected void onVKLoginSuccess(String vkUid) {
		EfunLogUtil.logI(TAG, "[InviteActivity onVKLoginSuccess] " + vkUid);
		// The VK id is stored in the fbid field before binding, so the listener receives a
		// FullFriends that already carries it.
		fullFriends.getMe().setFbid(vkUid);
		FbBindCallback.getInstance().getListener().bindWhenFbLoginSuccessful(this, mHandler, vkUid, fullFriends);
	}

	private void showInviteScreens() {
		mLoadingView.hideLoading();
		InviteFragment fragment = new InviteFragment();
		Bundle args = new Bundle();
		args.putString("uid", fullFriends.getUid());
		args.putString("appid", EfunResourceUtil.findStringByName(this, "efun_vk_app_id"));
		args.putString("gamecode", EfunResConfiguration.getGameCode(this));
		fragment.setArguments(args);
		// The fragment goes into the container view; its arguments carry the game uid, the VK app
		// id resource and the game code.
		getSupportFragmentManager().beginTransaction().add(mFragmentContainer.getId(), fragment).commit();
		// Selects the invite tab and shows its panel; since this isn't the reward tab, no rewards
		// load yet.
		onClick(mInviteTab);
		loadLeaderBoard();
	}

	@Override
	public void onClick(View v) {
		// When v is a tab, exactly one tab and its panel are shown; for any other view all three
		// are unselected and hidden.
		mInviteTab.setSelected(v == mInviteTab);
		mLeaderBoardTab.setSelected(v == mLeaderBoardTab);
		mRewardTab.setSelected(v == mRewardTab);
		mFragmentContainer.setVisibility(v == mInviteTab ? View.VISIBLE : View.GONE);
		mLeaderBoardList.setVisibility(v == mLeaderBoardTab ? View.VISIBLE : View.GONE);
		mRewardList.setVisibility(v == mRewardTab ? View.VISIBLE : View.GONE);
		if (v == mRewardTab) {
			// Rewards reload on every press of the reward tab, even when it is already selected.
			loadRewards();
		}
	}

	/**
	 * The VK user and friends are asked first; the friends go to the server, which then answers
	 * the leaderboard.
	 */
	private void loadLeaderBoard() {
		// Each step starts from the callback of the one before, so the order is fixed: me,
		// friends, submit, leaderboard; the command results aren't inspected, and the adapter
		// reads fullFriends.
		mFriendService.findMe(this, new FriendsListener() {
			@Override
			public void onComplete(FacebookFriend data) {
				// Only the name and picture come from the VK profile, so the ids set in onCreate
				// and at login stay as they are.
				fullFriends.getMe().setName(data.getName());
				fullFriends.getMe().setImageuri(data.getImageuri());
				mFriendService.findFriends(InviteActivity.this, fullFriends, new FriendsListener() {
					@Override
					public void onComplete(List<FacebookFriend> data) {
						mFriendService.submitFriendList(InviteActivity.this, fullFriends, new EfunCommandCallBack() {
							@Override
							public void cmdCallBack(EfunCommand cmd) {
								mFriendService.getLeaderBoard(InviteActivity.this, fullFriends, new EfunCommandCallBack() {
									@Override
									public void cmdCallBack(EfunCommand cmd) {
										mLeaderBoardList.setAdapter(new LeaderBoardListAdapter(InviteActivity.this,
												fullFriends, mItemParams, mLoadingView));
									}
								});
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Fetches the rewards again each time their tab opens. The invite screen adds the default and
	 * invite rewards to the shared lists on its own load, so these lists are replaced, not added to.
	 */
	private void loadRewards() {
		mLoadingView.showLoading();
		mFriendService.getRewardList(this, fullFriends, new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				mLoadingView.hideLoading();
				GetRewardListResponse response = ((GetRewardListCmd) cmd).getResponseObj();
				// Any code other than "1000" shows the server's message and leaves the previous
				// lists and adapter untouched.
				if (!"1000".equals(response.getCode())) {
					Toast.makeText(InviteActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
					return;
				}
				RewardList rewards = fullFriends.getRewards();
				// The list objects are kept and only their contents are swapped, so anything else
				// holding them sees the new rewards.
				rewards.getReceiveGiftList().clear();
				rewards.getReceiveGiftList().addAll(response.getRewardList().getReceiveGiftList());
				rewards.getInviteRewardlist().clear();
				rewards.getInviteRewardlist().addAll(response.getRewardList().getInviteRewardlist());
				mRewardList.setAdapter(new RewardListAdapter(InviteActivity.this, fullFriends, mItemParams, mLoadingView));
			}
		});
	}

	public TextView getInviteCountTextView() {
		return mInviteCountText;
	}

	/**
	 * Shows the default rewards, fewest invites first, each with its claim button.
	 */
	public void loadDefaultRewardView() {
		// Old items are removed first so that repeated calls don't stack a second row.
		mDefaultRewards.removeAllViews();
		// Sorted in place on the shared list, so later readers see the same order.
		fullFriends.getRewards().sortDefaultRewardlist();
		// reward and item are final because the click listener captures them.
		for (final Reward reward : fullFriends.getRewards().getDefaultRewardlist()) {
			final RewardItemView item = new RewardItemView(this);
			item.getItemDescription().setText(reward.getRewardName() + "\n" + reward.getRewardCondition());
			setClaimText(item, reward.isReceiveState());
			item.getItemClaim().getBtnView().setBackgroundResource(EfunResourceUtil.findDrawableIdByName(this,
					"com_talnora_invite_activity_main_fragment_leaderboard_list_sendgift_selecter"));
			item.getItemClaim().getBtnView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					claimDefaultReward(reward, item);
				}
			});
			// Width 0 with weight 1 gives each item an equal share: three rewards take a third of
			// the row each.
			mDefaultRewards.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void setClaimText(RewardItemView item, boolean claimed) {
		item.getItemClaim().getBtnView().setText(FBControls.instance().createString(this,
				claimed ? "com_talnora_invite_reward_claimed" : "com_talnora_invite_reward_claim"));
	}

	private void claimDefaultReward(Reward reward, final RewardItemView item) {
		// The chosen reward rides on fullFriends for the request and is cleared only on success,
		// so after a failure it stays set until the next claim overwrites it.
		fullFriends.setDefaultReward(reward);
		mLoadingView.showLoading();
		mFriendService.claimDefaultReward(this, fullFriends, new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				mLoadingView.hideLoading();
				ClaimDefaultRewardCmd claim = (ClaimDefaultRewardCmd) cmd;
				// Only "1000" counts as claimed; the button then reads claimed and the serial code
				// is shown through a throwaway RewardListAdapter's showCopy.
				if ("1000".equals(claim.giftResponse.getCode())) {
					fullFriends.setDefaultReward(null);
					setClaimText(item, true);
					new RewardListAdapter(InviteActivity.this, fullFriends, mItemParams, mLoadingView)
							.showCopy(claim.giftResponse.getSerialCode());
				} else {
					// On failure the button text stays as it was and only the server's message is
					// shown.
					Toast.makeText(InviteActivity.this, claim.giftResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * A FriendService listener that answers only what it overrides.
	 */
	private static class FriendsListener implements FriendService.FBServiceListener {
		/**
		 * The empty bodies let each anonymous subclass in loadLeaderBoard override just the
		 * overload it needs.
		 */
		@Override
		public void onComplete(List<FacebookFriend> data) {
		}

		@Override
		public void onComplete(FacebookFriend data) {
		}

		@Override
		public void onComplete(String message) {
		}
	}
}
