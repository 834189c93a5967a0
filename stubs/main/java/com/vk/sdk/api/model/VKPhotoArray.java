package com.vk.sdk.api.model;

import java.util.ArrayList;

/** Part of the VK Android SDK stand-in (see com.vk.sdk.VKSdk): photos already on the network. */
public class VKPhotoArray extends ArrayList<VKApiPhoto> {
    private static final long serialVersionUID = 1L;
}
