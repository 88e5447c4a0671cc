/*
 * Drives WXEntryActivity directly with WeChat's response and request objects and checks what it
 * passes on to MainActivity. Each answer or request tested leads to an intent that starts
 * MainActivity. The login code reaches the page only once onNewIntent is called with that intent.
 * The entry activity must be exported so that WeChat, another app, can start it.
 */
package com.mk.mfsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mk.mfsg.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: WeChat login, and WeChat's replies and requests brought to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    @Test
    public void loginCodeReachesThePage() throws PackageManager.NameNotFoundException {
        MainActivity main = Launch.start(true);
        ActivityInfo declared = main.getPackageManager().getActivityInfo(new ComponentName(main, WXEntryActivity.class), 0);
        assertTrue("WeChat can start it", declared.exported);
        Launch.bridge().logIn();
        // WeChat is not installed under Robolectric, so logIn only shows the install toast and the
        // reply is simulated below.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "code-1";
        entry.onResp(auth);
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The test passes the intent to onNewIntent itself, as Android would for the running
        // MainActivity.
        main.onNewIntent(back);
        assertEquals("javascript:loginCallback(\"code-1\")", Launch.loadedUrl());
    }

    @Test
    public void getMessageRequestBringsMainActivityItsExtras() {
        Launch.start(true);
        GetMessageFromWX.Req request = new GetMessageFromWX.Req();
        request.transaction = "t-1";
        Bundle extras = new Bundle();
        // The request is written into a Bundle the way WeChat's intent carries it; reading it back
        // from MainActivity's intent shows the transaction was passed on.
        request.toBundle(extras);
        Intent fromWeChat = new Intent().putExtras(extras);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create().get();
        entry.onReq(request);
        Intent main = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        GetMessageFromWX.Req received = new GetMessageFromWX.Req();
        received.fromBundle(main.getExtras());
        assertEquals("t-1", received.transaction);
    }

    @Test
    public void showMessageRequestBringsMainActivityTheThumbnail() {
        Launch.start(true);
        WXMediaMessage message = new WXMediaMessage(new WXAppExtendObject("info", "/sdcard/a.png"));
        message.title = "title";
        ShowMessageFromWX.Req request = new ShowMessageFromWX.Req();
        request.message = message;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();

        message.thumbData = new byte[]{1, 2, 3};
        entry.onReq(request);
        // "AQID" is the Base64 of bytes 1, 2, 3: thumbnail data goes on as Base64 in extra "p2",
        // and null data leaves the extra out.
        assertEquals("AQID", shadowOf(entry).getNextStartedActivity().getStringExtra("p2"));
        message.thumbData = null;
        entry.onReq(request);
        assertNull(shadowOf(entry).getNextStartedActivity().getStringExtra("p2"));
    }
}
