package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/** Part of the platform SDK stand-in (see EfunSDK). */
public class EfunLoginEntity {
    private OnEfunLoginListener efunCallBack;

    public OnEfunLoginListener getEfunCallBack() {
        return efunCallBack;
    }

    public void setEfunCallBack(OnEfunLoginListener efunCallBack) {
        this.efunCallBack = efunCallBack;
    }
}
