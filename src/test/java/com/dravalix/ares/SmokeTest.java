package com.dravalix.ares;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        UnityPlayerNativeActivity a = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        assertNotNull(a);
        com.unity3d.player.UnityPlayer.messages().forEach(System.out::println);
        System.out.println(com.talnora.sdk.entrance.EfunSDK.getInstance().calls());
    }
}
