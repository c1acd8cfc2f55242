/*
 * Builds three downloads from one feed card on Wi-Fi: the card's own video, then two episodes
 * picked from the detail list, with the offline button tapped after each. It then opens the
 * Offline screen from the main screen. It registers the two episode files with ShadowMediaPlayer
 * and records every player created, so the played data source can be checked. Finally it turns on
 * delete mode and deletes the album row. Rows are found by title among laid-out children only, so
 * tapDetailRow scrolls position by position until the wanted row is bound.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.kids.offline.KidOfflineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Offline screen (main screen's download button): finished downloads grouped by album, a tap
 * plays the cached file in the detail page, delete mode removes the files and the row.
 */
@RunWith(AppTestRunner.class)
public class OfflineScreenTest {

    /**
     * One driver per test instance, shared by the test and its helpers so they all idle the same
     * app.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void listsTheAlbumOncePlaysItsCachedFileAndDeletesIt() throws Exception {
        // Called for its effect of having the shared server in place before the app starts.
        ContentServer.shared();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        Activity main = driver.openMainScreen();
        driver.openFeedCard(main, 0, "Bunny Hop");
        // This first tap downloads the card's own video, v06001, which must remain after the album
        // is deleted.
        tapDownload(main);
        tapDetailRow(main, "Bunny Hop Stories 1");
        tapDownload(main);
        tapDetailRow(main, "Bunny Hop Stories 2");
        tapDownload(main);
        // The longer idle lets the queued downloads finish before the detail page is left.
        driver.idle(3000);
        main.onBackPressed();
        driver.idle(1000);

        main.findViewById(AppDriver.id("offline")).performClick();
        Activity offline = driver.follow(main);
        assertEquals(KidOfflineActivity.class, offline.getClass());
        RecyclerView list = offline.findViewById(AppDriver.id("recycler_view"));
        // Three downloads make two rows: the two episodes of Bunny Hop Stories fold into one album
        // row, beside the single video.
        assertEquals("the album once and the single video", 2, list.getAdapter().getItemCount());
        View albumRow = row(list, "Bunny Hop Stories");
        // The album tag reads 2集, matching the two episode files downloaded for it.
        assertEquals("2集", ((TextView) albumRow.findViewById(AppDriver.id("album_tag"))).getText().toString());

        // the device can play the two downloaded files (and nothing else)
        for (String videoId : new String[]{"v06033", "v06034"}) {
            // MediaInfo here has a 100000 ms duration and no preparation delay, and only these two
            // paths are registered.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OfflineDownloadTest.videoFile(videoId).getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(100000, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each new player's shadow is collected as it is created; the last one is the player the
        // album tap started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        albumRow.performClick();
        driver.idle(2000);
        DataSource played = players.get(players.size() - 1).getDataSource();
        // Either episode may be the one played, so both paths are accepted.
        assertTrue("plays a downloaded episode's file: " + played,
                DataSource.toDataSource(OfflineDownloadTest.videoFile("v06033").getAbsolutePath()).equals(played)
                        || DataSource.toDataSource(OfflineDownloadTest.videoFile("v06034").getAbsolutePath()).equals(played));
        // Back from the detail page returns to the Offline screen, whose list is used again below.
        offline.onBackPressed();
        driver.idle(1000);

        offline.findViewById(AppDriver.id("video_delete")).performClick();
        driver.idle(500);
        // In delete mode each row shows a cell_delete button. The album row's button removes both
        // episode files and the episode's cover.
        row(list, "Bunny Hop Stories").findViewById(AppDriver.id("cell_delete")).performClick();
        driver.idle(500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(OfflineDownloadTest.videoFile("v06033").exists());
        assertFalse(OfflineDownloadTest.videoFile("v06034").exists());
        assertTrue(OfflineDownloadTest.videoFile("v06001").exists());
        // Covers are stored under the app directory, named by video id.
        assertFalse(new File(OfflineDownloadTest.appDir(), "video_kids_offline_covers/v06033").exists());
    }

    private void tapDownload(Activity main) {
        main.findViewById(AppDriver.id("detail_offline")).performClick();
        driver.idle(1500);
    }

    /** Taps the row of the open detail's list that shows the given title. */
    void tapDetailRow(Activity main, String title) {
        RecyclerView list = AppDriver.detailList(main);
        // Each position is scrolled into view and given 50 ms to lay out, because row() sees only
        // attached views. If no position shows the title, the AssertionError fails the test.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            driver.idle(50);
            View row = row(list, title);
            if (row != null) {
                row.performClick();
                // The 1500 ms idle lets the chosen episode open before the next download tap.
                driver.idle(1500);
                return;
            }
        }
        throw new AssertionError(title + " not in the detail list");
    }

    /** The laid-out row of the list whose title shows the given text, or null. */
    static View row(RecyclerView list, String title) {
        // getChildCount counts attached views, not adapter items. A child without a video_title
        // view is skipped, and the first exact text match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = list.getChildAt(i).findViewById(AppDriver.id("video_title"));
            if (rowTitle != null && title.equals(rowTitle.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
