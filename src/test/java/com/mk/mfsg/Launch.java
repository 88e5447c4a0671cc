package com.mk.mfsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start, not one of the tests: Android (here Robolectric) launches the app as the phone's launcher does,
 * the device plays its part, and the URL that the WebView was told to load is printed.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        start(true);
        System.out.println(loadedUrl());
    }

    /** Opens the launcher entry; grant answers the phone-state prompt (null: no prompt is answered). */
    static MainActivity start(Boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, so StartTest can look for it in the portal URL.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8e1a9b3d4c70");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The package's first launcher entry is an alias, so its targetActivity names the class to
        // build.
        ActivityInfo entry = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(entry.packageName, entry.name);
        MainActivity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(entry.targetActivity).asSubclass(MainActivity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (grant != null) {
            // With grant set, setup must have shown a prompt, or prompt is null here.
            ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
            if (grant) {
                // Granted before answering, so checkSelfPermission agrees with the result passed
                // below.
                shadowOf(app).grantPermissions(prompt.requestedPermissions);
            }
            int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // One result is passed whatever the number of permissions asked for.
            activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{answer});
        }
        // Runs what the answer posted to the main thread before the page is reported as started.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric loads no page: tell the app, as the WebView does, that the portal's page has started.
        webView().getWebViewClient().onPageStarted((android.webkit.WebView) MainActivity.webView.getView(), loadedUrl(), null);
        return activity;
    }

    /** Lets the main looper run, clock and all, until done or ten seconds have passed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make ten seconds; sleeping lets background threads work, idleFor
        // runs what they post and moves the looper clock.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static String loadedUrl() {
        // The last loadUrl, javascript: calls included, which is how the tests see what the app
        // told the page.
        return webView().getLastLoadedUrl();
    }

    /** The bridge "WXWK" that the page calls. */
    static MainActivity.JavaScriptInterface bridge() {
        return (MainActivity.JavaScriptInterface) webView().getJavascriptInterface("WXWK");
    }

    static ShadowWebView webView() {
        return shadowOf((android.webkit.WebView) MainActivity.webView.getView());
    }
}
