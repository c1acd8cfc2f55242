package com.lanrorio.android;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvabex.storage.database.DbManager;
import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper for the favourites and history jobs: opens the main screen's list screens by their
 * buttons, and seeds stored rows through the app's own stores.
 */
final class KidLists {

    private KidLists() {
    }

    /** Taps a main screen button ("favorite", "history") and returns the screen it opens. */
    static Activity open(AppDriver driver, Activity main, String button) throws Exception {
        main.findViewById(AppDriver.id(button)).performClick();
        Activity screen = driver.follow(main);
        driver.idle(500);
        return screen;
    }

    /**
     * Waits until the app's database worker has run every task posted so far, and the tasks their
     * callbacks post (a save's trim: load, then delete).
     */
    static void settle(AppDriver driver) throws InterruptedException {
        for (int hop = 0; hop < 3; hop++) {
            drain(driver);
        }
        // the stores stamp rows with the clock: the next row gets a later time
        Thread.sleep(2);
    }

    private static void drain(AppDriver driver) throws InterruptedException {
        final boolean[] done = {false};
        DbManager.getInstance().loadAsync(driver.started.get(0).get(), null,
                new DbManager.SingleCallback<Object>() {
                    @Override
                    public void onResult(Object single) {
                        done[0] = true;
                    }
                });
        for (int i = 0; i < 5000 && !done[0]; i++) {
            driver.idle(0);
            Thread.sleep(1);
        }
    }

    /** A video as the feed would give it, with group and item id 90000 + n, titled "Seed n". */
    static Article video(int n) throws Exception {
        Article article = new Article(90000 + n, 90000 + n, 0);
        article.mTitle = "Seed " + n;
        article.mLargeImage = new ImageInfo(ContentServer.shared().baseUrl() + "/media/cover/" + (90000 + n) + ".png", null);
        return article;
    }

    /** Episode n of the kids album albumId, named name, which has count episodes. */
    static Article episode(long albumId, String name, int n, int count) throws Exception {
        Article article = video((int) albumId * 10 + n);
        article.mTitle = name + " " + n;
        article.hashTag = new HashTag();
        article.hashTag.id = albumId;
        article.hashTag.name = name;
        article.hashTag.itemCount = count;
        article.hashTag.tagType = HashTag.TYPE_KID_ALBUM;
        return article;
    }

    /** "Seed from", "Seed from-1", ... down to "Seed to". */
    static List<String> seeds(int from, int to) {
        List<String> titles = new ArrayList<>();
        for (int n = from; n >= to; n--) {
            titles.add("Seed " + n);
        }
        return titles;
    }

    /** The rows of a table of the app's database video.db. */
    static long rows(Context context, String table) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("video.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            db.close();
        }
    }

    static RecyclerView list(Activity screen) {
        return screen.findViewById(AppDriver.id("recycler_view"));
    }

    static boolean shown(Activity screen, String idName) {
        View view = screen.findViewById(AppDriver.id(idName));
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
