package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ss.android.account.activity.AuthActivity;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.account.v2.view.AccountLoginDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The quick-login chooser: WeChat (its SDK stand-in: not installed) only says so, the mobile
 * choice opens the login drawer (its arrow shows the QQ and Weibo icons), QQ (no SDK) falls back
 * to the server's web sign-in page.
 */
@RunWith(AppTestRunner.class)
public class QuickLoginChooserTest {

    @Test
    public void wechatSaysNotInstalledMobileOpensLoginQqOpensWebSignIn() throws Exception {
        AccountDriver driver = new AccountDriver();
        Activity chooser = driver.open(AccountLoginDialogActivity.class);
        Dialog dialog = AccountDriver.dialogWith("mobile_login");
        dialog.findViewById(AppDriver.id("wechat_login")).performClick();
        driver.app.idle(800);
        String notInstalled = chooser.getString(com.ss.android.account.R.string.toast_weixin_not_install);
        assertTrue("the app's snackbar says WeChat is missing",
                AppDriver.describe(chooser).contains("text: " + notInstalled));
        assertTrue("the chooser stays open", dialog.isShowing());

        dialog.findViewById(AppDriver.id("mobile_login")).performClick();
        driver.app.idle(800);
        Activity login = driver.app.follow(chooser);
        assertEquals(AccountLoginActivity.class, login.getClass());
        assertNotNull(AccountDriver.view(login, "material_tv_send_auth_code"));
        // QQ and Weibo are not installed: their icons start hidden behind the arrow, which opens them
        assertEquals(View.GONE, AccountDriver.view(login, "img_qq").getVisibility());
        assertEquals(View.VISIBLE, AccountDriver.view(login, "img_arrow").getVisibility());
        AccountDriver.view(login, "img_arrow").performClick();
        driver.app.idle(500);
        assertEquals(View.VISIBLE, AccountDriver.view(login, "img_qq").getVisibility());

        Activity second = driver.app.start(new Intent(RuntimeEnvironment.getApplication(), AccountLoginDialogActivity.class));
        AccountDriver.dialogWith("qq_login").findViewById(AppDriver.id("qq_login")).performClick();
        Activity web = driver.app.follow(second);
        assertEquals(AuthActivity.class, web.getClass());
        WebView page = web.findViewById(AppDriver.id("ss_webview"));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/auth/login/?platform=qzone_sns"));
    }
}
