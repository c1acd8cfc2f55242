/*
 * Walks the parent centre opened through AppDriver, checking after each tab click which tab's
 * marker view is attached: the seek bar, the kid info group, or neither. The switch is read
 * directly from AppSettings before and after its click. Feedback is checked through the list
 * ContentServer keeps. openFeedback opens a fresh dialog each time, so the empty and filled
 * attempts use separate dialogs.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.app.AppSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The parent centre's three tabs (control, kid info, other settings); on the settings tab the
 * mobile-data download switch is stored and feedback is sent to the server (empty text is not).
 * The first-launch kid info dialog closed with nothing chosen sends nothing.
 */
@RunWith(AppTestRunner.class)
public class ParentCentreTest {

    @Test
    public void tabsSwitchPagesAndTheSettingsTabStoresTheSwitchAndSendsFeedback() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        // Checked before the parent centre opens, while only the first launch could have sent user
        // info.
        assertTrue("the first-launch kid info closed empty sends nothing",
                ContentServer.shared().received("/video_api/user_info/v1/").isEmpty());
        Activity centre = driver.openParentCentre(main);
        assertNotNull(centre.findViewById(AppDriver.id("parent_control_seekbar")));

        centre.findViewById(AppDriver.id("parent_center_kid")).performClick();
        driver.idle(500);
        assertNotNull(centre.findViewById(AppDriver.id("parent_center_kid_info_group")));
        // A null result shows the control page was removed from the views, not merely hidden.
        assertNull(centre.findViewById(AppDriver.id("parent_control_seekbar")));

        centre.findViewById(AppDriver.id("parent_center_other")).performClick();
        driver.idle(500);
        assertNull(centre.findViewById(AppDriver.id("parent_center_kid_info_group")));
        // The switch starts off, so a single click turns it on.
        assertFalse(AppSettings.getInstance().mobileDownloadToggle.asBoolean());
        centre.findViewById(AppDriver.id("parent_setting_download_toggle")).performClick();
        assertTrue("downloads over mobile data allowed", AppSettings.getInstance().mobileDownloadToggle.asBoolean());

        AlertDialog feedback = openFeedback(driver, centre);
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.idle(1000);
        // With empty text the positive button sends nothing. A new dialog is opened next rather
        // than reusing this one.
        assertTrue("empty feedback is not sent", ContentServer.shared().feedback().isEmpty());

        feedback = openFeedback(driver, centre);
        // The EditText is found by its type in the dialog's window rather than by id.
        AppDriver.find(feedback.getWindow().getDecorView(), EditText.class).setText("More songs please");
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.idle(1500);
        assertEquals(1, ContentServer.shared().feedback().size());
        // The server records each feedback as JSON, with the text under content.
        assertEquals("More songs please", new JSONObject(ContentServer.shared().feedback().get(0)).getString("content"));

        centre.findViewById(AppDriver.id("parent_center_control")).performClick();
        driver.idle(500);
        assertNotNull(centre.findViewById(AppDriver.id("parent_control_seekbar")));
    }

    /**
     * Returns the last dialog shown after a 500 ms idle; the cast throws if that dialog is not an
     * AlertDialog.
     */
    private static AlertDialog openFeedback(AppDriver driver, Activity centre) {
        centre.findViewById(AppDriver.id("parent_setting_feedback")).performClick();
        driver.idle(500);
        return (AlertDialog) driver.latestDialog();
    }
}
