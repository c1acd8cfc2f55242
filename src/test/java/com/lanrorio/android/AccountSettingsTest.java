/*
 * Signs in over SMS with AccountDriver, opens the account settings screen by intent and changes
 * two rows through the editor each one opens, checking the server's account record and
 * AccountManager after each change. Logout then goes through the confirm dialog, a password prompt
 * and a set-password dialog filled with a fresh SMS code. At the end the login flag, the session
 * key, the "account" preferences and the settings screen are checked. ContentServer.shared() is
 * read directly by the test, so server state and app state are compared side by side.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.account.activity.AccountActivity2;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.article.base.feature.user.account.ModifyNameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Account settings of a signed-in user: name and description reach the server; logging out asks
 * an SMS-only account to set a password first, then clears the state.
 */
@RunWith(AppTestRunner.class)
public class AccountSettingsTest {
    /**
     * Used both to sign in and as the key of the server's account record and SMS codes.
     */
    private static final String MOBILE = "13600004444";

    @Test
    public void nameAndDescriptionReachTheServerThenLogoutAfterSettingAPassword() throws Exception {
        AccountDriver driver = new AccountDriver();
        // open() accepts the welcome dialog first; smsLogin returns once AccountManager reports a
        // login and the drawer is finishing or shows tv_skip.
        Activity login = driver.smsLogin(driver.open(AccountLoginActivity.class), MOBILE);
        // tap throws if tv_skip is missing or disabled, so the login must stop on the screen that
        // shows it.
        driver.tap(login, "tv_skip", 500);
        Activity settings = driver.app.start(new Intent(RuntimeEnvironment.getApplication(), AccountActivity2.class));

        edit(driver, settings, "account_user_name", "screen_name", "Panda Mum");
        edit(driver, settings, "account_user_desc", "description", "Reads stories at night");
        // Each edit() already waited for its own field, so this fresh read checks that the second
        // edit did not undo the first.
        JSONObject account = new JSONObject(ContentServer.shared().account(MOBILE));
        assertEquals("Panda Mum", account.getString("screen_name"));
        assertEquals("Reads stories at night", account.getString("description"));
        // The local account state must agree with the server.
        assertEquals("Panda Mum", AccountManager.getInstance().getUserName());
        assertEquals("Reads stories at night", AccountManager.getInstance().getUserDescription());

        // an account known only by its number sets a password before it may log out (1037)
        String loginCode = ContentServer.shared().lastCode(MOBILE);
        // The login code is kept so newCode below waits for a different code, one sent for the
        // password.
        driver.tap(settings, "logout", 300);
        // Kept so the wait below can tell the next dialog apart from this one.
        Dialog confirmLogout = driver.app.latestDialog();
        driver.confirm(300);
        // until polls for up to 15 s and returns false on timeout, which fails the assertion.
        assertTrue("the server asks for a password first",
                driver.until(() -> driver.app.latestDialog() != null && driver.app.latestDialog() != confirmLogout));
        // Accepts the password prompt; the wait for a new code right after shows that this makes
        // the server send one.
        driver.confirm(300);
        String code = driver.newCode(MOBILE, loginCode);
        // Searched newest first, so a loading dialog shown on top does not hide it.
        Dialog setPassword = AccountDriver.dialogWith("edt_password_input");
        assertEquals("the dialog asks for the password", View.VISIBLE,
                setPassword.findViewById(AppDriver.id("password_input_layout")).getVisibility());
        // once the code is sent, the send button counts down to a resend
        TextView send = (TextView) setPassword.findViewById(AppDriver.id("tv_send_auth_code"));
        // The send button is disabled while its countdown runs.
        assertTrue("the resend countdown shows", driver.until(() -> !send.isEnabled()));
        String shown = send.getText().toString();
        // The text is captured first, so this wait needs the label to change while time passes.
        assertTrue("the countdown goes on from " + shown, driver.until(() -> !shown.equals(send.getText().toString())));
        ((EditText) setPassword.findViewById(AppDriver.id("edt_input"))).setText(code);
        ((EditText) setPassword.findViewById(AppDriver.id("edt_password_input"))).setText("secret9");
        driver.app.clickInDialog(setPassword, "btn_positive");
        // The wait's result is not asserted; the checks below fail if logout never completed.
        driver.until(() -> !AccountManager.getInstance().isLogin());
        assertTrue(new JSONObject(ContentServer.shared().account(MOBILE)).getBoolean("has_password"));
        AccountManager manager = AccountManager.getInstance();
        assertFalse(manager.isLogin());
        assertNull(manager.getSessionKey());
        // The default is true, so a missing key also fails the check.
        assertFalse("the stored state is cleared", RuntimeEnvironment.getApplication()
                .getSharedPreferences("account", Context.MODE_PRIVATE).getBoolean("is_login", true));
        assertTrue("the settings screen closes", settings.isFinishing());
    }

    /** Taps a row of the settings, types into the editor it opens and saves. */
    private static void edit(AccountDriver driver, Activity settings, String row, String field, String text) throws Exception {
        driver.tap(settings, row, 300);
        // follow returns the last activity in the chain the tap started, which must be the editor.
        Activity editor = driver.app.follow(settings);
        assertEquals(ModifyNameActivity.class, editor.getClass());
        ((EditText) editor.findViewById(AppDriver.id("edit_text"))).setText(text);
        // right_text is the editor's save button.
        driver.tap(editor, "right_text", 300);
        // The record is parsed again on every poll until the field holds the typed text.
        driver.until(() -> text.equals(new JSONObject(ContentServer.shared().account(MOBILE)).getString(field)));
        // Saving must also close the editor.
        assertTrue(editor.isFinishing());
    }
}
