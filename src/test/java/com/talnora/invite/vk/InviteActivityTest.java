/*
 * Robolectric tests of the VK invite screen against local VK and game servers: binding on sign-in,
 * inviting, the leaderboard with gifts, and the reward lists. InviteRun.reset gives each test a
 * game activity, bind and invite seed accounts and invitations, and open starts the screen for a
 * game user and waits for its asynchronous load. The static InviteActivity.fullFriends is read
 * after each open to check the loaded data. Tests use waitFor wherever work finishes on other
 * threads.
 */
package com.talnora.invite.vk;

import static com.talnora.invite.vk.InviteRun.view;
import static com.talnora.invite.vk.InviteRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravalix.host.VKApiServer;
import com.talnora.invite.vk.activity.InviteActivity;
import com.talnora.invite.vk.adapter.LeaderBoardListAdapter;
import com.talnora.invite.vk.adapter.RewardListAdapter;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.task.cmd.SendGiftCmd;
import com.talnora.invite.vk.utils.DataUtils;
import com.talnora.invite.vk.widget.view.leaderboard.FriendTagView;
import com.talnora.invite.vk.widget.view.invite.InviteableFriendListSendInviteView;
import com.talnora.invite.vk.widget.view.reward.RewardItemView;
import com.vk.sdk.VKWorld;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // The game activity that launches the invite screen in every test.
        game = InviteRun.reset();
    }

    private InviteActivity open(String uid) throws Exception {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class, InviteRun.inviteIntent(game, uid)).setup().get();
        // Loading is asynchronous: the screen is ready once the leaderboard has an adapter, or it
        // has finished because sign-in was refused.
        waitFor(() -> activity.isFinishing() || ((ListView) view(activity, "efun_invite_leaderboard")).getAdapter() != null);
        return activity;
    }

    private static GridView grid(Activity activity) throws Exception {
        // The friend grid gets its adapter separately from the leaderboard, so it needs its own
        // wait.
        waitFor(() -> InviteRun.<GridView>view(activity, "view_invite_fragment_invitable_friendlist").getAdapter() != null);
        return view(activity, "view_invite_fragment_invitable_friendlist");
    }

    @Test
    public void signInBindsAndShowsTheScreensARefusedBindCloses() throws Exception {
        InviteActivity activity = open("u1");
        assertFalse(activity.isFinishing());
        // u1 binds to VK user 1001 and sees two invitable friends.
        assertEquals(2, grid(activity).getAdapter().getCount());
        assertEquals("1001", InviteActivity.fullFriends.getMe().getFbid());
        view(activity, "efun_invite_tab_leaderboard").performClick();
        assertEquals(View.VISIBLE, view(activity, "efun_invite_leaderboard").getVisibility());
        assertEquals(View.GONE, view(activity, "efun_invite_fragment_container").getVisibility());

        // For u2 the bind is refused: the screen finishes and a toast names the reason.
        activity = open("u2");
        assertTrue(activity.isFinishing());
        assertEquals("This VK account is bound to another game account", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteScreenSelectsSendsAndSubmitsOnlyNewFriends() throws Exception {
        // Stores 1002 as already invited by u1, so that friend is later messaged but not submitted
        // again.
        DataUtils.saveInviteListJsonToLocalFriendList(game, "{\"u1\":[{\"fbid\":\"1002\"}]}");
        InviteActivity activity = open("u1");
        GridView grid = grid(activity);
        assertEquals("Friends invited: 0", activity.getInviteCountTextView().getText().toString());
        InviteableFriendListSendInviteView buttons = view(activity, "view_invite_fragment_invite_btn_container");
        buttons.getSendInviteContainer().performClick();
        assertEquals("Select the friends to invite first", ShadowToast.getTextOfLatestToast());
        // Select all is a toggle: the first press selects both friends, the second clears the
        // list.
        buttons.getSelectAllContainer().performClick();
        assertEquals(2, InviteActivity.fullFriends.getInvitableFriends().getInviteList().size());
        buttons.getSelectAllContainer().performClick();
        assertEquals(0, InviteActivity.fullFriends.getInvitableFriends().getInviteList().size());
        // Clicking the two grid cells selects both friends again, one at a time.
        grid.getAdapter().getView(1, null, grid).performClick();
        grid.getAdapter().getView(0, null, grid).performClick();
        buttons.getSendInviteContainer().performClick();
        waitFor(() -> "Invites sent".equals(ShadowToast.getTextOfLatestToast()));

        // Both selected friends get a VK message, but only 1003 is submitted since 1002 was
        // already in u1's local list, which now holds two entries.
        assertEquals(2, VKWorld.get().messages().size());
        assertEquals("Join me in Ares!", VKWorld.get().messages().get(0).text);
        assertEquals("1003", InviteActivity.fullFriends.getInvitableFriends().getSubmitList().get(0).getFbid());
        assertEquals(1, InviteActivity.fullFriends.getInvitableFriends().getSubmitList().size());
        assertEquals(2, DataUtils.getFriendListMapFromLocalJson(DataUtils.getInviteListJsonToLocalFriendList(game)).get("u1").size());
        // Invited friends leave the grid.
        assertEquals(0, grid.getAdapter().getCount());

        // Reopening shows one friend left to invite and counts the one submitted invite.
        activity = open("u1");
        assertEquals(1, grid(activity).getAdapter().getCount());
        assertEquals("Friends invited: 1", activity.getInviteCountTextView().getText().toString());
    }

    @Test
    public void leaderboardRanksAndSendsGifts() throws Exception {
        // u2's invitation of 1004 is the only one, and the first row shows rank 1, server s1 and
        // power 1.
        InviteRun.bind(game, "u1", "1001");
        InviteRun.bind(game, "u2", "1002");
        InviteRun.bind(game, "u3", "1003");
        InviteRun.invite(game, "u2", "1004");
        ListView list = view(open("u1"), "efun_invite_leaderboard");
        FriendTagView olga = (FriendTagView) list.getAdapter().getView(0, null, list);
        FriendTagView me = (FriendTagView) list.getAdapter().getView(1, null, list);
        FriendTagView pavel = (FriendTagView) list.getAdapter().getView(2, null, list);
        assertEquals("1 Server s1 1", olga.rankView.getText() + " " + olga.serverid.getText() + " " + olga.power.getText());
        assertEquals("2 3", me.rankView.getText() + " " + pavel.rankView.getText());
        // The player's own row cannot send a gift.
        assertFalse(me.sendgift.isClickable());

        pavel.sendgift.performClick();
        waitFor(() -> "Gift sent".equals(ShadowToast.getTextOfLatestToast()));
        // A successful gift turns the button label into Sent.
        assertEquals("Sent", pavel.sendgift.getBtnView().getText().toString());

        // Binding u1 again yields its account data, used to send the top-ranked friend a gift
        // directly through SendGiftCmd, outside the screen.
        FullFriends u1 = InviteRun.bind(game, "u1", "1001");
        u1.setGiftToFriend(InviteActivity.fullFriends.getLeaderBoardFriends().getSortList().get(0));
        new SendGiftCmd(game, u1, null).execute();
        // The screen then meets the gift already sent today: it shows a toast and leaves the
        // button clickable with its original label.
        olga.sendgift.performClick();
        waitFor(() -> "You already sent a gift today".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Send gift", olga.sendgift.getBtnView().getText().toString());
        assertTrue(olga.sendgift.isClickable());

        // A row recycled for a friend whose photo VK cannot find shows the placeholder (48 px),
        // not the photo (50 px) of the friend it showed before.
        VKApiServer.start();
        FullFriends board = new FullFriends("u1");
        board.getMe().setFbid("1001");
        for (String fbid : new String[] { "1002", "9999" }) {
            FacebookFriend friend = new FacebookFriend();
            friend.setFbid(fbid);
            board.getLeaderBoardFriends().getSortList().add(friend);
        }
        LeaderBoardListAdapter photos = new LeaderBoardListAdapter(game, board, new ViewGroup.LayoutParams(100, 50), null);
        FriendTagView row = (FriendTagView) photos.getView(0, null, list);
        waitFor(() -> row.iv_photo.getDrawable() != null && row.iv_photo.getDrawable().getIntrinsicWidth() == 50);
        photos.getView(1, row, list);
        // Gives the photo lookup for 9999 time to finish and its posted result time to run before
        // the recycled row is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48, row.iv_photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void rewardsClaimInviteRewardAndGiftOrCopyTheSerial() throws Exception {
        InviteRun.bind(game, "u1", "1001");
        FullFriends olga = InviteRun.bind(game, "u2", "1002");
        // u1 invited u2's VK user and u2 then sends u1 a gift, so u1 has two rewards: the gift and
        // the join.
        InviteRun.invite(game, "u1", "1002");
        olga.setGiftToFriend(new FacebookFriend());
        olga.getGiftToFriend().setEfunuid("u1");
        new SendGiftCmd(game, olga, null).execute();
        InviteActivity activity = open("u1");
        view(activity, "efun_invite_tab_reward").performClick();
        ListView list = view(activity, "efun_invite_rewards");
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        Resources res = activity.getResources();
        int id = res.getIdentifier("efun_invite_cmd_rank_activitycode", "string", activity.getPackageName());
        // Resources that answer the rank activity-code string with SerialFbRank, so the adapter
        // takes its serial branch; every other string comes from the real resources.
        Resources serialRank = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int resId) {
                return resId == id ? "SerialFbRank" : super.getString(resId);
            }
        };
        ContextWrapper context = new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return serialRank;
            }
        };
        // An adapter on the wrapped context; claiming its first row shows a dialog ending with the
        // gift's serial.
        RewardListAdapter adapter = new RewardListAdapter(context, InviteActivity.fullFriends, new LinearLayout.LayoutParams(100, 50), null);
        ((RewardItemView) adapter.getView(0, null, list)).getItemClaim().getBtnView().performClick();
        String serial = InviteActivity.fullFriends.getRewards().getReceiveGiftList().get(0).getFromFriend().getSerial();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(serial));

        for (int i = 0; i < 2; i++) {
            RewardItemView row = (RewardItemView) list.getChildAt(i);
            // Row 0 is the gift and row 1 the join; claiming each turns its button into Claimed.
            assertEquals(i == 0 ? "A gift from Hero1002 " : "Hero1002 joined the game", row.getItemDescription().getText().toString());
            row.getItemClaim().getBtnView().performClick();
            waitFor(() -> "Claimed".equals(row.getItemClaim().getBtnView().getText().toString()));
        }
        // Claimed rows stay claimed through the layouts that follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 2; i++) {
            assertEquals("Claimed", ((RewardItemView) list.getChildAt(i)).getItemClaim().getBtnView().getText().toString());
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsDefaultRewardsAndClaimShowsTheSerial() throws Exception {
        // One invited friend meets the first default reward's target of one friend but not the
        // second's of three.
        InviteRun.invite(game, "u1", "1003");
        InviteActivity activity = open("u1");
        LinearLayout rewards = view(activity, "efun_invite_default_rewards");
        waitFor(() -> rewards.getChildCount() == 3);
        RewardItemView first = (RewardItemView) rewards.getChildAt(0);
        assertEquals("Bronze chest\nInvite 1 friends", first.getItemDescription().getText().toString());
        first.getItemClaim().getBtnView().performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Claiming shows a dialog whose message ends with a colon and eight hex digits.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().matches(".*:[0-9A-F]{8}"));
        ((RewardItemView) rewards.getChildAt(1)).getItemClaim().getBtnView().performClick();
        waitFor(() -> "Invite 3 friends first".equals(ShadowToast.getTextOfLatestToast()));
    }
}
