/*
 * Tests how the invitable VK friends are looked up. When the page size is 1, getInvitableFriend
 * pages through every friend and answers the listener once with the whole list, and friends
 * already marked as invited in the user's rewards are left out. Without a VK login, each of the
 * three friend lookups reports the same error text through the string callback.
 */
package com.talnora.invite.vk.task.cmd;

import static com.talnora.invite.vk.InviteRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talnora.invite.vk.InviteRun;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.service.FriendService;
import com.talnora.vk.invite.utils.VKUtils;
import com.talnora.vk.util.VKManager;
import com.vk.sdk.VKSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvitableFriendsPagingTest {
    @After
    public void tearDown() {
        // sPageSize is a static field shared by every test, so it is put back to 20 after each
        // one.
        TaskGetInvitableFriendsNextPageCmd.sPageSize = 20;
    }

    @Test
    public void getInvitableFriendPagesToTheEndThenAnswersOnce() throws Exception {
        Activity activity = InviteRun.reset();
        VKManager.getInstance().init(activity);
        // The login callback is ignored; the wait below polls the SDK for a session instead.
        VKManager.getInstance().login(uid -> { });
        waitFor(VKSdk::isLoggedIn);
        // One friend per page forces a separate request for each friend, so the two friends span
        // two pages.
        TaskGetInvitableFriendsNextPageCmd.sPageSize = 1;
        List<List<FacebookFriend>> answers = new ArrayList<>();
        FriendService.FBServiceListener listener = new FriendService.FBServiceListener() {
            public void onComplete(List<FacebookFriend> data) {
                answers.add(data);
            }

            public void onComplete(FacebookFriend data) {
            }

            public void onComplete(String message) {
            }
        };
        VKUtils.getInvitableFriend(activity, new FullFriends("u1"), "", new ArrayList<>(), listener);
        waitFor(() -> !answers.isEmpty());
        // The extra pause lets a second, late answer arrive if one were sent; the count must still
        // be one.
        Thread.sleep(100);
        assertEquals(1, answers.size());
        assertEquals("1002 1003", answers.get(0).get(0).getInvitecode() + " " + answers.get(0).get(1).getInvitecode());

        FullFriends invitedOlga = new FullFriends("u1");
        // Marking 1002 as already invited leaves only 1003 in the answer.
        invitedOlga.getRewards().setInviteFbIds("1002");
        answers.clear();
        VKUtils.getInvitableFriend(activity, invitedOlga, "", new ArrayList<>(), listener);
        waitFor(() -> !answers.isEmpty());
        assertEquals(1, answers.get(0).size());
        assertEquals("1003", answers.get(0).get(0).getInvitecode());
    }

    @Test
    public void friendLookupsThatVkRefusesReportAnError() throws Exception {
        Activity activity = InviteRun.reset();
        // No login here, so VK refuses all three lookups.
        VKManager.getInstance().init(activity);
        List<String> errors = new ArrayList<>();
        FriendService.FBServiceListener listener = new FriendService.FBServiceListener() {
            public void onComplete(List<FacebookFriend> data) {
                // Recording the size means a lookup that wrongly succeeds shows up as "friends N"
                // instead of the error text.
                errors.add("friends " + data.size());
            }

            public void onComplete(FacebookFriend data) {
            }

            public void onComplete(String message) {
                errors.add(message);
            }
        };
        new FriendService().findFriends(activity, new FullFriends("u1"), listener);
        new FriendService().findInvitableFriends(activity, new FullFriends("u1"), listener);
        VKUtils.getInvitableFriend(activity, new FullFriends("u1"), "", new ArrayList<>(), listener);
        // Each of the three lookups must report exactly one error.
        waitFor(() -> errors.size() == 3);
        assertEquals("[find friends error!, find friends error!, find friends error!]", errors.toString());
    }
}
