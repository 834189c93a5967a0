package com.talnora.invite.vk.task.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.task.cmd.base.EfunBaseInviteCmd;
import com.talnora.vk.entity.VKUser;
import com.talnora.vk.util.VKDataUtil;
import com.talnora.vk.util.VKManager;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One page of the signed-in user's VK friends who were not invited yet. nextPage is the offset
 * into those friends ("" for the first page); getNext() is the next page's offset, or "" after
 * the last page. getResponseList() is null when the friends could not be read.
 */
public class TaskGetInvitableFriendsNextPageCmd extends EfunBaseInviteCmd {
	private static final long serialVersionUID = 1L;
	/** Friends on a page; a run with few friends makes it smaller to see paging. */
	static int sPageSize = 20;
	private String nextPage;
	private String next = "";
	/**
	 * The field is transient, so a deserialized command holds null here until execute() runs
	 * again.
	 */
	private transient List<FacebookFriend> responseList = new ArrayList<FacebookFriend>();

	public TaskGetInvitableFriendsNextPageCmd(Context context, FullFriends fullFriends,
			EfunCommandCallBack callback, String nextPage) {
		super(context, fullFriends, callback);
		this.nextPage = nextPage;
		init();
	}

	@Override
	public void execute() throws Exception {
		final String[] json = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		// The VK request answers through its listener, which this worker thread waits for.
		VKManager.getInstance().requestFriends(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse vkResponse) {
				json[0] = vkResponse.json.toString();
				done.countDown();
			}

			@Override
			public void onError(VKError error) {
				done.countDown();
			}
		});
		// The wait ends after 30 seconds even without an answer. When it times out or onError
		// fires, json[0] stays null, and the page then reads as unreadable: responseList is null.
		done.await(30, TimeUnit.SECONDS);
		response = json[0];
		List<VKUser> users = response == null ? null : VKDataUtil.parseAllFriendInfo(response);
		if (users == null) {
			responseList = null;
			return;
		}
		// Invited ids come as one comma-separated string. A friend is left out only when its id
		// equals one of the pieces exactly.
		List<String> invited = Arrays.asList(fullFriends.getRewards().getInviteFbIds().split(","));
		List<FacebookFriend> invitable = new ArrayList<FacebookFriend>();
		for (VKUser user : users) {
			if (!invited.contains(user.getId())) {
				FacebookFriend friend = new FacebookFriend();
				friend.setInvitecode(user.getId());
				friend.setName(user.getName());
				friend.setImageuri(user.getPhotoUrl());
				invitable.add(friend);
			}
		}
		// With 45 invitable friends and a page of 20: "" gives 0..20 and next "20", "20" gives
		// 20..40 and next "40", and "40" gives 40..45 and next "". A nextPage that is not a number
		// makes execute() throw.
		int from = TextUtils.isEmpty(nextPage) ? 0 : Integer.parseInt(nextPage);
		int to = Math.min(from + sPageSize, invitable.size());
		// An offset past the end would make subList throw, because there from > to. Such an offset
		// gives an empty page instead.
		if (from < to) {
			responseList.addAll(invitable.subList(from, to));
		}
		next = to < invitable.size() ? String.valueOf(to) : "";
	}

	public List<FacebookFriend> getResponseList() {
		return responseList;
	}

	public String getNext() {
		return next;
	}
}
