package com.vk.sdk.api;

import org.json.JSONObject;

/** Part of the VK Android SDK stand-in (see com.vk.sdk.VKSdk): a successful answer, {"response":...}. */
public class VKResponse {
    public final JSONObject json;

    VKResponse(JSONObject json) {
        this.json = json;
    }
}
