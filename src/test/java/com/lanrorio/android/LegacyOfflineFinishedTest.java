/*
 * Lets one download finish with no hold on the server, then opens OfflineActivity directly and
 * checks that its list names the cached video. Edit, clear and the confirm button then remove it:
 * the adapter is empty, the cache file is gone and no_data_view is visible.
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

import com.lanrorio.server.ContentServer;
import com.ss.android.offline.offline.OfflineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/**
 * The legacy finished-caches screen lists what was downloaded; edit then clear-all (confirmed)
 * deletes every cached file and leaves the empty view.
 */
@RunWith(AppTestRunner.class)
public class LegacyOfflineFinishedTest {

    @Test
    public void listsTheFinishedCachesAndClearAllDeletesThem() throws Exception {
        ContentServer.shared();
        // Mounted external storage and Wi-Fi are set before the main screen opens, for the
        // download started from the feed card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver driver = new AppDriver();
        driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        Activity main = driver.openMainScreen();
        driver.openFeedCard(main, 0, "Moon Friends");
        main.findViewById(AppDriver.id("detail_offline")).performClick();
        // Three seconds of idling let the download complete, so the file exists before the
        // finished screen opens.
        driver.idle(3000);
        assertTrue(OfflineDownloadTest.videoFile("v06003").exists());

        Activity offline = driver.start(new Intent(RuntimeEnvironment.getApplication(), OfflineActivity.class));
        driver.idle(1500);
        RecyclerView list = offline.findViewById(AppDriver.id("listview"));
        assertEquals(Arrays.asList("Moon Friends"), AppDriver.rowTexts(list, "video_title"));

        // right_text switches the screen to edit mode, which shows the clear button.
        offline.findViewById(AppDriver.id("right_text")).performClick();
        View clear = offline.findViewById(AppDriver.id("clear"));
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        driver.idle(300);
        ((AlertDialog) driver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.idle(1000);

        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse("the cached file is deleted", OfflineDownloadTest.videoFile("v06003").exists());
        assertEquals(View.VISIBLE, offline.findViewById(AppDriver.id("no_data_view")).getVisibility());
    }
}
