/*
 * Signs a mobile number into the Mine tab and opens the profile screen from the avatar. From there
 * it opens the signature editor, types a signature and saves it with right_text. It then checks
 * the value in three places: the account JSON the shared server holds for that number, the profile
 * screen after it resumes, and the Mine tab header after returning home. The server check polls
 * before it asserts, because the save reaches the server only after the tap has returned.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.account.activity.AccountActivity2;
import com.ss.android.article.base.feature.user.account.ModifyNameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Mine tab's avatar opens the profile settings; an edited signature is saved on the server
 * and shown in the settings and in the Mine tab's header.
 */
@RunWith(AppTestRunner.class)
public class EditProfileTest {
    /**
     * The number used to sign in, and also the key for reading the account back from the server.
     */
    private static final String MOBILE = "13600006005";

    @Test
    public void theEditedSignatureIsSavedAndShown() throws Exception {
        MineScreens mine = new MineScreens();
        Activity home = mine.openMine();
        mine.signIn(MOBILE);
        Activity profile = mine.open("material_new_mine_avatar_layout");
        assertEquals(AccountActivity2.class, profile.getClass());

        mine.account.tap(profile, "account_user_desc", 300);
        // The tap on account_user_desc starts the editor; follow yields the activity started from
        // the profile screen, which is checked by class below.
        Activity editor = mine.driver.follow(profile);
        assertEquals(ModifyNameActivity.class, editor.getClass());
        ((EditText) editor.findViewById(AppDriver.id("edit_text"))).setText("Loves trains and owls");
        mine.account.tap(editor, "right_text", 300);
        // Polls until the server's stored description matches. The plain assertion after it reads
        // the value again, so a mismatch fails showing the server's actual value.
        mine.account.until(() -> "Loves trains and owls".equals(
                new JSONObject(ContentServer.shared().account(MOBILE)).getString("description")));
        assertEquals("Loves trains and owls",
                new JSONObject(ContentServer.shared().account(MOBILE)).getString("description"));

        // The idle gives the profile screen time to show the new description before its text view
        // is read.
        mine.driver.idle(500);
        assertEquals("Loves trains and owls",
                ((TextView) AccountDriver.view(profile, "account_desc_text")).getText().toString());
        // Leaving the profile screen and returning home lets the Mine tab header pick up the
        // edited signature.
        profile.onBackPressed();
        mine.returnHome();
        assertEquals("Loves trains and owls",
                ((TextView) home.findViewById(AppDriver.id("new_mine_desc"))).getText().toString());
    }
}
