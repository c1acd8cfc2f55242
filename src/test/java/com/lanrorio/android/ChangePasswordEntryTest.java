/*
 * Signs in by SMS, then checks which screen the account settings' password row opens. The test
 * keeps the code sent at login, opens the settings screen and confirms the password row's prompt.
 * It then passes the number and that login code to newCode, follows the activity settings start
 * and checks that activity's class and its account type extra.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.activity.AccountActivity2;
import com.ss.android.account.v2.view.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Account settings, password row (shown once a number is bound): confirming sends a code to the
 * bound number and opens the login screen in change-password mode.
 */
@RunWith(AppTestRunner.class)
public class ChangePasswordEntryTest {
    private static final String MOBILE = "13300006666";

    @Test
    public void confirmingSendsACodeAndOpensThePasswordScreen() throws Exception {
        AccountDriver driver = new AccountDriver();
        Activity login = driver.smsLogin(driver.open(AccountLoginActivity.class), MOBILE);
        // Skips the step offered after login so that login finishes before settings are opened.
        driver.tap(login, "tv_skip", 300);
        // Read right after login, before the password row asks the server for another code, so
        // this is still the login code.
        String loginCode = ContentServer.shared().lastCode(MOBILE);
        Activity settings = driver.app.start(new Intent(RuntimeEnvironment.getApplication(), AccountActivity2.class));

        // The row is only expected once a number is bound, which the SMS login above provides.
        assertEquals(View.VISIBLE, settings.findViewById(AppDriver.id("account_pwd_change")).getVisibility());
        driver.tap(settings, "account_pwd_change", 300);
        driver.confirm(300);
        driver.newCode(MOBILE, loginCode);
        // follow returns the activity that the settings screen started after the confirm.
        Activity next = driver.app.follow(settings);
        assertEquals(AccountLoginActivity.class, next.getClass());
        assertTrue(next.getIntent().getSerializableExtra("extra_account_type")
                == AccountLoginActivity.AccountAction.CHANGE_PASSWORD);
    }
}
