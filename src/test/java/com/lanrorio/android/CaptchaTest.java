/*
 * Sends SMS codes for one number from the login screen three times, each time waiting for a new
 * code and checking that no captcha dialog appeared. The fourth send opens the dialog tagged
 * "captcha"; a wrong answer shows an error and a new picture but sends no code. Typing the
 * server's current answer closes the dialog, sends a new code and leaves the send button disabled.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.v2.view.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Asking for SMS codes again and again: from the fourth time the picture captcha must be solved. */
@RunWith(AppTestRunner.class)
public class CaptchaTest {
    /**
     * One fixed number, so the server's send count for it climbs across the four sends.
     */
    private static final String MOBILE = "13500005555";

    @Test
    public void fourthCodeAsksForTheCaptchaWrongAnswerShowsANewPicture() throws Exception {
        AccountDriver driver = new AccountDriver();
        Activity login = driver.open(AccountLoginActivity.class);
        for (int i = 0; i < 3; i++) {
            // Later rounds reopen the login screen through driver.login(); the first round uses
            // the screen opened above.
            if (i > 0) {
                login = driver.login();
            }
            // The previous code is read before sending, so newCode can tell the new code apart
            // from it.
            String previous = ContentServer.shared().lastCode(MOBILE);
            driver.type(login, "edt_mobile_num", MOBILE);
            driver.tap(login, "material_tv_send_auth_code", 300);
            driver.newCode(MOBILE, previous);
            assertNull("no captcha for send " + (i + 1), captcha(login));
        }
        String thirdCode = ContentServer.shared().lastCode(MOBILE);

        login = driver.login();
        driver.type(login, "edt_mobile_num", MOBILE);
        driver.tap(login, "material_tv_send_auth_code", 300);
        // The lambdas below need an effectively final variable, and login is reassigned in the
        // loop, so a final copy is taken.
        final Activity fourth = login;
        driver.until(() -> captcha(fourth) != null);
        DialogFragment captcha = captcha(login);
        assertNotNull("the fourth send shows the captcha", captcha);
        // The current picture is kept so the check after the wrong answer can see it was replaced.
        String firstPicture = ContentServer.shared().lastCaptcha();

        answer(driver, captcha, "wrong");
        TextView error = captcha.getDialog().findViewById(AppDriver.id("error"));
        driver.until(() -> error.getText().length() > 0);
        assertTrue("a wrong answer shows the error", error.getText().length() > 0);
        assertNotEquals("and a new picture", firstPicture, ContentServer.shared().lastCaptcha());
        // The wrong answer sent nothing: the server's last code for the number is still the third
        // one.
        assertEquals(thirdCode, ContentServer.shared().lastCode(MOBILE));

        // The answer is read from the server after the wrong try, since the picture and its answer
        // have changed.
        answer(driver, captcha, ContentServer.shared().lastCaptcha());
        driver.newCode(MOBILE, thirdCode);
        driver.until(() -> captcha(fourth) == null);
        assertNull("the right answer closes the captcha", captcha(login));
        assertNotEquals("and sends a new code", thirdCode, ContentServer.shared().lastCode(MOBILE));
        assertFalse(AccountDriver.view(login, "material_tv_send_auth_code").isEnabled());
    }

    /**
     * Returns the dialog only when it is added, has its Dialog and is showing, so null covers not
     * added, not yet created and dismissed.
     */
    private static DialogFragment captcha(Activity activity) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("captcha");
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    /**
     * Types the text into the captcha field, taps the positive button, then idles 300 ms so the
     * server's reply is handled before the caller checks.
     */
    private static void answer(AccountDriver driver, DialogFragment captcha, String text) {
        ((EditText) captcha.getDialog().findViewById(AppDriver.id("captcha_edit"))).setText(text);
        ((AlertDialog) captcha.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.app.idle(300);
    }
}
