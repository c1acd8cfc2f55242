/*
 * Runs the kids main screen: a pager of category feeds with a bottom tab strip, plus history,
 * favorite, offline and lock buttons. The listeners for these live in sibling classes and reach
 * back into this activity's package-private fields. initViews builds the tabs, wires the buttons,
 * starts the entrance animation and shows the info dialog on first launch. onPageHidden creates
 * the sound pool, subscribes to the event bus and starts timing the current category;
 * checkAnnotation undoes these and logs the stay, so the two calls must alternate. currentCategory
 * and categoryStartTime are shared with PageChangeListener, which closes one category's timing and
 * opens the next.
 */
package com.ss.android.kids.main;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.main.BackPressActivityHandler;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.kids.account.KidInfoDialog;
import com.ss.android.kids.category.CategoryMap;
import com.ss.android.kids.page.KidPageContainerActivity;
import com.ss.android.kids.parent.control.EyeProtectManager;
import com.ss.android.kids.ui.KidLockDialog;
import com.ss.android.kids.ui.anim.AnimHelper;
import com.ss.android.kids.ui.interpolator.ElasticInterpolator;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童频道
 */
public class KidMainActivity extends KidPageContainerActivity {

    /**
     * Every view that gets the entrance scale animation: the bottom tab items first, then history,
     * favorite and offline.
     */
    private final List<View> tabViews = new ArrayList<>();
    ViewPager viewPager;
    /**
     * Same array the adapter owns, so index i here matches pager position i and the tag set on tab
     * item i.
     */
    MainPagerAdapter.TabInfo[] tabs;

    /**
     * Exists only between onPageHidden and checkAnnotation; TabClickListener checks it for null,
     * and handleSoundEvent is subscribed only in that window.
     */
    SoundPool soundPool;
    private int swipeSoundId;
    int clickSoundId;
    String currentCategory;
    /**
     * Start of the current category visit in milliseconds; 0 means no visit is being timed, which
     * makes initDetailView skip its event.
     */
    long categoryStartTime = 0;
    private BackPressActivityHandler presenter;
    /**
     * Created lazily by LockClickListener and kept for reuse.
     */
    KidLockDialog categoryDialog;
    private OfflineCacheManager offlineCacheService;

    @Override
    protected int getContentLayoutId() {
        return AppResources.LayoutRes.activity_kid_main;
    }

    @Override
    protected void initViews() {
        // Runs first so currentCategory and the bottom tab views exist before they are added to
        // tabViews and animated.
        setupTabs();

        presenter = new BackPressActivityHandler(this);
        presenter.onCreate();

        View history = findViewById(AppResources.IdRes.history);
        history.setOnClickListener(historyClickListener);
        View favorite = findViewById(AppResources.IdRes.favorite);
        favorite.setOnClickListener(favoriteClickListener);
        View offline = findViewById(AppResources.IdRes.offline);
        offline.setOnClickListener(new OfflineClickListener(this));
        // Stored offline downloads resume (or wait for Wi-Fi) once the main screen starts.
        offlineCacheService = ServiceManager.getService(OfflineCacheManager.class);
        // The service may be absent here; openOfflineCache looks it up again on click.
        if (offlineCacheService != null) {
            offlineCacheService.init();
        }
        // The stored eye protection choice tints the screen again once the main screen starts.
        EyeProtectManager.getInstance(this).setEyeProtect(false);
        // Added after the bottom tabs, so these three animate with the same start offset as the
        // strip.
        tabViews.add(history);
        tabViews.add(favorite);
        tabViews.add(offline);

        View lockView = findViewById(AppResources.IdRes.kid_main_lock);
        lockView.setOnClickListener(lockClickListener);

        // Must follow setupTabs and the adds above, because only what tabViews holds at this point
        // is animated.
        startEntranceAnimation();
        AnimHelper.enableSliding();

        // A false flag is flipped to true before the dialog shows, so the info dialog appears only
        // while the stored setting is still false.
        if (!AppSettings.getInstance().firstLaunchApp.asBoolean()) {
            AppSettings.getInstance().firstLaunchApp.setBoolean(true);
            KidInfoDialog kidInfoDialog = new KidInfoDialog(this);
            kidInfoDialog.show();
        }

        if (ActivityUtils2.isDebugBuild()) {
            View dinosaur = findViewById(AppResources.IdRes.kid_main_dinosaur);
            dinosaur.setOnClickListener(new DeveloperClickListener(this));
        }
    }

    private void setupTabs() {
        viewPager = findViewById(AppResources.IdRes.kid_main_vp);
        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        tabs = adapter.tabs;
        // The pager starts at position 0, so the first tab's category is the one being viewed.
        currentCategory = tabs[0].category;

        LinearLayout tab = findViewById(AppResources.IdRes.bottom_container);

        // The weight sum equals the tab count, and each item gets weight 1 with width 0, so the
        // items split the strip evenly; with five tabs, each gets a fifth.
        tab.setWeightSum(tabs.length);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabs.length; i++) {
            MainPagerAdapter.TabInfo info = tabs[i];
            View item = inflater.inflate(AppResources.LayoutRes.kid_main_tab_item, tab, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

            ImageView icon = item.findViewById(AppResources.IdRes.icon);
            ImageView text = item.findViewById(AppResources.IdRes.text);
            // An item missing either image gets no listener or tag, so TabClickListener never acts
            // on it.
            if (icon != null && text != null) {
                icon.setImageResource(info.iconRes);
                // Only the pager's current item gets the selected label image; TabClickListener
                // swaps these later.
                if (i == viewPager.getCurrentItem()) {
                    text.setImageResource(info.selectedTextRes);
                } else {
                    text.setImageResource(info.unselectedTextRes);
                }
                item.setOnClickListener(tabClickListener);
                item.setTag(i);
            }

            // Stored even when null; select and deselect guard against that.
            info.iconView = icon;
            info.textView = text;

            item.setLayoutParams(params);
            tab.addView(item);
            tabViews.add(item);
        }
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        initSoundPool();
        EventBus.register(this);
        // Starts timing the category shown now; initDetailView reads this to compute the stay.
        categoryStartTime = System.currentTimeMillis();
    }

    /**
     * Looks up the offline cache service again if initViews found none, and does nothing when
     * there is still no service.
     */
    final void openOfflineCache() {
        if (offlineCacheService == null) {
            offlineCacheService = ServiceManager.getService(OfflineCacheManager.class);
        }
        if (offlineCacheService != null) {
            String offlineName = offlineCacheService.getCacheName();
            // A null cache name shows the storage-unavailable toast instead of opening the screen.
            if (offlineName == null) {
                ToastUtils.showToast(BaseApplication.getInstance(),
                        AppResources.StringRes.offline_sd_disable);
            } else {
                Intent intent = new Intent(this, offlineCacheService.getServiceClass());
                startActivity(intent);
                // Entry state 2 moves to 3 on a successful open; other states stay as they are.
                if (AppData.getInstance().getOfflineCacheEntryState() == 2) {
                    AppData.getInstance().setOfflineCacheEntryState(3);
                }
                com.ss.android.common.applog.AppLog.onEvent("enter_list", "category_name",
                        "video_cache", "source", "click_category");
            }
        }
    }

    private void initSoundPool() {
        // The guard keeps repeated onPageHidden calls from loading the sounds twice;
        // releaseSoundPool nulls the field so the next call builds a fresh pool.
        if (soundPool == null) {
            // Up to 12 sounds can play at once on the music stream.
            soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 5);
            swipeSoundId = soundPool.load(this, AppResources.RawRes.ytkids_navswipe_left, 1);
            clickSoundId = soundPool.load(this, AppResources.RawRes.ytkids_click, 1);
        }
    }

    @Override
    protected void checkAnnotation() {
        super.checkAnnotation();
        releaseSoundPool();
        // Logs the stay for the current category and resets the timer that onPageHidden started.
        initDetailView();
        EventBus.unregister(this);
    }

    private void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            // Nulling lets TabClickListener skip its click sound and lets initSoundPool rebuild
            // the pool.
            soundPool = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoController.resetInstance();

        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch turns sliding back off after initViews enabled it.
        AnimHelper.disableSliding();
        return super.dispatchTouchEvent(ev);
    }

    void initDetailView() {
        // Example: a start time of 10000 and a current time of 17200 give 7200, which is logged as
        // "7200"; a 3000 ms stay is dropped.
        if (categoryStartTime > 0 && !StringUtils.isEmpty(currentCategory)) {
            long duration = System.currentTimeMillis() - categoryStartTime;
            if (duration >= 5000) {
                com.ss.android.common.applog.AppLog.onEvent("stay_category", "category_name",
                        CategoryMap.toSubCategory(currentCategory), "stay_time", String.valueOf(duration));
            }
        }
        // Reset in every case, so a second call without a new start time logs nothing.
        categoryStartTime = 0;
    }

    @Subscribe
    public void handleSoundEvent(final SoundEvent event) {
        // Types 0 and 1 both play the swipe sound; other types do nothing.
        switch (event.type) {
            case 0: {
                soundPool.play(swipeSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                break;
            }
            case 1: {
                soundPool.play(swipeSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Field initializers run during construction, so these listeners exist before initViews
     * attaches them.
     */
    private View.OnClickListener lockClickListener = new LockClickListener(this);

    private View.OnClickListener favoriteClickListener = new FavoriteClickListener(this);

    private View.OnClickListener historyClickListener = new HistoryClickListener(this);

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    private void startEntranceAnimation() {
        for (View v : this.tabViews) {
            // Scales each view from 0 to full size around its centre, beginning 500 ms after start
            // and ending at 1300 ms.
            Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new ElasticInterpolator(0.45f));
            anim.setStartOffset(500);
            anim.setDuration(800);
            v.startAnimation(anim);
        }
    }

}
