package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

/** Part of the VK Android SDK stand-in (see com.vk.sdk.VKSdk): an image to upload with a post. */
public class VKUploadImage {
    public final Bitmap mImageData;
    public final VKImageParameters mParameters;

    public VKUploadImage(Bitmap data, VKImageParameters params) {
        mImageData = data;
        mParameters = params;
    }
}
