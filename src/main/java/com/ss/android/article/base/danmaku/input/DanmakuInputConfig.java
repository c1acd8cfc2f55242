package com.ss.android.article.base.danmaku.input;

import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feedlist.ArticleListListener;

import java.lang.ref.WeakReference;

/**
 * Settings of a danmaku edit block: the list listener and video controller it works with (held
 * weakly), whether its edit text stays focusable, whether touches outside end editing, and which
 * guide was shown for the current group.
 */
public class DanmakuInputConfig {

    public WeakReference<ArticleListListener> listenerRef;

    public WeakReference<IVideoController> videoControllerRef;

    /** The edit text keeps its focus on every touch (the input dialog's mode). */
    public boolean alwaysFocusable;

    /** Touches elsewhere in the window do not end editing. */
    public boolean ignoreOutsideTouch;

    private long guideGroupId;

    private int guideType;

    /**
     * Records that a guide of the given type (2 = preset word) was shown for the group.
     */
    public void setGuideType(long groupId, int type) {
        guideGroupId = groupId;
        guideType = type;
    }

    /**
     * The type of the guide last shown, 0 when none.
     */
    public int getGuideType() {
        return guideType;
    }

    /**
     * A copy sharing the same listener and controller references.
     */
    public DanmakuInputConfig copy() {
        DanmakuInputConfig copy = new DanmakuInputConfig();
        copy.listenerRef = listenerRef;
        copy.videoControllerRef = videoControllerRef;
        copy.alwaysFocusable = alwaysFocusable;
        copy.ignoreOutsideTouch = ignoreOutsideTouch;
        copy.guideGroupId = guideGroupId;
        copy.guideType = guideType;
        return copy;
    }
}
