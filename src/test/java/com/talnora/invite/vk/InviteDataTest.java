/*
 * Robolectric tests of the invite module's local data. The first test checks the per-user friend
 * lists: DataUtils saves them as one JSON object keyed by game user id, LocalFileFriends reads and
 * writes them, and LocalFileInvitedFriends reads them too. The other tests check that default
 * rewards are ordered by the invites they need, and that text lookup through the shared FBControls
 * instance follows its assigned language.
 */
package com.talnora.invite.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.LocalFileFriends;
import com.talnora.invite.vk.entity.LocalFileInvitedFriends;
import com.talnora.invite.vk.entity.Reward;
import com.talnora.invite.vk.entity.RewardList;
import com.talnora.invite.vk.utils.DataUtils;
import com.talnora.invite.vk.utils.FBControls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteDataTest {
    /**
     * Builds a friend with only the VK id set, leaving every other field at its default.
     */
    private static FacebookFriend friend(String fbid) {
        FacebookFriend friend = new FacebookFriend();
        friend.setFbid(fbid);
        return friend;
    }

    @Test
    public void localFriendListsReadAndWriteTheStoredJson() {
        Context context = RuntimeEnvironment.getApplication();
        // Before anything is saved, reading user u1 gives an empty map rather than failing.
        assertTrue(new LocalFileFriends(context, "u1").getListMap().isEmpty());
        // The saved JSON maps each user id to its friend array; u2 is present with an empty array.
        DataUtils.saveInviteListJsonToLocalFriendList(context, "{\"u1\":[{\"fbid\":\"1002\",\"name\":\"Olga\"}],\"u2\":[]}");
        LocalFileFriends local = new LocalFileFriends(context, "u1");
        assertEquals("Olga", local.getCurrentLocalFriendlist().get(0).getName());
        // The list is extended and stored back through the setter, and the next check parses the
        // JSON string that the setter produced, so both u1 entries must be in it.
        List<FacebookFriend> list = new ArrayList<>(local.getCurrentLocalFriendlist());
        list.add(friend("1003"));
        local.setCurrentLocalFriendlist(list);
        assertEquals(2, DataUtils.getFriendListMapFromLocalJson(local.getJsondata()).get("u1").size());
        // JSON that cannot be parsed makes the current list null instead of throwing.
        local.setJsondata("not json");
        assertNull(local.getCurrentLocalFriendlist());

        LocalFileInvitedFriends invited = new LocalFileInvitedFriends("u2");
        // The same saved JSON is read back for u2, whose empty array counts as null-or-empty.
        invited.setMap(DataUtils.getFriendListMapFromLocalJson(DataUtils.getInviteListJsonToLocalFriendList(context)));
        assertTrue(DataUtils.friendListIsNULLOrEmpty(invited.getInvitedlist()));
        // Changing the uid after setMap selects u1's list from the map already held, without
        // reading storage again.
        invited.setUid("u1");
        assertEquals("1002", invited.getInvitedlist().get(0).getFbid());
    }

    @Test
    public void defaultRewardsSortByInvitesNeeded() {
        RewardList rewards = new RewardList();
        // Sorting 5, 2, 5, 1 must give 1, 2, 5, 5; the two 5s show that equal counts are both
        // kept.
        for (int count : new int[] { 5, 2, 5, 1 }) {
            Reward reward = new Reward();
            reward.setRewardCount(count);
            rewards.getDefaultRewardlist().add(reward);
        }
        rewards.sortDefaultRewardlist();
        StringBuilder counts = new StringBuilder();
        for (Reward reward : rewards.getDefaultRewardlist()) {
            counts.append(reward.getRewardCount());
        }
        assertEquals("1255", counts.toString());
    }

    @Test
    public void textsComeInTheAssignedLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        // The assigned language picks the text for the same key: "ru_RU" gives the Russian string
        // and "en" gives the English one.
        FBControls.instance().setAssignLanguage("ru_RU");
        assertEquals("Получить", FBControls.instance().createString(context, "com_talnora_invite_reward_claim"));
        FBControls.instance().setAssignLanguage("en");
        assertEquals("Claim", FBControls.instance().createString(context, "com_talnora_invite_reward_claim"));
    }
}
