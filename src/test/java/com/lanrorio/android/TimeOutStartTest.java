package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.kids.parent.control.RestrictTimeManager;
import com.ss.android.kids.parent.control.TimeOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** With time control on and the day's time used up, the start opens the time-out screen. */
@RunWith(AppTestRunner.class)
public class TimeOutStartTest {

    @Test
    public void timeControlWithTheDaysTimeUsedUpOpensTheTimeOutScreen() throws Exception {
        AppDriver driver = new AppDriver();
        Activity splash = driver.launch();
        driver.clickInDialog(driver.latestDialog(), "ok_btn");
        driver.follow(splash);

        // the parent switched time control on with 30 minutes, all used today
        RestrictTimeManager.getInstance().setTimeControlEnabled(true);
        RestrictTimeManager.getInstance().setLimitMinutes(30);
        AppSettings.getInstance().useTime.set(30);
        AppSettings.getInstance().saveDate.set(System.currentTimeMillis());

        AppDriver next = new AppDriver();
        Activity screen = next.follow(next.launch());
        assertEquals(TimeOutActivity.class, screen.getClass());
    }
}
