/*
 * Records the first 20 titles the server lists for video_child_all, then adds one video to
 * video_child_song on the server. It pulls the list down by 600 and waits for the adapter to pass
 * 21 items. It then checks that the new title sits in row 0 and that the old first page follows it
 * unchanged, so the refresh prepends rows instead of replacing them.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrorio.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Pulling a feed tab down brings the videos published since its last load to its top. */
@RunWith(AppTestRunner.class)
public class FeedRefreshTest {

    @Test
    public void pullRefreshPutsTheNewVideoOnTop() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        View page = AppDriver.currentPage(main, "kid_main_vp");
        RecyclerView list = AppDriver.find(page, RecyclerView.class);
        driver.idleUntil(() -> list.getAdapter().getItemCount() > 1, 10000);
        List<String> before = ContentServer.shared().feedTitles("video_child_all").subList(0, 20);

        // The video is added under the song category, yet the test expects it in the
        // video_child_all tab that was loaded above.
        ContentServer.shared().addVideo("video_child_song", "Brand New Song");
        driver.pullDown(page.findViewById(AppDriver.id("recycler_view")), 600);
        driver.idleUntil(() -> list.getAdapter().getItemCount() > 21, 10000);
        driver.idle(300);

        List<String> after = AppDriver.rowTexts(list, "video_title");
        assertEquals("Brand New Song", after.get(0));
        // Rows 1 to 20 of the refreshed list must equal the old first page, so nothing was dropped
        // or reordered.
        assertEquals(before, after.subList(1, 21));
    }
}
