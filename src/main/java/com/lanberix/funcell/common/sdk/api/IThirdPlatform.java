/*
 * Contract for a platform SDK adapter; PlatformInterface holds one instance and forwards login,
 * pay, logout, Facebook share, the into-game statistic, the guide tracking event, name and id to
 * it, while the other methods aren't called from there.
 */
package com.lanberix.funcell.common.sdk.api;

import android.os.Bundle;

/**
 * The calls that the game makes on its platform SDK.
 */
public interface IThirdPlatform {
    void doInit();
    void doLogin();
    void doRegister();
    void doSdkStatistics();
    void doPay(Bundle bundle);
    void doCenter(int type, String mess);
    void doBBS();
    int exitGame();
    void GameToPlatformLogout();
    void doFeedback();
    String getPlatFormName();
    int getPlatFormId();
    String getDownloadUrl();
    void TotalUI(String uiname);
    void showLogo();
    void startCopyFiles();
    void doAntiAddictionQuery(String username, String data);
    void doSdkNotifyZone();
    void doLevelChange();
    void doActivateStaticstics();
    void doFacebookShare(String title, String subtitle, String description, String imageurl, String contenturl);
    void doFacebookInvitation();
    void doIntoGameStaticstics();
    void doSdkOther(int type, String context);
    void efunTrackingFinshGuideEvent();
}
