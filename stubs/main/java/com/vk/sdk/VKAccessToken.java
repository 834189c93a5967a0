package com.vk.sdk;

/** Part of the VK Android SDK stand-in (see VKSdk): the session of one signed-in user. */
public class VKAccessToken {
    public final String userId;

    VKAccessToken(String userId) {
        this.userId = userId;
    }
}
