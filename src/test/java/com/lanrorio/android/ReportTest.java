/*
 * Adds a video to the shared server, opens it from the main screen's feed, and reports it twice
 * through the detail's report button. Finishing with nothing ticked must close the dialog and
 * leave the report path with no request. Ticking the first and third items must yield exactly one
 * report. That report must carry the video's group id as both group and item id, both reason ids
 * joined by a comma, and the app name.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import com.lanrorio.server.ContentServer;
import com.ss.android.kids.ui.ReportDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Reporting a video from its detail: finishing with no reason ticked sends nothing; with two
 * reasons the server gets the video and both reason ids.
 */
@RunWith(AppTestRunner.class)
public class ReportTest {

    @Test
    public void noReasonSendsNothingAndTwoReasonsReachTheServer() throws Exception {
        String groupId = ContentServer.shared().addVideo("video_child_all", "Rainbow song to report");
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        driver.openFeedCard(main, 0, "Rainbow song to report");

        Dialog report = openReport(driver, main);
        driver.clickInDialog(report, "kid_feedback_finish");
        driver.idle(1000);
        assertFalse(report.isShowing());
        // Nothing received on the report path shows that finishing without a reason sends no
        // request at all.
        assertTrue("no reason, no request", ContentServer.shared().received("/feedback/1/report/").isEmpty());

        report = openReport(driver, main);
        driver.clickInDialog(report, "kid_feedback_item_first");
        driver.clickInDialog(report, "kid_feedback_item_third");
        driver.clickInDialog(report, "kid_feedback_finish");
        driver.idle(1500);
        assertEquals(1, ContentServer.shared().reports().size());
        JSONObject sent = new JSONObject(ContentServer.shared().reports().get(0));
        assertEquals(groupId, sent.getString("group_id"));
        assertEquals(groupId, sent.getString("item_id"));
        // The ids of the first and third items, joined by a comma with no space.
        assertEquals("19961,19963", sent.getString("report_type_id"));
        assertEquals("video_kids", sent.getString("app_name"));
    }

    /**
     * Requires the report button's whole rectangle to be on screen, with the global visible rect
     * exactly its size, so a partly hidden button fails before the click. It then waits 700 ms and
     * expects the newest dialog to be the kids ReportDialog.
     */
    private static Dialog openReport(AppDriver driver, Activity main) {
        View button = main.findViewById(AppDriver.id("detail_report"));
        Rect shown = new Rect();
        assertTrue("Report lies on the screen", button.getGlobalVisibleRect(shown)
                && shown.width() == button.getWidth() && shown.height() == button.getHeight());
        button.performClick();
        driver.idle(700);
        Dialog dialog = driver.latestDialog();
        assertTrue(dialog instanceof ReportDialog);
        return dialog;
    }
}
