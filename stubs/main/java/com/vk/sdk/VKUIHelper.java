package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Part of the VK Android SDK stand-in (see VKSdk). The stand-in's sign-in opens no screen of its
 * own, so no result comes back through onActivityResult; the lifecycle calls are only printed.
 */
public class VKUIHelper {
    public static void onCreate(Activity activity) {
        record("onCreate " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        record("onResume " + activity.getClass().getSimpleName());
    }

    public static void onDestroy(Activity activity) {
        record("onDestroy " + activity.getClass().getSimpleName());
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }

    private static void record(String call) {
        System.out.println("[VKUIHelper] " + call);
    }
}
