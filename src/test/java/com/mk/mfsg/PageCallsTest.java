/*
 * Starts the app through Launch with the permission granted, then calls the WebView's client,
 * chrome client, download listener and the "WXWK" bridge directly. Results are read from
 * Robolectric shadows: started intents, the last URL loaded, toasts, "AppLog" log lines, component
 * states and saved files. Tasks the bridge posts to the main looper run only when a test idles or
 * runs them, which lets the phone-login test check each callback step in turn.
 */
package com.mk.mfsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.stream.Collectors;

/** Jobs 2 and 8 to 13: navigation and the page's other calls to the bridge. */
@RunWith(RobolectricTestRunner.class)
public class PageCallsTest {

    @Test
    public void navigationStaysInTheWebViewOrOpensWhatItCannotShow() {
        MainActivity activity = Launch.start(true);
        WebView view = (WebView) MainActivity.webView.getView();
        android.webkit.WebViewClient client = Launch.webView().getWebViewClient();

        // false means the WebView loads the https page itself; the weixin scheme is handed to the
        // system as a VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://portal.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", pay.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "game://open"));
        assertEquals("game://open", Launch.loadedUrl());

        // Only the URL of a download is checked, so empty agent, disposition and mime type are
        // enough for it to be opened by the system.
        Launch.webView().getDownloadListener().onDownloadStart("https://portal.example/a.zip", "", "", "", 1);
        assertEquals("https://portal.example/a.zip", shadowOf(activity).getNextStartedActivity().getDataString());

        ProgressBar progress = activity.findViewById(R.id.myProgressBar);
        // The bar follows the progress value, and at 100 it is hidden while keeping its layout
        // space (INVISIBLE, not GONE).
        Launch.webView().getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        Launch.webView().getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // Once a page on another host has started, the bridge ignores calls, so changeIcon leaves
        // the flag at "no".
        client.onPageStarted(view, "https://elsewhere.example/", null);
        Launch.bridge().changeIcon();
        assertEquals("a page off the portal gets no bridge", "no", activity.getIsChangeIcon());
    }

    @Test
    public void phoneLoginWithAReadySimFailsAtTheOperator() {
        startWithSim(TelephonyManager.SIM_STATE_READY);

        // The code 99 callback is loaded at once; the next two URLs come from main-looper tasks,
        // run one at a time so each can be checked.
        Launch.bridge().getJiguangToken();
        assertEquals("javascript:appAndroidJiguangCallback('{\"code\":99,\"jiGuangToken\":\"\",\"msg\":\"开始拉起极光登录\"}')",
                Launch.loadedUrl());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:appAndroidShowUI('7000')", Launch.loadedUrl());
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Code 1 is the final answer when the login service reaches no operator.
        assertTrue(Launch.loadedUrl(), Launch.loadedUrl().startsWith("javascript:appAndroidJiguangCallback('{\"code\":1,"));
    }

    @Test
    public void phoneLoginWithoutSimIsNotSupported() {
        startWithSim(TelephonyManager.SIM_STATE_ABSENT);
        Launch.bridge().getJiguangToken();
        // Without a ready SIM the code 2 answer arrives at once, with no looper task run.
        assertTrue(Launch.loadedUrl(), Launch.loadedUrl().startsWith("javascript:appAndroidJiguangCallback('{\"code\":2,"));
    }

    private static void startWithSim(int simState) {
        MainActivity activity = Launch.start(true);
        // The SIM state is set after start, so only the later getJiguangToken sees it.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(simState);
    }

    @Test
    public void sendInfoReportsEvents() {
        Launch.start(true);
        // Three calls yield only two expected events: "init" logs no line starting with "event ".
        Launch.bridge().sendInfo("createRole", "role-7");
        Launch.bridge().sendInfo("register", "");
        Launch.bridge().sendInfo("init", "");

        String events = ShadowLog.getLogsForTag("AppLog").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("event ")).collect(Collectors.joining("\n"));
        // register is reported with method wechat and success true although sendInfo was given an
        // empty string.
        assertEquals("event create_gamerole {\"gamerole_id\":\"role-7\"}\nevent register {\"method\":\"wechat\",\"success\":true}",
                events);
    }

    @Test
    public void logOutReloadsThePortal() {
        Launch.start(true);
        Launch.bridge().logOut();
        // Idling runs the reload that logOut posts; the portal URL then ends with "&?out=1".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://portal.example/portal/index.html#/?gameId=179&from=ocean&chId=&?out=1", Launch.loadedUrl());
    }

    @Test
    public void changeIconSwapsTheLauncherEntries() {
        MainActivity activity = Launch.start(true);
        PackageManager pm = activity.getPackageManager();
        // The launcher icon is switched by enabling one activity alias and disabling the other,
        // and getIsChangeIcon follows with "yes" or "no".
        ComponentName defaultAlias = new ComponentName(activity, "com.mk.mfsg.DefaultAlias");
        ComponentName newAlias = new ComponentName(activity, "com.mk.mfsg.NewActivity1");

        Launch.bridge().changeIcon();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(defaultAlias));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(newAlias));
        assertEquals("yes", activity.getIsChangeIcon());

        Launch.bridge().changeToDefault();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(defaultAlias));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(newAlias));
        assertEquals("no", activity.getIsChangeIcon());
    }

    @Test
    public void screenshotIsSavedWithTheStoragePermissions() {
        MainActivity activity = Launch.start(true);
        // With both storage permissions granted beforehand, caputureImage saves at once without a
        // prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);

        Launch.bridge().caputureImage();
        assertEquals("截图已保存到相册", ShadowToast.getTextOfLatestToast());
        // The shot is expected as exactly one non-empty .jpg in rxsc2Capture on external storage.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "rxsc2Capture").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);
    }

    @Test
    public void screenshotIsRefusedWithoutThem() {
        MainActivity activity = Launch.start(true);
        Launch.bridge().caputureImage();
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        // Two denial results match the two permissions in the request the screenshot raised.
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("未获取到权限，截图失败，请手动截图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstBackPressAsksForASecond() {
        Launch.start(true).onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
