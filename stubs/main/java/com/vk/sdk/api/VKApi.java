package com.vk.sdk.api;

/** Part of the VK Android SDK stand-in (see com.vk.sdk.VKSdk): requests by API section. */
public class VKApi {
    public static Section users() {
        return new Section("users");
    }

    public static Section friends() {
        return new Section("friends");
    }

    public static class Section {
        private final String mName;

        Section(String name) {
            mName = name;
        }

        public VKRequest get(VKParameters params) {
            return new VKRequest(mName + ".get", params);
        }
    }
}
