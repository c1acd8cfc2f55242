/*
 * Uses AccountDriver to drive the login screens and ContentServer to read the server's account
 * record and SMS codes, so each step is checked both on screen and on the server. The first test
 * signs up by SMS, fails one password login, sets a password through the retrieve flow, then logs
 * in with it. It compares the resulting user id and session key with those from the SMS login. The
 * second test recreates the activity with the password form showing, then presses back.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.account.v2.view.AccountLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * Password login from the login drawer: a user registered by SMS has no password until they set
 * one through "retrieve password" (SMS code + new password); then the password signs them in.
 */
@RunWith(AppTestRunner.class)
public class PasswordLoginTest {
    /**
     * One number is used for every step, so the SMS sign-up, the reset and both logins reach the
     * same server account.
     */
    private static final String MOBILE = "13700003333";

    @Test
    public void resetPasswordThenLoginWithIt() throws Exception {
        AccountDriver driver = new AccountDriver();
        Activity first = driver.smsLogin(driver.open(AccountLoginActivity.class), MOBILE);
        // After the skip, the server's account record is read for its user_id, which is kept for
        // the final check.
        driver.tap(first, "tv_skip", 500);
        long userId = new JSONObject(ContentServer.shared().account(MOBILE)).getLong("user_id");
        // Kept to show later that the password login opens a different session.
        String smsSession = AccountManager.getInstance().getSessionKey();

        Activity login = driver.login();
        driver.tap(login, "tv_login_with_password", 300);
        driver.type(login, "edt_mobile_num", MOBILE);
        driver.type(login, "edt_password", "wrong-one");
        driver.tap(login, "btn_confirm", 300);
        // Waits past the progress dialog: the first dialog that is not a ProgressDialog is the
        // error reply.
        driver.until(() -> driver.app.latestDialog() != null && !(driver.app.latestDialog() instanceof ProgressDialog));
        Dialog error = driver.app.latestDialog();
        assertNotNull("a wrong password shows the error dialog", error);
        TextView message = error.findViewById(android.R.id.message);
        assertEquals("The password is not right.", message.getText().toString());
        error.dismiss();
        // The failed login leaves the activity open for the retrieve step.
        assertFalse(login.isFinishing());

        driver.tap(login, "tv_retrieve_password", 300);
        driver.type(login, "edt_mobile_num", MOBILE);
        // Read before the confirm tap, so newCode can tell the code this tap sends from the one
        // the SMS login used.
        String smsCode = ContentServer.shared().lastCode(MOBILE);
        driver.tap(login, "btn_confirm", 300);
        String code = driver.newCode(MOBILE, smsCode);
        assertNotNull(code);
        assertTrue(driver.until(() -> AccountDriver.shows(login, "edt_auth_code")));
        driver.type(login, "edt_auth_code", code);
        driver.type(login, "edt_password", "secret9");
        driver.tap(login, "btn_confirm", 300);
        // Polls the server's record until it shows has_password, since the reset is handled there.
        driver.until(() -> new JSONObject(ContentServer.shared().account(MOBILE)).getBoolean("has_password"));
        assertTrue("the server keeps the new password",
                new JSONObject(ContentServer.shared().account(MOBILE)).getBoolean("has_password"));

        Activity again = driver.login();
        driver.tap(again, "tv_login_with_password", 300);
        driver.type(again, "edt_mobile_num", MOBILE);
        driver.type(again, "edt_password", "secret9");
        driver.tap(again, "btn_confirm", 300);
        // The login activity finishing marks a successful password login.
        assertTrue(driver.until(again::isFinishing));
        AccountManager manager = AccountManager.getInstance();
        // The same user id as the SMS sign-up shows the password opened the same account.
        assertEquals(userId, manager.getUserId());
        assertNotEquals("the password login opened a new session", smsSession, manager.getSessionKey());
    }

    @Test
    public void recreatedWithThePasswordFormPushedBackLeadsToTheFirstForm() throws Exception {
        AccountDriver driver = new AccountDriver();
        driver.open(AccountLoginActivity.class);
        // The controller of the last started activity is needed so recreate can be called on it.
        ActivityController<? extends Activity> login = driver.app.started.get(driver.app.started.size() - 1);
        driver.tap(login.get(), "tv_login_with_password", 300);
        // recreate destroys and rebuilds the activity, with its saved state, while the password
        // form is showing.
        login.recreate();
        login.get().onBackPressed();
        driver.app.idle(300);
        // material_tv_send_auth_code belongs to the first form, so back after recreation leads
        // there.
        assertTrue(AccountDriver.shows(login.get(), "material_tv_send_auth_code"));
    }
}
