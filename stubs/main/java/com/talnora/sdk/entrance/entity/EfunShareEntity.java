package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;

/** Part of the platform SDK stand-in (see EfunSDK). */
public class EfunShareEntity {
    private EfunShareCallback efunCallBack;
    private String shareLinkUrl;
    private String shareCaption;
    private String shareDescrition;
    private String sharePictureUrl;
    private boolean localPicture;
    private EfunShareType shareType;

    public EfunShareCallback getEfunCallBack() {
        return efunCallBack;
    }

    public void setEfunCallBack(EfunShareCallback efunCallBack) {
        this.efunCallBack = efunCallBack;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }

    public String getShareCaption() {
        return shareCaption;
    }

    public void setShareCaption(String shareCaption) {
        this.shareCaption = shareCaption;
    }

    public String getShareDescrition() {
        return shareDescrition;
    }

    public void setShareDescrition(String shareDescrition) {
        this.shareDescrition = shareDescrition;
    }

    public void setSharePictureUrl(String sharePictureUrl) {
        this.sharePictureUrl = sharePictureUrl;
    }

    public boolean isLocalPicture() {
        return localPicture;
    }

    public void setLocalPicture(boolean localPicture) {
        this.localPicture = localPicture;
    }

    public EfunShareType getShareType() {
        return shareType;
    }

    public void setShareType(EfunShareType shareType) {
        this.shareType = shareType;
    }
}
