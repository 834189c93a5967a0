package com.talnora.web.ads.inter;

/** Part of the platform SDK stand-in (see EfunSDK). */
public interface EfunAdsWeb {
    interface CloseCallBack {
        void webViewClosed();
    }
}
