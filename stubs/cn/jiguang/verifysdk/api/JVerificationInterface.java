// Stand-in for the JVerification (one-click phone login) SDK, a sign-in service that no registry serves.
// init succeeds (8000); verification is possible only with a ready SIM; no operator can be reached here, so
// loginAuth always fails, answering later on the main thread as the login page would. Called members only.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

public class JVerificationInterface {
    private static final String TAG = "JVerification";
    private static boolean initialized;
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, RequestCallback<String> callback) {
        initialized = true;
        callback.onResult(8000, "init success");
    }

    public static boolean checkVerifyEnable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (!initialized) {
            listener.onResult(2002, "not initialized");
        } else if (checkVerifyEnable(context)) {
            listener.onResult(7000, "preLogin success");
        } else {
            listener.onResult(7001, "preLogin failed: no ready SIM");
        }
    }

    public static void clearPreLoginCache() {
        if (debugMode) {
            Log.d(TAG, "clearPreLoginCache");
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, Object settings, VerifyListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(6001, "no operator reachable", null));
    }
}
