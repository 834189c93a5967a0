package com.vk.sdk;

import com.vk.sdk.api.VKError;

/**
 * Part of the VK Android SDK stand-in (see VKSdk). The bodies of onReceiveNewToken and
 * onAcceptUserToken keep the token as the saved session that wakeUpSession resumes.
 */
public abstract class VKSdkListener {
    public abstract void onCaptchaError(VKError captchaError);

    public abstract void onTokenExpired(VKAccessToken expiredToken);

    public abstract void onAccessDenied(VKError authorizationError);

    public void onReceiveNewToken(VKAccessToken newToken) {
        VKSdk.saveSession(newToken);
    }

    public void onAcceptUserToken(VKAccessToken token) {
        VKSdk.saveSession(token);
    }
}
