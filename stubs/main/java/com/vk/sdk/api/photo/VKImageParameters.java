package com.vk.sdk.api.photo;

/**
 * Part of the VK Android SDK stand-in (see com.vk.sdk.VKSdk): the format an image is uploaded in.
 * The stand-in's world keeps the bitmap itself, so only the format's name is kept.
 */
public class VKImageParameters {
    public final String imageType;

    private VKImageParameters(String imageType) {
        this.imageType = imageType;
    }

    public static VKImageParameters pngImage() {
        return new VKImageParameters("png");
    }
}
