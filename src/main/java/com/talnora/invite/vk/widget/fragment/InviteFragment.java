/*
 * Shows a grid of invitable friends with select-all and send-invite controls, and records and
 * submits who was invited. On the first onActivityCreated it builds the views and starts a chain
 * of loads: the reward list is fetched first, and only its callback starts the invitable-friends
 * fetch, whose result installs the grid adapter. All state lives on the FullFriends object taken
 * from InviteActivity.fullFriends; selection and invite callbacks change its left, invite and
 * already-invited lists in place. After a successful invite, the invited friends are merged into a
 * per-uid map saved locally, the new ones are submitted to the server, and the grid is reset.
 */
package com.talnora.invite.vk.widget.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.vk.activity.InviteActivity;
import com.talnora.invite.vk.adapter.InvitableFriendsAdapter;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.entity.RewardList;
import com.talnora.invite.vk.listener.OnLoadListener;
import com.talnora.invite.vk.service.FriendService;
import com.talnora.invite.vk.task.cmd.GetRewardListCmd;
import com.talnora.invite.vk.task.response.GetRewardListResponse;
import com.talnora.invite.vk.utils.DataUtils;
import com.talnora.invite.vk.utils.FBControls;
import com.talnora.invite.vk.widget.fragment.base.BaseFragment;
import com.talnora.invite.vk.widget.view.invite.InviteableFriendListSendInviteView;
import com.talnora.invite.vk.widget.view.progress.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InviteFragment extends BaseFragment implements OnClickListener, OnLoadListener {

	/**
	 * Log tag used by every EfunLogUtil call in this class; it is static but not final.
	 */
	private static String TAG = "msj";

	private LoadingView loadingView;
	private LinearLayout view;
	private GridView invitableFriendList;
	private InviteableFriendListSendInviteView inviteButtonContainer;
	private LayoutParams params;
	/**
	 * Once set, later onActivityCreated calls skip building the views and loading the data again.
	 */
	private boolean isLoaded = false;
	/**
	 * Select-all toggle state; onClick flips it only when the invitable list is non-empty, and the
	 * icon follows it through changeSelectAllImage.
	 */
	private boolean isSelectAll = false;

	private FullFriends full_friendList;

	private FriendService fService;
	private InvitableFriendsAdapter adapter;
	/**
	 * Set by the pre-draw listener after its first pass, so the grid item size is computed only
	 * once.
	 */
	public boolean isFirst = false;

	/**
	 * uid is the key of the locally saved map of invited friends; all three values come from the
	 * fragment arguments in onCreateView.
	 */
	private String uid, appid, gamecode;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EfunLogUtil.logI(TAG, "[InviteFragment onCreate]");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EfunLogUtil.logI(TAG, "[InviteFragment onCreateView]");
		// getArguments() must be non-null here, or this getString call throws
		// NullPointerException.
		uid = getArguments().getString("uid");
		appid = getArguments().getString("appid");
		gamecode = getArguments().getString("gamecode");
		view = (LinearLayout) inflater.inflate(EfunResourceUtil
				.findLayoutIdByName(getActivity(),
						"efun_layout_invite_fragment"), container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The order matters: initView must create loadingView before initData calls onStartLoad.
		if (!isLoaded) {
			initView();
			initData();
			isLoaded = true;
		}
	}

	public void onDestroy() {
		super.onDestroy();
		EfunLogUtil.logI(TAG, "[InviteFragment onDestroy]");
	}

	private void initView() {
		invitableFriendList = (GridView) view
				.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),
						"view_invite_fragment_invitable_friendlist"));

		inviteButtonContainer = (InviteableFriendListSendInviteView) view
				.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),
						"view_invite_fragment_invite_btn_container"));
		// invite
		inviteButtonContainer.getSendInviteContainer().setOnClickListener(this);
		inviteButtonContainer.getSendInviteContainer().setBackgroundResource(
				EfunResourceUtil
						.findDrawableIdByName(
								getActivity(),
								"com_talnora_invite_activity_main_fragment_invite_sendinvite_send_selecter"));
		inviteButtonContainer.getSendInviteContainer().setText(
				FBControls.instance().createString(getActivity(),
						"com_talnora_invite_invite_send"));
		// selectall
		inviteButtonContainer.getSelectAllContainer().setOnClickListener(this);
		inviteButtonContainer.getSelectAll()
				.setImageResource(
						EfunResourceUtil
								.findDrawableIdByName(
										getActivity(),
										"com_talnora_invite_activity_main_fragment_invite_sendinvite_selectall_false"));

		// Starts as 0x0 and is filled in by the pre-draw listener. The same object is handed to
		// the adapter, so the adapter sees the measured size through this shared reference.
		params = new LayoutParams(0, 0);
		ViewTreeObserver vto = inviteButtonContainer.getViewTreeObserver();
		// size the grid items once from the measured button container
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener stays registered and returns true on every pass so drawing goes
				// ahead; isFirst makes every pass after the first a no-op. For example, a 400x120
				// container gives 600x180 items in landscape and 400x120 otherwise.
				if (!isFirst) {
					int height = inviteButtonContainer.getMeasuredHeight();
					int width = inviteButtonContainer.getMeasuredWidth();
					if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						params.width = (int) (width * 1.5);
						params.height = (int) (height * 1.5);
						Log.i("keyhashs", "LANDSCAPE width:" + params.width
								+ ",heigth:" + params.height);
					} else {
						params.width = width;
						params.height = height;
						Log.i("keyhashs", "not LANDSCAPE width:" + params.width
								+ ",heigth:" + params.height);
					}
					isFirst = true;
				}
				return true;
			}
		});

		// Wraps the layout_loading view; onStartLoad and onFinishLoad show and hide it around each
		// load.
		loadingView = new LoadingView(getActivity(), view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "layout_loading")));
	}

	private void initData() {
		fService = new FriendService();
		// Shared object owned by the activity, so every list change below is visible through
		// InviteActivity.fullFriends.
		full_friendList = InviteActivity.fullFriends;
		// Shows the loader, then starts the reward-list call; the invitable-friends fetch runs
		// from its callback.
		onStartLoad();
		findRewardList();

	}

	private void findInvitableFriends() {
		EfunLogUtil.logI(TAG, "[InviteFragment findInvitableFriends]");
		// Called only from the reward-list callback, whatever that call's outcome was.
		fService.findInvitableFriends(getActivity(), full_friendList,
				new FriendService.FBServiceListener() {

					@Override
					public void onComplete(
							List<FacebookFriend> invitableFriends) {
						EfunLogUtil
								.logI(
										TAG,
										"[InviteFragment findInvitableFriends onComplete]");
						// Stores the result, then seeds the left list before the adapter is built
						// from the same object.
						full_friendList
								.setInvitableFriends(invitableFriends);
						initLeftInvitableFriend();
						loaddata(full_friendList);
					}

					@Override
					public void onComplete(FacebookFriend friendinfo) {
					}

					@Override
					public void onComplete(String error) {
						// Error path: shows the message and hides the loader. Any exception thrown
						// while doing so is caught and printed inside the callback.
						try {
							EfunLogUtil
									.logI(TAG,
											"[InviteFragment findInvitableFriends onComplete error]");
							Toast.makeText(getActivity(), error,
									Toast.LENGTH_LONG).show();
							onFinishLoad();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Appends every invitable friend to the left list, which selectAll, deSelectAll and a
	 * completed invite work on. It then empties the invite list so no friend starts selected.
	 */
	private void initLeftInvitableFriend() {
		for (FacebookFriend _friend : full_friendList.getInvitableFriends()
				.getInvitableFriendList()) {
			full_friendList.getInvitableFriends().getLeftInvitableFriend()
					.add(_friend);
		}
		full_friendList.getInvitableFriends().getInviteList().clear();
	}

	private void loaddata(FullFriends _fullFriends) {
		EfunLogUtil.logI(TAG, "[InviteFragment loaddata] fullFriends: "
				+ _fullFriends.getInvitableFriends().getInvitableFriendList()
						.size());
		// Builds a new adapter over the shared FullFriends and the grid item size held in params.
		adapter = new InvitableFriendsAdapter(getActivity(), _fullFriends,
				params);
		invitableFriendList.setAdapter(adapter);
		onFinishLoad();
	}

	@Override
	public void onClick(View v) {
		if (inviteButtonContainer.getSendInviteContainer() == v) {
			EfunLogUtil.logI(TAG, "[InviteFragment onClick] invite");
			// Sends only when at least one friend is selected; with an empty invite list it shows
			// a warning instead.
			if (!full_friendList.getInvitableFriends().getInviteList()
					.isEmpty()) {
				sendInvite();
			} else {
				Toast.makeText(
						getActivity(),
						FBControls.instance().createString(
								getActivity(),
								"com_talnora_invite_invite_warnning_select_friend"),
						Toast.LENGTH_LONG).show();
			}
		} else if (inviteButtonContainer.getSelectAllContainer() == v) {
			EfunLogUtil.logI(TAG, "[InviteFragment onClick] selectall");
			// A null list and an empty list both give the same short toast and leave isSelectAll
			// unchanged.
			if (full_friendList.getInvitableFriends()
					.getInvitableFriendList() == null) {
				Toast.makeText(
						getActivity(),
						FBControls
								.instance()
								.createString(
										getActivity(),
										"com_talnora_invite_invite_warnning_no_invitable_friend"),
						Toast.LENGTH_SHORT).show();
			} else if (full_friendList.getInvitableFriends()
					.getInvitableFriendList().isEmpty()) {
				Toast.makeText(
						getActivity(),
						FBControls
								.instance()
								.createString(
										getActivity(),
										"com_talnora_invite_invite_warnning_no_invitable_friend"),
						Toast.LENGTH_SHORT).show();
			} else {
				if (isSelectAll) {
					deSelectAll();
					isSelectAll = false;
					changeSelectAllImage(false);
				} else {
					selectAll();
					isSelectAll = true;
					changeSelectAllImage(true);
				}
			}
		}

	}

	private void changeSelectAllImage(boolean isSelectAll) {
		if (isSelectAll) {
			inviteButtonContainer
					.getSelectAll()
					.setImageResource(
							EfunResourceUtil
									.findDrawableIdByName(
											getActivity(),
											"com_talnora_invite_activity_main_fragment_invite_sendinvite_selectall_true"));
		} else {
			inviteButtonContainer
					.getSelectAll()
					.setImageResource(
							EfunResourceUtil
									.findDrawableIdByName(
											getActivity(),
											"com_talnora_invite_activity_main_fragment_invite_sendinvite_selectall_false"));
		}
	}

	/**
	 * Clears the selected flag on every left friend and empties the invite list. Setting the same
	 * adapter again makes the grid rebuild its item views with the new state.
	 */
	private void deSelectAll() {
		for (FacebookFriend _friend : full_friendList.getInvitableFriends()
				.getLeftInvitableFriend()) {
			_friend.setSelected(false);
		}
		full_friendList.getInvitableFriends().getInviteList().clear();
		invitableFriendList.setAdapter(adapter);
	}

	/**
	 * Marks each left friend selected and adds it to the invite list unless contains() already
	 * finds it. For example, left [A,B,C] with invite [B] gives invite [B,A,C].
	 */
	private void selectAll() {
		for (FacebookFriend _friend : full_friendList.getInvitableFriends()
				.getLeftInvitableFriend()) {
			_friend.setSelected(true);
			if (!full_friendList.getInvitableFriends().getInviteList()
					.contains(_friend)) {
				full_friendList.getInvitableFriends().getInviteList()
						.add(_friend);
			}
		}
		invitableFriendList.setAdapter(adapter);
	}

	private void sendInvite() {
		// The error callback only logs, so the selection is kept. The success callback moves the
		// selection into the already-invited list, drops it from the left list, saves and submits
		// it, then resets the grid.
		fService.inviteFriends(getActivity(), full_friendList
				.getInvitableFriends().getInviteList(),
				new FriendService.FBServiceListener() {

					@Override
					public void onComplete(FacebookFriend friendinfo) {
					}

					@Override
					public void onComplete(String error) {
						EfunLogUtil.logI(TAG,
								"[InviteFragment onClick] invite error: "
										+ error);
					}

					@Override
					public void onComplete(List<FacebookFriend> friendList) {
						full_friendList
								.getInvitableFriends()
								.getAlreadyInviteList()
								.addAll(full_friendList.getInvitableFriends()
										.getInviteList());
						EfunLogUtil
								.logI(TAG,
										"[InviteFragment onComplete] already size"
												+ full_friendList
														.getInvitableFriends()
														.getAlreadyInviteList()
														.size());
						// Invited friends leave the left list here, so a later select-all can't
						// pick them again.
						full_friendList
								.getInvitableFriends()
								.getLeftInvitableFriend()
								.removeAll(
										full_friendList.getInvitableFriends()
												.getInviteList());

						EfunLogUtil
								.logI(TAG,
										"[InviteFragment onComplete] left size"
												+ full_friendList
														.getInvitableFriends()
														.getLeftInvitableFriend()
														.size());
						submitInvitedList(full_friendList);
						refreshListView();
					}
				});
	}

	/**
	 * Reloads the stored map, then takes one of two branches. If no JSON is stored or the stored
	 * invited list is null or empty, the already-invited list is put under uid and submitted
	 * whole. Otherwise the friends are compared by getFbid: local ids [1,2] and already [2,3] give
	 * extra [3], the local list becomes [1,2,3], and only [3] is submitted.
	 */
	protected void submitInvitedList(FullFriends friends) {
		Map<String, List<FacebookFriend>> mapToSave;
		List<FacebookFriend> submitList;
		// Must run first so the local map reflects the file before the branch test reads it.
		getLocalFileInvitedFriends();
		if (EfunStringUtil.isEmpty(DataUtils
				.getInviteListJsonToLocalFriendList(getActivity()))
				|| DataUtils
						.friendListIsNULLOrEmpty(full_friendList
								.getLocalInvitedFriendList().getInvitedlist())) {
			// create map to json and save in local file
			EfunLogUtil.logI(TAG,
					"[InviteFragment submitInvitedList]  create jason");
			mapToSave = full_friendList.getLocalInvitedFriendList().getMap();
			mapToSave.put(uid, friends.getInvitableFriends()
					.getAlreadyInviteList());
			submitList = friends.getInvitableFriends().getAlreadyInviteList();
		} else {
			// compare localFriendList to alreadyinvitelist get invite diff
			Map<String, List<FacebookFriend>> localMap = full_friendList
					.getLocalInvitedFriendList().getMap();
			List<FacebookFriend> localInvitedFriends = localMap.get(uid);
			List<FacebookFriend> extraFriends = new ArrayList<FacebookFriend>();
			List<String> localIds = new ArrayList<String>();
			for (int i = 0; i < localInvitedFriends.size(); i++) {
				localIds.add(localInvitedFriends.get(i).getFbid());
			}
			for (int i = 0; i < friends.getInvitableFriends()
					.getAlreadyInviteList().size(); i++) {
				FacebookFriend _friend = friends.getInvitableFriends()
						.getAlreadyInviteList().get(i);
				if (!localIds.contains(_friend.getFbid())) {
					extraFriends.add(_friend);
					localInvitedFriends.add(_friend);
				}
			}
			submitList = extraFriends;
			localMap.put(uid, localInvitedFriends);
			mapToSave = localMap;
		}
		// The chosen list is stored on friends because submitInviteFriendList receives the whole
		// FullFriends object.
		friends.getInvitableFriends().setSubmitList(submitList);
		onStartLoad();
		// The map is saved before the server call, so the local record is updated whatever the
		// server returns.
		saveInvitedMapToLocalFile(mapToSave);
		fService.submitInviteFriendList(getActivity(), friends,
				new EfunCommandCallBack() {
					@Override
					public void cmdCallBack(EfunCommand efuncmd) {
						// Every callback hides the loader and shows the success message.
						onFinishLoad();
						Toast.makeText(
								getActivity(),
								FBControls.instance().createString(getActivity(),"com_talnora_invite_invite_response_invite_success"),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void saveInvitedMapToLocalFile(
			Map<String, List<FacebookFriend>> _mapToSave) {
		String jasonToSave = DataUtils.createJsonFromMap(_mapToSave);
		EfunLogUtil.logI(TAG,
				"[InviteFragment submitInvitedList]  jasonToSave: "
						+ jasonToSave);
		DataUtils.saveInviteListJsonToLocalFriendList(getActivity(),
				jasonToSave);
	}

	/**
	 * Parses the stored JSON and replaces the map on the shared object; submitInvitedList reads
	 * that map right after.
	 */
	private void getLocalFileInvitedFriends() {
		EfunLogUtil.logI(TAG,
				"[InviteFragment getLocalFileInvitedFriends]");
		String localJson = DataUtils
				.getInviteListJsonToLocalFriendList(getActivity());
		EfunLogUtil.logI(TAG,
				"[InviteFragment getLocalFileInvitedFriends] localJson: "
						+ localJson);
		Map<String, List<FacebookFriend>> friendsMap = DataUtils
				.getFriendListMapFromLocalJson(localJson);

		full_friendList.getLocalInvitedFriendList().setMap(friendsMap);
	}

	/**
	 * Empties the invite and already-invited lists after each completed invite, so the next
	 * round's already-invited list holds only that round. The earlier history lives in the saved
	 * map.
	 */
	private void refreshListView() {
		full_friendList.getInvitableFriends().getInviteList().clear();
		full_friendList.getInvitableFriends().getAlreadyInviteList().clear();
		invitableFriendList.setAdapter(adapter);
	}

	@Override
	public void onFinishLoad() {
		EfunLogUtil.logI(TAG,"[InviteFragment finish load data]");
		loadingView.hideLoading();
	}

	@Override
	public void onStartLoad() {
		EfunLogUtil.logI(TAG,"[InviteFragment start load data]");
		loadingView.showLoading();
	}

	/**
	 * First link of the load chain started by initData; findInvitableFriends follows in the
	 * callback.
	 */
	private void findRewardList() {
		EfunLogUtil.logI(TAG, "[FriendListFragment findRewardList]");
		fService.getRewardList(getActivity(), full_friendList, new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				GetRewardListResponse responseObj = ((GetRewardListCmd)cmd).getResponseObj();
				try {
					// "1000" is the success code. Any other code shows the response message.
					// Either way, and after an exception, the flow falls through to
					// findInvitableFriends.
					if ("1000".equals(responseObj.getCode())) {
						EfunLogUtil.logI(TAG,"[RewardFragment initData] getRewardList callback success!");
						initRewardList(responseObj);
						setActivityHeadView();
					} else {
						EfunLogUtil.logI(TAG,"[RewardFragment initData] getRewardList callback fail! message: "+ responseObj.getMessage());
						Toast.makeText(getActivity(), responseObj.getMessage(),Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				findInvitableFriends();
			}
		});
	}
	
	/**
	 * Copies the counts and ids, and appends the two reward lists with addAll instead of replacing
	 * them.
	 */
	private void initRewardList(GetRewardListResponse responObj){
		RewardList rewardlist = responObj.getRewardList();
		full_friendList.getRewards().setCycleTimes(rewardlist.getCycleTimes());
		full_friendList.getRewards().setInviteCount(rewardlist.getInviteCount());
		full_friendList.getRewards().setInviteFbIds(rewardlist.getInviteFbIds());
		full_friendList.getRewards().getDefaultRewardlist().addAll(rewardlist.getDefaultRewardlist());
		full_friendList.getRewards().getInviteRewardlist().addAll(rewardlist.getInviteRewardlist());
	}
	
	protected void setActivityHeadView(){
		try {
			String countText = FBControls.instance().createString(getActivity(), "com_talnora_invite_head_invited");
			// String.replace swaps every "0" in the template for the count. For example, "Invited
			// 0" with a count of 7 becomes "Invited 7".
			countText = countText.replace("0", String.valueOf(full_friendList.getRewards().getInviteCount()));
			((InviteActivity) getActivity()).getInviteCountTextView().setText(countText);
			// The default reward view is loaded only in landscape and only when there are exactly
			// three default rewards.
			if(mOrientation == Configuration.ORIENTATION_LANDSCAPE && full_friendList.getRewards().getDefaultRewardlist().size()==3){
				((InviteActivity) getActivity()).loadDefaultRewardView();
			}
			onFinishLoad();
		} catch (Exception e) {
			// Covers exceptions in this method, including the cast of getActivity() to
			// InviteActivity.
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EfunLogUtil.logI(TAG, "[InviteFragment onStop]");
	}

	@Override
	public void onPause() {
		super.onPause();
		EfunLogUtil.logI(TAG, "[InviteFragment onPause]");
	}
}
