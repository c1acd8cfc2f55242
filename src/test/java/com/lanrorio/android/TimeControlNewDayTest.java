package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.kids.main.KidMainActivity;
import com.ss.android.kids.parent.control.TimeOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Yesterday the one-minute limit ran out and the parent unlocked (control off for the day): on
 * the next day the start opens the main screen, the used time starts again from zero and control
 * is back on, so a new minute of use times out again.
 */
@RunWith(AppTestRunner.class)
public class TimeControlNewDayTest {

    @Test
    public void aNewDayResetsTheUsedTimeAndSwitchesControlBackOn() throws Exception {
        new AppDriver().openMainScreen();

        AppSettings settings = AppSettings.getInstance();
        settings.timeRestrict.set(1);
        settings.useTime.set(1);
        settings.timeRestrictToggle.setBoolean(false);
        settings.saveDate.set(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));

        AppDriver next = new AppDriver();
        Activity main = next.follow(next.launch());
        assertEquals(KidMainActivity.class, main.getClass());
        assertEquals(0, (int) settings.useTime.get());
        assertTrue(settings.timeRestrictToggle.asBoolean());
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        assertEquals(day.format(new Date()), day.format(new Date(settings.saveDate.get())));

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(TimeOutActivity.class, next.follow(main).getClass());
    }
}
