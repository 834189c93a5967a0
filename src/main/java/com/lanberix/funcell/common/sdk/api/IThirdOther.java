/*
 * Lifecycle hooks a third-party module must supply; every method is abstract, so a subclass
 * implements all twelve, including saved state, new intents and permission results, even when it
 * ignores them.
 */
package com.lanberix.funcell.common.sdk.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The host activity's lifecycle, handed on to a third-party module.
 */
public abstract class IThirdOther {
    public abstract void onStart();
    public abstract void onRestart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onStop();
    public abstract void onBackPressed();
    public abstract void onDestroy();
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onConfigurationChanged(Configuration newConfig);
    public abstract void onSaveInstanceState(Bundle outState);
    public abstract void onNewIntent(Intent intent);
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
