/*
 * Launches the app on a first run, taps the welcome dialog's cancel button, and checks that the
 * splash activity finishes without starting another activity.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Refusing the welcome dialog on the first run leaves the app. */
@RunWith(AppTestRunner.class)
public class WelcomeCancelTest {

    @Test
    public void cancellingTheWelcomeDialogQuits() throws Exception {
        AppDriver driver = new AppDriver();
        Activity splash = driver.launch();
        driver.clickInDialog(driver.latestDialog(), "cancel_btn");
        assertTrue(splash.isFinishing());
        // getNextStartedActivity is null when no start of an activity was recorded.
        assertNull("nothing else starts", org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity());
    }

}
