/*
 * Tests the detail page's offline download against the shared content server on Wi-Fi with mounted
 * external storage. While the server holds back video responses, the test starts one download,
 * moves to another video in the detail list and asks for a second. It then releases the server and
 * checks the request order, the saved bytes against what the server sends, and the cover file.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's download button: the video and its cover are saved in the background, one
 * download at a time.
 */
@RunWith(AppTestRunner.class)
public class OfflineDownloadTest {

    private final AppDriver driver = new AppDriver();
    private ContentServer server;
    private Activity main;

    @Before
    public void openMainScreenOnWifi() throws Exception {
        server = ContentServer.shared();
        // Both the saved videos and the saved covers go under external storage, so it must be
        // mounted before the main screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        main = driver.openMainScreen();
    }

    @Test
    public void downloadSavesTheServersBytesAndASecondWaitsForTheFirst() throws Exception {
        // The server's log may already hold video requests, so counts and the sublist below are
        // taken relative to this size.
        int before = videoRequests().size();
        driver.openFeedCard(main, 0, "Bunny Hop");
        // From here until releaseVideos, video responses are held back, so the first download is
        // still running when the second is asked for.
        server.holdVideos("0");
        tapDownload();
        assertEquals(string("kid_detail_has_offline"), text("detail_offline_text"));
        tapDetailRow("Little Red Train");
        assertEquals(string("kid_detail_offline"), text("detail_offline_text"));
        tapDownload();
        // Only one new request: the second download has not reached the server while the first is
        // held.
        assertEquals("the second download waits", before + 1, videoRequests().size());

        server.releaseVideos();
        driver.idle(3000);
        // The sublist keeps only this test's requests, so index 0 is the first download.
        List<JSONObject> requests = videoRequests().subList(before, videoRequests().size());
        assertEquals(2, requests.size());
        assertEquals("/media/video/v06001.mp4", requests.get(0).getString("path"));
        assertEquals("/media/video/v06002.mp4", requests.get(1).getString("path"));
        assertArrayEquals(serverBytes("v06001"), Files.readAllBytes(videoFile("v06001").toPath()));
        assertArrayEquals(serverBytes("v06002"), Files.readAllBytes(videoFile("v06002").toPath()));
        byte[] cover = Files.readAllBytes(new File(appDir(), "video_kids_offline_covers/v06001").toPath());
        // A PNG file begins with the byte 0x89 followed by the letters P, N and G, so index 1 is
        // 'P'.
        assertEquals("the cover is a PNG", 'P', cover[1]);
    }

    private void tapDownload() {
        main.findViewById(AppDriver.id("detail_offline")).performClick();
        driver.idle(1500);
    }

    /**
     * Scrolls to each position in turn so that the row is laid out. findViewByPosition returns
     * null for a row that is off screen. Throws if no row has the title.
     */
    private void tapDetailRow(String title) {
        RecyclerView list = AppDriver.detailList(main);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            driver.idle(50);
            View row = list.getLayoutManager().findViewByPosition(position);
            TextView rowTitle = row == null ? null : (TextView) row.findViewById(AppDriver.id("video_title"));
            if (rowTitle != null && title.equals(rowTitle.getText().toString())) {
                row.performClick();
                driver.idle(1500);
                return;
            }
        }
        throw new AssertionError(title + " not in the detail list");
    }

    private String text(String idName) {
        return ((TextView) main.findViewById(AppDriver.id(idName))).getText().toString();
    }

    /**
     * Looks up the app's string by its resource name at run time, so the test compares with
     * exactly the text the app shows.
     */
    private String string(String name) {
        return main.getString(main.getResources().getIdentifier(name, "string", main.getPackageName()));
    }

    /**
     * Each entry the server logged under /media/video/ is parsed as JSON, and its "path" field
     * holds the requested path.
     */
    private List<JSONObject> videoRequests() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (String entry : server.received("/media/video/")) {
            list.add(new JSONObject(entry));
        }
        return list;
    }

    static File appDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.lanrorio.android");
    }

    static File videoFile(String videoId) {
        return new File(appDir(), "video_kids_offline/" + videoId);
    }

    /** The video's file as the server sends it. */
    static byte[] serverBytes(String videoId) throws Exception {
        // Fetches the same URL the download uses, so the saved file must match byte for byte.
        try (InputStream in = new URL(ContentServer.shared().baseUrl() + "/media/video/" + videoId + ".mp4").openStream()) {
            return in.readAllBytes();
        }
    }
}
