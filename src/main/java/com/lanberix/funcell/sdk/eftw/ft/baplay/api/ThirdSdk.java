/*
 * Connects the game's PlatformInterface to the EfunSDK entrance for init, login, payment, logout,
 * sharing, role status reports and activity lifecycle forwarding. The constructor stores the
 * activity, calls PlatformInterface.setDomainHost, loads share settings from the funcellconfig.xml
 * asset and starts SDK init, in that order. Login, pay, logout, share and role status calls post
 * their SDK work to the UI thread. Login, pay and logout report their results back through
 * PlatformInterface static methods. Login keeps the user id in mUserId, which pay and role reports
 * later send, so a successful login must come first for those to carry a user id.
 */
package com.lanberix.funcell.sdk.eftw.ft.baplay.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.uicallback.EfunUICallBack;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.EfunSDK;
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
import com.talnora.web.ads.inter.EfunAdsWeb;
import com.lanberix.funcell.common.sdk.api.IThirdOther;
import com.lanberix.funcell.common.sdk.api.IThirdPlatform;
import com.dravalix.PlatformInterface;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ThirdSdk extends IThirdOther implements IThirdPlatform {

    private String TAG = "ThirdSdk";
    /**
     * Activity given to the constructor; every SDK call and every runOnUiThread post below goes
     * through it.
     */
    private Activity mContext;

    public ThirdSdk(Activity context) {
        mContext = context;

        // Called before readConfig and doInit, so it runs ahead of any SDK setup done by this
        // class.
        PlatformInterface.setDomainHost(17);

        readConfig();

        doInit();
    }

    /**
     * Order id of the latest doPay; the pay success callback reads this field when it fires, so a
     * second doPay before that callback changes what it reports.
     */
    private String mOrderId;
    /**
     * Set only by a successful login; it stays null until then, and pay and role reports send
     * whatever it holds.
     */
    private String mUserId;
    /**
     * Filled by readConfig from the channel element and passed unchanged into doFacebookShare;
     * these stay null if the asset cannot be read or has no channel element.
     */
    private String mShareLinkUrl;
    private String mShareDescrition;
    private String mSharePcictureUrl;
    private String mShareCaption;
    /**
     * Replaced with a new entity on each role status report, so no values carry over between
     * reports.
     */
    private EfunPlatformEntity efunPlatform = null;
    /**
     * Scans only direct children of the root element; if several channel elements exist, the last
     * one's attributes win. Any failure, such as a missing asset or bad XML, is printed and leaves
     * earlier values in place.
     */
    public void readConfig() {
        try {
            InputStream inputStream = mContext.getAssets().open("funcellconfig.xml"); //file是xml配置文件
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();
            Document doc = dombuilder.parse(inputStream);
            Element root = doc.getDocumentElement();
            NodeList records = root.getChildNodes();

            for (int i = 0; i < records.getLength(); i++) {
                if (records.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element node = (Element) records.item(i);
                    if (node.getNodeName().equals("channel")) {
                        mShareLinkUrl = node.getAttribute("ShareLinkUrl");
                        mShareDescrition = node.getAttribute("ShareDescrition");
                        mSharePcictureUrl = node.getAttribute("SharePcictureUrl");
                        mShareCaption = node.getAttribute("ShareCaption");
                    }
                }
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * 初始化方法
     */
    @Override
    public void doInit() {
        // SDK init is posted to the UI thread, so the constructor returns before it runs.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                EfunLogUtil.enableDebug(true);
                EfunLogUtil.enableInfo(true);

                // mChannelType is set by its declaration at the end of the class; field
                // initializers run before the constructor body, so it already holds CHANNEL_GOOGLE
                // here.
                EfunSDK.getInstance().efunChannelType(mContext, mChannelType);
                EfunSDK.getInstance().efunAds(mContext);
                EfunAdsWallEntity efunAdsWallEntity = new EfunAdsWallEntity();
                efunAdsWallEntity.setCallBeforeLogin(true);
                // The close callback is empty, so closing the ad wall sends nothing to the game.
                efunAdsWallEntity.setEfunCallBack(new EfunAdsWeb.CloseCallBack(){

                    @Override
                    public void webViewClosed() {
                    }
                });
                EfunSDK.getInstance().efunAdsWall(mContext,efunAdsWallEntity);
            }
        });
    }

    /**
     * 登录方法
     */
    @Override
    public void doLogin() {
        // Login runs on the UI thread; the outcome reaches the game only through the
        // PlatformInterface calls in the listener.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                EfunLoginEntity efunLoginEntity = new EfunLoginEntity();
                efunLoginEntity.setEfunCallBack(new OnEfunLoginListener() {

                    @Override
                    public void onFinishLoginProcess(LoginParameters bean) {
                        // On success the user id goes in as both the second and the third
                        // argument, and the last argument joins sign and timestamp with an
                        // underscore; for example, sign "ab12" and timestamp 1700 give
                        // "ab12_1700".
                        if ("1000".equals(bean.getCode()) || "1006".equals(bean.getCode())) {// 登录成功
                            String sign = bean.getSign();
                            // Concatenating with "" turns the id into text; the result is kept for
                            // later pay and role reports.
                            mUserId = bean.getUserId() + "";
                            String timestamp = bean.getTimestamp() + "";
                            PlatformInterface.LoginSuccess("", mUserId, mUserId, "", sign + "_" + timestamp);
                        } else if ("1101".equals(bean.getCode())) {// 取消登录
                            PlatformInterface.LoginCancelNormal(1);
                        } else {// 登录失败、取消
                            // Any other code, null included, lands here with argument 0, while the
                            // 1101 branch passes 1.
                            PlatformInterface.LoginCancelNormal(0);
                        }
                    }
                });
                EfunSDK.getInstance().efunLogin(mContext, efunLoginEntity);
            }
        });
    }

    /**
     * 注册方法
     */
    @Override
    public void doRegister() {

    }

    @Override
    public void doSdkStatistics() {

    }

    /**
     * 充值方法
     */
    @Override
    public void doPay(final Bundle bundle) {
        // The bundle must hold PAY_PLATFORM_MULT_PAY_KEY, because its string is compared directly;
        // ORDER_STRING, MONEY and PAY_ITEM_STRING are read as well.
        mContext.runOnUiThread(new Runnable() {
            public void run() {

                mOrderId = bundle.getString("ORDER_STRING");
                float money = bundle.getFloat("MONEY");
                String productId = bundle.getString("PAY_ITEM_STRING");

                EfunPayEntity efunPayEntity = new EfunPayEntity();

                efunPayEntity.setEfunCallBack(new EfunPayCallBack() {

                    // Success does not answer the game directly; it asks PlatformInterface to
                    // fetch orders for mOrderId as read at callback time.
                    public void onPaySuccess(Bundle arg0) {
                        PlatformInterface.getOrderListWithNoCallBack(mOrderId);
                    }

                    // Failure is reported to the game with an empty string.
                    public void onPayFailure(Bundle arg0) {
                        PlatformInterface.doPayCallback("");
                    }
                });

                // Case-insensitive match on the MultPay names: efun maps to PAY_THIRD_PLATFORM,
                // google to PAY_GOOGLE, and any other value to PAY_FORTUMO.
                EfunPayType payType;
                if (bundle.getString("PAY_PLATFORM_MULT_PAY_KEY").equalsIgnoreCase(PlatformInterface.MultPay.efun.toString())) {
                    payType = EfunPayType.PAY_THIRD_PLATFORM;
                } else if (bundle.getString("PAY_PLATFORM_MULT_PAY_KEY").equalsIgnoreCase(PlatformInterface.MultPay.google.toString())) {
                    payType = EfunPayType.PAY_GOOGLE;
                } else {
                    payType = EfunPayType.PAY_FORTUMO;
                }
                Log.e(TAG, "payType:" + payType.toString());
                if(payType == EfunPayType.PAY_FORTUMO || payType == EfunPayType.PAY_THIRD_PLATFORM)
                {
                    // For these two types every "item" substring is removed from the item string,
                    // so "item60" becomes "60"; PAY_GOOGLE keeps the full item string.
                    productId = bundle.getString("PAY_ITEM_STRING").replace("item","");
                    Log.e(TAG, "itemId:" + productId);
                }

                // The role id is sent as both the credit id and the role id.
                efunPayEntity.setCreditId(PlatformInterface.GetRoleID());
                // The float amount is sent as text, so 6f becomes "6.0".
                efunPayEntity.setPayMoney(String.valueOf(money));
                efunPayEntity.setPayType(payType);
                efunPayEntity.setProductId(productId);

                efunPayEntity.setRemark(mOrderId);
                efunPayEntity.setRoleId(PlatformInterface.GetRoleID());
                efunPayEntity.setRoleLevel(String.valueOf(PlatformInterface.GetLevel()));
                efunPayEntity.setRoleName(PlatformInterface.GetRoleName());
                // Null if no login has succeeded since this object was made.
                efunPayEntity.setUserId(mUserId);
                efunPayEntity.setServerCode(PlatformInterface.getGsId());

                EfunSDK.getInstance().efunPay(mContext, efunPayEntity);
            }
        });
    }

    /**
     * 用户中心
     */
    @Override
    public void doCenter(int type, String mess) {

    }

    /**
     * 论坛
     */
    @Override
    public void doBBS() {

    }

    /**
     * 退出
     */
    @Override
    public int exitGame() {
        return 0;
    }

    /**
     * 退出游戏，角色登出
     */
    @Override
    public void GameToPlatformLogout() {
        // The role status report and the game notification happen only in the SDK's logout
        // callback, after efunLogout finishes, not when this method returns.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                EfunLogoutEntity efunLogoutEntity = new EfunLogoutEntity();
                efunLogoutEntity.setEfunCallBack(new EfunUICallBack.EfunUiLogoutCallBack(){

                    @Override
                    public void callback() {
                        efunPlatform = new EfunPlatformEntity();
                        // 角色登出状态
                        efunPlatform.setPlatformStatu(6);
                        EfunSDK.getInstance().efunPlatformByStatu(mContext, efunPlatform);
                        PlatformInterface.PlatformToGameLogoutNormal();
                    }});
                EfunSDK.getInstance().efunLogout(mContext,efunLogoutEntity);
            }
        });
    }

    /**
     * 反馈
     */
    @Override
    public void doFeedback() {

    }

    /**
     * 获取平台名称
     */
    @Override
    public String getPlatFormName() {
        return null;
    }

    /**
     * 获取平台ID
     */
    @Override
    public int getPlatFormId() {
        return 0;
    }

    @Override
    public String getDownloadUrl() {
        return null;
    }

    /**
     * 统一接口
     */
    @Override
    public void TotalUI(String uiname) {
    }

    @Override
    public void showLogo() {

    }

    @Override
    public void startCopyFiles() {
    }

    @Override
    public void doAntiAddictionQuery(String username, String data) {

    }

    @Override
    public void doSdkNotifyZone() {

    }

    /**
     * 升级通知
     */
    @Override
    public void doLevelChange() {

    }

    /**
     * 激活统计
     */
    @Override
    public void doActivateStaticstics() {

    }

    @Override
    public void doFacebookShare(String title, String subtitle,
                                String description, String imageurl, String contenturl) {
        // Builds the share from the fields readConfig loaded and sends it with the EFUN_SHARE_VK
        // type; both share callbacks are empty, so the game gets no result back.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                EfunShareEntity efunShareEntity = new EfunShareEntity();
                efunShareEntity.setEfunCallBack(new EfunShareCallback() {
                    @Override
                    public void onShareSuccess(Bundle arg0) {

                    }
                    @Override
                    public void onShareFail(Bundle arg0) {
                    }
                });
                efunShareEntity.setShareLinkUrl(mShareLinkUrl);
                efunShareEntity.setShareCaption(mShareCaption);
                efunShareEntity.setShareDescrition(mShareDescrition);
                efunShareEntity.setSharePictureUrl(mSharePcictureUrl);
                efunShareEntity.setLocalPicture(false);
                efunShareEntity.setShareType(EfunShareType.EFUN_SHARE_VK);      //设置你需要分享的平台
                EfunSDK.getInstance().efunShare(mContext, efunShareEntity);
            }
        });
    }

    @Override
    public void doFacebookInvitation() {

    }

    @Override
    public void doIntoGameStaticstics() {
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // Credit id and role id both come from GetRoleID; the user id is the one from the
                // last successful login.
                efunPlatform = new EfunPlatformEntity();
                efunPlatform.setCreditId(PlatformInterface.GetRoleID());
                efunPlatform.setRoleId(PlatformInterface.GetRoleID());
                efunPlatform.setRoleLevel(String.valueOf(PlatformInterface.GetLevel()));
                efunPlatform.setRoleName(PlatformInterface.GetRoleName());
                efunPlatform.setServerCode(PlatformInterface.getGsId());
                efunPlatform.setUserId(mUserId);
                // 角色进入游戏状态
                efunPlatform.setPlatformStatu(1);
                EfunSDK.getInstance().efunPlatformByStatu(mContext, efunPlatform);
            }
        });
    }

    @Override
    public void doSdkOther(int type, String context) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        // Only resume, pause, destroy and activity results are handed to the SDK; the other
        // lifecycle hooks here do nothing.
        EfunSDK.getInstance().onResume(mContext);
    }

    @Override
    public void onPause() {
        EfunSDK.getInstance().onPause(mContext);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        EfunSDK.getInstance().onDestroy(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result code and intent go to the SDK unchanged.
        EfunSDK.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
    }
    @Override
    public void onSaveInstanceState(Bundle outState){
    }
    @Override
    public void onNewIntent(Intent intent){
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void efunTrackingFinshGuideEvent(){
        // Unlike the other SDK actions, this tracking event is sent on the caller's thread instead
        // of being posted to the UI thread.
        EfunTrackingEventEntity trackingEventEntity = new EfunTrackingEventEntity();
        trackingEventEntity.setEvent("newRole_finishguide");
        EfunSDK.getInstance().efunTrackingEvent(mContext,trackingEventEntity);
    }

    /**
     * Channel handed to efunChannelType during doInit.
     */
    private EfunChannelType mChannelType = EfunChannelType.CHANNEL_GOOGLE;
}
