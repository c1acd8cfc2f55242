/*
 * Logs in by SMS through the account driver, taps the avatar, and taps one entry in the chooser
 * dialog. That entry must start a pick action. The test then writes a small JPEG into the cache
 * and hands back a file URI to it as the pick result. It polls the shared content server until the
 * account's avatar URL points under the upload path, and finally requires that the server's URL
 * equals the one the account manager now holds, so the app and the server agree on the new avatar.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.AccountManager;
import com.ss.android.account.v2.view.AccountLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The profile step after registering: a picture picked from the gallery is uploaded with the
 * new session and becomes the user's avatar.
 */
@RunWith(AppTestRunner.class)
public class ProfileAvatarTest {
    /**
     * Used both as the SMS login number and as the key when reading the account back from the
     * server.
     */
    private static final String MOBILE = "13400006666";

    @Test
    public void pickedPictureBecomesTheAvatarOnTheServer() throws Exception {
        AccountDriver driver = new AccountDriver();
        Activity login = driver.smsLogin(driver.open(AccountLoginActivity.class), MOBILE);
        driver.tap(login, "img_avatar", 300);
        Dialog chooser = driver.app.latestDialog();
        assertNotNull("the avatar asks camera or gallery", chooser);
        // Clicks whatever text view in the dialog's view tree shows exactly this string; the
        // assertion below expects that click to start a pick intent.
        tapText(chooser.getWindow().getDecorView(), "\u4ece\u76f8\u518c\u9009\u62e9");
        driver.app.idle(300);
        Intent pick = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 64 by 64 bitmap compressed as JPEG at quality 90 gives a real image file, so the app
        // has readable bytes to upload.
        File photo = new File(login.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload is asynchronous, so this polls the server's account JSON until the avatar URL
        // contains the upload path; the assertions below then re-read it.
        driver.until(() -> new JSONObject(ContentServer.shared().account(MOBILE)).getString("avatar_url").contains("/media/upload/"));

        String avatar = new JSONObject(ContentServer.shared().account(MOBILE)).getString("avatar_url");
        assertTrue("the server stored the upload: " + avatar, avatar.contains("/media/upload/"));
        assertEquals(avatar, AccountManager.getInstance().getAvatarUrl());
    }

    /**
     * Searches the view tree depth first and clicks a text view whose text equals the given one.
     * The return only ends that branch, so sibling loops in parent calls go on and several
     * matching views would all be clicked. No match means no click and no error.
     */
    private static void tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
