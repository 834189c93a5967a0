package com.talnora.sdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.pay.fortumo.EfunFortumoEntrance;
import com.talnora.pay.fortumo.callback.PaymentCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.constant.EfunChannelType;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunAdsWallEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.vk.callback.VKShareCallback;
import com.talnora.vk.util.VKManager;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the platform SDK, a sign-in, billing and ads service that can't be had here.
 * Sign-in answers the account that a run or test sets with setAccount, and a cancel (1101) while
 * none is set; pay answers unpaid unless a test's own call to setPaying(true) says otherwise, but
 * a Fortumo payment goes to the app's Fortumo module and answers its outcome; the
 * ads wall closes at once; logout calls its callback. Every call is printed and kept in calls(),
 * and the channel, status entities, tracking events and shares are kept for a run to read.
 */
public class EfunSDK {
    public static final String CODE_CANCEL = "1101";

    private static final EfunSDK sInstance = new EfunSDK();

    private final List<String> mCalls = new ArrayList<String>();
    private LoginParameters mAccount;
    private boolean mPaying;
    private EfunChannelType mChannelType;
    private final List<EfunPlatformEntity> mPlatformEntities = new ArrayList<EfunPlatformEntity>();
    private final List<EfunTrackingEventEntity> mTrackingEvents = new ArrayList<EfunTrackingEventEntity>();
    private final List<EfunShareEntity> mShares = new ArrayList<EfunShareEntity>();
    private final List<EfunPayEntity> mPayments = new ArrayList<EfunPayEntity>();

    public static EfunSDK getInstance() {
        return sInstance;
    }

    /** Forgets every call and setting; runs and tests start from here. */
    public void reset() {
        mCalls.clear();
        mAccount = null;
        mPaying = false;
        mChannelType = null;
        mPlatformEntities.clear();
        mTrackingEvents.clear();
        mShares.clear();
        mPayments.clear();
    }

    public void setAccount(LoginParameters account) {
        mAccount = account;
    }

    public void setPaying(boolean paying) {
        mPaying = paying;
    }

    public List<String> calls() {
        return mCalls;
    }

    public EfunChannelType getChannelType() {
        return mChannelType;
    }

    public List<EfunPlatformEntity> getPlatformEntities() {
        return mPlatformEntities;
    }

    public List<EfunTrackingEventEntity> getTrackingEvents() {
        return mTrackingEvents;
    }

    public List<EfunShareEntity> getShares() {
        return mShares;
    }

    public List<EfunPayEntity> getPayments() {
        return mPayments;
    }

    public void efunChannelType(Context context, EfunChannelType channelType) {
        record("efunChannelType " + channelType);
        mChannelType = channelType;
    }

    public void efunAds(Context context) {
        record("efunAds");
    }

    public void efunAdsWall(Context context, EfunAdsWallEntity entity) {
        record("efunAdsWall callBeforeLogin=" + entity.isCallBeforeLogin());
        entity.getEfunCallBack().webViewClosed();
    }

    public void efunLogin(Context context, EfunLoginEntity entity) {
        LoginParameters answer = mAccount != null ? mAccount : new LoginParameters(CODE_CANCEL, 0, "", 0);
        record("efunLogin -> " + answer.getCode() + " user " + answer.getUserId());
        entity.getEfunCallBack().onFinishLoginProcess(answer);
    }

    public void efunPay(Context context, final EfunPayEntity entity) {
        if (entity.getPayType() == EfunPayType.PAY_FORTUMO) {
            // Fortumo is the app's own module: it checks the pay server, then shows its screens.
            record("efunPay " + entity.getPayType() + " product " + entity.getProductId() + " money " + entity.getPayMoney() + " -> Fortumo");
            mPayments.add(entity);
            String[] language = EfunResConfiguration.getLanguage(context).split("_");
            String moneyType = Currency.getInstance(new Locale(language[0], language[language.length - 1])).getCurrencyCode();
            EfunFortumoEntrance.getInstance().fortumoPay((Activity) context, entity.getUserId(), EfunResConfiguration.getGameCode(context),
                    entity.getServerCode(), entity.getCreditId(), entity.getRemark(), entity.getRoleName(), entity.getRoleLevel(),
                    EfunResConfiguration.getAppPlatform(context), moneyType, new PaymentCallback() {
                        @Override
                        public void onfinishSuccessPay(String responseMsg) {
                            record("efunPay PAY_FORTUMO -> paid");
                            entity.getEfunCallBack().onPaySuccess(new Bundle());
                        }

                        @Override
                        public void onfinishfailPay() {
                            record("efunPay PAY_FORTUMO -> unpaid");
                            entity.getEfunCallBack().onPayFailure(new Bundle());
                        }
                    });
            return;
        }
        record("efunPay " + entity.getPayType() + " product " + entity.getProductId() + " money " + entity.getPayMoney()
                + (mPaying ? " -> paid" : " -> unpaid"));
        mPayments.add(entity);
        if (mPaying) {
            entity.getEfunCallBack().onPaySuccess(new Bundle());
        } else {
            entity.getEfunCallBack().onPayFailure(new Bundle());
        }
    }

    public void efunLogout(Context context, EfunLogoutEntity entity) {
        record("efunLogout");
        entity.getEfunCallBack().callback();
    }

    public void efunPlatformByStatu(Context context, EfunPlatformEntity entity) {
        record("efunPlatformByStatu " + entity.getPlatformStatu());
        mPlatformEntities.add(entity);
    }

    /**
     * A VK share goes on to the VK module's share screen, its result back to the entity's
     * callback. The platform SDK sets VK up itself first, from the calling activity.
     */
    public void efunShare(Context context, final EfunShareEntity entity) {
        record("efunShare " + entity.getShareType() + " " + entity.getShareLinkUrl());
        mShares.add(entity);
        if (entity.getShareType() == EfunShareType.EFUN_SHARE_VK) {
            if (context instanceof Activity) {
                VKManager.getInstance().init((Activity) context);
            }
            VKManager.getInstance().share(context, entity.getShareDescrition(), entity.getShareCaption(),
                    entity.getShareLinkUrl(), false, new VKShareCallback.VKShareListener() {
                        @Override
                        public void onComplete() {
                            record("efunShare -> success");
                            entity.getEfunCallBack().onShareSuccess(new Bundle());
                        }

                        @Override
                        public void onCancel() {
                            record("efunShare -> fail");
                            entity.getEfunCallBack().onShareFail(new Bundle());
                        }
                    });
        }
    }

    public void efunTrackingEvent(Context context, EfunTrackingEventEntity entity) {
        record("efunTrackingEvent " + entity.getEvent());
        mTrackingEvents.add(entity);
    }

    public void onResume(Context context) {
        record("onResume");
    }

    public void onPause(Context context) {
        record("onPause");
    }

    public void onDestroy(Context context) {
        record("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }

    private void record(String call) {
        mCalls.add(call);
        System.out.println("[EfunSDK] " + call);
    }
}
