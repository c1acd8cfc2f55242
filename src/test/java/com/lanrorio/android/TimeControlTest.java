package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.SeekBar;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.kids.parent.control.TimeOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The parent switches time control on with a one-minute limit: after a minute of use the time-out
 * screen comes up, and answering the parent gate there switches control off and leaves it.
 */
@RunWith(AppTestRunner.class)
// the time manager's clock (System.currentTimeMillis) is the looper's, so idled minutes count as use
@Config(instrumentedPackages = "com.ss.android.kids.parent.control")
public class TimeControlTest {

    @Test
    public void oneMinuteLimitTimesOutAndTheGateUnlocks() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        Activity centre = driver.openParentCentre(main);

        centre.findViewById(AppDriver.id("parent_control_time_toggle")).performClick();
        assertTrue(AppSettings.getInstance().timeRestrictToggle.asBoolean());
        assertEquals("the limit shown (60 minutes by default)", 60, (int) AppSettings.getInstance().timeRestrict.get());
        // dragging the limit to its start stores the one-minute minimum and counts from now
        SeekBar limit = centre.findViewById(AppDriver.id("parent_control_seekbar"));
        driver.drag(limit, limit.getWidth() / 2, -limit.getWidth());
        assertEquals(0, limit.getProgress());
        assertEquals(1, (int) AppSettings.getInstance().timeRestrict.get());
        assertEquals(0, (int) AppSettings.getInstance().useTime.get());
        centre.findViewById(AppDriver.id("parent_center_back")).performClick();
        assertTrue(centre.isFinishing());

        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertEquals("no time-out before the minute is up", main, driver.follow(main));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Activity timeOut = driver.follow(main);
        assertEquals(TimeOutActivity.class, timeOut.getClass());
        assertEquals(1, (int) AppSettings.getInstance().useTime.get());

        timeOut.findViewById(AppDriver.id("kid_time_out_unlock")).performClick();
        driver.idle(700);
        Dialog gate = driver.latestDialog();
        driver.typeOnLock(gate, AppDriver.lockAnswer(gate));
        assertTrue("the right answer leaves the time-out screen", timeOut.isFinishing());
        assertFalse("and switches time control off", AppSettings.getInstance().timeRestrictToggle.asBoolean());
        assertEquals("back on the main screen", main, driver.follow(main));
        assertFalse(main.isFinishing());

        // on again with the one-minute limit: 50 s of use, Home, back, 50 s more, Home; the
        // seconds left over from both spans make the minute, so the next start times out
        centre = driver.openParentCentre(main);
        centre.findViewById(AppDriver.id("parent_control_time_toggle")).performClick();
        assertEquals(1, (int) AppSettings.getInstance().timeRestrict.get());
        centre.findViewById(AppDriver.id("parent_center_back")).performClick();
        driver.clearTaskBut(main);
        ActivityController<? extends Activity> app =
                driver.started.stream().filter(c -> c.get() == main).findFirst().get();
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        app.pause().stop();
        driver.idle(300);
        app.restart().resume();
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        app.pause().stop();
        driver.idle(300);
        assertEquals("100 s of use spent the one-minute limit", TimeOutActivity.class,
                driver.follow(driver.launch()).getClass());
    }
}
