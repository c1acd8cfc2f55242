/*
 * Reaches the settings screen through MineScreens and changes the reported network type between
 * the three update clicks. After each click, idleUntil waits up to 8 s, either for latestDialog to
 * clear (no question asked) or for a dialog other than the ProgressDialog to appear (a question or
 * an offer). Results are read from the describe(settings) text, from the offer dialog's title and
 * message, and finally from the file of the UpdateController got from ServiceManager, opened as a
 * zip.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.bytedance.app.module.ServiceManager;
import com.lanrorio.server.ContentServer;
import com.ss.android.update.api.UpdateComponent;
import com.ss.android.update.api.UpdateController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.zip.ZipFile;

/**
 * Check for updates in the settings: while the server offers the app's own version the app says
 * it is current; updates are Wi-Fi only, so on mobile data it first asks whether to check anyway;
 * once the server offers a newer version, the check offers it and downloads its package.
 */
@RunWith(AppTestRunner.class)
public class UpdateCheckTest {
    /**
     * This is the text the settings screen shows when the server offers the app's own version. The
     * checks search describe output for it behind the "text: " prefix.
     */
    private static final String CURRENT = "You have the latest version";

    @Test
    public void saysTheAppIsCurrentUntilTheServerOffersANewerVersionThenDownloadsIt() throws Exception {
        MineScreens mine = new MineScreens();
        mine.driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        mine.openMine();
        Activity settings = mine.open("settings_layout");

        settings.findViewById(AppDriver.id("update")).performClick();
        mine.driver.idleUntil(() -> mine.driver.latestDialog() == null, 8000);
        // Robolectric's last recorded dialog being a ProgressDialog shows that the only dialog on
        // Wi-Fi was the progress one, with no question in between.
        assertTrue("on Wi-Fi nothing is asked", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(AppDriver.describe(settings).contains("text: " + CURRENT));

        mine.driver.useNetwork(ConnectivityManager.TYPE_MOBILE);
        settings.findViewById(AppDriver.id("update")).performClick();
        // The check shows a ProgressDialog while it runs, so the wait passes over it and stops at
        // the first other dialog, the mobile-data question.
        mine.driver.idleUntil(() -> mine.driver.latestDialog() != null && !(mine.driver.latestDialog() instanceof ProgressDialog), 8000);
        AlertDialog ask = (AlertDialog) mine.driver.latestDialog();
        assertNotNull("asks before checking on mobile data", ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mine.driver.idleUntil(() -> mine.driver.latestDialog() == null, 8000);
        assertNull(mine.driver.latestDialog());
        assertTrue(AppDriver.describe(settings).contains("text: " + CURRENT));

        // Only after this release does the server offer a newer version. The second argument
        // reappears in the offer's title and the third as its message.
        ContentServer.shared().releaseAppVersion("1001", "1.1.0", "Sing-along songs with the words on screen.");
        mine.driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        settings.findViewById(AppDriver.id("update")).performClick();
        mine.driver.idleUntil(() -> mine.driver.latestDialog() != null && !(mine.driver.latestDialog() instanceof ProgressDialog), 8000);
        AlertDialog offer = (AlertDialog) mine.driver.latestDialog();
        assertEquals("Version 1.1.0 is available", String.valueOf(shadowOf(offer).getTitle()));
        assertEquals("Sing-along songs with the words on screen.", String.valueOf(shadowOf(offer).getMessage()));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        UpdateController update = ServiceManager.getService(UpdateComponent.class).getController();
        // Opening the zip before the download has finished could read a partial file, so the test
        // waits for isDownloaded first.
        mine.driver.idleUntil(update::isDownloaded, 8000);
        try (ZipFile apk = new ZipFile(update.getFile())) {
            // The downloaded package must contain version.txt holding the offered version name
            // followed by a newline, which shows the new release was fetched. readAllBytes needs
            // Java 9 or later.
            assertEquals("1.1.0\n", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), "UTF-8"));
        }
    }
}
