// Stand-in for the Alipay SDK's PayTask, a billing service that no registry serves. No payment can be made here,
// so payV2 answers unpaid; only a test's own call to answerPaid makes it answer "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes the next payments answer paid ("9000") or not. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * Ignores orderInfo; the real SDK pays with it.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("result", "");
        result.put("memo", paid ? "" : "支付宝不可用，支付未完成");
        return result;
    }
}
