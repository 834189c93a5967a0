package com.talnora.invite.vk.activity.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the invite screens' activities.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
