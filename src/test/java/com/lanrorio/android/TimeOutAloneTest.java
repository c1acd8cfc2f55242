/*
 * After one start, the test writes AppSettings directly to force a time-out: control on, a
 * 30-minute limit with all 30 minutes used, dated today. Each later launch is followed to the
 * activity it ends on, and clearTaskBut is called before back and before the gate act on the
 * time-out screen. The second launch proves that back left the settings untouched.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.kids.main.KidMainActivity;
import com.ss.android.kids.parent.control.TimeOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A start with the day's time used up shows the time-out screen alone in its task: back leaves
 * the app (the next start times out again); the parent's answer opens the main screen.
 */
@RunWith(AppTestRunner.class)
public class TimeOutAloneTest {

    @Test
    public void backLeavesTheAppAndTheParentsAnswerOpensTheMainScreen() throws Exception {
        AppDriver driver = new AppDriver();
        driver.openMainScreen();
        AppSettings settings = AppSettings.getInstance();
        settings.timeRestrictToggle.setBoolean(true);
        settings.timeRestrict.set(30);
        settings.useTime.set(30);
        // Dating the saved time today keeps useTime as it is. With an earlier day, the start
        // resets useTime to zero and opens the main screen, as TimeControlNewDayTest shows.
        settings.saveDate.set(System.currentTimeMillis());

        Activity timeOut = driver.follow(driver.launch());
        assertEquals(TimeOutActivity.class, timeOut.getClass());
        driver.clearTaskBut(timeOut);
        timeOut.onBackPressed();
        assertTrue(timeOut.isFinishing());
        // Every activity still listed in ActivityStack must be finishing, which shows that back
        // closed the whole app and not just this screen.
        for (Activity activity : ActivityStack.getActivities()) {
            assertTrue(activity.isFinishing());
        }
        driver.clearTaskBut(null);

        timeOut = driver.follow(driver.launch());
        assertEquals("back did not unlock", TimeOutActivity.class, timeOut.getClass());
        driver.clearTaskBut(timeOut);
        timeOut.findViewById(AppDriver.id("kid_time_out_unlock")).performClick();
        // The 700 ms of idling lets the parent gate dialog appear before latestDialog is read.
        driver.idle(700);
        Dialog gate = driver.latestDialog();
        driver.typeOnLock(gate, AppDriver.lockAnswer(gate));
        assertTrue(timeOut.isFinishing());
        assertFalse(settings.timeRestrictToggle.asBoolean());
        assertEquals(KidMainActivity.class, driver.follow(timeOut).getClass());
    }
}
