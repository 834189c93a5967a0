package com.talnora.invite.vk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dravalix.host.GameServer;
import com.dravalix.host.InviteRoutes;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.vk.entity.FacebookFriend;
import com.talnora.invite.vk.entity.FullFriends;
import com.talnora.invite.vk.entry.EfunFBInviteEntry;
import com.talnora.invite.vk.task.cmd.FbBindCmd;
import com.talnora.invite.vk.task.cmd.SubmitInviteListCmd;
import com.talnora.invite.vk.utils.FBControls;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKWorld;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Steps that the invite tests share: a fresh server and VK session, the server's state, waiting. */
public class InviteRun {
    /**
     * The server is started before its invite routes are reset, and the assigned language is
     * cleared so an earlier test's choice does not leak into this one.
     */
    public static Activity reset() throws Exception {
        GameServer.start();
        InviteRoutes.reset();
        VKSdk.logout();
        VKWorld.get().reset();
        FBControls.instance().setAssignLanguage(null);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls up to 1000 times, 10 ms apart, idling the main looper each round so posted callbacks
     * run; the final assert fails the test if the condition still does not hold.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A game user with a role, as the server knows them after their own sign-in. */
    public static FullFriends bind(Activity context, String uid, String vkId) throws Exception {
        FullFriends user = new FullFriends(uid);
        user.getMe().setEfunuid(uid);
        user.getMe().setFbid(vkId);
        // The role name comes from the VK id, so vkId "1001" gives "Hero1001", the role name that
        // inviteIntent passes.
        user.getMe().setRolename("Hero" + vkId);
        user.getMe().setServerid("s1");
        // The listener is null, so nobody is told the result of the bind.
        new FbBindCmd(context, user, null, vkId).execute();
        return user;
    }

    public static void invite(Activity context, String uid, String vkId) throws Exception {
        FullFriends user = new FullFriends(uid);
        // The submit list holds a single friend that has only a VK id.
        user.getInvitableFriends().getSubmitList().add(new FacebookFriend());
        user.getInvitableFriends().getSubmitList().get(0).setFbid(vkId);
        new SubmitInviteListCmd(context, user, null).execute();
    }

    /** The intent that startInvite sends for game user uid, whose bind listener it installs. */
    public static Intent inviteIntent(Activity context, String uid) {
        EfunFBInviteEntry.startInvite(context, uid, "en_US", "r1", "Hero1001", "s1");
        // The intent is taken at once without waiting, so this is null if startInvite has not
        // started an activity by the time it returns.
        return shadowOf(context).getNextStartedActivity();
    }

    public static <T extends View> T view(Activity activity, String name) {
        // The id is resolved from the resource name at run time rather than from an R constant.
        return activity.findViewById(EfunResourceUtil.findViewIdByName(activity, name));
    }
}
