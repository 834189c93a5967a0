package com.talnora.sdk.entrance.constant;

/** Part of the platform SDK stand-in (see EfunSDK). */
public enum EfunPayType {
    PAY_THIRD_PLATFORM, PAY_GOOGLE, PAY_FORTUMO
}
