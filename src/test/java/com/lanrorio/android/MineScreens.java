package com.lanrorio.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.account.AccountManager;
import com.ss.android.article.base.feature.main.MainTabIndicator;

/**
 * Test helper for the Mine tab jobs: opens the article home screen (as the host starts it) on its
 * Mine tab, signs a user in from the tab's phone login button, and opens the screens its rows lead to.
 */
final class MineScreens {

    final AccountDriver account = new AccountDriver();
    final AppDriver driver = account.app;
    Activity home;

    /** The app's start, then the home screen, then a tap on its Mine tab. */
    Activity openMine() throws Exception {
        home = HomeVideoTabTest.openHome(driver);
        mineTab(home.getWindow().getDecorView()).performClick();
        driver.idle(1000);
        return home;
    }

    /** The tab indicator whose title is "Mine" under root, or null. */
    static View mineTab(View root) {
        if (root instanceof MainTabIndicator) {
            TextView title = root.findViewById(AppDriver.id("indicator_title"));
            return "Mine".contentEquals(title.getText()) ? root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = mineTab(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the Mine tab's phone login button and signs in with an SMS code. */
    void signIn(String mobile) throws Exception {
        tap("login_iphone_layout");
        Activity login = driver.follow(home);
        account.smsLogin(login, mobile);
        if (!login.isFinishing() && login.findViewById(AppDriver.id("tv_skip")) != null) {
            account.tap(login, "tv_skip", 500);
        }
        driver.idleUntil(() -> AccountManager.getInstance().isLogin(), 5000);
        driver.idle(1000);
    }

    /** Taps a view of the Mine tab (a row) and returns the screen it opens. */
    Activity open(String id) throws Exception {
        tap(id);
        Activity screen = driver.follow(home);
        driver.idle(1500);
        return screen;
    }

    /**
     * Brings the home screen back to the front, as when the screens opened from it close: it is
     * paused and stopped, then restarted and resumed.
     */
    void returnHome() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : driver.started) {
            if (controller.get() == home) {
                controller.pause().stop().restart().resume();
                driver.idle(1000);
                return;
            }
        }
    }

    /** Taps the entry with the given text in the list of the dialog now showing. */
    void choose(String text) {
        android.app.Dialog dialog = driver.latestDialog();
        android.widget.ListView list = AppDriver.find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(null, i, i);
                driver.idle(500);
                return;
            }
        }
        throw new IllegalStateException("no entry " + text + " in the dialog");
    }

    void tap(String id) {
        View view = home.findViewById(AppDriver.id(id));
        if (view == null) {
            throw new IllegalStateException("no view " + id + " in\n" + AppDriver.describe(home));
        }
        view.performClick();
        driver.idle(500);
    }
}
