package com.lanrorio.android;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.account.AccountManager;
import com.ss.android.account.v2.view.AccountLoginActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for the media maker jobs: opens the article home screen on its Mine tab (signed in
 * or not), taps its upload entry, records a clip on the capture screen and goes on to the edit
 * screen, as the user does.
 */
final class MediaMakerScreens {

    final AccountDriver account = new AccountDriver();
    final AppDriver driver = account.app;
    Activity home;

    /** The app's start (signing the given mobile in first, unless null), then home, then Mine. */
    Activity openMine(String mobile) throws Exception {
        MediaMakerDevice.setUp();
        return openMineAsIs(mobile);
    }

    /** As openMine, on the device as it is (no camera unless the test added one). */
    Activity openMineAsIs(String mobile) throws Exception {
        if (mobile != null) {
            account.smsLogin(account.open(AccountLoginActivity.class), mobile);
            driver.idleUntil(() -> AccountManager.getInstance().isLogin(), 5000);
            home = driver.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    "com.lanrorio.android.activity.MainActivity"));
        } else {
            home = HomeVideoTabTest.openHome(driver);
        }
        driver.idle(1500);
        driver.useNetwork(ConnectivityManager.TYPE_WIFI);
        View tab = tabTitled(home.getWindow().getDecorView(), "Mine");
        while (tab != null && !tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        driver.idle(1000);
        return home;
    }

    /** The title view of the main tab indicator with the given title under root, or null. */
    private static View tabTitled(View root, String title) {
        if (root instanceof TextView && root.getId() == AppDriver.id("indicator_title")
                && title.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tabTitled(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the Mine tab's upload entry (the title bar's right text); returns the capture screen. */
    Activity openCapture() throws Exception {
        View upload = home.findViewById(AppDriver.id("mine_page_title_bar")).findViewById(AppDriver.id("right_text"));
        if (upload == null || upload.getVisibility() != View.VISIBLE) {
            throw new IllegalStateException("no upload entry in\n" + AppDriver.describe(home));
        }
        upload.performClick();
        return driver.follow(home);
    }

    /** Taps record, lets the camera record for the given time, taps it again to pause. */
    void record(Activity capture, long millis) {
        tap(capture, "video_capture_control_btn", millis);
        tap(capture, "video_capture_control_btn", 300);
    }

    /** Taps "Next" on the capture screen: the clips are joined and the edit screen opens. */
    Activity next(Activity capture) throws Exception {
        tap(capture, "video_capture_finish_btn", 1000);
        Activity edit = driver.follow(capture);
        driver.idle(1500);
        return edit;
    }

    /** From the start to the edit screen with a clip of the given length. */
    Activity recordToEdit(String mobile, long millis) throws Exception {
        openMine(mobile);
        Activity capture = openCapture();
        record(capture, millis);
        return next(capture);
    }

    /** Types the title on the edit screen and taps Publish. */
    void publish(Activity edit, String title) {
        ((EditText) edit.findViewById(AppDriver.id("material_video_edit_title"))).setText(title);
        View publish = edit.findViewById(AppDriver.id("material_title_bar")).findViewById(AppDriver.id("right_text"));
        if (!publish.isEnabled()) {
            throw new IllegalStateException("Publish is disabled");
        }
        publish.performClick();
        driver.idle(300);
    }

    /** Lets the app run until the screen shows the given text (a snackbar's, say); true if it did. */
    boolean shows(Activity activity, String text) {
        driver.idleUntil(() -> AppDriver.describe(activity).contains("text: " + text + "\n"), 5000);
        return AppDriver.describe(activity).contains("text: " + text + "\n");
    }

    void tap(Activity activity, String id, long waitMs) {
        View view = activity.findViewById(AppDriver.id(id));
        if (view == null || view.getVisibility() != View.VISIBLE) {
            throw new IllegalStateException("no visible " + id + " in\n" + AppDriver.describe(activity));
        }
        view.performClick();
        driver.idle(waitMs);
    }
}
