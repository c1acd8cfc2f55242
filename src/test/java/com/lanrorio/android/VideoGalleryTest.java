/*
 * Adds two gallery videos of 6000 ms and 2000 ms, opens the Mine page and then the capture screen,
 * and follows its album thumbnail to the media chooser. In the chooser the short clip is tapped
 * first and refused, then the long one is picked and confirmed with the title bar's right text.
 * The chooser's result goes back to the capture screen, which starts the edit screen. Newest first
 * puts blink.mp4, added second, at row 0.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ss.android.media.image.MediaChooserActivity;
import com.ss.android.mediamaker.video.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The capture screen's gallery button lists the phone's videos; one too short is refused with
 * the reason, a fitting one goes on to the edit screen.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {MediaMakerDevice.Encoder.class, MediaMakerDevice.Decoder.class})
public class VideoGalleryTest {

    @Test
    public void galleryVideoGoesToTheEditScreenAndAShortOneIsRefused() throws Exception {
        MediaMakerScreens screens = new MediaMakerScreens();
        screens.openMine(null);
        File beach = MediaMakerDevice.addToGallery("beach.mp4", 6000);
        MediaMakerDevice.addToGallery("blink.mp4", 2000);
        Activity capture = screens.openCapture();

        screens.tap(capture, "video_album_thumbnail_pic", 500);
        Activity chooser = screens.driver.follow(capture);
        assertEquals(MediaChooserActivity.class, chooser.getClass());
        RecyclerView strip = chooser.findViewById(AppDriver.id("recycler_view"));
        // The rows may not be there at once, so the test waits up to 5 s for both added videos
        // before reading them.
        screens.driver.idleUntil(() -> strip.getAdapter().getItemCount() == 2, 5000);
        assertEquals(2, strip.getAdapter().getItemCount());
        // The row shows 2000 ms as 0:02, while the edit screen later formats 6000 ms as 00:06.
        assertEquals("newest first", "0:02", AppDriver.rowTexts(strip, "duration").get(0));

        strip.getLayoutManager().findViewByPosition(0).performClick();
        assertTrue(screens.shows(chooser, "Videos need to be at least 3 seconds long."));
        strip.getLayoutManager().findViewByPosition(1).performClick();
        screens.driver.idle(300);
        chooser.findViewById(AppDriver.id("material_title_bar")).findViewById(AppDriver.id("right_text")).performClick();
        screens.driver.idle(300);
        assertTrue(chooser.isFinishing());

        // The edit screen starts only once the chooser's result has been handed to the capture
        // screen.
        screens.driver.returnResult(chooser, capture);
        Activity edit = screens.driver.follow(capture);
        assertEquals(VideoEditActivity.class, edit.getClass());
        assertEquals("00:06", ((android.widget.TextView) edit.findViewById(AppDriver.id("video_edit_preview_duration"))).getText().toString());
        assertFalse(capture.isFinishing());
    }
}
