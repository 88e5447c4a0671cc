/*
 * Pays through the bridge's pay and pay3 with a "channel&amount" first argument and checks the
 * outcome through toasts and "event purchase" lines logged under AppLog. PayTask answers paid or
 * unpaid as set by answerPaid, which the @After resets to unpaid so no test inherits a paid
 * answer. The WeChat result arrives only when WXPayEntryActivity.onResp is called directly.
 */
package com.mk.mfsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.mk.mfsg.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Job 6: pay and pay3 through Alipay and WeChat, and the purchase reports that follow a payment. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @After
    public void answerUnpaid() {
        PayTask.answerPaid(false);
    }

    @Test
    public void aliPayAnswerGoesThroughTheHandler() throws InterruptedException {
        Launch.start(true);
        MainActivity.JavaScriptInterface page = Launch.bridge();

        page.pay("ali&600", "order");
        // The Alipay answer reaches the UI through a handler, so the looper must run before the
        // toast appears.
        Launch.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付宝不可用，支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, purchases().size());

        PayTask.answerPaid(true);
        page.pay3("ali&600", "order", "{\"reportMoney\":600}");
        Launch.waitFor(() -> !purchases().isEmpty());
        String purchase = purchases().get(0);
        assertTrue(purchase, purchase.contains("\"id\":\"600\"") && purchase.contains("\"channel\":\"ali\""));
        // reportMoney is logged divided by 100: 600 gives amount 6, and 900 below gives 9.
        assertTrue(purchase, purchase.contains("\"amount\":6"));
    }

    @Test
    public void wxPayAndWeChatsReply() {
        Launch.start(true);
        MainActivity.JavaScriptInterface page = Launch.bridge();

        // Text that is not JSON makes pay3 toast the JSON error message instead of paying.
        page.pay3("wx&600", "{}", "not json");
        assertTrue(ShadowToast.showedToast("ReportMoney 异常Value not of type java.lang.String cannot be converted to JSONObject"));
        page.pay3("wx&600", "{}", "{\"reportMoney\":900}");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        WXPayEntryActivity wxPay = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp failed = new PayResp();
        failed.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled reply logs no purchase, while a default PayResp, errCode 0, logs one.
        wxPay.onResp(failed);
        assertEquals(0, purchases().size());

        wxPay.onResp(new PayResp());
        String purchase = purchases().get(0);
        assertTrue(purchase, purchase.contains("\"channel\":\"wx\"") && purchase.contains("\"amount\":9"));
    }

    private static List<String> purchases() {
        return ShadowLog.getLogsForTag("AppLog").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("event purchase")).collect(Collectors.toList());
    }
}
