package com.lanrorio.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * Check for updates in the settings: with no update served the app says it is current; updates
 * are Wi-Fi only, so on mobile data it first asks whether to check anyway.
 */
@RunWith(AppTestRunner.class)
public class UpdateCheckTest {
    private static final String CURRENT = "You have the latest version";

    @Test
    public void saysTheAppIsCurrentAndAsksFirstOnMobileData() throws Exception {
        MineScreens mine = new MineScreens();
        mine.driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        mine.openMine();
        Activity settings = mine.open("settings_layout");

        settings.findViewById(AppDriver.id("update")).performClick();
        mine.driver.idleUntil(() -> mine.driver.latestDialog() == null, 8000);
        assertTrue("on Wi-Fi nothing is asked", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(AppDriver.describe(settings).contains("text: " + CURRENT));

        mine.driver.useNetwork(ConnectivityManager.TYPE_MOBILE);
        settings.findViewById(AppDriver.id("update")).performClick();
        mine.driver.idleUntil(() -> mine.driver.latestDialog() != null && !(mine.driver.latestDialog() instanceof ProgressDialog), 8000);
        AlertDialog ask = (AlertDialog) mine.driver.latestDialog();
        assertNotNull("asks before checking on mobile data", ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mine.driver.idleUntil(() -> mine.driver.latestDialog() == null, 8000);
        assertNull(mine.driver.latestDialog());
        assertTrue(AppDriver.describe(settings).contains("text: " + CURRENT));
    }
}
