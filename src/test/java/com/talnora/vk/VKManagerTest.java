/*
 * Tests the VKManager singleton under Robolectric against VKWorld's state: login and logout,
 * package signature fingerprints, profile and friend requests, message sending and profile lookup
 * by id. Before each test, setUp logs out, resets VKWorld and re-inits the manager on a fresh
 * activity, so no session carries over from an earlier test. Request answers land in mAnswers
 * through mListener, either as the response JSON text or as "error " plus the code. Each test runs
 * the main looper with idle() before it reads them.
 */
package com.talnora.vk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Looper;

import com.dravalix.host.VKApiServer;
import com.talnora.vk.callback.VKRequestCallback;
import com.talnora.vk.entity.VKUser;
import com.talnora.vk.util.VKDataUtil;
import com.talnora.vk.util.VKManager;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKWorld;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VKManagerTest {
    /**
     * Shared by mListener and the login callback; tests clear it after login() so that later
     * indexes count only request answers.
     */
    private final List<String> mAnswers = new ArrayList<String>();
    private final VKRequest.VKRequestListener mListener = new VKRequest.VKRequestListener() {
        @Override
        public void onComplete(VKResponse response) {
            mAnswers.add(response.json.toString());
        }

        @Override
        public void onError(VKError error) {
            mAnswers.add("error " + error.errorCode);
        }
    };
    private Activity mActivity;

    @Before
    public void setUp() {
        // The manager is a singleton that outlives each test, so a session left by an earlier test
        // is ended before the world is reset and init runs again.
        VKManager.getInstance().logout();
        VKWorld.get().reset();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        VKManager.getInstance().init(mActivity);
    }

    /**
     * Runs everything queued on the main looper, so that callbacks posted there have fired before
     * a test asserts on mAnswers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() {
        VKManager.getInstance().login(uid -> mAnswers.add("uid " + uid));
        idle();
    }

    @Test
    public void loginAnswersUidUntilLogout() {
        login();
        assertEquals("[uid 1001]", mAnswers.toString());
        // After logout both isLoggedIn and wakeUpSession must be false, so logout has to leave no
        // session that could be resumed.
        assertTrue(VKSdk.wakeUpSession());
        VKManager.getInstance().logout();
        assertFalse(VKSdk.isLoggedIn());
        assertFalse(VKSdk.wakeUpSession());
    }

    @Test
    public void fingerprintsArePackageSignatures() {
        // Replaces the package's signatures with a single three-byte one, so the expected array
        // holds exactly one fingerprint string, one entry per signature.
        shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(mActivity.getPackageName()).signatures =
                new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
        assertArrayEquals(new String[] { "7037807198C22A7D2B0807371D763779A84FDFCF" },
                VKManager.getInstance().getFingerprint(mActivity));
    }

    @Test
    public void requestsAreParsedAsTheirUsers() {
        login();
        mAnswers.clear();
        // The three requests are queued before a single idle(), so the asserts index mAnswers by
        // call order: 0 is the own profile, 1 the friends and 2 the friend ids.
        VKManager.getInstance().requestMine(mListener);
        VKManager.getInstance().requestFriends(mListener);
        VKManager.getInstance().requestFriendsId(mListener);
        idle();
        assertEquals("VKUser [id=1001, name=Ivan, photoUrl=http://127.0.0.1:18080/vk/1001_50.png]",
                VKDataUtil.parseUserInfo(mAnswers.get(0)).toString());
        List<VKUser> friends = VKDataUtil.parseAllFriendInfo(mAnswers.get(1));
        assertEquals("Olga Pavel", friends.get(0).getName() + " " + friends.get(1).getName());
        assertEquals("[1002, 1003]", VKDataUtil.parseAllFriendId(mAnswers.get(2)).toString());
    }

    @Test
    public void requestsWithoutSessionAnswerError() {
        // There is no login() here, so the request runs without a session and the listener gets
        // error code 5 instead of a response.
        VKManager.getInstance().requestMine(mListener);
        idle();
        assertEquals("[error 5]", mAnswers.toString());
    }

    @Test
    public void sendMsgSendsToEachUidAndNothingWhenEmpty() {
        login();
        mAnswers.clear();
        // The trailing comma in "1002,1003," must yield only two recipients. The calls with an
        // empty uid list and with empty text must send nothing and answer nothing, so mAnswers
        // holds one response for the whole first call.
        VKManager.getInstance().sendMsg("1002,1003,", "Come play", mListener);
        VKManager.getInstance().sendMsg("", "Come play", mListener);
        VKManager.getInstance().sendMsg("1002", "", mListener);
        idle();
        assertEquals("[{\"response\":1}]", mAnswers.toString());
        List<VKWorld.Message> sent = VKWorld.get().messages();
        // Both messages come from the first call, one per uid in the order given, and carry its
        // text.
        assertEquals(2, sent.size());
        assertEquals("1002 1003 Come play", sent.get(0).to + " " + sent.get(1).to + " " + sent.get(1).text);
    }

    @Test
    public void requestUserByIdFetchesProfileOrFails() throws Exception {
        // Starts the local server that the id lookup needs before any request is made.
        VKApiServer.start();
        final List<Object> users = new ArrayList<Object>();
        VKRequestCallback.EfunVKRequestListener listener = new VKRequestCallback.EfunVKRequestListener() {
            @Override
            public void onFail() {
                users.add("fail");
            }

            @Override
            public void onComplete(VKUser user) {
                users.add(user.toString());
            }
        };
        VKManager.getInstance().requestUserById(mActivity, "1002", listener);
        // Id 9999 is expected to end in onFail, and 1002 in that user's profile.
        VKManager.getInstance().requestUserById(mActivity, "9999", listener);
        // Polls up to 500 times, 10 ms apart (about 5 s in all), idling the main looper each round
        // until both answers are in. contains() is used because the two may arrive in either
        // order.
        for (int i = 0; i < 500 && users.size() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(users.contains("VKUser [id=1002, name=Olga, photoUrl=http://127.0.0.1:18080/vk/1002_50.png]"));
        assertTrue(users.contains("fail"));
    }
}
