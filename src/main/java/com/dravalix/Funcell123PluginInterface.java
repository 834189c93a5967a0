/*
 * Wires a third-party SDK and optional add-on services into a host activity and passes that
 * activity's lifecycle events on to them. init stores the activity, creates the ThirdSdk and hands
 * it to PlatformInterface, then readConfig reads the asset funcellconfig.xml to set three static
 * flags. Those flags decide which of ThirdStats, ThirdCrash and ThirdPush are started. Each
 * lifecycle method then forwards to the shared ThirdSdk, and onResume and onPause also reach
 * ThirdStats when its flag is set. All state is static, so one activity at a time is served.
 */
package com.dravalix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lanberix.funcell.sdk.crash.api.ThirdCrash;
import com.lanberix.funcell.sdk.eftw.ft.baplay.api.ThirdSdk;
import com.lanberix.funcell.sdk.push.api.ThirdPush;
import com.lanberix.funcell.sdk.takingdata.api.ThirdStats;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Funcell123PluginInterface
{
    private static ThirdSdk thirdSdk = null;
    private static boolean isPackTalkingdata = false;
    private static boolean isPackCrash = false;
    private static boolean isPackPush = false;
    private static Activity mContext = null;

    /**
     * Order matters: mContext must be set before readConfig, which opens assets through it, and
     * readConfig must run before the three flag checks. If the config cannot be read, every flag
     * stays false and only the ThirdSdk path starts.
     */
    public static void init(Activity mainActivity,String strEngineName){
        mContext = mainActivity;
        PlatformInterface.setEngineName(strEngineName);
        thirdSdk = new ThirdSdk(mainActivity);
        PlatformInterface.PlatformInit(mainActivity,thirdSdk,new FrameLayout(mainActivity));
        readConfig();
        if(isPackTalkingdata){
            ThirdStats.init(mainActivity);
        }

        if(isPackCrash){
            ThirdCrash.Instance().init(mContext);
        }

        if(isPackPush){
            ThirdPush.Instance().init(mContext);
        }
    }


    /**
     * Flags are set only for direct element children of the root, matched case-sensitively by
     * name. For example, <talkingdata status="enable"/> sets isPackTalkingdata to true, and any
     * other status value, or a missing attribute, sets it to false.
     */
    public static void readConfig(){
        try {
            InputStream fis = mContext.getAssets().open("funcellconfig.xml");
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(fis);
            Element element = document.getDocumentElement();
            NodeList nodelist = element.getChildNodes();
            // A repeated element such as two <push> entries does not stack: the later one
            // overwrites the flag set by the earlier one.
            for(int i=0;i<nodelist.getLength();i++)
            {
                if(nodelist.item(i).getNodeType() == Node.ELEMENT_NODE)
                {
                    Element nodeItem = (Element)nodelist.item(i);
                    if(nodeItem.getNodeName().equals("talkingdata")){
                        isPackTalkingdata = nodeItem.getAttribute("status").equals("enable")?true:false;
                    }else if(nodeItem.getNodeName().equals("crash")){
                        isPackCrash = nodeItem.getAttribute("status").equals("enable")?true:false;
                    }else if(nodeItem.getNodeName().equals("push")){
                        isPackPush = nodeItem.getAttribute("status").equals("enable")?true:false;
                    }
                }
            }

        } catch (Exception e) {
            System.err.println(e);
        }
    }

    public static void onStart() {
        // The null check makes every forwarder a silent no-op until init has created thirdSdk.
        if(thirdSdk != null){
            thirdSdk.onStart();
        }
    }

    public static void onRestart() {
        if(thirdSdk != null){
            thirdSdk.onRestart();
        }
    }

    public static void onResume() {
        if(thirdSdk != null){
            thirdSdk.onResume();
        }
        
        // ThirdStats is paused and resumed only when init started it, which is whenever the config
        // enabled talkingdata.
        if(isPackTalkingdata){
            ThirdStats.onResume();
        }
    }

    public static void onPause() {
        if(thirdSdk != null){
            thirdSdk.onPause();
        }
        
        if(isPackTalkingdata){
            ThirdStats.onPause();
        }
    }

    public static void onStop() {
        if(thirdSdk != null){
            thirdSdk.onStop();
        }
    }

    public static void onBackPressed() {
        if(thirdSdk != null){
            thirdSdk.onBackPressed();
        }
    }

    public static void onDestroy() {
        if(thirdSdk != null){
            thirdSdk.onDestroy();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(thirdSdk != null){
            thirdSdk.onActivityResult(requestCode,resultCode,data);
        }
    }

    public static void onConfigurationChanged(Configuration configuration) {
        if(thirdSdk != null){
            thirdSdk.onConfigurationChanged(configuration);
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        if(thirdSdk != null){
            thirdSdk.onSaveInstanceState(outState);
        }
    }

    public static void onNewIntent(Intent intent) {
        if(thirdSdk != null){
            thirdSdk.onNewIntent(intent);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(thirdSdk != null){
            thirdSdk.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

}
