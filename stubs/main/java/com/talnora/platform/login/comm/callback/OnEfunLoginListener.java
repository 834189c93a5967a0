package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/** Part of the platform SDK stand-in (see EfunSDK). */
public interface OnEfunLoginListener {
    void onFinishLoginProcess(LoginParameters bean);
}
