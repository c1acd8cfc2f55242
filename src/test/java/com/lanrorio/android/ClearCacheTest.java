/*
 * Writes a 3 MiB file under the app's cache directory and opens settings from the Mine tab. It
 * checks that the cache row matches the size computed here by size and sizeText. It then taps
 * clear, confirms the dialog and waits up to five seconds for the row to read "Cache: 0KB".
 * Finally it checks that the images folder is empty or gone.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ss.android.article.base.feature.mine.BaseSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Settings (from the Mine tab) show the cache's size; clearing empties the cache and shows 0. */
@RunWith(AppTestRunner.class)
public class ClearCacheTest {

    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File images = new File(cache, "images");
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "cover.jpg"))) {
            // 3 << 20 is 3,145,728 zero bytes, so if nothing else is cached, sizeText gives
            // "3.00MB".
            out.write(new byte[3 << 20]);
        }
        MineScreens mine = new MineScreens();
        mine.openMine();
        Activity settings = mine.open("settings_layout");
        assertEquals(BaseSettingActivity.class, settings.getClass());
        // The expected text covers the whole cache directory, not only this file, so anything else
        // the app caches on start counts too.
        assertEquals("Cache: " + sizeText(cache), cacheText(settings));

        settings.findViewById(AppDriver.id("clear")).performClick();
        mine.driver.idle(300);
        ((AlertDialog) mine.driver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mine.driver.idleUntil(() -> "Cache: 0KB".equals(cacheText(settings)), 5000);
        assertEquals("Cache: 0KB", cacheText(settings));
        // Passes whether the images folder was removed or merely has no entries left.
        assertEquals(0, images.exists() ? images.list().length : 0);
    }

    private static String cacheText(Activity settings) {
        return ((TextView) settings.findViewById(AppDriver.id("cache_size"))).getText().toString();
    }

    /** The size of everything under dir, as the settings show it (MB with two decimals). */
    private static String sizeText(File dir) {
        // Locale.US keeps a dot as the decimal mark; for example, 3,145,728 / 1,048,576 = 3.00,
        // giving "3.00MB".
        return String.format(java.util.Locale.US, "%.2fMB", size(dir) / (float) (1 << 20));
    }

    private static long size(File file) {
        // Sums recursively: a file adds its length, and a directory adds its children's sizes.
        // listFiles returns null for a plain file or an unreadable path, which ends the recursion
        // there.
        long total = file.isFile() ? file.length() : 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
