// Stand-in for ByteDance's AppLog SDK (ad attribution), which no registry serves: each report is an AppLog event.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds each event's JSON parameters from alternating key and value arguments, then sends them
 * under the name "register" or "purchase".
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        report("register", "method", method, "success", success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        report("purchase", "type", type, "name", name, "id", id, "num", num, "channel", channel,
                "currency", currency, "success", success, "amount", amount);
    }

    private static void report(String event, Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        AppLog.onEventV3(event, params);
    }
}
