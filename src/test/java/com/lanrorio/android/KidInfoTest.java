/*
 * Goes through a first launch: it accepts the welcome dialog and fills the kid info dialog with a
 * nickname, girl and a birthday picked in the date picker. It checks what app_setting and
 * ContentServer then hold. It next changes the gender in the parent centre's kid tab and checks
 * that leaving the tab sends it. Both sends are counted on one request path.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The kid's nickname, gender and birthday: entered in the first-launch dialog and in the parent
 * centre's kid tab, kept in app_setting, and birthday and gender sent to the server.
 */
@RunWith(AppTestRunner.class)
public class KidInfoTest {

    /**
     * The server path the kid info is posted to; the dialog and the kid tab both send there, so it
     * receives two requests.
     */
    private static final String PATH = "/video_api/user_info/v1/";

    @Test
    public void infoFromTheFirstLaunchDialogAndTheKidTabIsSavedAndSent() throws Exception {
        AppDriver driver = new AppDriver();
        Activity splash = driver.launch();
        driver.clickInDialog(driver.latestDialog(), "ok_btn");
        Activity main = driver.follow(splash);

        Dialog info = driver.latestDialog();
        assertNotNull("the first launch asks for the kid's info", info.findViewById(AppDriver.id("kid_info_group")));
        ((EditText) info.findViewById(AppDriver.id("kid_info_nick_input"))).setText("Mia");
        // Girl is stored as gender 2, as the app_setting and server checks below read.
        driver.clickInDialog(info, "kid_info_girl_container");
        driver.clickInDialog(info, "kid_info_birth");
        DatePickerDialog picker = (DatePickerDialog) driver.latestDialog();
        // Calendar months count from zero, so MARCH with day 7 is shown as 2015-03-07.
        picker.updateDate(2015, Calendar.MARCH, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.idle(300);
        assertEquals("2015-03-07", ((TextView) info.findViewById(AppDriver.id("kid_info_birth"))).getText().toString());
        driver.clickInDialog(info, "kid_info_finish");
        driver.idle(1000);

        Calendar birth = Calendar.getInstance();
        // clear() zeroes every field, time of day included, so the expected value is midnight of
        // that day in the default zone.
        birth.clear();
        birth.set(2015, Calendar.MARCH, 7);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        assertEquals("Mia", prefs.getString("kid_nick", null));
        assertEquals(2, prefs.getInt("kid_gender", 0));
        assertEquals(birth.getTimeInMillis(), prefs.getLong("kid_birth_date", 0));
        JSONObject stored = new JSONObject(ContentServer.shared().kidInfo(0));
        // The server keeps the birthday in seconds, the preference in milliseconds.
        assertEquals(birth.getTimeInMillis() / 1000, stored.getLong("birth"));
        assertEquals(2, stored.getInt("gender"));

        // the parent centre's kid tab shows the same info; choosing boy there is sent on leaving it
        Activity centre = driver.openParentCentre(main);
        centre.findViewById(AppDriver.id("parent_center_kid")).performClick();
        driver.idle(500);
        assertEquals("Mia", ((TextView) centre.findViewById(AppDriver.id("kid_info_nick_input"))).getText().toString());
        centre.findViewById(AppDriver.id("kid_info_boy_container")).performClick();
        // Leaving the kid tab for the other tab is what sends the change; the gender becomes 1 for
        // boy.
        centre.findViewById(AppDriver.id("parent_center_other")).performClick();
        driver.idle(1500);
        assertEquals(1, new JSONObject(ContentServer.shared().kidInfo(0)).getInt("gender"));
        assertEquals(2, ContentServer.shared().received(PATH).size());
        assertTrue(centre.findViewById(AppDriver.id("parent_setting_feedback")).isShown());
    }
}
