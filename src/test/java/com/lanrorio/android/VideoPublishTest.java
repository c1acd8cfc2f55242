/*
 * Signs in with a phone number, records 4000 ms on the capture screen and moves to the edit
 * screen, then publishes twice: first with the network cut right after Publish is tapped, then
 * normally. The uploaded file is the one in the video directory whose name lacks _clip, and its
 * length is compared with the server's upload_bytes and chunk count. Last, the edit screen's
 * result goes back to the capture screen, which opens the user's videos list.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.feature.mine.MineVideoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Publishing a recorded video: it is uploaded in chunks that the server joins, and the server
 * lists it under the user's videos with its length. A network lost during the upload check ends
 * that try with the check's dialog closed.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {MediaMakerDevice.Encoder.class, MediaMakerDevice.Decoder.class})
public class VideoPublishTest {

    @Test
    public void publishingUploadsTheVideoInChunksThatTheServerJoinsAndLists() throws Exception {
        MediaMakerScreens screens = new MediaMakerScreens();
        screens.openMine("13800004444");
        Activity capture = screens.openCapture();
        screens.record(capture, 4000);
        Activity edit = screens.next(capture);
        // The first file whose name lacks _clip is taken as the uploaded video, for its byte
        // length below.
        File video = new File(com.ss.android.media.MediaPaths.VIDEO_DIR)
                .listFiles((dir, name) -> !name.contains("_clip"))[0];
        long userId = AccountManager.getInstance().getUserId();

        // the network drops while the server is asked whether the user may upload
        ConnectivityManager connectivity = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored before the second Publish.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        ((EditText) edit.findViewById(AppDriver.id("material_video_edit_title"))).setText("Our walk in the garden");
        edit.findViewById(AppDriver.id("material_title_bar")).findViewById(AppDriver.id("right_text")).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String tip = edit.getString(edit.getResources().getIdentifier("network_unavailable", "string", edit.getPackageName()));
        assertTrue("the screen says there is no network", screens.shows(edit, tip));
        assertNull("the check's progress dialog closes", screens.driver.latestDialog());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Thread.sleep(1000); // Publish takes one tap a second

        screens.publish(edit, "Our walk in the garden");
        screens.driver.idleUntil(edit::isFinishing, 10000);
        assertTrue("the edit screen closes once the upload is queued", edit.isFinishing());
        screens.driver.idleUntil(() -> !published(userId).isEmpty(), 15000);

        // Exactly one entry: the first try, cut off by the lost network, must not have published
        // anything.
        List<String> videos = published(userId);
        assertEquals(1, videos.size());
        JSONObject published = new JSONObject(videos.get(0));
        assertEquals("Our walk in the garden", published.getString("title"));
        assertEquals("the chunks join to the whole file", video.length(), published.getLong("upload_bytes"));
        // Ceiling division by 512 KiB: a 1,300,000-byte file gives (1300000 + 524287) / 524288 = 3
        // chunks, and a partial last chunk counts as one.
        assertEquals((video.length() + 512 * 1024 - 1) / (512 * 1024), published.getInt("upload_chunks"));
        // More than one chunk shows the file really was split.
        assertTrue(published.getInt("upload_chunks") > 1);
        assertTrue("the cover was uploaded: " + published, published.getString("thumb_uri").contains("/media/upload/cover_"));

        // the capture screen, told the video went out, opens the user's videos, which list it
        Activity myVideos = screens.driver.follow(screens.driver.returnResult(edit, capture));
        assertEquals(MineVideoActivity.class, myVideos.getClass());
        RecyclerView list = AppDriver.find(myVideos.getWindow().getDecorView(), RecyclerView.class);
        screens.driver.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 5000);
        assertEquals(Arrays.asList("Our walk in the garden"), AppDriver.rowTexts(list, "left_title"));
        assertEquals("the clip's length in seconds", Arrays.asList("00:05"), AppDriver.rowTexts(list, "left_video_time"));
    }

    // Turns the server's checked exceptions into IllegalStateException so the read can run inside
    // idleUntil's lambda.
    private static List<String> published(long userId) {
        try {
            return ContentServer.shared().publishedVideos(userId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
