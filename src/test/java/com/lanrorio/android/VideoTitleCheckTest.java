/*
 * Signs in, records 3600 ms and opens the edit screen, then checks the title field's 30-character
 * limit under both setText and append. It publishes a title with a link and expects the server's
 * refusal text. After a one-second pause it publishes an all-caps title and expects an
 * AlertDialog, whose negative button keeps the edit screen open. An empty published list for the
 * user at the end shows that neither try uploaded anything.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The title keeps to 30 characters, however it is set. The server checks a video's title before
 * the upload: a title it refuses shows its reason and uploads nothing; a doubtful one asks first,
 * and "No" keeps the user editing.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {MediaMakerDevice.Encoder.class, MediaMakerDevice.Decoder.class})
public class VideoTitleCheckTest {

    @Test
    public void refusedTitleShowsTheServersReasonAndDoubtfulTitleAsksFirst() throws Exception {
        MediaMakerScreens screens = new MediaMakerScreens();
        Activity edit = screens.recordToEdit("13800006666", 3600);
        long userId = AccountManager.getInstance().getUserId();
        EditText title = edit.findViewById(AppDriver.id("material_video_edit_title"));
        title.setText("A very long title for my first video");
        // The 36-character text is cut to its first 30, ending at "first".
        assertEquals("a title set over 30 characters is cut", "A very long title for my first", title.getText().toString());
        // Appending to a full field adds nothing, so the length stays 30.
        title.append(" clip");
        assertEquals("and the limit stays", 30, title.length());

        screens.publish(edit, "Visit www.example.com");
        assertTrue("the server's reason shows", screens.shows(edit, "Titles may not carry links."));
        assertFalse("the user stays on the edit screen", edit.isFinishing());

        Thread.sleep(1000); // Publish takes one tap a second
        screens.publish(edit, "LOOK AT THIS");
        // Polls until the newest dialog is an AlertDialog, so another kind of dialog shown
        // meanwhile is not taken for the question.
        screens.driver.idleUntil(() -> screens.driver.latestDialog() instanceof AlertDialog, 5000);
        Dialog ask = screens.driver.latestDialog();
        assertNotNull("a doubtful title asks first", ask);
        assertEquals("This title may not tell what the video is about.",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        screens.driver.idle(2000);
        assertFalse(edit.isFinishing());
        assertTrue("nothing was published", ContentServer.shared().publishedVideos(userId).isEmpty());
    }
}
