/*
 * Base for crash reporters: subclasses must implement init, while the exception, log, user id,
 * scene tag and callback hooks default to doing nothing.
 */
package com.lanberix.funcell.sdk.crash.api;

import android.app.Activity;

public abstract class IThirdCrash {
    public abstract void init(Activity activity);

    public  void reportCatchedException(String msg,String detail)
    {

    }

    public  void log(String tag, String type, String msg)
    {

    }

    public  void setCrashUserId(String id)
    {

    }

    public  void setCrashSceneTag(int id)
    {

    }

    public  void setCrashCallBack()
    {

    }
}
