/*
 * Robolectric tests of the wiring between the Unity activity, the platform SDK, the stats, push
 * and crash modules and the game, observed through SDK classes that record their calls. A static
 * recorder registered with IBaseInterface logs each lifecycle callback that reaches the plugin
 * layer, and UnityPlayer.messages() collects what is sent back to the game. setUp clears every
 * recorder, builds and starts the activity, then clears the base recorder and sets a role, so each
 * test sees only its own calls on top of the start-up ones. Several tests call doLogin first,
 * since the later pay and statistics entities carry its user id 501.
 */
package com.dravalix.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dravalix.Funcell123PluginInterface;
import com.dravalix.PlatformInterface;
import com.dravalix.ares.utils.IBaseInterface;
import com.lanberix.funcell.sdk.push.api.ThirdPush;
import com.lanberix.funcell.sdk.takingdata.api.ThirdStats;
import com.appsflyer.AppsFlyerLib;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * Static because the recorder is registered once in the static block and must outlive the test
     * instances JUnit creates per test.
     */
    private static final List<String> sBaseCalls = new ArrayList<>();

    static {
        // Registered at class load, before any activity is built, so even the first test's
        // activity reaches it.
        IBaseInterface.register(new IBaseInterface() {
            @Override public void onCreate(Bundle savedInstanceState) { sBaseCalls.add("create"); }
            @Override public void onStart() { sBaseCalls.add("start"); }
            @Override public void onResume() { sBaseCalls.add("resume"); }
            @Override public void onPause() { sBaseCalls.add("pause"); }
            @Override public void onStop() { sBaseCalls.add("stop"); }
            @Override public void onRestart() { sBaseCalls.add("restart"); }
            @Override public void onDestroy() { sBaseCalls.add("destroy"); }
            @Override public void onBackPressed() { sBaseCalls.add("back"); }
            @Override public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) { sBaseCalls.add("result"); }
            @Override public void onConfigurationChanged(Configuration newConfig) { sBaseCalls.add("config"); }
        });
    }

    private ActivityController<UnityPlayerNativeActivity> controller;

    @Before
    public void setUp() {
        // Reset before the activity is built, so each list starts with exactly the start-up calls
        // that later tests index past.
        EfunSDK.getInstance().reset();
        UnityPlayer.messages().clear();
        ThirdStats.calls().clear();
        ThirdPush.Instance().calls().clear();
        controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        // Cleared after setup, so the recorder holds only callbacks caused by the test itself, not
        // the start-up create, start and resume.
        sBaseCalls.clear();
        // Role data read back later by pay and statistics: server code s3, role id r42, name Hero,
        // level 17.
        PlatformInterface.SetGameInfo("Area 3", "s3", "r42", "Hero", 0L, 17, "", 0, "", 0, 0);
    }

    @Test
    public void startInitialisesTheSdkAndTheModulesThatTheConfigEnables() {
        // These four start-up entries take indices 0 to 3, which is why later tests read the SDK
        // calls from subList(4, ...).
        assertEquals(Arrays.asList("efunChannelType CHANNEL_GOOGLE", "efunAds", "efunAdsWall callBeforeLogin=true", "onResume"),
                EfunSDK.getInstance().calls());
        assertEquals(Arrays.asList("init", "onResume"), ThirdStats.calls());
        assertEquals(Arrays.asList("init"), ThirdPush.Instance().calls());
        // During start-up the crash module logs the app id taken from its config.
        assertTrue(ShadowLog.getLogsForTag("ThirdCrash").get(0).msg.endsWith("mAppId:900000001"));
    }

    @Test
    public void missingConfigLeavesTheModulesOff() throws Exception {
        // Forces the static module flags off, so a module that starts here would have to be
        // switched on again by init.
        for (String flag : new String[] {"isPackTalkingdata", "isPackCrash", "isPackPush"}) {
            Field field = Funcell123PluginInterface.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        ThirdStats.calls().clear();
        ThirdPush.Instance().calls().clear();
        ShadowLog.clear();
        // NoAssetsActivity throws from getAssets, so init cannot read its config; the modules stay
        // off and init still returns normally.
        Funcell123PluginInterface.init(Robolectric.buildActivity(NoAssetsActivity.class).create().get(), "unity");
        Funcell123PluginInterface.onResume();
        assertEquals(Arrays.asList(), ThirdStats.calls());
        assertEquals(Arrays.asList(), ThirdPush.Instance().calls());
        assertEquals(0, ShadowLog.getLogsForTag("ThirdCrash").size());
    }

    @Test
    public void everyLifecycleCallbackReachesThePluginLayers() {
        UnityPlayerNativeActivity activity = controller.get();
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onConfigurationChanged(new Configuration());
        // Walks pause, stop, restart, resume, then pause, stop, destroy; the restart also brings
        // onStart, hence start in the expected list.
        controller.pause().stop().restart().resume().pause().stop().destroy();

        assertEquals(Arrays.asList("result", "config", "pause", "stop", "restart", "start", "resume", "pause", "stop", "destroy"),
                sBaseCalls);
        // Indices 4 to 8 follow the four start-up calls; the SDK sees the result, pauses, resume
        // and destroy but no stop or restart.
        assertEquals(Arrays.asList("onActivityResult 7 -1", "onPause", "onResume", "onPause", "onDestroy"),
                EfunSDK.getInstance().calls().subList(4, 9));
        // Beyond init, stats see one resume from start-up and then the pause and resume pairs of
        // the walk.
        assertEquals(Arrays.asList("init", "onResume", "onPause", "onResume", "onPause"), ThirdStats.calls());
        List<String> pluginLogs = new ArrayList<>();
        ShadowLog.getLogsForTag("Plugin").forEach(log -> pluginLogs.add(log.msg));
        // The plugin log begins with start-up's create and resume and has no restart or start
        // entries; each message is matched exactly as logged.
        assertEquals(Arrays.asList("onCreate UnityPlayerNativeActivity", "onResume", "onAcivityResult 7 -1", "onPause", "onStop",
                "onResume", "onPause", "onStop", "onDestroy"), pluginLogs);
    }

    @Test
    public void loginAnswersTheGameByCode() {
        // Codes 1000 and 1006 both count as success, sending user id 501 twice and the sign and
        // last value joined with an underscore; 1101 cancels with 1 and 1002 with 0.
        String[][] cases = {{"1000", "ClientProxy.LoginSuccess(,501,501,,sig_99)"}, {"1006", "ClientProxy.LoginSuccess(,501,501,,sig_99)"},
                {"1101", "ClientProxy.LoginCancelNormal(1)"}, {"1002", "ClientProxy.LoginCancelNormal(0)"}};
        for (String[] c : cases) {
            UnityPlayer.messages().clear();
            EfunSDK.getInstance().setAccount(new LoginParameters(c[0], 501L, "sig", 99L));
            PlatformInterface.doLogin();
            assertEquals(Arrays.asList(c[1]), UnityPlayer.messages());
        }
        UnityPlayer.messages().clear();
        // With no account at all the game gets the same cancel as code 1101.
        EfunSDK.getInstance().setAccount(null);
        PlatformInterface.doLogin();
        assertEquals(Arrays.asList("ClientProxy.LoginCancelNormal(1)"), UnityPlayer.messages());
    }

    @Test
    public void payBuildsTheSdkEntityFromTheGameRequestAndTheRole() {
        EfunSDK.getInstance().setAccount(new LoginParameters("1000", 501L, "sig", 99L));
        PlatformInterface.doLogin();
        UnityPlayer.messages().clear();
        // Key efun selects a third-platform payment; the second pay runs with the SDK's paying
        // flag set and uses key GOOGLE.
        PlatformInterface.doPay(payBundle("efun"));
        EfunSDK.getInstance().setPaying(true);
        PlatformInterface.doPay(payBundle("GOOGLE"));

        // The third-platform entity carries product id 101 and money 6.0, plus the order, role and
        // login data, with the role id also used as credit id.
        EfunPayEntity third = EfunSDK.getInstance().getPayments().get(0);
        assertEquals(EfunPayType.PAY_THIRD_PLATFORM, third.getPayType());
        assertEquals("101", third.getProductId());
        assertEquals(Arrays.asList("6.0", "ord-1", "r42", "r42", "17", "Hero", "s3", "501"), Arrays.asList(third.getPayMoney(),
                third.getRemark(), third.getCreditId(), third.getRoleId(), third.getRoleLevel(), third.getRoleName(),
                third.getServerCode(), third.getUserId()));
        EfunPayEntity google = EfunSDK.getInstance().getPayments().get(1);
        assertEquals(EfunPayType.PAY_GOOGLE, google.getPayType());
        // Google's entity keeps the pay item string item101 unchanged.
        assertEquals("item101", google.getProductId());
        // The two pays together send the game exactly these two messages, the second naming the
        // order.
        assertEquals(Arrays.asList("ClientProxy.doPayCallback()", "ClientProxy.getOrderListWithNoCallBack(ord-1)"), UnityPlayer.messages());
    }

    /**
     * Builds the game's pay request; key picks the payment channel, and the other fields are the
     * same on every call.
     */
    private static Bundle payBundle(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_STRING", "ord-1");
        bundle.putFloat("MONEY", 6f);
        bundle.putString("PAY_ITEM_STRING", "item101");
        bundle.putString("PAY_PLATFORM_MULT_PAY_KEY", key);
        return bundle;
    }

    @Test
    public void logoutEndsTheRoleAndTellsTheGame() {
        PlatformInterface.GameToPlatformLogout();
        // Logout reaches the SDK as a logout followed by platform status 6, right after the four
        // start-up calls.
        assertEquals(Arrays.asList("efunLogout", "efunPlatformByStatu 6"), EfunSDK.getInstance().calls().subList(4, 6));
        assertEquals(Arrays.asList("ClientProxy.PlatformToGameLogoutNormal()"), UnityPlayer.messages());
    }

    @Test
    public void shareSendsTheConfiguredVkShare() {
        // None of the passed strings reach the entity: link, caption and description come from
        // configuration, and the share type is VK.
        PlatformInterface.doFacebookShare("t", "s", "d", "i", "c");
        EfunShareEntity share = EfunSDK.getInstance().getShares().get(0);
        assertEquals(EfunShareType.EFUN_SHARE_VK, share.getShareType());
        assertEquals(Arrays.asList("http://127.0.0.1/game", "Ares", "Join me in the game"),
                Arrays.asList(share.getShareLinkUrl(), share.getShareCaption(), share.getShareDescrition()));
    }

    @Test
    public void intoGameStatisticsAndGuideEvent() {
        EfunSDK.getInstance().setAccount(new LoginParameters("1000", 501L, "sig", 99L));
        PlatformInterface.doLogin();
        // doLogin runs first because the status entity carries the login's user id 501; entering
        // the game is recorded as status 1.
        PlatformInterface.doIntoGameStaticstics();
        PlatformInterface.efunTrackingFinshGuideEvent();
        EfunPlatformEntity status = EfunSDK.getInstance().getPlatformEntities().get(0);
        assertEquals(1, status.getPlatformStatu());
        assertEquals(Arrays.asList("r42", "17", "Hero", "s3", "501"), Arrays.asList(status.getRoleId(), status.getRoleLevel(),
                status.getRoleName(), status.getServerCode(), status.getUserId()));
        assertEquals("newRole_finishguide", EfunSDK.getInstance().getTrackingEvents().get(0).getEvent());
    }

    @Test
    public void backAsksTheGameToQuit() {
        // Back goes both to the game, as a quit request with 0, and to the plugin layer.
        controller.get().onBackPressed();
        assertEquals(Arrays.asList("ClientProxy.OnQuitGame(0)"), UnityPlayer.messages());
        assertEquals(Arrays.asList("back"), sBaseCalls);
    }

    @Test
    public void appsFlyerAndMultiDex() {
        // The dev key comes from the shell's setup; the application class and the second MultiDex
        // log line show installation finished during application start.
        UnityPlayerNativeActivity.InitAppFlayerSDK();
        assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerLib.getInstance().getDevKey());
        assertTrue(controller.get().getApplication() instanceof com.lanberix.funcell.sdk.eftw.ft.baplay.api.FuncellApplication);
        assertEquals("install done", ShadowLog.getLogsForTag("MultiDex").get(1).msg);
    }

    /**
     * Activity whose asset access always fails, used where init must run without readable assets.
     */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            throw new IllegalStateException("no assets");
        }
    }
}
