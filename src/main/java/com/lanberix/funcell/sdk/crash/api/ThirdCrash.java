/*
 * Sends crashes, caught exceptions, user ids, scene tags and log lines to the Bugly CrashReport
 * and BuglyLog classes, gated by settings in the funcellconfig.xml asset. init stores the activity
 * in shared static state and reads the config. If the crash element is enabled, it schedules
 * CrashReport initialization on the UI thread, using a strategy built from the platform type,
 * package version and device id. Each later call checks the same enable flag first. Every one
 * except log then posts its CrashReport call to the UI thread through the stored activity. All
 * state is static, so every instance, including the one from Instance(), shares it.
 */
package com.lanberix.funcell.sdk.crash.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ThirdCrash extends IThirdCrash {
    private static String TAG    =  "ThirdCrash";

    /**
     * Static and shared by all instances; set only by init, and needed by readConfig, getVersion
     * and every UI-thread post.
     */
    private static Activity mContext     =  null;
    private static String mPlatformType  =  null;
    private static String mAppId         =  null;

    /**
     * Config switch taken from the crash element's status; it starts false, so every operation
     * returns early until init has read an enabling config.
     */
    private static boolean isPackBugly     =  false;
    /**
     * Runtime switch; both it and isPackBugly must be true for any reporting call to go through.
     */
    private static boolean isBuglyEnable   =  true;

    /**
     * Lazy singleton, synchronized so that two threads cannot each create an instance; the field
     * it fills is declared at the bottom of the class.
     */
    public synchronized static ThirdCrash Instance()
    {
        if (thirdCrash == null)
        {
            thirdCrash = new ThirdCrash();
        }
        return thirdCrash;
    }

    /**
     * Needs mContext, so it is meant to run through init; with mContext null the call throws
     * inside the try and only prints the error. Only direct children of the root are read, and the
     * last platform or crash element wins.
     */
    public static void readConfig()
    {
        try
        {
            InputStream inputStream= mContext.getAssets().open("funcellconfig.xml"); //file是xml配置文件
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();
            Document doc = dombuilder.parse(inputStream);
            Element root = doc.getDocumentElement();
            NodeList records = root.getChildNodes();

            for (int i = 0; i < records.getLength(); i++) {
                if (records.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element node = (Element) records.item(i);
                    if (node.getNodeName().equals("platform"))
                    {
                        mPlatformType = node.getAttribute("platformType");
                    }
                    else if (node.getNodeName().equals("crash"))
                    {
                        mAppId = node.getAttribute("appId");

                        // Any status other than exactly "enable" (case matters), including a
                        // missing attribute, turns reporting off.
                        if(node.getAttribute("status").equals("enable"))
                        {
                            isPackBugly = true;
                        }
                        else
                        {
                            isPackBugly = false;
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            System.err.println(e);
        }
    }

    private static boolean getBuglyEnable(){
        // For example, status "enable" plus setBuglyEnable(false) gives false, while status
        // "disable" gives false whatever the runtime switch holds.
        return isPackBugly ? isBuglyEnable : false;
    }

    /**
     * Only flips the flag; CrashReport is not touched here, and later calls check the new value.
     */
    public static void setBuglyEnable(boolean bEnable) {
        isBuglyEnable = bEnable;
    }

    /**
     * Version name of this package, or a fixed fallback label if the lookup throws.
     */
    private static  String getVersion()
    {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "未知";
        }
    }

    /**
     * Returns "" if getting the service or the device id throws, so building the strategy still
     * goes on.
     */
    public static String getImei(Context context)
    {
        String imei = "";
        try
        {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }
        catch (Exception e){}
        return imei;
    }

    private static CrashReport.UserStrategy getUserStrategy(Activity context)
    {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // mPlatformType comes from readConfig and stays null if no platform element was found.
        strategy.setAppChannel(mPlatformType); //设置渠道

        strategy.setAppPackageName(mContext.getPackageName());

        strategy.setAppVersion(getVersion());

        strategy.setAppReportDelay(10000);

        strategy.setDeviceID(getImei(context));

        strategy.setEnableANRCrashMonitor(true);    //设置是否开启ANR 进程监控

        strategy.setEnableNativeCrashMonitor(true); //设置是否开启NATIVE 进程监控

        return strategy;
    }

    @Override
    public void init(Activity context)
    {
        // mContext must be set before readConfig, which opens the asset through it.
        mContext = context;

        readConfig();
        // When disabled here, CrashReport is not initialized; each later call goes ahead only if
        // the flag is true at that moment.
        if(!getBuglyEnable()) return;

        // Initialization is posted to the UI thread, so it may run after init returns and after
        // the log line below.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                CrashReport.initCrashReport(mContext, mAppId, false,getUserStrategy(mContext));
            }
        });

        Log.i(TAG, "init ThirdCrash mAppId:"+mAppId);
    }

    @Override
    public void reportCatchedException(final String name, final String crash)
    {
        if(!getBuglyEnable()) return;
        // Only the name is logged; the detail text becomes the Throwable's message.
        Log.e(TAG, "reportCatchedException:" + name);
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // The Throwable is created inside the posted runnable, so its stack trace is that
                // of the UI-thread task, not of the caller.
                Throwable throwable = new Throwable(crash);
                CrashReport.postCatchedException(throwable);
            }
        });
    }

    @Override
    public void setCrashUserId(final String userid)
    {
        if(!getBuglyEnable()) return;
        Log.e(TAG, "setCrashUserId:" + userid);
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                CrashReport.setUserId(userid);
            }
        });
    }

    @Override
    public void setCrashSceneTag(final int tagid)
    {
        if(!getBuglyEnable()) return;
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                CrashReport.setUserSceneTag(mContext, tagid);
            }
        });
    }

    @Override
    public void log(String tag, String type, String msg)
    {
        if(!getBuglyEnable()) return;
        // Unlike the other methods this runs on the caller's thread. The type letter is matched
        // case-insensitively: v, d, i and w pick that level, and anything else, such as "e" or
        // "x", logs as error.
        if(type.equalsIgnoreCase("v")) {
            BuglyLog.v(tag, msg);
        }
        else if(type.equalsIgnoreCase("d")) {
            BuglyLog.d(tag, msg);
        }
        else if(type.equalsIgnoreCase("i")) {
            BuglyLog.i(tag, msg);
        }
        else if(type.equalsIgnoreCase("w")) {
            BuglyLog.w(tag, msg);
        }
        else {
            BuglyLog.e(tag, msg);
        }
    }

    /**
     * Holds the instance created by Instance().
     */
    public static ThirdCrash thirdCrash = null;
}
