/*
 * Tests VKApiCallActivity. The activity runs the VKRequest whose id, returned by registerObject,
 * comes in the "request" extra, and logs the outcome under VKLogUtil.TAG as "invite-" messages.
 * The tests check that a request runs once and that it and its result survive recreation, and that
 * a request still running during recreation answers the new instance. They also check that without
 * a session the error is logged, and that an unregistered id runs nothing. setUp logs out, turns
 * on debug logging so the messages reach ShadowLog, and initialises VKManager with the host
 * activity.
 */
package com.talnora.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talnora.vk.util.VKLogUtil;
import com.talnora.vk.util.VKManager;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VKApiCallActivityTest {
    private Activity mGame;

    @Before
    public void setUp() {
        // Logging out first keeps a session from an earlier test from being reused; the error test
        // needs none.
        VKManager.getInstance().logout();
        VKLogUtil.enableDebug(true);
        mGame = Robolectric.buildActivity(Activity.class).setup().get();
        VKManager.getInstance().init(mGame);
    }

    private ActivityController<VKApiCallActivity> call(long requestId) {
        Intent intent = new Intent(mGame, VKApiCallActivity.class).putExtra("request", requestId);
        ActivityController<VKApiCallActivity> controller = Robolectric.buildActivity(VKApiCallActivity.class, intent).setup();
        // Idling lets the request's callbacks run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** What the activity logged of its calls' results. */
    private static List<String> logs() {
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(VKLogUtil.TAG)) {
            // Only the activity's "invite-" messages are kept; other lines under the same tag are
            // ignored.
            if (item.msg.startsWith("invite-")) {
                logs.add(item.msg);
            }
        }
        return logs;
    }

    @Test
    public void runsTheRegisteredRequestAndKeepsItAcrossRecreation() {
        VKManager.getInstance().login(uid -> { });
        shadowOf(Looper.getMainLooper()).idle();
        VKRequest request = VKApi.users().get(VKParameters.from("fields", "first_name"));
        // registerObject returns the id under which the activity finds this request.
        ActivityController<VKApiCallActivity> controller = call(request.registerObject());
        String result = "{\"response\":[{\"id\":1001,\"first_name\":\"Ivan\"}]}";
        assertEquals("invite-onComplete:---" + result, logs().get(logs().size() - 1));

        // After recreate the same request and result are kept, and the log still has one entry, so
        // the request was not run a second time.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(request, ReflectionHelpers.getField(controller.get(), "mVKRequest"));
        assertEquals(result, ReflectionHelpers.getField(controller.get(), "resultStr"));
        assertEquals(1, logs().size());
    }

    @Test
    public void aRequestStillRunningWhenTheScreenRotatesAnswersTheNewScreen() {
        VKManager.getInstance().login(uid -> { });
        shadowOf(Looper.getMainLooper()).idle();
        VKRequest request = VKApi.users().get(VKParameters.from("fields", "first_name"));
        Intent intent = new Intent(mGame, VKApiCallActivity.class).putExtra("request", request.registerObject());
        // The activity is only created, and it is recreated before the looper runs, so the answer
        // arrives after the new instance exists.
        ActivityController<VKApiCallActivity> controller = Robolectric.buildActivity(VKApiCallActivity.class, intent).create();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"response\":[{\"id\":1001,\"first_name\":\"Ivan\"}]}", ReflectionHelpers.getField(controller.get(), "resultStr"));
    }

    @Test
    public void logsTheErrorWithoutSessionAndRunsNothingUnregistered() {
        // A request with no parameters and no login fails with VK error 5.
        call(new VKRequest("users.get", null).registerObject());
        assertEquals("invite-onError:---VKError (5 users.get: User authorization failed: no access_token passed.)",
                logs().get(logs().size() - 1));
        int logged = logs().size();
        // Id 12345 was never registered, so no request is found and nothing new is logged.
        ActivityController<VKApiCallActivity> controller = call(12345L);
        assertNull(ReflectionHelpers.getField(controller.get(), "mVKRequest"));
        assertEquals(logged, logs().size());
    }
}
