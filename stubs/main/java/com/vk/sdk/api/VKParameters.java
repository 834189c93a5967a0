package com.vk.sdk.api;

import java.util.HashMap;

/** Part of the VK Android SDK stand-in (see com.vk.sdk.VKSdk): an API call's named parameters. */
public class VKParameters extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    /** Names and values in turn: from("fields", "id", "user_ids", "1,2"). */
    public static VKParameters from(Object... namesAndValues) {
        VKParameters params = new VKParameters();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
        return params;
    }
}
