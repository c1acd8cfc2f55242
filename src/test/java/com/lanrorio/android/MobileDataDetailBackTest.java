package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * On mobile data, one Back closes a kids detail opened from a card before its video plays; on
 * Wi-Fi, one Back also closes the detail of a video that starts after the detail has slid in, and
 * a detail that is still sliding in.
 */
@RunWith(AppTestRunner.class)
public class MobileDataDetailBackTest {

    @Test
    public void oneBackClosesTheDetail() throws Exception {
        VideoScreens screens = new VideoScreens();
        AppDriver driver = screens.driver;
        driver.useNetwork(ConnectivityManager.TYPE_MOBILE);
        Activity main = driver.openMainScreen();
        driver.openFeedCard(main, 0, "Bunny Hop");
        View holder = main.findViewById(AppDriver.id("detail_video_holder"));
        assertTrue(holder.isShown());

        main.onBackPressed();
        driver.idle(1000);
        assertFalse("one Back closes the detail", holder.isShown());
        assertFalse(main.isFinishing());

        driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        screens.prepareMs = 1000;
        driver.openFeedCard(main, 0, "Bunny Hop");
        assertEquals("a late start", "v06001", screens.playing());
        main.onBackPressed();
        driver.idle(1000);
        assertFalse("one Back closes the detail", holder.isShown());

        driver.tapFeedCard(main, 0, "Bunny Hop");
        assertTrue(holder.isShown());
        main.onBackPressed();
        driver.idle(1000);
        assertFalse("one Back during the slide-in closes the detail", holder.isShown());
    }
}
