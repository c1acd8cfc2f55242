/*
 * Both tests drive the login screen through AccountDriver and check the outcome in two places: the
 * account JSON held by the shared ContentServer, and the AccountManager singleton. The first test
 * runs two SMS logins for one number in a fixed order, because the user_id stored after the first
 * login is the value the second must match. The second test sends a code and types a different
 * one, then checks the error and that the server stored no account.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.account.v2.view.AccountLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** SMS-code login from the login drawer: the first login registers the number, the next finds it. */
@RunWith(AppTestRunner.class)
public class SmsLoginTest {

    @Test
    public void firstLoginRegistersAndNamesTheUserSecondLoginFindsIt() throws Exception {
        AccountDriver driver = new AccountDriver();
        Activity first = driver.smsLogin(driver.open(AccountLoginActivity.class), "13800001111");
        // The server's account record is read once and its user_id kept, so the second login is
        // compared with this same id. A second registration under a new id would fail there.
        JSONObject account = new JSONObject(ContentServer.shared().account("13800001111"));
        AccountManager manager = AccountManager.getInstance();
        assertTrue(manager.isLogin());
        assertEquals(account.getLong("user_id"), manager.getUserId());

        // a new user gets the profile step; the name typed there reaches the server
        driver.type(first, "edt_user_name", "Little Bear");
        driver.tap(first, "btn_confirm", 300);
        // The typed name may not reach the server at once, so the test waits for the stored
        // screen_name to change. The wait's result is ignored here, and the next line repeats the
        // check so a timeout still fails.
        driver.until(() -> "Little Bear".equals(new JSONObject(ContentServer.shared().account("13800001111")).getString("screen_name")));
        assertEquals("Little Bear", new JSONObject(ContentServer.shared().account("13800001111")).getString("screen_name"));
        assertEquals("Little Bear", manager.getUserName());

        // The second login starts from driver.login() rather than a new open. Whether the returned
        // activity is finishing is how the test sees that no profile step followed.
        Activity second = driver.smsLogin(driver.login(), "13800001111");
        assertEquals(account.getLong("user_id"), manager.getUserId());
        assertTrue("a known user skips the profile step", second.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheErrorAndRegistersNobody() throws Exception {
        AccountDriver driver = new AccountDriver();
        Activity login = driver.open(AccountLoginActivity.class);
        driver.type(login, "edt_mobile_num", "13900002222");
        driver.tap(login, "material_tv_send_auth_code", 300);
        String code = driver.newCode("13900002222", null);
        assertNotNull("the server sent a code", code);
        // the app starts the countdown once the server's answer reaches it
        assertTrue("sending starts the countdown",
                driver.until(() -> !AccountDriver.view(login, "material_tv_send_auth_code").isEnabled()));
        // The typed code can never equal the sent one: "1111" is used when the server sent "0000",
        // and "0000" otherwise.
        driver.type(login, "edt_auth_code", code.equals("0000") ? "1111" : "0000");
        driver.tap(login, "btn_confirm", 300);
        TextInputLayout codeLayout = (TextInputLayout) AccountDriver.view(login, "auth_code_input_layout");
        driver.until(() -> codeLayout.getError() != null);
        assertNotNull("the code field shows the server's error", codeLayout.getError());
        // A null account for the number shows that the refused attempt registered nobody on the
        // server.
        assertNull(ContentServer.shared().account("13900002222"));
        assertFalse(login.isFinishing());
    }
}
