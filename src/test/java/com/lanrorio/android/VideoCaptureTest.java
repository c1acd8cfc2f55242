/*
 * Records one clip by tapping the control button to start and stop it, then follows the screens
 * capture → edit → cover pick. Between steps it reads the duration label and the joined file in
 * MediaPaths.VIDEO_DIR. The recorded seconds parsed from the label are the yardstick for the edit
 * preview's label, the file's frame count (through MediaMakerDevice's FRAME_BYTES and FPS), and
 * the chosen cover timestamp. The cover screen's result is handed back to edit with returnResult,
 * and edit then shows the cover.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.mediamaker.video.VideoCaptureActivity;
import com.ss.android.mediamaker.video.VideoCoverPickActivity;
import com.ss.android.mediamaker.video.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * From the Mine tab's upload entry: a clip recorded on the (stand-in) camera is joined into one
 * video, shown on the edit screen, and its cover is picked from its frames.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {MediaMakerDevice.Encoder.class, MediaMakerDevice.Decoder.class})
public class VideoCaptureTest {

    @Test
    public void recordedClipGoesFromCaptureToEditToCover() throws Exception {
        MediaMakerScreens screens = new MediaMakerScreens();
        screens.openMine(null);
        Activity capture = screens.openCapture();
        assertTrue(capture instanceof VideoCaptureActivity);

        // under 3 s there is no "Next"; recording keeps going until paused
        screens.tap(capture, "video_capture_control_btn", 2000);
        assertEquals(View.GONE, capture.findViewById(AppDriver.id("video_capture_finish_btn")).getVisibility());
        screens.driver.idle(1500);
        screens.tap(capture, "video_capture_control_btn", 300);
        // The label's first three characters are dropped before parsing the seconds. At least 3.5
        // s is expected from the 2 s and 1.5 s of recording before the stopping tap.
        double seconds = Double.parseDouble(text(capture, "video_capture_duration").substring(3));
        assertTrue("recorded " + seconds + " s", seconds >= 3.5);

        Activity edit = screens.next(capture);
        assertTrue(edit instanceof VideoEditActivity);
        // The preview shows minutes and whole seconds, so 3.7 s recorded is truncated to "00:03".
        assertEquals(String.format("00:%02d", (int) seconds), text(edit, "video_edit_preview_duration"));
        // Files whose names contain "_clip" are recorded parts. Exactly one other file must exist,
        // and that is the joined video.
        File[] joined = new File(com.ss.android.media.MediaPaths.VIDEO_DIR).listFiles((dir, name) -> !name.contains("_clip"));
        assertEquals(1, joined.length);
        // The frame count is the file size divided by FRAME_BYTES, and it must be within 3 of
        // seconds × FPS. For example, at F frames per second a 3.6 s clip expects 3.6·F ± 3
        // frames.
        long frames = joined[0].length() / MediaMakerDevice.FRAME_BYTES;
        assertTrue("the joined video holds the clip's " + frames + " frames",
                Math.abs(frames - seconds * MediaMakerDevice.FPS) <= 3);

        screens.tap(edit, "video_edit_preview_cover_btn", 300);
        Activity cover = screens.driver.follow(edit);
        assertTrue(cover instanceof VideoCoverPickActivity);
        screens.driver.idle(1000);
        RecyclerView strip = cover.findViewById(AppDriver.id("background_view"));
        assertTrue("the strip shows frames of the video", strip.getAdapter().getItemCount() > 0);
        View seek = cover.findViewById(AppDriver.id("video_cover_seek_framelayout"));
        // Dragging from x = 0 across the full width moves the seek bar to its end, so the last
        // frame is chosen.
        screens.driver.drag(seek, 0, seek.getWidth());
        screens.tap(cover, "right_text", 1500);

        assertTrue(cover.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        Intent picked = shadowOf(cover).getResultIntent();
        // cover_timestamp is in milliseconds and must lie within 100 ms of the recorded length.
        // For 3.6 s, that means 3500 to 3700.
        assertEquals("the last frame was chosen", seconds * 1000,
                picked.getIntExtra("cover_timestamp", 0), 100);
        File coverFile = new File(picked.getStringExtra("cover_pick_path"));
        assertTrue(coverFile.length() > 0);
        // Edit only shows the cover once the picker's result has been handed to it.
        screens.driver.returnResult(cover, edit);
        assertEquals(View.VISIBLE, edit.findViewById(AppDriver.id("video_edit_preview_cover")).getVisibility());
    }

    // Fails with the id as its message when the view is missing, instead of throwing a
    // NullPointerException on getText.
    private static String text(Activity activity, String id) {
        TextView view = activity.findViewById(AppDriver.id(id));
        assertNotNull(id, view);
        return view.getText().toString();
    }
}
