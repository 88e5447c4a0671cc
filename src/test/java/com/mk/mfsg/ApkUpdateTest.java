/*
 * Serves a fixed 64 KiB APK from a local HTTP server and drives the page bridge through download,
 * install and delete, checking that names containing "../" neither write nor delete outside the
 * download folder. The download service is bound between the two updateApk calls, and the server
 * is stopped in finally so its port is freed even when an assertion fails.
 */
package com.mk.mfsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

/** Jobs 3 to 5: the page downloads an APK update, installs it and deletes it through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest {

    @Test
    public void downloadInstallAndDelete() throws Exception {
        byte[] apk = new byte[64 * 1024];
        // Seed 1 makes the APK bytes the same on every run.
        new Random(1).nextBytes(apk);
        // Port 0 lets the system pick a free port, read back from getAddress when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        });
        server.start();
        try {
            MainActivity activity = Launch.start(true);
            MainActivity.JavaScriptInterface page = Launch.bridge();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            // Before the service is created, which would hand FileDownloader a context of its own.
            page.updateApk(url, "../escaped");
            bindDownloadService();
            page.updateApk(url, "game");
            // waitFor runs the main looper until the page hears the download finished, giving up
            // after ten seconds, so the assertEquals then fails instead of hanging.
            Launch.waitFor(() -> "javascript:apkSendFinish('yes')".equals(Launch.loadedUrl()));
            assertEquals("javascript:apkSendFinish('yes')", Launch.loadedUrl());

            File dir = new File(FileDownloadUtils.getDefaultSaveRootPath(), "tmpdir1");
            File downloaded = new File(dir, "game.apk");
            assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
            // The first call's "../escaped" would have landed one folder up as escaped.apk; its
            // absence shows the name was not used as a path.
            assertFalse(new File(dir.getParentFile(), "escaped.apk").exists());

            page.h5InstallApk();
            Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The install intent carries a content URI from the app's provider, mapping
            // tmpdir1/game.apk under the cache root, rather than a file path.
            assertEquals("content://com.mk.mfsg.provider/cache/tmpdir1/game.apk", install.getDataString());
            assertEquals("application/vnd.android.package-archive", install.getType());

            File outside = new File(dir.getParentFile(), "outside.apk");
            Files.write(outside.toPath(), apk);
            // A file planted one folder up must survive a delete named "../outside".
            page.deleteLocalApk("../outside");
            assertTrue(outside.exists());
            page.deleteLocalApk("game");
            assertFalse(downloaded.exists());

            // With the APK deleted, installing again shows the download-failed toast.
            page.h5InstallApk();
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    /** Robolectric binds no service by itself: do the system's part for FileDownloader's download service. */
    private static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<FileDownloadService.SeparateProcessService> service = FileDownloadService.SeparateProcessService.class;
        Intent intent = new Intent(app, service);
        // The bind for FileDownloader's separate-process service is answered with the binder of a
        // service built in this process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
    }
}
