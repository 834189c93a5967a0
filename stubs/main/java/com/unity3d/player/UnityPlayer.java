package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player, which can't be had here: it gives the activity a plain
 * view, prints each call that it receives, and keeps every message sent to the game in order.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    private static final List<String> sMessages = Collections.synchronizedList(new ArrayList<String>());
    private final Bundle mSettings = new Bundle();
    private final View mView;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
        mView = new FrameLayout(activity);
        print("new UnityPlayer(" + activity.getClass().getSimpleName() + ")");
    }

    /** Each message as "object.method(text)", in the order sent. */
    public static List<String> messages() {
        return sMessages;
    }

    /**
     * Unity delivers this to the named object's method in the game; this stub only keeps and
     * prints it.
     */
    public static void UnitySendMessage(String object, String method, String text) {
        String message = object + "." + method + "(" + text + ")";
        sMessages.add(message);
        print("UnitySendMessage " + message);
    }

    public Bundle getSettings() {
        return mSettings;
    }

    public void init(int glesMode, boolean translucent) {
        print("init gles_mode=" + glesMode);
    }

    public View getView() {
        return mView;
    }

    public void quit() {
        print("quit");
    }

    public void pause() {
        print("pause");
    }

    public void resume() {
        print("resume");
    }

    public void configurationChanged(Configuration newConfig) {
        print("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        print("windowFocusChanged " + hasFocus);
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        print("onKeyMultiple " + keyCode + " x" + repeatCount);
        return true;
    }

    private static void print(String call) {
        System.out.println("[UnityPlayer] " + call);
    }
}
