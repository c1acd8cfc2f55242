/*
 * Drives the app through AppDriver on a simulated mobile network against the shared ContentServer.
 * After each answer to the dialog, it checks the server's record of video requests and the video
 * file on disk. The same detail page's offline button is tapped twice, so the second tap must
 * raise the dialog again after the first refusal.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.lanrorio.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * On mobile data, with the parents' switch kid_mobile_download_toggle off, the download button
 * only asks: nothing is fetched unless the user chooses to go on.
 */
@RunWith(AppTestRunner.class)
public class OfflineMobileDataTest {

    @Test
    public void withTheSwitchOffNothingDownloadsUnlessTheUserGoesOn() throws Exception {
        ContentServer server = ContentServer.shared();
        // Mounted external storage is set before the screen opens, so an accepted download has
        // somewhere to write its video file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver driver = new AppDriver();
        driver.useNetwork(ConnectivityManager.TYPE_MOBILE);
        Activity main = driver.openMainScreen();
        driver.openFeedCard(main, 0, "Bunny Hop");

        main.findViewById(AppDriver.id("detail_offline")).performClick();
        driver.idle(1500);
        AlertDialog ask = (AlertDialog) driver.latestDialog();
        assertNotNull("asks about mobile data", ask);
        // The negative button refuses. The 2000 ms idle gives any download that started anyway
        // time to reach the server before the emptiness check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.idle(2000);
        assertTrue("nothing fetched", server.received("/media/video/").isEmpty());
        assertFalse(OfflineDownloadTest.videoFile("v06001").exists());

        main.findViewById(AppDriver.id("detail_offline")).performClick();
        driver.idle(1500);
        ((AlertDialog) driver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.idle(3000);
        // Exactly one request: the refused first tap added none, so a count of 1 also shows that
        // the positive answer fetched the video once.
        assertEquals(1, server.received("/media/video/").size());
        assertTrue(OfflineDownloadTest.videoFile("v06001").exists());
    }
}
