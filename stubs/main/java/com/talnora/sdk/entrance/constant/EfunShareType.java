package com.talnora.sdk.entrance.constant;

/** Part of the platform SDK stand-in (see EfunSDK). */
public enum EfunShareType {
    EFUN_SHARE_VK
}
