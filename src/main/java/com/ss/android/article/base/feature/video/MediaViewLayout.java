/*
 * Drives the overlay around an inline video player. It finds the control views inside a root view
 * and caches them on that root's tag, then builds a VideoExpander and a DetailPanel over them. The
 * player side calls the IMediaLayout methods to move the root between containers, show or hide the
 * loading, retry, traffic-tip and auto-play cover panels, update the time labels and seek bar, and
 * keep a clarity list built from MediaItems. Surface lifecycle events from either a TextureView or
 * a SurfaceHolder are passed to the MediaListener. State shared across these paths includes
 * fullScreen, the visibility stored by setScale, surfaceReady and clarityCount.
 */
package com.ss.android.article.base.feature.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppGlobals;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.AutoPlayCoordinator.AutoPlayItem;
import com.ss.android.article.base.feature.video.AutoPlayCoordinator.AutoPlayViewListener;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.attach.AttachAware;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.TimeUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.kids.detail.DetailPanel;
import com.ss.android.kids.detail.VideoExpander;
import com.ss.android.kids.ui.font.TypefaceHelper;
import com.ss.android.ripple.compat.ThemeUtils;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

import static com.ss.android.article.base.AppResources.ColorRes.video_time_color;
import static com.ss.android.article.base.AppResources.ColorRes.white;
import static com.ss.android.article.base.AppResources.DrawableRes.kid_pause;
import static com.ss.android.article.base.AppResources.DrawableRes.kid_play;
import static com.ss.android.article.base.AppResources.DrawableRes.material_ic_block_danmaku;
import static com.ss.android.article.base.AppResources.DrawableRes.material_ic_check_danmaku;
import static com.ss.android.article.base.AppResources.DrawableRes.material_ic_volume_off_white_24;
import static com.ss.android.article.base.AppResources.DrawableRes.material_ic_volume_up_white_24;
import static com.ss.android.article.base.AppResources.DrawableRes.sound_play;
import static com.ss.android.article.base.AppResources.IdRes.clarity_toast;
import static com.ss.android.article.base.AppResources.IdRes.finish_info_layout;
import static com.ss.android.article.base.AppResources.IdRes.finish_info_sr_layout;
import static com.ss.android.article.base.AppResources.IdRes.loading_anim_view;
import static com.ss.android.article.base.AppResources.IdRes.media_play_content;
import static com.ss.android.article.base.AppResources.IdRes.no_sound_tip;
import static com.ss.android.article.base.AppResources.IdRes.texture_video;
import static com.ss.android.article.base.AppResources.IdRes.video_area_right;
import static com.ss.android.article.base.AppResources.IdRes.video_background;
import static com.ss.android.article.base.AppResources.IdRes.video_bottom_layout;
import static com.ss.android.article.base.AppResources.IdRes.video_cover_related_close;
import static com.ss.android.article.base.AppResources.IdRes.video_cover_related_layout;
import static com.ss.android.article.base.AppResources.IdRes.video_cover_related_left_image;
import static com.ss.android.article.base.AppResources.IdRes.video_cover_related_title_text;
import static com.ss.android.article.base.AppResources.IdRes.video_cover_related_top_text;
import static com.ss.android.article.base.AppResources.IdRes.video_follow_complete_replay;
import static com.ss.android.article.base.AppResources.IdRes.video_loading_progress;
import static com.ss.android.article.base.AppResources.IdRes.video_loading_retry;
import static com.ss.android.article.base.AppResources.IdRes.video_loading_retry_bg;
import static com.ss.android.article.base.AppResources.IdRes.video_loading_retry_layout;
import static com.ss.android.article.base.AppResources.IdRes.video_middle_layout;
import static com.ss.android.article.base.AppResources.IdRes.video_play;
import static com.ss.android.article.base.AppResources.IdRes.video_retry;
import static com.ss.android.article.base.AppResources.IdRes.video_retry_des;
import static com.ss.android.article.base.AppResources.IdRes.video_seekbar;
import static com.ss.android.article.base.AppResources.IdRes.video_sound_btn;
import static com.ss.android.article.base.AppResources.IdRes.video_time_left_time;
import static com.ss.android.article.base.AppResources.IdRes.video_time_play;
import static com.ss.android.article.base.AppResources.IdRes.video_traffic_continue_play_btn;
import static com.ss.android.article.base.AppResources.IdRes.video_traffic_tip_layout;
import static com.ss.android.article.base.AppResources.IdRes.video_traffic_tip_tv;
import static com.ss.android.article.base.AppResources.StringRes.auto_play_count_down;
import static com.ss.android.article.base.AppResources.StringRes.auto_play_next_tips;
import static com.ss.android.article.base.AppResources.StringRes.video_traffic_bytesize;
import static com.ss.android.article.base.AppResources.StringRes.video_traffic_bytesize_MB;
import static com.ss.android.article.base.AppResources.StringRes.video_traffic_without_wifi_tips;

/**
 * Acts as both a TextureView and a SurfaceHolder callback, so the surfaceReady flag and the
 * keep-screen-on handling are shared by both surface paths.
 */
@SuppressLint("SetTextI18n")
public class MediaViewLayout implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener, IMediaLayout {

    /**
     * Number of clarity entries currently in the right-hand list; setItems and refresh reset it,
     * and it is sent as "num" in clarity events and returned by getDuration.
     */
    int clarityCount = 0;

    /**
     * Holds the application-wide context from AppGlobals, not the one passed to the constructor;
     * resources, inflation, event logging and the DetailPanel all use it.
     */
    Context context;

    View rootView;

    /**
     * Holder for every view found under the root, so a root is searched only once and later
     * layouts over the same root reuse the same references.
     */
    public static class MediaLayoutViews {
        public TextureView textureVideo;
        public View mediaPlayContent;
        public View loadingAnimView;
        View videoBottomLayout;
        ImageView videoPlay;
        SeekBar videoSeekbar;
        TextView videoTimeLeftTime;
        TextView videoTimePlay;
        View videoLoadingRetryLayout;
        ImageView videoSoundBtn;
        ViewGroup videoMiddleLayout;
        View videoLoadingProgress;
        View videoLoadingRetry;
        View videoLoadingRetryBg;
        TextView videoRetry;
        TextView videoRetryDes;
        SimpleDraweeView noSoundTip;
        View videoBackground;
        View finishInfoLayout;
        ViewGroup videoCoverRelatedLayout;
        TextView videoCoverRelatedTopText;
        TextView videoCoverRelatedTitleText;
        AsyncImageView videoCoverRelatedLeftImage;
        ImageView videoCoverRelatedClose;
        LinearLayout finishInfoSrLayout;
        DrawableButton videoFollowCompleteReplay;
        ViewGroup videoAreaRight;
        ClarityToastView clarityToast;
        //没有可播放的wifi网络，显示
        View videoTrafficTipLayout;
        TextView videoTrafficTipTv;
        View videoTrafficContinuePlayBtn;
        /**
         * These lettered members are only ever set to null in the shown code, by onAttached.
         */
        Dialog F;
        ProgressBar G;
        Dialog H;
        ProgressBar I;
        ImageView J;
        TextView K;
        TextView L;
    }

    /**
     * May be null; most call sites check it first, and hasCallback logs an error when it is
     * missing.
     */
    MediaListener callback;

    /**
     * The same holder object is stored as the root view's tag, so any layout bound to that root
     * shares it.
     */
    MediaLayoutViews views;

    /**
     * Set by attachToWithOptions and cleared by attachToKeepState; isBuffering returns this value,
     * and when it is true release and setControlsVisible leave the bottom bar alone.
     */
    boolean fullScreen = false;

    /**
     * When true, reload removes the root from its parent, and onDetached passes an 18dp margin
     * instead of 0.
     */
    boolean detachOnRelease = true;

    /**
     * Updated only by setSoundMuted, and only when the sound button exists.
     */
    boolean soundMuted = true;

    /**
     * Display height in pixels; setSize uses it as the fixed height of the video texture.
     */
    int screenHeight = 0;

    private boolean initialized = false;

    private boolean ready = false;

    /**
     * Last value given to setScale; isMediaHidden and getProgress read it.
     */
    private int visibility;

    /**
     * True between surface creation and destruction on either surface path; isPaused returns it.
     */
    private boolean surfaceReady;

    /**
     * Rebuilt on every bindViews call over the current holder and detail panel; used to expand,
     * collapse, apply the layout and set the image aspect ratio.
     */
    private VideoExpander controller;

    /**
     * Built from the constructor's own context argument; hideLoading resets it.
     */
    final OrientationCoordinator trafficChecker;

    /**
     * Never null: both the constructor and setFlags replace a null argument with an empty set.
     */
    private EnumSet<CtrlFlag> ctrlFlags;

    int marginPx;

    DetailPanel detailPanel;

    /**
     * Order matters here: ctrlFlags must be set before setScale reads it, and bindViews must run
     * before setupControls because setupControls uses both views and controller. The root starts
     * with a GONE request, which has no effect on the root when alwaysShowMediaView is set.
     */
    MediaViewLayout(Context context, View rootView, boolean detachOnRelease, EnumSet<CtrlFlag> ctrlFlags) {
        trafficChecker = new OrientationCoordinator(context);
        this.context = AppGlobals.getContext();
        this.rootView = rootView;
        this.detachOnRelease = detachOnRelease;
        this.ctrlFlags = ctrlFlags == null
                ? EnumSet.noneOf(CtrlFlag.class)
                : ctrlFlags;
        this.initialized = true;
        this.ready = true;
        this.marginPx = com.ss.android.common.util.ViewUtils.dpToPx(30.0F);
        setScale(View.GONE);
        screenHeight = com.ss.android.common.util.ViewUtils.getDisplayMetrics(context).heightPixels;
        bindViews(this.rootView);
        setupControls(true);
    }

    /**
     * Applies new flags to an already bound layout; passing false to setupControls reinstalls the
     * listeners and theming but skips the one-time toast hiding and the attach-listener setup.
     */
    @Override
    public void setFlags(boolean detachOnRelease, EnumSet<CtrlFlag> ctrlFlags) {
        this.detachOnRelease = detachOnRelease;
        this.ctrlFlags = ctrlFlags == null
                ? EnumSet.noneOf(CtrlFlag.class)
                : ctrlFlags;
        setupControls(false);
    }

    /**
     * The root's tag must be null or a MediaLayoutViews, or the cast in the else branch throws.
     * With a null tag every view is found, the texture listener and the looping sound-tip
     * animation are set up, and the holder is stored as the tag. With a tag already present the
     * holder is reused. Either way a new DetailPanel is built, and a new VideoExpander after it.
     */
    private void bindViews(View rootView) {
        if (rootView.getTag() == null) {
            views = new MediaLayoutViews();
            views.textureVideo = (TextureView) rootView.findViewById(texture_video);
            views.textureVideo.setSurfaceTextureListener(this);
            views.mediaPlayContent = rootView.findViewById(media_play_content);
            views.videoBottomLayout = rootView.findViewById(video_bottom_layout);
            views.videoPlay = (ImageView) rootView.findViewById(video_play);
            views.videoSeekbar = (SeekBar) rootView.findViewById(video_seekbar);
            views.videoTimeLeftTime = (TextView) rootView.findViewById(video_time_left_time);
            views.videoTimePlay = (TextView) rootView.findViewById(video_time_play);
            views.videoSoundBtn = (ImageView) rootView.findViewById(video_sound_btn);
            views.videoLoadingRetryLayout = rootView.findViewById(video_loading_retry_layout);
            views.videoMiddleLayout = (ViewGroup) rootView.findViewById(video_middle_layout);
            views.videoLoadingProgress = rootView.findViewById(video_loading_progress);
            views.loadingAnimView = rootView.findViewById(loading_anim_view);
            views.videoLoadingRetry = rootView.findViewById(video_loading_retry);
            views.videoLoadingRetryBg = rootView.findViewById(video_loading_retry_bg);
            views.videoRetry = (TextView) rootView.findViewById(video_retry);
            views.videoRetryDes = (TextView) rootView.findViewById(video_retry_des);
            views.noSoundTip = (SimpleDraweeView) rootView.findViewById(no_sound_tip);
            views.videoBackground = rootView.findViewById(video_background);
            views.finishInfoLayout = rootView.findViewById(finish_info_layout);

            views.videoCoverRelatedLayout = (ViewGroup) rootView.findViewById(video_cover_related_layout);
            views.videoCoverRelatedLeftImage = (AsyncImageView) rootView.findViewById(video_cover_related_left_image);
            views.videoCoverRelatedTopText = (TextView) rootView.findViewById(video_cover_related_top_text);
            views.videoCoverRelatedTitleText = (TextView) rootView.findViewById(video_cover_related_title_text);
            ViewUtils.addTouchFeedback(views.videoCoverRelatedLayout);
            views.videoCoverRelatedClose = (ImageView) rootView.findViewById(video_cover_related_close);
            views.finishInfoSrLayout = (LinearLayout) rootView.findViewById(finish_info_sr_layout);

            views.videoFollowCompleteReplay = (DrawableButton) rootView.findViewById(video_follow_complete_replay);
            // A Fresco controller with auto-play turned on makes the no-sound tip run its animated
            // resource as soon as it is shown.
            com.facebook.drawee.interfaces.DraweeController draweeController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(sound_play).build()).setAutoPlayAnimations(true).build();
            views.noSoundTip.setController(draweeController);

            views.videoAreaRight = (ViewGroup) rootView.findViewById(video_area_right);
            views.clarityToast = (ClarityToastView) rootView.findViewById(clarity_toast);
            views.videoTrafficTipLayout = rootView.findViewById(video_traffic_tip_layout);
            views.videoTrafficTipTv = (TextView) rootView.findViewById(video_traffic_tip_tv);
            views.videoTrafficContinuePlayBtn = rootView.findViewById(video_traffic_continue_play_btn);

            detailPanel = new DetailPanel(context, rootView);

            rootView.setTag(views);
        } else {
            views = (MediaLayoutViews) rootView.getTag();
            detailPanel = new DetailPanel(context, rootView);
        }

        controller = new VideoExpander(context, views, detailPanel);
    }

    @Override
    public void setListener(MediaListener mediaListener) {
        this.callback = mediaListener;
    }

    /**
     * Returns true when a listener is set; otherwise logs an error and returns false, so surface
     * callbacks are dropped quietly.
     */
    boolean hasCallback() {
        boolean hasCallback = false;
        if (callback == null) {
            Logger.e("MediaViewLayout", "callback is null");
        } else {
            hasCallback = true;
        }
        return hasCallback;
    }

    /**
     * Each click, seek and attach handler receives this layout, so user input is routed back
     * through it. Calling setLocked(false) first hides the no-sound tip. The init flag limits the
     * toast hiding and the attach-listener registration to the first setup. The method ends by
     * applying colours, typeface and icons through ThemeUtils and asking the controller to apply
     * its current layout.
     */
    public void setupControls(boolean init) {
        setLocked(false);

        views.mediaPlayContent.setOnClickListener(new PlayContentClickListener(this));

        views.videoBottomLayout.setClickable(true);
        views.videoPlay.setOnClickListener(new PlayerAnimListener(this));

        views.videoLoadingRetry.setOnClickListener(new PausePlayClickListener(this));
        com.ss.android.article.base.utils.ViewUtils.setPressEffect(views.videoRetry);


        views.videoFollowCompleteReplay.setOnClickListener(new HideClickListener(this));
        //点击后继续播放按钮
        views.videoTrafficContinuePlayBtn.setOnClickListener(new EnableAutoPlayClickListener(this));

        views.videoCoverRelatedLayout.setOnClickListener(new TagClickListener(this));
        views.videoCoverRelatedClose.setOnClickListener(new CancelClickListener(this));
        views.videoSeekbar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        views.videoSoundBtn.setOnClickListener(new FullscreenClickListener(this));

        com.ss.android.article.base.utils.ViewUtils.setPressEffect((View) views.videoPlay);
        com.ss.android.article.base.utils.ViewUtils.setPressEffect(views.videoFollowCompleteReplay);
        com.ss.android.article.base.utils.ViewUtils.setPressEffect((View) views.videoSoundBtn);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, DrawableUtils.getDrawable(context, material_ic_check_danmaku));
        stateListDrawable.addState(new int[]{}, DrawableUtils.getDrawable(context, material_ic_block_danmaku));

        if (init) {
            views.clarityToast.setVisibility(View.GONE);
            // Only roots that implement AttachAware get an attach listener; other roots receive no
            // attach callbacks from here.
            if (rootView instanceof AttachAware) {
                ((AttachAware) rootView).setAttachListener(new AttachListener(this));
            }
        }
        views.videoTimePlay.setTextColor(context.getResources().getColor(ThemeUtils.getResId(white)));
        views.videoTimePlay.setTypeface(TypefaceHelper.getTypeface());
        views.videoTimeLeftTime.setTextColor(context.getResources().getColor(ThemeUtils.getResId(white)));
        views.videoTimeLeftTime.setTypeface(TypefaceHelper.getTypeface());
        views.videoPlay.setImageResource(ThemeUtils.getResId(kid_play));
        views.videoRetryDes.setTextColor(context.getResources().getColor(ThemeUtils.getResId(video_time_color)));
        views.videoCoverRelatedClose.setImageDrawable(DrawableUtils.getDrawable(context, AppResources.DrawableRes.material_ic_close_white_50));
        controller.applyCurrentLayout();
    }

    /**
     * Shows the auto-play cover only when the item is present, a listener is set and not busy, and
     * bindCoverInfo accepts the cell; otherwise the cover is cleared and hidden. Returns whether
     * the cover is now shown.
     */
    @Override
    public boolean dispatchState(AutoPlayItem param) {
        boolean visible = false;
        // Read before bindCoverInfo makes the layout visible, so the "show_" event fires only when
        // the cover goes from hidden to shown and not on each countdown tick.
        boolean first = views.videoCoverRelatedLayout.getVisibility() != View.VISIBLE;
        if (param != null && this.callback != null && !this.callback.isBusy() && bindCoverInfo(param.cell, false)) {

            Resources res = views.videoCoverRelatedTopText.getResources();

            // A countdown of -10 selects the fixed "next" tip text; any other value is prefixed to
            // the countdown suffix, so 3 gives "3" followed by that suffix.
            String tipText = param.countdown == -10 ? res.getString(auto_play_next_tips) :
                    param.countdown + res.getString(auto_play_count_down);
            views.videoCoverRelatedTopText.setText(tipText);

            // Replaces the CellRef tag that bindCoverInfo just set with the AutoPlayItem; reload
            // and attachToKeepState hand this layout to AutoPlayCoordinator.getItemFromView.
            views.videoCoverRelatedLayout.setTag(param);

            if (first) {
                AutoPlayCoordinator.reportAutoPlayEvent(param, "show_" + getVideoId());
            }
            visible = true;
        } else {
            views.videoCoverRelatedLayout.setTag(null);
            UIUtils.setViewVisibility(views.videoCoverRelatedLayout, View.GONE);
            // Undoes the 20dp upward shift that bindCoverInfo applies to the finish-info row.
            ViewCompat.setTranslationY(views.finishInfoSrLayout, 0);
        }
        return visible;
    }

    @Override
    public void setRotation(int rotation) {

    }

    @Override
    public View getControlsView() {
        return null;
    }

    @Override
    public View getOverlayView() {
        return null;
    }

    /**
     * Shows the no-wifi traffic tip when the config has an item at key 2 and the tip is not
     * already showing, so repeated calls do not rebuild it. The player controls are hidden through
     * prepare before the tip appears.
     */
    @Override
    public void init(WeakReference<Context> contextWeakReference, PlayerConfig config, long position) {
        if (config != null && config.getItems().get(2) != null && views.videoTrafficTipLayout != null
                && views.videoTrafficTipLayout.getVisibility() != View.VISIBLE) {
            onError();
            prepare();
            // Size in megabytes rounded up: 5,500,000 bytes is about 5.25 MB and gives 6.
            int sizeInMB = (int) Math.ceil(config.getItems().get(2).size * 1.0 / (1024 * 1024));
            // The message is built by concatenation: the tip text, the rounded number, then the
            // two size strings.
            String text = context.getResources().getString(video_traffic_without_wifi_tips) +
                    sizeInMB +
                    context.getResources().getString(video_traffic_bytesize_MB) +
                    context.getResources().getString(video_traffic_bytesize);
            UIUtils.setViewVisibility(views.videoTrafficTipLayout, View.VISIBLE);
            UIUtils.setText(views.videoTrafficTipTv, text);
        }
    }

    /**
     * Hides the traffic tip; the onComplete call made when a listener exists has an empty body
     * here.
     */
    @Override
    public void showControls() {
        if (hasCallback()) {
            onComplete();
        }
        UIUtils.setViewVisibility(views.videoTrafficTipLayout, View.GONE);

    }

    /**
     * Reports whether the traffic tip is on screen, and false when its view was not found.
     */
    @Override
    public boolean isReleased() {
        return views.videoTrafficTipLayout != null && views.videoTrafficTipLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
    }


    /**
     * The flag only drives the animated no-sound tip: visible when true, gone when false.
     */
    @Override
    public void setLocked(boolean locked) {
        if (views.noSoundTip != null) {
            views.noSoundTip.setVisibility(locked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setSpeed(int surfaceSpeed) {

    }

    /**
     * Drops the references held in the lettered holder fields and hides the clarity toast.
     */
    @Override
    public void onAttached() {
        logState("clearView");
        views.F = null;
        views.G = null;
        views.H = null;
        views.I = null;
        views.J = null;
        views.K = null;
        views.L = null;
        views.clarityToast.setVisibility(View.GONE);
    }

    /**
     * Restores the finish info, hides the auto-play cover and drops its tag, stops keeping the
     * screen on and resets the finish row's shift. The second margin argument passed for the
     * replay button's parent depends on detachOnRelease.
     */
    @Override
    public void onDetached() {
        UIUtils.setViewVisibility(views.finishInfoLayout, View.VISIBLE);
        UIUtils.setViewVisibility(views.videoCoverRelatedLayout, View.GONE);
        if (views.textureVideo != null) {
            views.textureVideo.setKeepScreenOn(false);
        }

        ViewCompat.setTranslationY(views.finishInfoSrLayout, 0);
        if (views.videoCoverRelatedLayout != null)
            views.videoCoverRelatedLayout.setTag(null);

        ViewUtils.setMargin(
                ((View) views.videoFollowCompleteReplay.getParent()),
                -3,
                detachOnRelease ? com.ss.android.common.util.ViewUtils.dpToPx(18.0F) : 0,
                -3,
                -3
        );
    }

    /**
     * Each loading start forces the muted icon and shows the sound button.
     */
    @Override
    public void showLoading() {
        setSoundMuted(true);
        UIUtils.setViewVisibility(views.videoSoundBtn, View.VISIBLE);
    }

    /**
     * Does nothing when the sound button was not found, and in that case the soundMuted field is
     * not updated either.
     */
    void setSoundMuted(boolean soundMuted) {
        if (views.videoSoundBtn != null) {
            this.soundMuted = soundMuted;
            if (!soundMuted) {
                views.videoSoundBtn.setBackgroundDrawable(DrawableUtils.getDrawable(context, material_ic_volume_up_white_24));
            } else {
                views.videoSoundBtn.setBackgroundDrawable(DrawableUtils.getDrawable(context, material_ic_volume_off_white_24));
            }
        }
    }

    @Override
    public void hideLoading() {
        trafficChecker.reset();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Shows the spinner and hides the retry views. When a listener is set and not paused, prepare
     * also hides the player controls.
     */
    @Override
    public void showLoadingView() {
        logState("showLoading");
        views.videoLoadingRetryLayout.setVisibility(View.VISIBLE);
        views.videoLoadingProgress.setVisibility(View.VISIBLE);
        views.videoLoadingRetry.setVisibility(View.GONE);
        views.videoLoadingRetryBg.setVisibility(View.GONE);
        if (callback != null && !callback.isPaused()) {
            prepare();
        }
    }

    /**
     * Hides the loading spinner; the controls are then shown with the pause icon unless fullScreen
     * is set.
     */
    @Override
    public void release() {
        logState("dismissLoading");
        views.videoLoadingRetryLayout.setVisibility(View.GONE);
        views.videoLoadingProgress.setVisibility(View.GONE);
        if (!isBuffering()) {
            setControlsVisible(true);
        }
    }

    @Override
    public void removeMediaView() {
        logState("removeMediaView");
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Switches the loading area to its retry state: the retry button and its background are shown
     * and the spinner is hidden.
     */
    @Override
    public void stop() {
        logState("showRetry");
        views.videoLoadingRetryLayout.setVisibility(View.VISIBLE);
        views.videoLoadingRetry.setVisibility(View.VISIBLE);
        views.videoLoadingRetryBg.setVisibility(View.VISIBLE);
        views.videoLoadingProgress.setVisibility(View.GONE);
    }

    public void dismissRetry() {
        logState("dismissRetry");
        views.videoLoadingRetryLayout.setVisibility(View.GONE);
        views.videoLoadingRetry.setVisibility(View.GONE);
        views.videoLoadingRetryBg.setVisibility(View.GONE);
    }

    /**
     * Returns the overlay to its empty state: seek bar and times at zero, texture, bottom bar,
     * finish info and sound button hidden, root hidden through setScale. The root is detached only
     * when detachOnRelease is set. An auto-play listener found on the cover is told the item was
     * dismissed, with false passed as its last argument, before the cover is hidden.
     */
    @Override
    public void reload() {
        logState("releaseMediaPlayer");
        views.videoSeekbar.setProgress(0);
        views.videoSeekbar.setSecondaryProgress(0);
        setScale(View.GONE);
        views.textureVideo.setVisibility(View.GONE);
        UIUtils.setViewVisibility(views.videoBottomLayout, View.GONE);
        UIUtils.setViewVisibility(views.finishInfoLayout, View.GONE);
        UIUtils.setViewVisibility(views.videoSoundBtn, View.GONE);
        setLocked(false);
        views.videoTimeLeftTime.setText("00:00");
        views.videoTimePlay.setText("00:00");
        setScale(View.GONE);

        if (detachOnRelease && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        Pair<AutoPlayItem, AutoPlayViewListener> pair = AutoPlayCoordinator.getItemFromView(views.videoCoverRelatedLayout);
        if (pair != null && pair.second != null) {
            pair.second.onItemDismiss(views.videoCoverRelatedClose, pair.first, false);
        }

        UIUtils.setViewVisibility(views.videoCoverRelatedLayout, View.GONE);

    }

    @Override
    public boolean isBuffering() {
        return this.fullScreen;
    }

    /**
     * Tells the listener that controls are going away, then hides the clarity list, background and
     * bottom bar and moves the clarity toast to its other margin setting.
     */
    @Override
    public void prepare() {
        if (callback != null) {
            callback.onControlsToggled(false);
        }
        UIUtils.setViewVisibility(views.videoAreaRight, View.GONE);
        views.videoBackground.setVisibility(View.GONE);
        views.videoBottomLayout.setVisibility(View.GONE);
        views.clarityToast.updateMargins(true);
        setFullscreenMode(false);
    }

    @Override
    public void setSeekProgress(int progress) {
        if (views.videoSeekbar != null) {
            views.videoSeekbar.setProgress(progress);
        }
    }

    /**
     * The value is written to the seek bar's secondary progress, which isItemSupported later
     * compares against.
     */
    @Override
    public void setVolume(int volume) {
        if (views.videoSeekbar != null) {
            views.videoSeekbar.setSecondaryProgress(volume);
        }
    }

    /**
     * The left label shows the position and the play label shows the duration.
     */
    @Override
    public void setRange(long duration, long position) {
        views.videoTimeLeftTime.setText(TimeUtils.formatTime(position));
        views.videoTimePlay.setText(TimeUtils.formatTime(duration));
        int progress = calcProgressPercent(duration, position);
        views.videoSeekbar.setProgress(progress);
    }

    /**
     * Returns 0 when position is zero or negative, which also avoids a division by zero.
     */
    private int calcProgressPercent(long duration, long position) {
        return position > 0 ? (int) (duration * 1.0 / position * 100) : 0;
    }

    @Override
    public void setTimestamp(long stamp) {
        if (views.videoTimePlay != null) {
            views.videoTimePlay.setText(TimeUtils.formatTime(stamp));
        }
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void setTitle(String title) {

    }

    /**
     * All controls are shown whatever the argument; the argument only picks the icon, with true
     * giving the pause icon and false the play icon. The bottom bar stays hidden while the spinner
     * is visible and the listener is not transitioning. If the listener is null, loadingShown is
     * false, so the bar is shown unless fullScreen is set.
     */
    @Override
    public void setControlsVisible(boolean visible) {
        if (callback != null) {
            callback.onControlsToggled(true);
        }
        boolean loadingShown = callback != null && !callback.isTransitioning() && views.videoLoadingProgress.getVisibility() == View.VISIBLE;
        if (loadingShown) {
            views.videoBottomLayout.setVisibility(View.GONE);
        } else if (!isBuffering()) {
            views.videoBottomLayout.setVisibility(View.VISIBLE);
        }
        views.videoBackground.setVisibility(View.VISIBLE);

        views.videoSeekbar.setVisibility(View.VISIBLE);
        // A seek bar with no bottom padding gets a LayoutRunnable posted to the main handler, so
        // that step runs after the current message instead of during this call.
        if (views.videoSeekbar.getPaddingBottom() == 0) {
            BaseApplication.getMainHandler().post(new LayoutRunnable(this));
        }
        views.videoTimeLeftTime.setVisibility(View.VISIBLE);
        views.videoTimePlay.setVisibility(View.VISIBLE);

        views.clarityToast.updateMargins(false);

        if (visible) {
            views.videoPlay.setImageResource(ThemeUtils.getResId(kid_pause));
        } else {
            views.videoPlay.setImageResource(ThemeUtils.getResId(kid_play));
        }
    }

    /**
     * True only when quality is strictly above the seek bar's secondary progress: with a secondary
     * of 40, a quality of 41 passes and 40 does not. It is false when the seek bar is missing.
     */
    @Override
    public boolean isItemSupported(int quality) {
        boolean supported = false;
        if (views.videoSeekbar != null && quality > views.videoSeekbar.getSecondaryProgress()) {
            supported = true;
        }
        return supported;
    }

    @Override
    public void setFullscreenMode(boolean fullscreen) {

    }


    @Override
    public boolean isPaused() {
        return surfaceReady;
    }

    /**
     * The value is always stored. With alwaysShowMediaView set, only VISIBLE reaches the root, so
     * hide requests are recorded but the view stays on screen.
     */
    @Override
    public void setScale(int visibility) {
        logState("setVisibility: " + visibility);
        this.visibility = visibility;
        if (!ctrlFlags.contains(CtrlFlag.alwaysShowMediaView) || visibility == View.VISIBLE) {
            UIUtils.setViewVisibility(rootView, visibility);
        }
    }

    /**
     * True while setScale has hidden the player (any visibility other than VISIBLE).
     */
    @Override
    public boolean isMediaHidden() {
        return visibility != View.VISIBLE;
    }

    @Override
    public View getMediaView() {
        return null;
    }

    @Override
    public void detachMediaView() {

    }

    /**
     * Returns the visibility last stored by setScale.
     */
    @Override
    public int getProgress() {
        return visibility;
    }

    @Override
    public void setLayoutParams(FrameLayout.LayoutParams lp) {
        logState("setLayoutParams");
        this.rootView.setLayoutParams(lp);
    }

    /**
     * Returns null when the root is not laid out with FrameLayout parameters.
     */
    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        return rootView.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) rootView.getLayoutParams() : null;
    }

    /**
     * The root is first removed from any current parent, because Android views can have only one
     * parent and addView would throw otherwise. It is then made visible, the finish info is hidden
     * and the no-sound tip is turned off.
     */
    @Override
    public void attachTo(ViewGroup vg) {
        logState("showMediaPlayer: " + vg);

        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        vg.addView(rootView);
        setScale(View.VISIBLE);
        UIUtils.setViewVisibility(views.finishInfoLayout, View.GONE);
        setLocked(false);
    }

    /**
     * Both arguments are ignored. This acts only when the root has margin layout parameters: it
     * clears fullScreen, runs the collapse animation, tells the auto-play listener the cover is no
     * longer shown and sets the listener's fullscreen to false.
     */
    @Override
    public void attachToKeepState(ViewGroup vg, boolean toFullScreen) {
        logState("exitFullScreen: " + vg);
        if (rootView != null && rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            fullScreen = false;
            controller.animateCollapse(new AnimEndListener(this));
            Pair<AutoPlayItem, AutoPlayViewListener> pair = AutoPlayCoordinator.getItemFromView(views.videoCoverRelatedLayout);
            if (pair != null) {
                pair.second.onShowChanged(false, pair.first);
            }
            if (this.callback != null) {
                this.callback.setFullscreen(false);
            }
        }
    }

    /**
     * A null container returns before any state changes. Otherwise fullScreen is set even when the
     * root lacks margin parameters, while the expand work runs only when it has them. The
     * container's margins are set to zero and its size to match_parent (-1).
     */
    @Override
    public void attachToWithOptions(ViewGroup vg, boolean animate, boolean controls) {
        logState("enterFullScreen: " + vg);
        if (vg == null) return;
        this.fullScreen = true;
        this.initialized = true;
        this.ready = true;
        if (rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            if (callback != null) {
                callback.setFullscreen(true);
            }
            UIUtils.updateLayoutMargin(vg, 0, 0, 0, 0);
            UIUtils.updateLayout(vg, -1, -1);
            // With controls the controller runs the animated expand; without, the play content is
            // given a match_parent size centred in its RelativeLayout parent instead.
            if (controls) {
                controller.animateExpand();
            } else {
                RelativeLayout.LayoutParams lpRoot = new RelativeLayout.LayoutParams(-1, -1);
                lpRoot.addRule(RelativeLayout.CENTER_IN_PARENT);
                views.mediaPlayContent.setLayoutParams(lpRoot);
            }
            if (animate) {
                setLooping(false);
            }
            prepare();
            // The clarity_show event is logged only when multi-resolution is enabled and the
            // stream is not live; with no listener, only the setting is checked.
            if (!AppData.getInstance().isMultiResolutionEnabled() || (callback != null && callback.isLive())) {
                return;
            }

            try {
                JSONObject extra = new JSONObject();
                extra.put("num", clarityCount);
                long pos = getCurrentPosition();
                EventLogger.onEvent(context, "video", "clarity_show", pos, 0, extra);
            } catch (JSONException e) {
                //ignore
            }
        }
    }

    /**
     * True shows the play icon and false the pause icon; in both cases the finish-info layout is
     * hidden first.
     */
    @Override
    public void setLooping(boolean loop) {
        logState("setPlayIcon");
        UIUtils.setViewVisibility(views.finishInfoLayout, View.GONE);
        if (views.videoPlay != null) {
            if (loop) {
                views.videoPlay.setImageResource(ThemeUtils.getResId(kid_play));
            } else {
                views.videoPlay.setImageResource(ThemeUtils.getResId(kid_pause));
            }
        }
    }

    /**
     * The resource id is resolved through ThemeUtils before it is applied, and the finish-info
     * layout is hidden as in setLooping.
     */
    public void setPlayIconRes(int rid) {
        logState("setPlayIcon");
        UIUtils.setViewVisibility(views.finishInfoLayout, View.GONE);
        if (views.videoPlay != null) {
            views.videoPlay.setImageResource(ThemeUtils.getResId(rid));
        }
    }

    /**
     * Forces the root visible without updating the stored visibility, so isMediaHidden can still
     * report hidden afterwards; only the texture gets the requested value.
     */
    @Override
    public void setSurfaceViewVisible(int visibility) {
        logState("setSurfaceViewVisible: " + visibility);
        rootView.setVisibility(View.VISIBLE);
        if (views.textureVideo != null) {
            views.textureVideo.setVisibility(visibility);
        }
    }

    /**
     * A zero width or height returns early, which avoids dividing by zero. The texture height is
     * pinned to screen height and its width scaled by the ratio: 1280x720 gives about 1.78, so a
     * 1920 px screen yields 3413 by 1920. The same ratio goes to the controller, and the raw size
     * goes to the detail panel.
     */
    @Override
    public void setSize(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        ViewGroup.LayoutParams params = views.textureVideo.getLayoutParams();

        float ratio = (float) width / height;
        params.width = (int) (screenHeight * ratio);
        params.height = screenHeight;
        views.textureVideo.setLayoutParams(params);
        controller.setImageAspectRatio(ratio);

        detailPanel.setSize(width, height);
    }

    /**
     * Marks the surface ready, keeps the screen on while video can play and passes a new Surface
     * wrapping the texture to the listener.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        logState("onSurfaceTextureAvailable");
        surfaceReady = true;
        views.textureVideo.setKeepScreenOn(true);
        if (hasCallback()) {
            callback.onSurfaceAvailable(this, new Surface(surface));
        }


    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        logState("onSurfaceTextureSizeChanged");
    }

    /**
     * Returning false leaves release of the SurfaceTexture to whoever holds it, as TextureView
     * defines for this callback. The listener still receives a new Surface wrapper built from the
     * texture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        logState("onSurfaceTextureDestroyed");
        surfaceReady = false;
        views.textureVideo.setKeepScreenOn(false);
        if (hasCallback()) {
            callback.onSurfaceDestroyed(this, new Surface(surface));
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * SurfaceHolder counterpart of the texture callback; it sets the same ready flag and also
     * keeps the texture view's screen on.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        logState("onSurfaceCreate");

        surfaceReady = true;
        views.textureVideo.setKeepScreenOn(true);
        if (hasCallback()) {
            callback.onSurfaceAvailable(this, holder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        logState("onSurfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        logState("onSurfaceDestroyed");
        surfaceReady = false;
        views.textureVideo.setKeepScreenOn(false);
        if (hasCallback()) {
            callback.onSurfaceDestroyed(this, holder);
        }
    }

    /**
     * Returns false regardless of the fullScreen field, which is exposed through isBuffering
     * instead.
     */
    @Override
    public boolean isFullscreen() {
        return false;
    }

    private void logState(String text) {
        Logger.d("VideoPlay", "Video MediaViewLayout " + text);
    }

    /**
     * An empty definition leaves the current list unchanged. Otherwise the list is rebuilt from
     * keys 0 to 2 inclusive, skipping missing keys, and the entry whose name equals the definition
     * is selected. Items at keys 0 and 2 give two buttons and a clarityCount of 2. The last button
     * gets 6dp of extra padding.
     */
    @Override
    public void setItems(String definition, SparseArray<MediaItem> items) {
        if (!TextUtils.isEmpty(definition)) {
            if (views.videoAreaRight.getChildCount() > 0) {
                views.videoAreaRight.removeAllViews();
            }
            clarityCount = 0;
            for (int i = 0; i <= 2; i++) {
                MediaItem item = items.get(i);
                if (item != null) {
                    createClarityItem(item, views.videoAreaRight).setSelected(
                            TextUtils.equals(definition, item.name));
                    clarityCount++;
                }
            }

            if (views.videoAreaRight.getChildCount() > 0) {
                ViewUtils.setPaddingDp(views.videoAreaRight.getChildAt(views.videoAreaRight.getChildCount() - 1), 0, 0, 0, 6);
            }
        }
    }

    /**
     * Empties the clarity list and its count without notifying anyone.
     */
    @Override
    public void refresh() {
        views.videoAreaRight.removeAllViews();
        clarityCount = 0;
    }

    /**
     * Selection matches by name across every child tagged with a MediaItem. The old item is read
     * before the loop changes selection, so the comparison sees the previous choice. When a linked
     * view is passed, clarity_select is logged, and onClarityChanged is called only if the name
     * actually changed.
     */
    @Override
    public void bindItem(MediaItem item, View linkedView) {
        if (item != null) {

            if (linkedView != null) {
                try {

                    JSONObject extra = new JSONObject();
                    extra.put("num", clarityCount);
                    extra.put("definition", item.definition);
                    long pos = getCurrentPosition();
                    EventLogger.onEvent(context, "video", "clarity_select", pos, 0, extra);
                } catch (JSONException e) {
                    //ignore
                }
            }

            MediaItem oldItem = getCurrentItem();

            for (int i = 0; i < views.videoAreaRight.getChildCount(); i++) {
                View v = views.videoAreaRight.getChildAt(i);
                if (v.getTag() instanceof MediaItem) {
                    v.setSelected(TextUtils.equals(
                            ((MediaItem) v.getTag()).name, item.name));
                }
            }

            if (linkedView != null && (oldItem == null || !TextUtils.equals(oldItem.name, item.name))) {
                callback.onClarityChanged();
            }
        }
    }

    /**
     * Inflated without attaching and then added by hand. The MediaItem tag is what getCurrentItem
     * and bindItem use to find and compare entries. Each entry starts unselected.
     */
    private View createClarityItem(final MediaItem item, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.video_clarity_item, parent, false);

        ViewUtils.addTouchFeedback(view);
        view.setSelected(false);
        view.setText(mapClarityName(item.name));
        view.setTag(item);
        view.setOnClickListener(new ClarityItemClickListener(this));
        parent.addView(view);
        return view;
    }

    /**
     * Runs only when nothing is selected or the selected item's clarity index is not 2, and only
     * when the last list entry is a TextView. It clicks that last entry, shows the clarity toast
     * with an argument that depends on whether the bottom bar is visible, and logs
     * clarity_auto_select.
     */
    @Override
    public void dismiss() {
        if (getCurrentItem() == null || getCurrentItem().getClarityIndex() != 2) {
            if (views.videoAreaRight.getChildCount() >= 1 && (views.videoAreaRight.getChildAt(views.videoAreaRight.getChildCount() - 1)
                    instanceof TextView)) {
                views.videoAreaRight.getChildAt(views.videoAreaRight.getChildCount() - 1).performClick();
                //结束一次点击选择之后，应该显示一次toast

                if (views.videoBottomLayout.getVisibility() == View.VISIBLE) {
                    views.clarityToast.show(false);
                } else {
                    views.clarityToast.show(true);
                }


                // The select_type is read after the click, so it reflects whatever selection the
                // click produced.
                final JSONObject data = new JSONObject();

                try {
                    MediaItem item = getCurrentItem();
                    if (item != null) {
                        data.put("select_type", item.definition);
                    }
                    data.put("clarity_trigger", "nt_crowd");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                long pos = getCurrentPosition();
                EventLogger.onEvent(context, "video", "clarity_auto_select", pos, 0, data);

            }
        }

    }

    /**
     * Three known labels are each shown one tier higher; any other name, null included, is passed
     * through unchanged.
     */
    private String mapClarityName(String name) {
        if (TextUtils.equals(name, "高清")) {
            return "超清";
        } else if (TextUtils.equals(name, "流畅")) {
            return "高清";
        } else if (TextUtils.equals(name, "极速")) {
            return "标清";
        } else {
            return name;
        }
    }

    /**
     * Returns clarityCount.
     */
    @Override
    public int getDuration() {
        return clarityCount;
    }

    /**
     * Returns the first selected child tagged with a MediaItem, or null when none is selected or
     * the list is empty.
     */
    @Override
    public MediaItem getCurrentItem() {
        MediaItem item = null;
        for (int i = 0; i < views.videoAreaRight.getChildCount(); i++) {
            View v = views.videoAreaRight.getChildAt(i);
            if (v.isSelected() && v.getTag() instanceof MediaItem) {
                item = (MediaItem) v.getTag();
                break;
            }
        }
        return item;
    }

    /**
     * Falls back to position 0 when no listener is set.
     */
    long getCurrentPosition() {
        long pos = callback != null ? callback.getPosition() : 0;
        return pos;
    }

    /**
     * Falls back to an empty id when no listener is set.
     */
    String getVideoId() {
        String vid = callback != null ? callback.getVideoId() : "";
        return vid;
    }

    /**
     * Accepts only a cell whose article has a non-empty title, and only when the cover layout
     * exists. It then lifts the finish row by 20dp, shows the cover, hides the close button when
     * htl is true, tags the layout with the cell and binds the image and title.
     */
    private boolean bindCoverInfo(final CellRef cellRef, final boolean
            htl) {
        boolean ret = false;
        if (cellRef != null && cellRef.article != null && !StringUtils.isEmpty(cellRef.article.mTitle)) {
            if (views.videoCoverRelatedLayout != null) {
                ret = true;
                ViewCompat.setTranslationY(views.finishInfoSrLayout, -UIUtils.dip2Px(context, 20.0F));
                UIUtils.setViewVisibility(views.videoCoverRelatedLayout, View.VISIBLE);
                UIUtils.setViewVisibility(views.videoCoverRelatedClose, htl ? View.GONE : View.VISIBLE);

                views.videoCoverRelatedLayout.setTag(cellRef);

                ImageUtils.bindImage(views.videoCoverRelatedLeftImage, cellRef.article.mMiddleImage);

                views.videoCoverRelatedTitleText.setText(cellRef.article.mTitle);
            }
        }
        return ret;
    }

    /**
     * Returns the texture view that renders the video.
     */
    @Override
    public View getCoverView() {
        return views.textureVideo;
    }

    @Override
    public DetailPanel getDetailPanel() {
        return detailPanel;
    }
}
