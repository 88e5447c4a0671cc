/*
 * Starts the app from its launcher entry and checks the portal URL the WebView loads after each
 * answer to the phone-state prompt. A grant yields a URL with the Android ID set by Launch and a
 * 36-character OAID, and holds a screen-on wake lock. A refusal leaves reallyImei empty and stores
 * "yesCancell", after which a later start asks nothing.
 */
package com.mk.mfsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

/** Job 1: the launcher entry opens the game portal with its parameters, after either answer to the prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String PORTAL = "https://portal.example/portal/index.html#/?gameId=179&from=ocean&chId=&vc=1&uniId=";

    @Test
    public void grantedStartLoadsPortalWithItsParameters() {
        Launch.start(true);
        String url = Launch.loadedUrl();

        assertTrue(url, url.startsWith(PORTAL));
        assertTrue(url, url.contains("&isChangeIcon=no&reallyImei="));
        assertTrue(url, url.contains("&appHasJiguang=1&appHasYinsi=1&androidid=5f2c8e1a9b3d4c70&oaid="));
        // The OAID must end the URL and be 36 hex digits or hyphens, the UUID form.
        assertTrue(url, url.matches(".*&oaid=[0-9a-f-]{36}$"));
        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOn.isHeld());
    }

    @Test
    public void refusalIsRememberedAndNextStartAsksNothing() {
        Launch.start(false);
        String url = Launch.loadedUrl();
        assertTrue(url, url.startsWith(PORTAL));
        assertTrue(url, url.contains("&reallyImei=&"));
        assertEquals("yesCancell", new MkSharedHelper(MainActivity.webView.getContext()).read().get("isCancellPermissions"));

        // null answers no prompt; none is expected because the stored refusal is read on start.
        MainActivity again = Launch.start(null);
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertTrue(Launch.loadedUrl().startsWith(PORTAL));
    }
}
