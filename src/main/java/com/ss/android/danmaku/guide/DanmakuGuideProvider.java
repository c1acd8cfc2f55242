/*
 * Shows a one-time danmaku guide overlay over a video and decides whether danmaku applies to an
 * article, using the AppSettings service fetched once in the constructor. initForVideo adds the
 * guide view under a fixed id, records that it was shown and flags the article's group in the
 * overlay's config; attachTo later finds that same view by id and hides it. shouldShowDanmaku
 * holds the article checks, supportsArticle adds the user's closed setting on top, and
 * initForVideo requires supportsArticle.
 */
package com.ss.android.danmaku.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.app.module.spi.LazyProvider;
import com.bytedance.app.module.spi.Provider;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feedlist.danmaku.DanmakuConfig;
import com.ss.android.article.base.feedlist.DanmakuLayer;
import com.ss.android.article.base.feedlist.DanmakuManager;
import com.ss.android.common.app.AppSettings;
import com.ss.android.common.ui.ViewAnimator;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.danmaku.R;
import com.ss.android.danmaku.guide.layer.VideoDanmakuLayer;
import com.ss.android.danmaku.edit.DanmakuGuideView;
import com.ss.android.danmaku.view.DanmakuView;

public class DanmakuGuideProvider implements DanmakuManager {

    private AppSettings settings;

    public static Provider<DanmakuManager> createFactory() {
        return new LazyProvider<>(new DanmakuGuideFactory());
    }

    /**
     * Package-private, so outside code gets instances through createFactory and the factory's
     * resolveGuide; settings may stay null, which the checks below tolerate.
     */
    DanmakuGuideProvider() {
        settings = ServiceManager.getService(AppSettings.class);
    }

    @Override
    public DanmakuLayer createLayer(IMediaLayout video) {
        return new VideoDanmakuLayer(video);
    }

    @Override
    public boolean initForVideo(IVideoController controller, Article article, ViewGroup danmakuLayout, boolean isList, ViewGroup.LayoutParams lp) {
        // The guide is added only when it has never been shown and no view with its id is already
        // in the layout, so one layout holds at most one guide.
        if (danmakuLayout != null && settings != null && !settings.isDanmakuGuideShown() && supportsArticle(article)
            && danmakuLayout.findViewById(R.id.danmaku_first_guide) == null) {
            Context context = danmakuLayout.getContext();
            final DanmakuGuideView guide = new DanmakuGuideView(context);
            guide.setId(R.id.danmaku_first_guide);
            guide.setReportTime(article.mGroupId)
                    .setFromList(isList)
                    .setArrowPosition(Gravity.TOP, ViewUtils.dpToPx(72.0F))
                    .setAutoHide(true)
                    .setDismissDelay(2800L);
            // Without caller layout params the guide fills the whole danmaku layout.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // In list mode the guide gets a background and 30 dp more top padding than it already
            // has.
            if (isList) {
                guide.setBackgroundColor(0xB2FAFAFA);
                ViewUtils.updatePadding(guide, -3, guide.getPaddingTop() + ViewUtils.dpToPx(30.0F), -3, -3);
            }
            danmakuLayout.addView(guide, lp);
            ViewAnimator.fadeIn(guide, 400L).start();
            // Setting the flag here stops later calls, for any article, from showing the guide
            // again.
            settings.setDanmakuGuideShown(true);
            com.ss.android.common.applog.AppLog.onEvent("danmaku_guid_show", JsonUtils.build("position", isList ? "list" : "detail",
                    "group_id", String.valueOf(article.mGroupId)));
            if (controller != null && controller.getMediaLayout() != null) {
                View v = controller.getMediaLayout().getOverlayView();
                if (v instanceof DanmakuView) {
                    DanmakuConfig config = ((DanmakuView) v).getConfig();
                    if (config != null) {
                        // Marks the article's group with state 1 in the overlay's config; skipped
                        // when there is no controller, media layout, DanmakuView overlay or
                        // config.
                        config.setGroupState(article.mGroupId, 1);
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void attachTo(ViewGroup root) {
        if (root != null) {
            View v = root.findViewById(R.id.danmaku_first_guide);
            if (v instanceof DanmakuGuideView) {
                ((DanmakuGuideView) v).hide(true);
            }
        }
    }

    @Override
    public boolean supportsArticle(Article article) {
        // shouldShowDanmaku runs first and returns false when settings is null, so the
        // short-circuit keeps isDanmakuClosed from being called on null.
        return shouldShowDanmaku(article) && !settings.isDanmakuClosed();
    }

    @Override
    public boolean shouldShowDanmaku(Article article) {
        return article != null && settings != null && article.mBanDanmaku == 0 && !settings.isDanmakuDisabled()
                && !TextUtils.isEmpty(article.mVid);
    }

    @Override
    public void bindListener(View v, DanmakuConfig adapterConfig) {
        if (v instanceof DanmakuView) {
            ((DanmakuView) v).setConfig(adapterConfig);
        }
    }

}
