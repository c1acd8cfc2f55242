package com.lanrorio.android;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the video screens: the platform player (ShadowMediaPlayer) knows the server's
 * media files, each playing for PLAY_MS, and reports which video plays; screen helpers find the
 * lists and rows the user taps.
 */
final class VideoScreens {

    static final int PLAY_MS = 15000;

    final AppDriver driver = new AppDriver();
    final List<MediaPlayer> players = new ArrayList<>();
    private final Map<DataSource, String> files = new HashMap<>();
    /** How many of the next files the player fails to open (as on a dropped connection). */
    int failures;
    /** How long the player takes to prepare a file. */
    int prepareMs = 100;

    VideoScreens() throws Exception {
        String base = ContentServer.shared().baseUrl();
        JSONArray videos = new JSONObject(new String(Files.readAllBytes(Paths.get(ContentServer.CATALOGUE)),
                StandardCharsets.UTF_8)).getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            String vid = videos.getJSONObject(i).getString("video_id");
            files.put(DataSource.toDataSource(base + "/media/video/" + vid + ".mp4"), vid);
            files.put(DataSource.toDataSource(base + "/media/video/" + vid + "_480p.mp4"), vid);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if (failures > 0) {
                failures--;
                return null;
            }
            return files.containsKey(source) ? new ShadowMediaPlayer.MediaInfo(PLAY_MS, prepareMs) : null;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Starts the app and returns the kids main screen (first run: the welcome dialog is accepted). */
    Activity openMain() throws Exception {
        Activity splash = driver.launch();
        Dialog welcome = driver.latestDialog();
        if (welcome != null) {
            driver.clickInDialog(welcome, "ok_btn");
        }
        Activity main = driver.follow(splash);
        driver.idle(1000);
        return main;
    }

    /** The video the started player plays (a server media file), or null when none plays. */
    String playing() {
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = shadowOf(player);
            if (shadow.getState() == ShadowMediaPlayer.State.STARTED) {
                return files.get(shadow.getDataSource());
            }
        }
        return null;
    }

    /** The last player made, in whatever state. */
    ShadowMediaPlayer.State lastState() {
        return shadowOf(players.get(players.size() - 1)).getState();
    }

    /** The shown list inside the given view whose rows hold a view with id rowIdName. */
    static RecyclerView list(View root, String rowIdName) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof RecyclerView && ((RecyclerView) root).getChildCount() > 0) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(AppDriver.id(rowIdName)) != null) {
                    return list;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), rowIdName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits (up to 10 s) until the given view shows a list with such rows, and returns it. */
    RecyclerView awaitList(View root, String rowIdName) {
        for (int waited = 0; waited < 10000; waited += 250) {
            RecyclerView found = list(root, rowIdName);
            if (found != null) {
                return found;
            }
            driver.idle(250);
        }
        throw new AssertionError("no list of " + rowIdName + " rows in\n" + AppDriver.describe((Activity) root.getContext()));
    }

    /** The titles (id video_title) of the rows the list shows now, in order. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(AppDriver.id("video_title"));
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Taps the shown row whose title is the given one. */
    void tapRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(AppDriver.id("video_title"));
            if (view != null && title.contentEquals(view.getText())) {
                list.getChildAt(i).performClick();
                driver.idle(1000);
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    /** Scrolls the list to its last (or first) row as a swipe would, and lets it load. */
    void scrollToEnd(RecyclerView list, boolean last) {
        list.smoothScrollToPosition(last ? list.getAdapter().getItemCount() - 1 : 0);
        driver.idle(1500);
    }
}
