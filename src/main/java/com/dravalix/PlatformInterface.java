/*
 * Static bridge between the game engine and a platform SDK. PlatformInit stores the
 * IThirdPlatform, and each forwarding call (login, pay, logout, sharing, statistics, platform name
 * and id) goes straight to it, so PlatformInit must run before any of them or sPlatform is still
 * null. Callbacks go the other way: LoginSuccess, the cancel and logout notices and the pay
 * results each become one UnitySendMessage to the ClientProxy object. SetGameInfo fills one shared
 * role record that the four getters read back, so they answer whatever was reported last.
 */
package com.dravalix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lanberix.funcell.common.sdk.api.IThirdPlatform;
import com.unity3d.player.UnityPlayer;

/**
 * Joins the game and the platform SDK: the game's requests go to the IThirdPlatform given to
 * PlatformInit, and the platform's answers go to the game object ClientProxy.
 */
public class PlatformInterface {
    public enum MultPay { efun, google }

    /**
     * Name of the Unity GameObject that receives every sendToGame message; the scene needs an
     * object of exactly this name with methods named like each call's first argument.
     */
    private static final String GAME_OBJECT = "ClientProxy";
    private static String sEngineName;
    private static int sDomainHost;
    private static Activity sActivity;
    private static IThirdPlatform sPlatform;
    private static FrameLayout sLayout;
    /**
     * One record for the whole process, overwritten field by field on each SetGameInfo; getters
     * called before the first report see the record's initial values.
     */
    private static final PlatForm_Current_GameInfo sGameInfo = new PlatForm_Current_GameInfo();

    public static void setEngineName(String engineName) {
        sEngineName = engineName;
    }

    public static void setDomainHost(int domainHost) {
        sDomainHost = domainHost;
    }

    public static void PlatformInit(Activity activity, IThirdPlatform platform, FrameLayout layout) {
        sActivity = activity;
        sPlatform = platform;
        sLayout = layout;
    }

    /**
     * The game reports its current role here.
     */
    public static void SetGameInfo(String areaName, String areaId, String roleId, String roleName,
                                   long roleCreateTime, int roleLevel, String unionName, int goldBalance,
                                   String profession, int rolePower, int roleGold) {
        sGameInfo.m_areaName = areaName;
        sGameInfo.m_areaID = areaId;
        sGameInfo.m_roleID = roleId;
        sGameInfo.m_roleName = roleName;
        sGameInfo.m_roleCreatTime = roleCreateTime;
        sGameInfo.m_roleLevel = roleLevel;
        sGameInfo.m_gameUnionName = unionName;
        sGameInfo.m_gameGoldBalance = goldBalance;
        sGameInfo.m_profession = profession;
        sGameInfo.m_rolePower = rolePower;
        sGameInfo.m_roleGold = roleGold;
    }

    public static String GetRoleID() {
        return sGameInfo.m_roleID;
    }

    public static int GetLevel() {
        return sGameInfo.m_roleLevel;
    }

    public static String GetRoleName() {
        return sGameInfo.m_roleName;
    }

    public static String getGsId() {
        return sGameInfo.m_areaID;
    }

    public static void doLogin() {
        sPlatform.doLogin();
    }

    public static void doPay(Bundle bundle) {
        sPlatform.doPay(bundle);
    }

    public static void GameToPlatformLogout() {
        sPlatform.GameToPlatformLogout();
    }

    public static void doFacebookShare(String title, String subtitle, String description, String imageurl, String contenturl) {
        sPlatform.doFacebookShare(title, subtitle, description, imageurl, contenturl);
    }

    public static void doIntoGameStaticstics() {
        sPlatform.doIntoGameStaticstics();
    }

    public static void efunTrackingFinshGuideEvent() {
        sPlatform.efunTrackingFinshGuideEvent();
    }

    public static String getPlatFormName() {
        return sPlatform.getPlatFormName();
    }

    public static int getPlatFormId() {
        return sPlatform.getPlatFormId();
    }

    public static void LoginSuccess(String sessionId, String userId, String userName, String token, String extra) {
        // The five parts are joined with commas in this order, e.g. session s1, user u2, name n,
        // token t and extra e give s1,u2,n,t,e; a null part shows as the text null.
        sendToGame("LoginSuccess", sessionId + "," + userId + "," + userName + "," + token + "," + extra);
    }

    public static void LoginCancelNormal(int type) {
        sendToGame("LoginCancelNormal", String.valueOf(type));
    }

    public static void PlatformToGameLogoutNormal() {
        // An empty text is sent because UnitySendMessage always passes one string argument, even
        // when there is nothing to say.
        sendToGame("PlatformToGameLogoutNormal", "");
    }

    public static void doPayCallback(String result) {
        sendToGame("doPayCallback", result);
    }

    public static void getOrderListWithNoCallBack(String orderId) {
        sendToGame("getOrderListWithNoCallBack", orderId);
    }

    private static void sendToGame(String method, String text) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, text);
    }
}
