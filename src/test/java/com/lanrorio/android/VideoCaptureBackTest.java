/*
 * Records one clip with MediaMakerScreens, with the media encoder and decoder shadowed by
 * MediaMakerDevice, then steps back through the edit and capture screens. After each finished edit
 * screen, returnResult hands its result to capture before next(capture) is called again. Each back
 * press or dialog button is followed by idle(300), so finishes and dialogs have appeared before
 * they are checked.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Back from the edit screen returns to the camera keeping the typed title for the next try; back
 * on the camera with a recording asks before throwing it away.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {MediaMakerDevice.Encoder.class, MediaMakerDevice.Decoder.class})
public class VideoCaptureBackTest {

    @Test
    public void backFromEditKeepsTheTitleAndBackFromCaptureAsksFirst() throws Exception {
        MediaMakerScreens screens = new MediaMakerScreens();
        screens.openMine(null);
        Activity capture = screens.openCapture();
        // 3600 ms is past the 3 s minimum below which capture shows no Next button (see
        // VideoCaptureTest).
        screens.record(capture, 3600);
        Activity edit = screens.next(capture);
        ((EditText) edit.findViewById(AppDriver.id("material_video_edit_title"))).setText("Kite day");

        edit.onBackPressed();
        screens.driver.idle(300);
        assertTrue(edit.isFinishing());
        // Capture must get the edit screen's result before it opens edit again. The second edit
        // screen must then show the title typed on the first.
        screens.driver.returnResult(edit, capture);
        Activity again = screens.next(capture);
        assertEquals("Kite day", ((TextView) again.findViewById(AppDriver.id("material_video_edit_title"))).getText().toString());
        again.onBackPressed();
        screens.driver.idle(300);
        screens.driver.returnResult(again, capture);

        capture.onBackPressed();
        screens.driver.idle(300);
        AlertDialog ask = (AlertDialog) screens.driver.latestDialog();
        assertEquals("Leave without keeping this recording?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button is Cancel: the dialog closes and the recording is kept.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        screens.driver.idle(300);
        assertFalse("Cancel keeps recording", capture.isFinishing());
        capture.onBackPressed();
        screens.driver.idle(300);
        ((AlertDialog) screens.driver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screens.driver.idle(300);
        assertTrue(capture.isFinishing());
    }
}
