/*
 * Robolectric tests for the device helpers of UnityPlayerNativeActivity: device and MAC ids,
 * store, rating, URL and mail intents, APK installation, storage volumes and memory figures. Each
 * test sets up state through a Robolectric shadow and calls the helper. It then reads the outcome
 * from the next started intent, the shadow state or the log. setUp builds a fresh, fully started
 * activity for every test, and nextStarted takes the started intents in order.
 */
package com.dravalix.ares;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    private UnityPlayerNativeActivity activity;
    private ShadowApplication app;

    @Before
    public void setUp() {
        // setup() drives create, start and resume, so the activity is running before any helper is
        // called.
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        app = shadowOf(activity.getApplication());
    }

    /**
     * Each call removes and returns the oldest started intent not yet taken, so consecutive calls
     * pair with the helpers in the order they ran.
     */
    private Intent nextStarted() {
        return app.getNextStartedActivity();
    }

    @Test
    public void deviceIdAndMacAddress() {
        // Granted first because reading the device id through TelephonyManager requires
        // READ_PHONE_STATE.
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", UnityPlayerNativeActivity.GetDeviceID());

        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("02:11:22:33:44:55", UnityPlayerNativeActivity.GetMacAddress());
        // With no MAC address known, the helper answers with a digits-only string of at least
        // thirteen characters instead of null.
        shadowOf(info).setMacAddress(null);
        assertTrue(UnityPlayerNativeActivity.GetMacAddress().matches("\\d{13,}"));
    }

    @Test
    public void storeFallsBackToTheWebWhenNoAppHandlesTheMarket() {
        // Without checkActivities Robolectric accepts any started intent, so the market link is
        // what comes out; an empty and a null argument both give the app's own package id.
        UnityPlayerNativeActivity.CallGoogleAppStor("");
        assertEquals("market://details?id=com.dravalix.ares", nextStarted().getDataString());

        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // From here an intent that nothing resolves makes startActivity throw; only the https
        // browser is registered, so the market link fails and the web address is started instead.
        app.checkActivities(true);
        UnityPlayerNativeActivity.CallGoogleAppStor(null);
        assertEquals("https://play.google.com/store/apps/details?id=com.dravalix.ares", nextStarted().getDataString());
    }

    @Test
    public void ratingLinksAndMail() {
        UnityPlayerNativeActivity.GoRating();
        Intent rating = nextStarted();
        assertEquals("market://details?id=com.dravalix.ares", rating.getDataString());
        // The flag shows the rating intent is started as a new task.
        assertTrue((rating.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With true the package id is appended to the given URL; with false the URL passes through
        // unchanged.
        UnityPlayerNativeActivity.AccessURL("https://example.org/app?id=", true);
        assertEquals("https://example.org/app?id=com.dravalix.ares", nextStarted().getDataString());
        UnityPlayerNativeActivity.AccessURL("https://example.org/news", false);
        assertEquals("https://example.org/news", nextStarted().getDataString());

        // The started intent wraps the mail intent in EXTRA_INTENT, and the comma list in the
        // first argument is split into separate recipients.
        UnityPlayerNativeActivity.MailTo("a@x.org,b@x.org", "c@x.org", "", "Hi", "Body", "Send");
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {"a@x.org", "b@x.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void setupApkStartsTheInstallerAndEndsTheProcess() throws Exception {
        // The space in the file name checks that such a path still reaches the installer intact.
        File apk = new File(activity.getCacheDir(), "update 1.apk");
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        activity.setupAPK(apk.getPath());
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI with read permission granted rather than a file path,
        // and reading it back yields the two bytes written.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertEquals("PK", new String(in.readAllBytes(), "US-ASCII"));
        }
        // After starting the installer, the helper kills its own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void storageAndMemory() throws Exception {
        String[] volumes = activity.StorageList();
        assertEquals(1, volumes.length);
        assertTrue(activity.getExternalFilesDir(null).getPath().startsWith(volumes[0] + "/Android/data/com.dravalix.ares"));
        assertArrayEquals(volumes, activity.getVolumePaths());

        // Registers 100 blocks, 20 free and 10 available; the expected 10 × BLOCK_SIZE shows the
        // helper counts available blocks, not free ones.
        ShadowStatFs.registerStats(volumes[0], 100, 20, 10);
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, activity.getAvailableMemoryByPath(volumes[0]));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 64L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 64 MiB of available memory gives 65536, so the helper answers in kilobytes: 67108864 /
        // 1024 = 65536.
        assertEquals(64 * 1024, activity.getSystemFreeMemory());

        int used = activity.getUsedMemoryBySelf();
        // A limit one below the current usage makes the monitor warn; StartMemoryThread reports 1
        // when it starts.
        assertEquals(1, activity.StartMemoryThread(used - 1, 5));
        List<String> warnings = new ArrayList<>();
        // Polls the MemoryUtils log up to 200 times, 5 ms apart, about one second, because the
        // warning is written from another thread.
        for (int i = 0; i < 200 && warnings.isEmpty(); i++) {
            Thread.sleep(5);
            ShadowLog.getLogsForTag("MemoryUtils").forEach(log -> warnings.add(log.msg));
        }
        // Stopped before the assertion, so the thread does not outlive the test when the assertion
        // fails.
        activity.StopMemoryThread();
        assertEquals("memory " + used + " over " + (used - 1), warnings.get(0));
    }
}
