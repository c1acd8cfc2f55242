package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.developer.DeveloperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

/**
 * In a debug build, the kids main screen's dinosaur opens the developer settings; their switches
 * and text rows write their keys, and show what is stored after scrolling.
 */
@RunWith(AppTestRunner.class)
public class DeveloperSwitchTest {

    @Test
    public void theApiTestSwitchWritesItsKey() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        main.findViewById(AppDriver.id("kid_main_dinosaur")).performClick();
        Activity developer = driver.follow(main);
        assertEquals(DeveloperActivity.class, developer.getClass());

        CompoundButton apiTest = switchOf(developer, "使用API测试环境");
        apiTest.performClick();
        driver.idle(300);
        SharedPreferences settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences("developer_settings", Context.MODE_PRIVATE);
        assertTrue(apiTest.isChecked());
        assertTrue(settings.getBoolean("key_api_test_environment", false));
        apiTest.performClick();
        driver.idle(300);
        assertFalse(settings.getBoolean("key_api_test_environment", true));

        // the event host row takes a host:port only
        URI server = new URI(ContentServer.shared().baseUrl());
        String serverHost = server.getHost() + ":" + server.getPort();
        View host = rowOf(developer, "事件发送主机:");
        ((EditText) host.findViewById(AppDriver.id("test_edit_text"))).setText(serverHost);
        host.findViewById(AppDriver.id("test_edit_ok")).performClick();
        driver.idle(300);
        assertEquals(serverHost, AppData.getInstance().getEventHost());
        ((EditText) host.findViewById(AppDriver.id("test_edit_text"))).setText("no port here");
        host.findViewById(AppDriver.id("test_edit_ok")).performClick();
        driver.idle(300);
        assertEquals(serverHost, AppData.getInstance().getEventHost());

        // switchOf scrolls the list up to its top and down to the row again: bound anew, the
        // switch shows what is stored, and a tap turns it off again
        switchOf(developer, "锁屏push").performClick();
        CompoundButton lockPush = switchOf(developer, "锁屏push");
        assertTrue(lockPush.isChecked());
        lockPush.performClick();
        assertFalse(AppData.getInstance().isLockScreenPushEnabled());
    }

    /** The switch of the developer list's row with the given label. */
    static CompoundButton switchOf(Activity developer, String label) {
        return rowOf(developer, label).findViewById(AppDriver.id("test_switcher"));
    }

    /** The developer list's row with the given label. */
    private static View rowOf(Activity developer, String label) {
        RecyclerView list = AppDriver.find(AppDriver.currentPage(developer, "view_pager"), RecyclerView.class);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.getLayoutManager().findViewByPosition(i);
            TextView text = row == null ? null : row.findViewById(AppDriver.id("txt_test_text"));
            if (text != null && label.contentEquals(text.getText())) {
                return row;
            }
        }
        throw new IllegalStateException("no row " + label);
    }
}
