package com.lanberix.funcell.sdk.takingdata.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the statistics service: it prints and keeps each call.
 */
public class ThirdStats {
    private static final List<String> sCalls = new ArrayList<String>();

    public static List<String> calls() {
        return sCalls;
    }

    public static void init(Activity activity) {
        record("init");
    }

    public static void onResume() {
        record("onResume");
    }

    public static void onPause() {
        record("onPause");
    }

    private static void record(String call) {
        sCalls.add(call);
        System.out.println("[ThirdStats] " + call);
    }
}
