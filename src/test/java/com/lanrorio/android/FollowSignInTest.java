package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.v2.view.AccountLoginAssistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A guest who taps Follow on the Follow tab is asked to sign in; nothing is followed on the server. */
@RunWith(AppTestRunner.class)
public class FollowSignInTest {

    @Test
    public void guestFollowAsksToSignInAndFollowsNothing() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = HomeVideoTabTest.openHome(driver);
        home.getWindow().getDecorView().findViewWithTag("tab_follow").performClick();
        driver.idle(1500);
        GridView offer = home.findViewById(AppDriver.id("no_concern_gridView"));
        assertEquals("a guest is offered the server's accounts", 4, offer.getAdapter().getCount());

        offer.getChildAt(0).findViewById(AppDriver.id("pgc_concern_wrapper")).performClick();
        driver.idle(1000);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the sign-in screen opens", next);
        assertEquals(AccountLoginAssistActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ContentServer.shared().follows(0).isEmpty());
    }
}
