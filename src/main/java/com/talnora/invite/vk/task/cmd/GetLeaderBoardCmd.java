/*
 * Posts to the leaderboard API and turns each row of "list" into a FacebookFriend, with missing
 * keys read as "" or 0. It then sorts the rows by score, numbers them from 1 and swaps them into
 * the shared sort list in one step.
 */
package com.talnora.invite.vk.task.cmd;

import android.content.Context;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.task.cmd.base.EfunBaseInviteCmd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the leaderboard of the user and the friends who play, and puts it into the leaderboard
 * friends' sort list, highest score first, ranked from 1.
 */
public class GetLeaderBoardCmd extends EfunBaseInviteCmd {
	private static final long serialVersionUID = 1L;
	private static String LEADERBOARD_API = "rank_leaderboard.shtml";

	public GetLeaderBoardCmd(Context context, FullFriends fullFriends, EfunCommandCallBack callback) {
		super(context, fullFriends, callback);
		init();
	}

	@Override
	public void execute() throws Exception {
		// optJSONArray gives null if "list" is missing or is not an array. The loop's guard treats
		// that as empty, and the sort list is then cleared.
		JSONArray rows = post(LEADERBOARD_API).optJSONArray("list");
		List<FacebookFriend> sorted = new ArrayList<FacebookFriend>();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			// getJSONObject throws if an element is not an object. execute then stops before the
			// swap below, and the previous board stays as it was.
			JSONObject row = rows.getJSONObject(i);
			FacebookFriend friend = new FacebookFriend();
			friend.setFbid(row.optString("fbid"));
			friend.setEfunuid(row.optString("userid"));
			friend.setRoleid(row.optString("roleid"));
			friend.setRolename(row.optString("rolename"));
			friend.setServerid(row.optString("serverCode"));
			friend.setServerName(row.optString("serverName"));
			friend.setScore(row.optInt("score"));
			friend.setScore2(row.optInt("score2"));
			friend.setPresenterStatus(row.optInt("presenterStatus"));
			sorted.add(friend);
		}
		// The sort is stable, so equal scores keep the server's order.
		Collections.sort(sorted, new Comparator<FacebookFriend>() {
			@Override
			public int compare(FacebookFriend a, FacebookFriend b) {
				// b minus a puts the higher score first. Example: scores 50, 80, 80 come out as
				// 80, 80, 50 with ranks 1, 2, 3, so equal scores still get different ranks.
				return b.getScore() - a.getScore();
			}
		});
		for (int i = 0; i < sorted.size(); i++) {
			sorted.get(i).setRank(i + 1);
		}
		// The shared list is changed only here, after every row has been parsed, so a failure
		// earlier leaves it untouched.
		List<FacebookFriend> sortList = fullFriends.getLeaderBoardFriends().getSortList();
		sortList.clear();
		sortList.addAll(sorted);
	}
}
