package com.talnora.sdk.entrance.constant;

/** Part of the platform SDK stand-in (see EfunSDK). */
public enum EfunChannelType {
    CHANNEL_GOOGLE
}
