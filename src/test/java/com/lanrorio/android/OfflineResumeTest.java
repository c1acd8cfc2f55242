/*
 * Holds the shared ContentServer's videos so the download stalls at a known byte count, then drops
 * the network while they are held. It then restores Wi-Fi and reads back the requests the server
 * recorded, each as JSON with a range field. The finished file is compared byte for byte with what
 * the server serves.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.lanrorio.server.ContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.util.List;

/** A download cut off when the network goes away goes on from its last byte (Range) on Wi-Fi. */
@RunWith(AppTestRunner.class)
public class OfflineResumeTest {

    @Test
    public void aDownloadCutByALostNetworkGoesOnFromItsLastByteOnWifi() throws Exception {
        ContentServer server = ContentServer.shared();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver driver = new AppDriver();
        driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        Activity main = driver.openMainScreen();
        driver.openFeedCard(main, 0, "Moon Friends");
        // The held video and the 1000 passed here line up with the 1000-byte file length asserted
        // below.
        server.holdVideos("1000");
        main.findViewById(AppDriver.id("detail_offline")).performClick();
        driver.idle(1500);
        // -1 means no network. It is set before the release, so the held transfer ends with the
        // bytes already sent.
        driver.useNetwork(-1);
        server.releaseVideos();
        driver.idle(1500);
        assertEquals("stopped after the bytes that came", 1000, OfflineDownloadTest.videoFile("v06003").length());

        driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        driver.idle(3000);
        List<String> requests = server.received("/media/video/");
        assertEquals(2, requests.size());
        // The first request has an empty range, a download from byte 0. The second starts at 1000,
        // the length already on disk.
        assertEquals("", new JSONObject(requests.get(0)).getString("range"));
        assertEquals("bytes=1000-", new JSONObject(requests.get(1)).getString("range"));
        assertArrayEquals(OfflineDownloadTest.serverBytes("v06003"),
                Files.readAllBytes(OfflineDownloadTest.videoFile("v06003").toPath()));
    }
}
