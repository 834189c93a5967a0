package com.talnora.sdk.entrance.entity;

import com.talnora.os.uicallback.EfunUICallBack;

/** Part of the platform SDK stand-in (see EfunSDK). */
public class EfunLogoutEntity {
    private EfunUICallBack.EfunUiLogoutCallBack efunCallBack;

    public EfunUICallBack.EfunUiLogoutCallBack getEfunCallBack() {
        return efunCallBack;
    }

    public void setEfunCallBack(EfunUICallBack.EfunUiLogoutCallBack efunCallBack) {
        this.efunCallBack = efunCallBack;
    }
}
