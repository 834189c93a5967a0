package com.talnora.sdk.entrance.entity;

import com.talnora.web.ads.inter.EfunAdsWeb;

/** Part of the platform SDK stand-in (see EfunSDK). */
public class EfunAdsWallEntity {
    private boolean callBeforeLogin;
    private EfunAdsWeb.CloseCallBack efunCallBack;

    public boolean isCallBeforeLogin() {
        return callBeforeLogin;
    }

    public void setCallBeforeLogin(boolean callBeforeLogin) {
        this.callBeforeLogin = callBeforeLogin;
    }

    public EfunAdsWeb.CloseCallBack getEfunCallBack() {
        return efunCallBack;
    }

    public void setEfunCallBack(EfunAdsWeb.CloseCallBack efunCallBack) {
        this.efunCallBack = efunCallBack;
    }
}
