/*
 * Signs in on the Mine tab and seeds two videos on ContentServer under the signed-in user's id,
 * then opens "My videos" and finds its RecyclerView. rowView locates a card by its title, and
 * clicking ugc_dialog_delete in the resulting sheet removes it. The test then waits up to 5 s for
 * the list to shrink to one row and compares the remaining titles on screen with the server's
 * list. publishedVideos returns JSON strings, which titles reduces to their title fields.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Deleting one of the user's published videos from "My videos": the card's "more" button opens
 * the action sheet, its Delete asks the server to drop the video, and the row goes away.
 */
@RunWith(AppTestRunner.class)
public class VideoDeleteTest {

    @Test
    public void deleteFromMyVideosRemovesTheRowAndTheServerDropsTheVideo() throws Exception {
        MineScreens mine = new MineScreens();
        mine.openMine();
        mine.signIn("13600007007");
        long userId = AccountManager.getInstance().getUserId();
        ContentServer.shared().addUserVideo(userId, "Our Garden Song");
        ContentServer.shared().addUserVideo(userId, "Counting Shells");

        Activity myVideos = mine.open("my_page_video_layout");
        RecyclerView list = AppDriver.find(myVideos.getWindow().getDecorView(), RecyclerView.class);
        // The list shows the video added later first: "Counting Shells" was added second and
        // appears on top.
        assertEquals(Arrays.asList("Counting Shells", "Our Garden Song"), AppDriver.rowTexts(list, "left_title"));

        View more = rowView(list, "Counting Shells", "left_title_more");
        assertEquals("the card shows its more button", View.VISIBLE, more.getVisibility());
        more.performClick();
        mine.driver.idle(300);
        Dialog sheet = mine.driver.latestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(AppDriver.id("ugc_dialog_delete")).getVisibility());
        mine.driver.clickInDialog(sheet, "ugc_dialog_delete");
        // The wait ends once one row remains or after 5000 ms. The next assertion repeats the
        // check, so a timeout still fails.
        mine.driver.idleUntil(() -> AppDriver.rowTexts(list, "left_title").size() == 1, 5000);

        assertEquals(Arrays.asList("Our Garden Song"), AppDriver.rowTexts(list, "left_title"));
        assertEquals(Arrays.asList("Our Garden Song"), titles(ContentServer.shared().publishedVideos(userId)));
    }

    /** The view with the given id in the row whose title reads title. */
    private static View rowView(RecyclerView list, String title, String idName) {
        // Only rows currently laid out as children are searched. A row scrolled out of view is not
        // found, and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowTitle = row.findViewById(AppDriver.id("left_title"));
            // Rows without a left_title view are skipped. contentEquals compares the title with
            // the view's CharSequence text directly.
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                return row.findViewById(AppDriver.id(idName));
            }
        }
        throw new IllegalStateException("no row " + title);
    }

    /**
     * Keeps each JSON entry's title in list order. An entry without a title field makes getString
     * throw, which fails the test.
     */
    private static List<String> titles(List<String> videos) throws Exception {
        List<String> titles = new ArrayList<>();
        for (String video : videos) {
            titles.add(new JSONObject(video).getString("title"));
        }
        return titles;
    }
}
