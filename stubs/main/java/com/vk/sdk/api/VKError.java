package com.vk.sdk.api;

/** Part of the VK Android SDK stand-in (see com.vk.sdk.VKSdk): an API or sign-in error. */
public class VKError {
    public final int errorCode;
    public final String errorReason;
    public final String errorMessage;

    public VKError(int errorCode, String errorReason, String errorMessage) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "VKError (" + errorCode + " " + errorReason + ": " + errorMessage + ")";
    }
}
