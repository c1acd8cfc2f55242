package com.lanrorio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.v2.view.AccountLoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Drives the account screens for the account tests: starts a declared account activity as the
 * host may, types into and taps the views of the fragment on top of the login drawer.
 */
class AccountDriver {
    final AppDriver app = new AppDriver();

    /** The app's start (splash, welcome), then the given declared activity. */
    Activity open(Class<? extends Activity> screen) throws Exception {
        Activity splash = app.launch();
        Dialog welcome = app.latestDialog();
        if (welcome != null && welcome.findViewById(AppDriver.id("ok_btn")) != null) {
            app.clickInDialog(welcome, "ok_btn");
        }
        app.follow(splash);
        return app.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** A view of the fragment now on top of the login drawer (or of the activity). */
    static View view(Activity activity, String id) {
        View root = activity.getWindow().getDecorView();
        if (activity instanceof FragmentActivity) {
            Fragment top = ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentById(AppDriver.id("content"));
            if (top != null && top.getView() != null) {
                root = top.getView();
            }
        }
        View view = root.findViewById(AppDriver.id(id));
        if (view == null) {
            throw new IllegalStateException("no view " + id + " in\n" + AppDriver.describe(activity));
        }
        return view;
    }

    void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    void tap(Activity activity, String id, long waitMs) {
        View view = view(activity, id);
        if (!view.isEnabled()) {
            throw new IllegalStateException(id + " is disabled");
        }
        view.performClick();
        app.idle(waitMs);
    }

    /** Taps the positive button of the alert dialog now showing. */
    void confirm(long waitMs) {
        Dialog dialog = app.latestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(waitMs);
    }

    /** A new login drawer, as the Mine tab opens it. */
    Activity login() throws Exception {
        return app.start(new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class));
    }

    /** Lets the app run (main looper and worker threads) until the condition holds, at most 15 s. */
    boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int waited = 0; waited < 15000; waited += 250) {
            if (condition.call()) {
                return true;
            }
            app.idle(250);
        }
        return condition.call();
    }

    /** Waits for the server to send a new SMS code to the number (other than previous); returns it. */
    String newCode(final String mobile, final String previous) throws Exception {
        until(() -> {
            String code = ContentServer.shared().lastCode(mobile);
            return code != null && !code.equals(previous);
        });
        return ContentServer.shared().lastCode(mobile);
    }

    /** True when the fragment on top (or the activity) shows a view with this id. */
    static boolean shows(Activity activity, String id) {
        try {
            return view(activity, id).getVisibility() == View.VISIBLE;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** The newest showing dialog that holds a view with the given id (loading dialogs come and go on top), or null. */
    static Dialog dialogWith(String id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.findViewById(AppDriver.id(id)) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** On the SMS login screen: asks for a code, reads it as the phone would, signs in. */
    Activity smsLogin(Activity login, String mobile) throws Exception {
        String previous = ContentServer.shared().lastCode(mobile);
        type(login, "edt_mobile_num", mobile);
        tap(login, "material_tv_send_auth_code", 300);
        type(login, "edt_auth_code", newCode(mobile, previous));
        tap(login, "btn_confirm", 300);
        until(() -> com.ss.android.account.AccountManager.getInstance().isLogin()
                && (login.isFinishing() || login.findViewById(AppDriver.id("tv_skip")) != null));
        return login;
    }
}
