/*
 * Opens the news feed, then a card's share sheet and its Report entry, and checks that the
 * ReportDialog lists five fixed reasons. Ticking the second reason and confirming must send a
 * report of type "2" on the feedback report path and close the panel. Reopening and choosing the
 * last reason hides the reason list and shows a text field, whose publish button starts disabled.
 * The typed text is sent with type "0" and its surrounding spaces trimmed. Both reports land in
 * the shared server's report list in send order, at index 0 and then 1.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.feature.action.panel.ReportDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Report from a news card's share sheet: the panel lists the app's reasons; the chosen ones, or
 * the text typed under "Other", reach the server's report list.
 */
@RunWith(AppTestRunner.class)
public class ReportPanelTest {

    @Test
    public void chosenReasonsAndTypedTextReachTheServer() throws Exception {
        AppDriver driver = new AppDriver();
        ContentServer server = ContentServer.shared();
        Activity home = ShareSheetTest.openNewsFeed(driver);
        Dialog panel = openPanel(driver, home);
        RecyclerView reasons = panel.findViewById(AppDriver.id("video_report_dialog_recycle"));
        assertEquals(Arrays.asList("Not suitable for children", "Violent or frightening",
                "Misleading title or cover", "Low quality or repeated", "Other (write your own)"),
                AppDriver.rowTexts(reasons, "video_dislike_text"));
        TextView confirm = panel.findViewById(AppDriver.id("confirm_btn"));
        // Row 1 is "Violent or frightening"; the report below expects type "2" for it.
        reasons.getChildAt(1).performClick();
        assertEquals("Done", confirm.getText().toString());
        confirm.performClick();
        // The report is sent in the background, so this waits up to 5000 ms until the server holds
        // one.
        driver.idleUntil(() -> !server.reports().isEmpty(), 5000);
        JSONObject report = new JSONObject(server.reports().get(0));
        assertEquals("2", report.getString("report_type"));
        assertEquals("/feedback/1/report/", report.getString("path"));
        // Lets the dismissal that follows the request run before isShowing is checked.
        driver.idle(300);
        assertFalse(panel.isShowing());

        // "Other" swaps the reasons for a text field; what is typed is sent with type 0
        panel = openPanel(driver, home);
        reasons = panel.findViewById(AppDriver.id("video_report_dialog_recycle"));
        // Row 4 is the "Other" entry; clicking it hides main_layout and brings up the text field
        // and publish button.
        reasons.getChildAt(4).performClick();
        assertEquals(View.GONE, panel.findViewById(AppDriver.id("main_layout")).getVisibility());
        View publish = panel.findViewById(AppDriver.id("material_publish_btn"));
        assertFalse("nothing typed yet", publish.isEnabled());
        ((EditText) panel.findViewById(AppDriver.id("material_ss_share_text"))).setText("  Scary music  ");
        publish.performClick();
        // The second report is appended after the first, so this waits for more than one and reads
        // index 1.
        driver.idleUntil(() -> server.reports().size() > 1, 5000);
        report = new JSONObject(server.reports().get(1));
        assertEquals("0", report.getString("report_type"));
        assertEquals("Scary music", report.getString("report_content"));
    }

    /**
     * Opens the sheet of the card at position 0, taps Report and returns the newest dialog. The
     * assertion message prints the dialog found, "null" included, when it is not a ReportDialog.
     */
    static Dialog openPanel(AppDriver driver, Activity home) {
        ShareSheetTest.tapAction(driver, ShareSheetTest.openSheet(driver, home, 0), "Report");
        Dialog panel = driver.latestDialog();
        assertTrue(String.valueOf(panel), panel instanceof ReportDialog);
        return panel;
    }
}
