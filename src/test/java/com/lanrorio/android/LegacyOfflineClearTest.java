/*
 * Queues one download while ContentServer holds the video bodies, so the download stays in
 * progress, and goes from OfflineActivity's header to OffliningActivity. There it toggles edit
 * three times, clears all and confirms, and only then lets the server release the videos. The
 * checks cover the task queue, the list, the cache file and the clear button.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.offline.cache.DownloadManager;
import com.ss.android.offline.offline.OfflineActivity;
import com.ss.android.offline.offline.OffliningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The legacy offline screens over the same DownloadManager: the finished list shows a header for
 * the caches still downloading, which opens the downloading screen; there, edit then clear-all
 * (confirmed) empties the queue and the list.
 */
@RunWith(AppTestRunner.class)
public class LegacyOfflineClearTest {

    @Test
    public void theDownloadingScreensClearAllEmptiesTheQueue() throws Exception {
        ContentServer server = ContentServer.shared();
        // The app is given mounted external storage and a Wi-Fi network before it opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver driver = new AppDriver();
        driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        Activity main = driver.openMainScreen();
        driver.openFeedCard(main, 0, "Moon Friends");
        // Held video bodies keep the task downloading, so the finished screen names it in its
        // header, not as a finished row.
        server.holdVideos("1000");
        main.findViewById(AppDriver.id("detail_offline")).performClick();
        driver.idle(1500);
        assertEquals(1, DownloadManager.getInstance().getTasks().size());

        Activity offline = driver.start(new Intent(RuntimeEnvironment.getApplication(), OfflineActivity.class));
        driver.idle(1000);
        RecyclerView finished = offline.findViewById(AppDriver.id("listview"));
        // The first view with id title inside the finished list is the header's title.
        TextView headerTitle = finished.findViewById(AppDriver.id("title"));
        assertEquals("the header names the cache downloading", "Moon Friends", headerTitle.getText().toString());
        ((View) headerTitle.getParent()).performClick();
        Activity downloading = driver.follow(offline);
        assertEquals(OffliningActivity.class, downloading.getClass());
        RecyclerView list = downloading.findViewById(AppDriver.id("listview"));
        assertEquals(java.util.Arrays.asList("Moon Friends"), AppDriver.rowTexts(list, "video_title"));

        View edit = downloading.findViewById(AppDriver.id("right_text"));
        // Three taps leave edit mode on; the count below checks that repeated toggles still leave
        // a single clear button in the title bar.
        edit.performClick();
        edit.performClick();
        edit.performClick();
        driver.idle(300);
        assertEquals("the title bar keeps one clear button", 1, countIds(downloading.findViewById(AppDriver.id("title_bar")), AppDriver.id("clear")));
        View clear = downloading.findViewById(AppDriver.id("clear"));
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        driver.idle(300);
        ((AlertDialog) driver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The videos are released only after the clear is confirmed, while the task is already
        // gone.
        server.releaseVideos();
        driver.idle(1500);

        assertTrue("the queue is empty", DownloadManager.getInstance().getTasks().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        // The check passes if the cache file is absent or no larger than 1000 bytes.
        assertFalse("nothing more is written", OfflineDownloadTest.videoFile("v06003").exists()
                && OfflineDownloadTest.videoFile("v06003").length() > 1000);
        assertEquals(View.GONE, clear.getVisibility());
    }

    /**
     * Counts the view itself and, recursively, every descendant carrying the id, depth-first over
     * the whole subtree.
     */
    private static int countIds(View view, int id) {
        int count = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countIds(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return count;
    }
}
