/*
 * Signs in by SMS with the old number, skips the step after login, then opens account settings and
 * its mobile row. On the mobile screen it enters both numbers, confirms the send, and types the
 * code the server sent to the new number. The server must then have no account for the old number
 * and an account under the new one with the same user id, and the app's current platform model
 * must show the new number.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.account.activity.AccountActivity2;
import com.ss.android.account.activity.mobile.MobileActivity;
import com.ss.android.account.model.PlatformModel;
import com.ss.android.account.v2.view.AccountLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Account settings, mobile row: the signed-in user moves the account to a new number with an SMS code. */
@RunWith(AppTestRunner.class)
public class ChangeMobileTest {
    private static final String OLD = "13300007777";
    private static final String NEW = "13300008888";

    @Test
    public void newNumberConfirmedByCodeMovesTheAccount() throws Exception {
        AccountDriver driver = new AccountDriver();
        Activity login = driver.smsLogin(driver.open(AccountLoginActivity.class), OLD);
        driver.tap(login, "tv_skip", 300);
        // The id is taken before the change, so the check below proves the account moved rather
        // than a new one being made.
        long userId = AccountManager.getInstance().getUserId();
        Activity settings = driver.app.start(new Intent(RuntimeEnvironment.getApplication(), AccountActivity2.class));

        driver.tap(settings, "account_mobile_num", 300);
        Activity mobile = driver.app.follow(settings);
        assertEquals(MobileActivity.class, mobile.getClass());
        driver.type(mobile, "mobile_input1", OLD);
        driver.type(mobile, "mobile_input2", NEW);
        driver.tap(mobile, "next_btn", 300);
        driver.confirm(300); // "send the code to this number?"
        // Null as previous code, since the new number has had no code sent to it before.
        String code = driver.newCode(NEW, null);
        assertTrue(driver.until(() -> AccountDriver.shows(mobile, "code_input")));
        driver.type(mobile, "code_input", code);
        driver.tap(mobile, "next_btn", 300);
        // The mobile screen finishing is the sign that the code was accepted.
        assertTrue(driver.until(mobile::isFinishing));

        assertNull(ContentServer.shared().account(OLD));
        assertEquals(userId, new JSONObject(ContentServer.shared().account(NEW)).getLong("user_id"));
        // Waits, because the app updates the platform model only after the server's reply is
        // handled.
        assertTrue("the app shows the new number", driver.until(() -> NEW.equals(PlatformModel.current.mobile)));
    }
}
