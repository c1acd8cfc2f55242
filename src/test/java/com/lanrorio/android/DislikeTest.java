/*
 * Drives the news feed and checks dislike end to end. It lays out the feed's list so that the
 * second card has a view, then clicks that card's dislike button. It picks the first reason in the
 * panel and confirms, then compares the feed with what the shared content server recorded. The
 * server comes from ContentServer.shared(), so the test reads the disliked list from the same
 * object the app posts to. The wait on that list has to come before the final checks, because the
 * confirm's request may not have reached the server when performClick returns.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.Collections;

/**
 * Dislike of a news card from its dislike button: the panel lists the card's reasons; confirming
 * a chosen one removes the card and the server leaves it out of the feed from then on.
 */
@RunWith(AppTestRunner.class)
public class DislikeTest {

    @Test
    public void chosenReasonRemovesTheCardAndReachesTheServer() throws Exception {
        AppDriver driver = new AppDriver();
        ContentServer server = ContentServer.shared();
        Activity home = ShareSheetTest.openNewsFeed(driver);
        RecyclerView list = HomeVideoTabTest.currentList(home);
        // The feed starts with three cards. The second one, at index 1, is disliked below, so the
        // expected final list is this one without its middle entry.
        assertEquals(Arrays.asList("How Much Screen Time Is Right", "Singing Together Builds Words",
                "Toys That Grow With Your Child"), AppDriver.rowTexts(list, "title"));
        // Scrolling alone only records the target position. The explicit measure and layout at the
        // list's current size let findViewByPosition find a view for position 1 without waiting
        // for a layout pass.
        list.scrollToPosition(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        ViewGroup info = list.getLayoutManager().findViewByPosition(1).findViewById(AppDriver.id("info_layout_group"));
        // the info row ends with the dislike button and the (hidden) "more" one
        info.getChildAt(info.getChildCount() - 2).performClick();
        driver.idle(500);

        // The dislike panel is the latest dialog the driver has seen. The reasons list and the
        // confirm button are looked up inside it, not in the activity.
        Dialog panel = driver.latestDialog();
        RecyclerView reasons = panel.findViewById(AppDriver.id("video_dislike_dialog_recycle"));
        assertEquals(Arrays.asList("Not interested in this topic", "Fewer from Sing Along", "Seen it before"),
                AppDriver.rowTexts(reasons, "video_dislike_text"));
        TextView confirm = panel.findViewById(AppDriver.id("title_ok_btn"));
        // Before a reason is chosen, the confirm button reads "Not interested". Clicking the first
        // row turns it into "Done", which shows that the click counted as a selection.
        assertEquals("Not interested", confirm.getText().toString());
        reasons.getChildAt(0).performClick();
        assertEquals("Done", confirm.getText().toString());
        confirm.performClick();
        // Waits up to 5000 ms for dislikedTitles(0) to fill, then idles another 500 ms so that the
        // panel's dismissal and the list update can run before the checks.
        driver.idleUntil(() -> !server.dislikedTitles(0).isEmpty(), 5000);
        driver.idle(500);

        assertFalse(panel.isShowing());
        assertEquals(Arrays.asList("How Much Screen Time Is Right", "Toys That Grow With Your Child"),
                AppDriver.rowTexts(HomeVideoTabTest.currentList(home), "title"));
        // Exactly one disliked title is recorded, so confirming sent a single dislike, for the
        // middle card.
        assertEquals(Collections.singletonList("Singing Together Builds Words"), server.dislikedTitles(0));
    }
}
