/*
 * Application whose attachBaseContext installs MultiDex right after the base context is attached,
 * ahead of the application's onCreate.
 */
package com.lanberix.funcell.sdk.eftw.ft.baplay.api;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class FuncellApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
