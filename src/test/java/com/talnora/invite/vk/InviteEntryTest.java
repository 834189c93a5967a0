/*
 * Tests how the VK invite entry picks its screen from the invite config that the local GameServer
 * serves through InviteRoutes. An open config for game "ares" starts InviteActivity, with the user
 * id, language, role id, role name and server passed as extras. A closed config, or none at all,
 * starts EfunFansActivity, whose WebView loads the config's jump address. The remaining tests call
 * EfunInviteConfigCmd, InviteConfigBean.isOpen and CheckActivityisOpenCmd directly. Each test
 * begins from InviteRun.reset, so config changes made through InviteRoutes.configs() do not carry
 * over between tests.
 */
package com.talnora.invite.vk;

import static com.talnora.invite.vk.InviteRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravalix.host.InviteRoutes;
import com.talnora.core.beans.InviteConfigBean;
import com.talnora.core.task.command.impl.EfunInviteConfigCmd;
import com.talnora.invite.vk.activity.InviteActivity;
import com.talnora.invite.vk.entry.EfunFBInviteEntry;
import com.talnora.invite.vk.task.cmd.CheckActivityisOpenCmd;
import com.talnora.vk.invite.activity.EfunFansActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteEntryTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Gives a bare host activity whose started intents the tests inspect.
        game = InviteRun.reset();
    }

    /**
     * The entry answers asynchronously, so this waits until an intent is queued and then takes it;
     * taking it removes it from the queue, so the next call sees only its own intent.
     */
    private Intent startVKInvite() throws Exception {
        EfunFBInviteEntry.startVKInvite(game, "u1", "ru_RU", "r1", "Hero", "s1", "ivan");
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void openConfigStartsInviteClosedOrMissingStartsFanPage() throws Exception {
        Intent invite = startVKInvite();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("u1 ru_RU r1 Hero s1", invite.getStringExtra("uid") + " " + invite.getStringExtra("language") + " "
                + invite.getStringExtra("roleid") + " " + invite.getStringExtra("rolename") + " " + invite.getStringExtra("servercode"));

        // Changing the served config map in place closes the invite for the next request.
        InviteRoutes.configs().get("ares").put("open", false);
        Intent fans = startVKInvite();
        assertEquals(EfunFansActivity.class.getName(), fans.getComponent().getClassName());
        EfunFansActivity page = Robolectric.buildActivity(EfunFansActivity.class, fans).setup().get();
        // The fans page puts its WebView as the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18080/invite_fans.shtml", shadowOf(web).getLastLoadedUrl());

        // With no config at all for any game, the entry still falls back to the fans page.
        InviteRoutes.configs().clear();
        assertEquals(EfunFansActivity.class.getName(), startVKInvite().getComponent().getClassName());
    }

    @Test
    public void configAsksTheSpareAddressAndLimitsPlatformVersionPackageAndUser() throws Exception {
        // The first address is not the test server, so the config can only come from the spare
        // address given as the third argument.
        EfunInviteConfigCmd cmd = new EfunInviteConfigCmd("ares", "http://127.0.0.1:1/", "http://127.0.0.1:18080/spare/", "Vk");
        cmd.execute();
        InviteConfigBean bean = cmd.getResult();
        // With the served config, platform "vk" at version "1" is open, while another platform or
        // version "0" is not.
        assertTrue(bean.isOpen("vk", "1", "any.package", "ivan"));
        assertFalse(bean.isOpen("google", "1", "any.package", "ivan"));
        assertFalse(bean.isOpen("vk", "0", "any.package", "ivan"));
        assertEquals("http://127.0.0.1:18080/invite_fans.shtml", bean.getJumpUrl());

        // A config with package and user lists is open only when both lists contain the caller;
        // version "x" passes here, so the version check comes from the served config rather than
        // from this one.
        JSONObject config = new JSONObject().put("open", true).put("packages", new org.json.JSONArray().put("a.b"))
                .put("users", new org.json.JSONArray().put("tester"));
        assertTrue(new InviteConfigBean(config).isOpen("vk", "x", "a.b", "tester"));
        assertFalse(new InviteConfigBean(config).isOpen("vk", "1", "c.d", "tester"));
        assertFalse(new InviteConfigBean(config).isOpen("vk", "1", "a.b", "ivan"));

        // Game "other" has no config on the server and there is no spare address, so the result is
        // null.
        cmd = new EfunInviteConfigCmd("other", "http://127.0.0.1:18080/", "", "Vk");
        cmd.execute();
        assertNull(cmd.getResult());
    }

    @Test
    public void checkActivityGivesTheAddressOnlyWhenOpen() throws Exception {
        CheckActivityisOpenCmd cmd = new CheckActivityisOpenCmd(game, "r1");
        cmd.execute();
        assertEquals("http://127.0.0.1:18080/invite_fans.shtml", cmd.getResponse());
        InviteRoutes.configs().get("ares").put("open", false);
        // The same command run again after the config is closed leaves a null response.
        cmd.execute();
        assertNull(cmd.getResponse());
    }
}
