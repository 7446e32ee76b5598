/*
 * Runs DownloadCache against a loopback HttpServer. The server declares 8 bytes and writes them in
 * two 4-byte halves, and for paths ending in "slow" it holds back the second half until the
 * release latch opens or 10 seconds pass. The handler keeps a copy of every message it is given,
 * and the tests check the cache folder, the progress counters, the messages, and what cancel
 * leaves on disk.
 */
package com.quicksdk.cache;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quicksdk.utility.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class DownloadCacheTest {
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<Message> msgs = new ArrayList<>();
    private HttpServer http;
    private String base;
    private Activity activity;
    private DownloadCache cache;

    @Before
    public void setUp() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 8);
            OutputStream out = ex.getResponseBody();
            out.write("abcd".getBytes());
            out.flush();
            try {
                if (ex.getRequestURI().getPath().endsWith("slow")) {
                    // Holding here leaves a slow download at exactly 4 bytes, the state the cancel
                    // test waits for.
                    release.await(10, TimeUnit.SECONDS);
                }
                out.write("efgh".getBytes());
            } catch (Exception ignored) {
            }
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).get();
        cache = new DownloadCache(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                // Message.obtain(m) makes a copy, because the looper recycles the original once
                // handleMessage returns.
                msgs.add(Message.obtain(m));
            }
        });
    }

    @After
    public void tearDown() {
        // Opening the latch lets a handler still held on a slow path finish before the server
        // stops.
        release.countDown();
        http.stop(0);
    }

    @Test
    public void downloadsIntoCacheDir() throws Exception {
        String sub = "quicksdk/" + AppConfig.getInstance().getProductCode();
        File dir = new File(Environment.getExternalStorageDirectory(), sub);
        // With storage mounted, the cache folder is quicksdk/<product code> under external
        // storage.
        assertEquals(dir, new File(cache.cacheDir));
        cache.download(base + "ok", "f.bin");
        Host.await(() -> !msgs.isEmpty());
        assertEquals(DownloadThread.MSG_DONE, msgs.get(0).what);
        assertEquals(new File(dir, "f.bin"), msgs.get(0).obj);
        assertEquals("abcdefgh", new String(Files.readAllBytes(new File(dir, "f.bin").toPath())));
        // Both counters equal 8, the length declared and sent by the server.
        assertEquals(8, cache.getTotal());
        assertEquals(8, cache.getDownloaded());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        File internal = new File(activity.getCacheDir(), sub);
        // With storage removed, a new cache uses the same sub-path under the activity's cache dir,
        // and that folder is created.
        assertEquals(internal, new File(new DownloadCache(activity, null).cacheDir));
        assertTrue(internal.isDirectory());
    }

    @Test
    public void cancelStopsAndSecondDownloadWaits() {
        cache.download(base + "slow", "s.bin");
        Host.await(() -> cache.getDownloaded() == 4);
        // A second download while the first is running does not replace it: fileName stays
        // "s.bin".
        cache.download(base + "ok", "o.bin");
        assertEquals("s.bin", cache.fileName);
        cache.cancel();
        release.countDown();
        Host.await(() -> !msgs.isEmpty());
        // After cancel and release, the first message is MSG_FAILED, and neither the partial s.bin
        // nor o.bin is on disk at that point.
        assertEquals(DownloadThread.MSG_FAILED, msgs.get(0).what);
        assertFalse(new File(cache.cacheDir, "s.bin").exists());
        assertFalse(new File(cache.cacheDir, "o.bin").exists());
    }
}
