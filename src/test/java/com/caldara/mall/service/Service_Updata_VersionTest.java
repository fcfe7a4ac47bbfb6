/*
 * Robolectric test of `Service_Updata_Version` against a local JDK HttpServer that serves a
 * 50-byte file and counts requests. The test starts the service with a download address and a
 * version, and checks the first notification's title. It then advances the main looper in 50 ms
 * steps until the service stops itself, failing after ten seconds of wall time. Finally it checks
 * one served request, the stop id, full progress and the failure text the notification ends with.
 */
package com.caldara.mall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.caldara.mall.activity.BootTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The self-update service: notification, xUtils download from the given address, end of the service. */
@RunWith(RobolectricTestRunner.class)
public class Service_Updata_VersionTest {
    private HttpServer http;
    private final AtomicInteger served = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        BootTestSupport.initApp();
        // Port 0 lets the system pick a free port, which the download address reads back from the
        // bound socket.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/app/update.apk", ex -> {
            byte[] body = new byte[50]; // under 100 bytes: one percent of it is 0 bytes
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            // Closing the exchange ends the response, so the client receives all 50 bytes.
            ex.close();
            served.incrementAndGet();
        });
        http.start();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    @Test
    public void downloadsFromGivenAddressWithProgressThenStops() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Service_Updata_Version.class)
                .putExtra("Appurl", "http://127.0.0.1:" + http.getAddress().getPort() + "/app/update.apk")
                .putExtra("Version", 2);
        Service_Updata_Version service = Robolectric.buildService(Service_Updata_Version.class, start).create().get();
        // `onStartCommand` is called by hand with start id 7, which the service is later expected
        // to pass to `stopSelf`.
        service.onStartCommand(start, 0, 7);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("开始下载", shadowOf(shadowOf(nm).getNotification(0)).getContentTitle().toString());

        long end = System.currentTimeMillis() + 10_000;
        // Idling in 50 ms steps lets work posted to the main looper run while the loop waits for
        // `stopSelf`.
        while (!shadowOf(service).isStoppedBySelf()) {
            assertTrue("download did not end", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, served.get());
        assertEquals(7, shadowOf(service).getStopSelfId());
        Notification last = shadowOf(nm).getNotification(0);
        // Progress still reaches 100 for a 50-byte body.
        assertEquals(100, last.extras.getInt(Notification.EXTRA_PROGRESS));
        // Fifty zero bytes are no package signed like this app, so they are not offered for install.
        assertEquals("下载失败", shadowOf(last).getContentText().toString());
    }
}
