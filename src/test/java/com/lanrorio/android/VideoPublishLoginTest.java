/*
 * Records a 3600 ms video with no phone number passed, taps Publish with a title, and expects the
 * login screen instead of an upload. After an SMS login, the login's result goes to the started
 * AccountLoginAssistActivity. The test then polls the content server for the user's published
 * videos. The helpers find a started activity by type and turn server read errors into unchecked
 * ones for use inside lambdas.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.account.v2.view.AccountLoginAssistActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Publishing needs a login: a guest who taps Publish signs in first, then the video goes out. */
@RunWith(AppTestRunner.class)
@Config(shadows = {MediaMakerDevice.Encoder.class, MediaMakerDevice.Decoder.class})
public class VideoPublishLoginTest {

    @Test
    public void guestSignsInFromPublishAndTheVideoGoesOut() throws Exception {
        MediaMakerScreens screens = new MediaMakerScreens();
        Activity edit = screens.recordToEdit(null, 3600);
        screens.publish(edit, "Rainy day puddles");
        Activity login = screens.driver.follow(edit);
        assertEquals(AccountLoginActivity.class, login.getClass());
        assertFalse(edit.isFinishing());

        screens.account.smsLogin(login, "13800007777");
        // A skip button may follow the SMS login, so it is tapped only when the login screen is
        // still open and has one.
        if (!login.isFinishing() && login.findViewById(AppDriver.id("tv_skip")) != null) {
            screens.account.tap(login, "tv_skip", 500);
        }
        assertTrue(login.isFinishing());
        screens.driver.returnResult(login, started(screens.driver, AccountLoginAssistActivity.class));
        // The id is read only after the login, since the server's published list is keyed by it.
        long userId = AccountManager.getInstance().getUserId();
        screens.driver.idleUntil(() -> published(userId) > 0, 15000);

        assertTrue("publishing went on after the login", edit.isFinishing());
        assertEquals("Rainy day puddles",
                new JSONObject(ContentServer.shared().publishedVideos(userId).get(0)).getString("title"));
    }

    // Returns the first match in the order of driver.started, and throws with the type's name when
    // none matches.
    private static Activity started(AppDriver driver, Class<? extends Activity> type) {
        for (ActivityController<? extends Activity> controller : driver.started) {
            if (type.isInstance(controller.get())) {
                return controller.get();
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName() + " was started");
    }

    // Returns the count of the user's published videos, wrapping checked exceptions so idleUntil's
    // lambda can call it.
    private static int published(long userId) {
        try {
            return ContentServer.shared().publishedVideos(userId).size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
