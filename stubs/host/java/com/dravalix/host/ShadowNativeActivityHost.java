package com.dravalix.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part, not the project's: NativeActivity's own onCreate loads the engine's native
 * library through Android's dex class loader, which Robolectric doesn't have. This shadow runs
 * Activity's onCreate and onDestroy in its place.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivityHost extends ShadowActivity {
    @RealObject
    private NativeActivity realNativeActivity;

    /**
     * NativeActivity would also take the window's surface and input queue; this shadow doesn't.
     */
    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        reflector(ActivityReflector.class, realNativeActivity).onCreate(savedInstanceState);
    }

    @Implementation
    protected void onDestroy() {
        reflector(ActivityReflector.class, realNativeActivity).onDestroy();
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);

        @Direct
        void onDestroy();
    }
}
