/*
 * Recreates, before any screen opens, what an earlier run left on disk and in OfflineRepository: a
 * partial file for one video and two stored OfflineVideo records with different states. It then
 * opens the main screen on Wi-Fi and reads only the video requests made after that point, checking
 * their order, paths and range. Both files are then compared with what the server serves.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;
import android.os.Environment;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.offline.cache.OfflineRepository;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Downloads stored by an earlier run go on when the app starts on Wi-Fi: the one that was running
 * resumes from its last byte, then the queued one starts.
 */
@RunWith(AppTestRunner.class)
public class OfflineStartResumeTest {

    @Test
    public void storedDownloadsGoOnAtStartRunningFirstThenQueued() throws Exception {
        ContentServer server = ContentServer.shared();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // what the earlier run left: a download cut after 1500 bytes, and one waiting behind it
        byte[] running = OfflineDownloadTest.serverBytes("v06004");
        // The folder is made first, because FileOutputStream fails when the parent directory is
        // missing.
        OfflineDownloadTest.videoFile("v06004").getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(OfflineDownloadTest.videoFile("v06004"))) {
            out.write(Arrays.copyOf(running, 1500));
        }
        // The requests below show this state-1 record resuming before the state-3 one.
        OfflineRepository.getInstance().save(stored("v06004", 1));
        OfflineRepository.getInstance().save(stored("v06005", 3));
        // The shared server may already hold requests from earlier work; this count marks where
        // this run's requests begin.
        int before = server.received("/media/video/").size();

        AppDriver driver = new AppDriver();
        driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        driver.openMainScreen();
        driver.idle(3000);

        List<String> requests = server.received("/media/video/");
        requests = requests.subList(before, requests.size());
        assertEquals(2, requests.size());
        assertEquals("/media/video/v06004.mp4", new JSONObject(requests.get(0)).getString("path"));
        // bytes=1500- starts exactly after the 1500 bytes written above.
        assertEquals("bytes=1500-", new JSONObject(requests.get(0)).getString("range"));
        assertEquals("/media/video/v06005.mp4", new JSONObject(requests.get(1)).getString("path"));
        // The resumed file equals the whole server copy, so the appended bytes joined the old ones
        // without gap or overlap.
        assertArrayEquals(running, Files.readAllBytes(OfflineDownloadTest.videoFile("v06004").toPath()));
        assertArrayEquals(OfflineDownloadTest.serverBytes("v06005"),
                Files.readAllBytes(OfflineDownloadTest.videoFile("v06005").toPath()));
    }

    private static OfflineVideo stored(String videoId, int state) {
        OfflineVideo video = new OfflineVideo();
        video.videoId = videoId;
        video.state = state;
        // other holds the JSON settings kept with the record; here it is only a clarity of 0.
        video.other = "{\"clarity\":0}";
        return video;
    }
}
