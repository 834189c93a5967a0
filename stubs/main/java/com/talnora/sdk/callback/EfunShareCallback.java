package com.talnora.sdk.callback;

import android.os.Bundle;

/** Part of the platform SDK stand-in (see EfunSDK). */
public interface EfunShareCallback {
    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
