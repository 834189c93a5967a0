package com.appsflyer;

import android.content.Context;

/**
 * Stand-in for the AppsFlyer attribution service: it keeps and prints the key it was started with.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();
    private String mDevKey;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public AppsFlyerLib init(Context context, String devKey) {
        mDevKey = devKey;
        System.out.println("[AppsFlyerLib] init " + devKey);
        return this;
    }

    public String getDevKey() {
        return mDevKey;
    }
}
