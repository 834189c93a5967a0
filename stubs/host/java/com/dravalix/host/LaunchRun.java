package com.dravalix.host;

import com.dravalix.PlatformInterface;
import com.dravalix.ares.UnityPlayerNativeActivity;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.EfunSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/**
 * What the launcher runs inside Robolectric: the launcher activity is created, started and
 * resumed as Android would, the game asks to sign in with the account set on the SDK stand-in,
 * then the activity is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRun {
    @Test
    public void start() throws Exception {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        GameServer.start();
        EfunSDK.getInstance().setAccount(new LoginParameters("1000", 20001L, "sign", System.currentTimeMillis() / 1000));

        System.out.println("== start");
        ActivityController<UnityPlayerNativeActivity> controller =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).create().start().resume().visible();
        System.out.println("== the game asks to sign in");
        PlatformInterface.doLogin();
        System.out.println("== close");
        controller.pause().stop().destroy();

        System.out.println("== the game received:");
        UnityPlayer.messages().forEach(message -> System.out.println("  " + message));
        System.out.println("== the platform SDK stand-in received:");
        EfunSDK.getInstance().calls().forEach(call -> System.out.println("  " + call));
    }
}
