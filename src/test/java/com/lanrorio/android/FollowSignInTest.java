/*
 * Opens the home screen's Follow tab without signing in and taps the first offered account. It
 * checks that this starts the sign-in assist screen instead of a follow, and that nothing is
 * recorded under follows(0). It then builds that assist screen from the captured intent and
 * captures the login screen it starts. Next it recreates the assist screen and checks that no
 * second login starts. Finally it feeds a cancelled login result back and expects an AppLog entry
 * for follow_login with the cancel label.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.account.v2.view.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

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
        // The guest's grid holds the four accounts on offer; its first child is tapped below.
        assertEquals("a guest is offered the server's accounts", 4, offer.getAdapter().getCount());

        offer.getChildAt(0).findViewById(AppDriver.id("pgc_concern_wrapper")).performClick();
        driver.idle(1000);
        // getNextStartedActivity takes the intent off the shadow's queue. A null here means the
        // tap started nothing.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the sign-in screen opens", next);
        assertEquals(AccountLoginAssistActivity.class.getName(), next.getComponent().getClassName());
        // The server's follow list stays empty, because the guest's tap opened sign-in instead of
        // sending a follow.
        assertTrue(ContentServer.shared().follows(0).isEmpty());

        // recreated (as on rotation) while the login screen is up, the sign-in screen opens no
        // second login and still tells the follow offer how the login ended
        ActivityController<AccountLoginAssistActivity> assist =
                Robolectric.buildActivity(AccountLoginAssistActivity.class, next).setup();
        // setup() runs the assist screen through creation and resume, during which it starts the
        // login screen; that intent is taken here.
        Intent login = shadowOf(assist.get()).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), login.getComponent().getClassName());
        assist.recreate();
        // After recreate, the new instance has started nothing, so its queue yields null.
        assertNull(shadowOf(assist.get()).getNextStartedActivity());
        // receiveResult pairs the cancelled result with the login intent that the first instance
        // started.
        shadowOf(assist.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
        // ShadowLog keeps log lines by tag. The check looks for a follow_login event whose JSON
        // carries the label cancel.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream()
                .anyMatch(log -> log.msg.startsWith("follow_login ") && log.msg.contains("\"label\":\"cancel\"")));
    }
}
