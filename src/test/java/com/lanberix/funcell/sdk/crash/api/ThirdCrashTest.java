/*
 * Tests that ThirdCrash starts Bugly with the app id and channel from its config, forwards user
 * id, scene tag, caught exceptions and log lines, and ignores the setters while
 * setBuglyEnable(false) is in force.
 */
package com.lanberix.funcell.sdk.crash.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ThirdCrashTest {
    @Test
    public void initialisesBuglyFromTheConfigAndReportsWhileEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdCrash crash = ThirdCrash.Instance();
        crash.init(activity);
        assertEquals("900000001", CrashReport.getAppID());
        assertEquals("efun_vk", CrashReport.getAppChannel());

        crash.setCrashUserId("u-1");
        crash.setCrashSceneTag(7);
        crash.reportCatchedException("boot", "stack");
        // Level x lies outside the v to e set and must not break logging.
        for (String level : new String[] {"v", "d", "i", "w", "e", "x"}) {
            crash.log("game", level, "line " + level);
        }
        assertEquals("u-1", CrashReport.getUserId());
        assertEquals(7, CrashReport.getUserSceneTagId(activity));
        assertEquals("reportCatchedException:boot", ShadowLog.getLogsForTag("ThirdCrash").get(2).msg);

        // While disabled, the user id and scene tag setters have no effect, so the earlier u-1 and
        // 7 survive re-enabling.
        ThirdCrash.setBuglyEnable(false);
        crash.setCrashUserId("u-2");
        crash.setCrashSceneTag(8);
        ThirdCrash.setBuglyEnable(true);
        assertEquals("u-1", CrashReport.getUserId());
        assertEquals(7, CrashReport.getUserSceneTagId(activity));
    }
}
