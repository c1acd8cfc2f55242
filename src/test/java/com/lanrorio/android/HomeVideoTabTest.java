package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanrorio.server.ContentServer;
import com.ss.android.article.base.feature.category.activity.CategoryActivity;
import com.ss.android.article.base.feature.video.TabVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The article home screen (MainActivity, as the host starts it) opens on its video tab, each time. */
@RunWith(AppTestRunner.class)
public class HomeVideoTabTest {

    @Test
    public void opensOnTheVideoTabWithTheServersCategoriesAndFeedEachTime() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = openHome(driver);
        assertEquals("tab_video", ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertEquals(ContentServer.shared().categoryNames(), stripTitles(home));

        List<String> server = ContentServer.shared().feedTitles("video_child_all");
        assertEquals(server.subList(0, Math.min(20, server.size())),
                AppDriver.rowTexts(currentList(home), "video_title"));

        // opened a second time (the category list is unchanged), the home shows them again
        Activity again = driver.start(home.getIntent());
        driver.idle(1500);
        assertEquals(ContentServer.shared().categoryNames(), stripTitles(again));
        assertEquals(server.subList(0, Math.min(20, server.size())),
                AppDriver.rowTexts(currentList(again), "video_title"));
    }

    /** After four other categories and the Follow, Mine and Video tabs, Cartoons shows its rows at the first tap. */
    @Test
    public void categoryShowsItsRowsAtOnceAfterTabSwitches() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = openHome(driver);
        for (String name : new String[] {"Toys", "Songs", "Learning", "For Parents"}) {
            tapCategory(driver, home, name);
        }
        for (String tab : new String[] {"tab_follow", "tab_mine", "tab_video"}) {
            home.getWindow().getDecorView().findViewWithTag(tab).performClick();
            driver.idle(1500);
        }
        tapCategory(driver, home, "Cartoons");
        assertEquals(ContentServer.shared().feedTitles("video_child_animation"),
                AppDriver.rowTexts(currentList(home), "video_title"));
    }

    /** A card's video page is not covered by the tab bar; the bar is back once the page closes. */
    @Test
    public void tabBarLeavesTheVideoPageUncovered() throws Exception {
        VideoScreens screens = new VideoScreens();
        Activity home = openHome(screens.driver);
        screens.tapRow(currentList(home), "Bunny Hop");
        View tabBar = home.findViewById(android.R.id.tabs);
        assertTrue(home.findViewById(AppDriver.id("detail_video_holder")).isShown());
        assertFalse("no tab bar over the page", tabBar.isShown());
        home.onBackPressed();
        screens.driver.idle(1000);
        assertTrue(tabBar.isShown());
    }

    static void tapCategory(AppDriver driver, Activity home, String name) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(AppDriver.id("category_strip"))).getChildAt(0);
        strip.getChildAt(stripTitles(home).indexOf(name)).performClick();
        driver.idle(1500);
        driver.idleUntil(() -> {
            RecyclerView list = currentList(home);
            return list != null && list.getAdapter() != null && (!AppDriver.rowTexts(list, "title").isEmpty()
                    || !AppDriver.rowTexts(list, "video_title").isEmpty());
        }, 8000);
    }

    /**
     * The category screen, started as the feed's sub-category picker starts it (FeedCategoryCallback),
     * resolves from the manifest and shows the category's name and its feed.
     */
    @Test
    public void categoryScreenShowsTheCategorysFeed() throws Exception {
        AppDriver driver = new AppDriver();
        Activity home = openHome(driver);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.startActivity(new Intent(home, CategoryActivity.class)
                .putExtra("category", "video_child_toy").putExtra("name", "Toys"));
        Activity screen = driver.follow(home);
        driver.idle(1500);
        assertEquals("Toys channel", ((TextView) screen.findViewById(AppDriver.id("title"))).getText().toString());
        List<String> server = ContentServer.shared().feedTitles("video_child_toy");
        RecyclerView list = AppDriver.find(screen.findViewById(AppDriver.id("article_layout")), RecyclerView.class);
        assertEquals(server.subList(0, Math.min(20, server.size())), AppDriver.rowTexts(list, "video_title"));
    }

    /** The app's start (splash, welcome), then the home activity, as the host starts it. */
    static Activity openHome(AppDriver driver) throws Exception {
        driver.openMainScreen();
        Activity home = driver.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.lanrorio.android.activity.MainActivity"));
        driver.idle(1500);
        return home;
    }

    static List<String> stripTitles(Activity home) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(AppDriver.id("category_strip"))).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The feed list of the category page the video tab shows now. */
    static RecyclerView currentList(Activity home) {
        TabVideoFragment tab = (TabVideoFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("tab_video");
        ViewPager pager = home.findViewById(AppDriver.id("view_pager"));
        return AppDriver.find(tab.getPagerAdapter().getFragment(pager.getCurrentItem()).getView(), RecyclerView.class);
    }
}
