package com.lanberix.funcell.sdk.push.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push service: it prints and keeps each call.
 */
public class ThirdPush {
    private static final ThirdPush sInstance = new ThirdPush();
    private final List<String> mCalls = new ArrayList<String>();

    public static ThirdPush Instance() {
        return sInstance;
    }

    public List<String> calls() {
        return mCalls;
    }

    public void init(Activity activity) {
        mCalls.add("init");
        System.out.println("[ThirdPush] init");
    }
}
