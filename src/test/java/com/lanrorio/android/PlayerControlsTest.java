package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The player's controls: while the video loads only the progress shows, "Tap to retry" only with
 * the retry; the play button pauses and shows the controls a tap on the video hid; dragging the
 * seek bar moves the video; the sound button shows whether the video plays muted and each tap
 * switches both. One flow: the feed's double-tap guard (ClickUtils) keeps its last tap time across
 * the tests of a JVM, whose clock starts over, so a second test's row tap would be ignored.
 */
@RunWith(AppTestRunner.class)
public class PlayerControlsTest {

    @Test
    public void playerControlsShowWhatThePlayerDoes() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity main = screens.openMain();
        RecyclerView feed = screens.awaitList(main.findViewById(AppDriver.id("kid_main_vp")), "large_image");
        screens.prepareMs = 3000;
        screens.tapRow(feed, "Bunny Hop");
        View retryText = main.findViewById(AppDriver.id("video_retry"));
        assertTrue("the video loads", main.findViewById(AppDriver.id("video_loading_progress")).isShown());
        assertFalse("no \"Tap to retry\" while it loads", retryText.isShown());
        screens.driver.idle(3000);
        View bottom = main.findViewById(AppDriver.id("video_bottom_layout"));
        main.findViewById(AppDriver.id("media_play_content")).performClick();
        screens.driver.idle(300);
        assertEquals("a tap on the video hides the controls", View.GONE, bottom.getVisibility());

        main.findViewById(AppDriver.id("video_play")).performClick();
        screens.driver.idle(300);
        assertNull("the play button pauses", screens.playing());
        assertEquals("and shows the controls", View.VISIBLE, bottom.getVisibility());

        SeekBar seekBar = main.findViewById(AppDriver.id("video_seekbar"));
        screens.driver.drag(seekBar, seekBar.getPaddingLeft(), seekBar.getWidth() / 2f);
        int position = screens.players.get(screens.players.size() - 1).getCurrentPosition();
        assertTrue("the seek bar moves the video", position > VideoScreens.PLAY_MS / 4);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        ImageView sound = main.findViewById(AppDriver.id("video_sound_btn"));
        Boolean mutedBefore = null;
        for (int tap = 0; tap <= 2; tap++) {
            if (tap > 0) {
                sound.performClick();
                screens.driver.idle(300);
            }
            boolean muted = shadowOf(screens.players.get(screens.players.size() - 1)).getLeftVolume() == 0f;
            // The picture on top (src) is what shows; without one, the background the code switches.
            Drawable shown = sound.getDrawable() != null ? sound.getDrawable() : sound.getBackground();
            assertEquals("after " + tap + " taps the sound button shows what plays",
                    muted ? "material_ic_volume_off_white_24" : "material_ic_volume_up_white_24",
                    shown == null ? null : main.getResources().getResourceEntryName(shadowOf(shown).getCreatedFromResId()));
            if (mutedBefore != null) {
                assertNotEquals("tap " + tap + " switches the sound", mutedBefore, muted);
            }
            mutedBefore = muted;
        }

        shadowOf(screens.players.get(screens.players.size() - 1)).invokeErrorListener(1, 0);
        screens.driver.idle(300);
        assertTrue("a failed video offers the retry", main.findViewById(AppDriver.id("video_loading_retry")).isShown());
        assertTrue("with \"Tap to retry\"", retryText.isShown());
    }
}
