package com.lanberix.funcell.sdk.push.api;

import android.app.Activity;

/**
 * Stand-in for the push service: it prints and keeps the activity it was started with.
 */
public class ThirdPush {
    private static final ThirdPush sInstance = new ThirdPush();
    private Activity mActivity;

    public static ThirdPush Instance() {
        return sInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        System.out.println("[ThirdPush] init");
    }

    public boolean isStarted() {
        return mActivity != null;
    }
}
