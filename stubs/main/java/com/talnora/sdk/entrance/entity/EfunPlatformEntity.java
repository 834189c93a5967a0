package com.talnora.sdk.entrance.entity;

/** Part of the platform SDK stand-in (see EfunSDK). */
public class EfunPlatformEntity extends EfunRoleEntity {
    private int platformStatu;

    public int getPlatformStatu() {
        return platformStatu;
    }

    public void setPlatformStatu(int platformStatu) {
        this.platformStatu = platformStatu;
    }
}
