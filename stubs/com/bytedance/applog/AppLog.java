// Stand-in for ByteDance's AppLog SDK (analytics), which no registry serves. There is no analytics server here:
// each event is written to the log (android.util.Log, tag "AppLog") with its name and parameters.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public class AppLog {
    private static final String TAG = "AppLog";
    private static String ssid;

    public static void init(Context context, InitConfig config, Activity activity) {
        ssid = UUID.randomUUID().toString();
        Log.d(TAG, "init appId=" + config.appId + " channel=" + config.channel);
    }

    /** No user id is set by the app, so none is known. */
    public static String getUserUniqueID() {
        return null;
    }

    public static String getSsid() {
        return ssid;
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "event " + event + " " + params);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
