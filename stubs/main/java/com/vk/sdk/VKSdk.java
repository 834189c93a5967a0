package com.vk.sdk;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.VKError;

/**
 * Stand-in for the VK Android SDK, the social network's sign-in and API service, which can't be
 * had here; it works on the small world of VKWorld. authorize signs the world's device account in
 * (no screen is shown, so its answer comes on the main looper) and answers onReceiveNewToken,
 * or onAccessDenied while the app id given to initialize is not a number. The listener's
 * onReceiveNewToken keeps the session, which wakeUpSession resumes until logout.
 */
public class VKSdk {
    private static VKSdkListener sListener;
    private static String sAppId;
    private static VKAccessToken sAccessToken;
    private static VKAccessToken sSavedToken;

    public static void initialize(VKSdkListener listener, String appId) {
        sListener = listener;
        sAppId = appId;
    }

    public static boolean wakeUpSession() {
        if (sAccessToken == null && sSavedToken != null) {
            sAccessToken = sSavedToken;
            if (sListener != null) {
                sListener.onAcceptUserToken(sAccessToken);
            }
        }
        return sAccessToken != null;
    }

    public static VKAccessToken getAccessToken() {
        return sAccessToken;
    }

    public static void authorize(String... scope) {
        authorize(scope, false, false);
    }

    /** revoke drops the saved session first; forceOAuth picks a sign-in screen the stand-in has not. */
    public static void authorize(String[] scope, boolean revoke, boolean forceOAuth) {
        final VKSdkListener listener = sListener;
        if (listener == null) {
            System.out.println("[VKSdk] authorize before initialize: ignored");
            return;
        }
        if (revoke) {
            sSavedToken = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sAppId == null || !sAppId.matches("[0-9]+")) {
                    listener.onAccessDenied(new VKError(VKWorld.ERROR_AUTH, "invalid_client", "no such app id: " + sAppId));
                    return;
                }
                sAccessToken = new VKAccessToken(VKWorld.get().account());
                System.out.println("[VKSdk] signed in user " + sAccessToken.userId);
                listener.onReceiveNewToken(sAccessToken);
            }
        });
    }

    public static boolean isLoggedIn() {
        return sAccessToken != null;
    }

    public static void logout() {
        sAccessToken = null;
        sSavedToken = null;
    }

    static void saveSession(VKAccessToken token) {
        sSavedToken = token;
    }
}
