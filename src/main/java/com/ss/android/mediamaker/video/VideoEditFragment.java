/*
 * Hosts the screen where a recorded or picked video is previewed, given a title and optional
 * hashtags, and published. onViewCreated builds the screen around the VideoAttachment taken from
 * ObjectCache; preview taps toggle playback, and the cover button round-trips through
 * VideoCoverPickActivity with request code 1. Publishing runs as a chain: onPublishClicked checks
 * network and Wi-Fi, checkAndPublish checks the file, login and title, UploadAuthCallback checks
 * permission, uploadVideo checks the title remotely, and prepareCoverAndPublish captures a cover
 * on a background thread when none exists. handleMessage continues to publishVideo when a message
 * with what 1 carries the title as a String. The attachment, the publish progress dialog and the
 * coverPicked flag are the state shared along this chain.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.config.NetConfig;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.upload.UploadAuthManager;
import com.ss.android.article.base.feature.detail2.widget.tagview.FlowLayout;
import com.ss.android.article.base.feature.detail2.widget.tagview.TagLayout;
import com.ss.android.article.base.utils.ObjectCache;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.CallbackWrapper;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.media.base.BaseMediaFragment;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.video.widget.ProgressDialogHelper;
import com.ss.android.media.video.widget.VideoView;
import com.ss.android.mediamaker.VideoUploadApi;
import com.ss.android.mediamaker.request.UploadRequestBuilder;
import com.ss.android.mediamaker.network.RetrofitFactory;
import com.ss.android.mediamaker.upload.MediaUploadTask;
import com.ss.android.mediamaker.upload.UploadManager;
import com.ss.android.newmedia.activity.tag.TagItem;
import com.ss.android.resource.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class VideoEditFragment extends BaseMediaFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, WeakHandler.CollectionListener, VideoView.OnStartedListener {
    private static final String TAG = VideoEditFragment.class.getSimpleName();
    private ViewGroup previewLayout;
    private NightModeAsyncImageView coverImage;
    private TextView durationView;
    private TextView sizeView;
    private TextView coverButton;
    private TextView playButton;
    // 自动播放的
    private boolean autoPlayPending = true;
    private CommonTitleBar titleBar;
    VideoView videoView;
    EditText titleEdit;
    /**
     * Created anew by each checkAndPublish call and shown only once the title passes.
     * UploadAuthCallback dismisses it on network or permission failure, and handleMessage
     * dismisses it on a cover error.
     */
    ProgressDialogHelper publishDialog;

    boolean hasChanged = false;
    /**
     * Its messages are delivered to handleMessage, where what 1 means a cover is ready and any
     * other value means the capture failed.
     */
    WeakHandler messageHandler = new WeakHandler(this);
    VideoAttachment attachment;
    private String lastEditTitle;
    private AccountLoginDialog.Position loginPosition;
    // 封面是否由自动截取得到
    private boolean coverPicked = false;
    /**
     * Formats a duration in milliseconds as minutes and seconds; showVideoInfo sets its zone to
     * UTC before use.
     */
    private final SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");

    //hashTag:配置的标签
    List<TagItem> tagItems = new ArrayList<>();
    //hashTag:发布时上报的标签
    List<String> hashTags = new ArrayList<>();
    private TextView tagHintText;
    TagLayout tagLayout;
    private View tagContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_edit_fragment, container, false);
    }

    /**
     * Setup order matters: loadArguments fills attachment and lastEditTitle, and initTitleBar must
     * run before anything calls setPublishEnabled. bindViews must find the views before
     * initVideoPlayer, showVideoInfo and applyTheme touch them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
        initTitleBar(view);
        bindViews(view);
        initVideoPlayer();
        showVideoInfo();
        initState();
        applyTheme(view);
        // Publish starts disabled and is enabled again only when a saved title from an earlier
        // session is restored into the edit field.
        setPublishEnabled(false);
        if (!StringUtils.isEmpty(lastEditTitle)) {
            titleEdit.setText(lastEditTitle);
            setPublishEnabled(true);
        }
        loadTags();

        // The setup calls above skip their attachment-dependent work when it is null, so the
        // screen can be built first and then closed.
        if (attachment == null) {
            // hmm, it's an error...
            finishEditing();
        }
    }

    /**
     * The attachment comes from ObjectCache under video_attachment, the same key launchCoverPicker
     * writes, not from the bundle. It is read only when arguments exist, so a fragment without
     * arguments keeps a null attachment and onViewCreated closes it.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            attachment = (VideoAttachment) ObjectCache.get("video_attachment");
            lastEditTitle = args.getString("video_last_edit_title");
            loginPosition = (AccountLoginDialog.Position) args.getSerializable("event_position");
        }
    }

    private void initTitleBar(View v) {
        if (v != null) {
            titleBar = v.findViewById(R.id.material_title_bar);
            // Back goes through onBackRequested without forcing, so local-file videos ask for
            // confirmation; the right button publishes only after the click debounce passes.
            titleBar.setListener(new CommonTitleBar.CommonTitleBarListener() {
                @Override
                public void onActionClick(CommonTitleBar titleBar, int code) {
                    try {
                        switch (code) {
                            case BUTTON_ACTION_BACK:
                                onBackRequested(false);
                                break;
                            case BUTTON_ACTION_RIGHT_BTN:
                                // The early return still runs the finally block, so the keyboard
                                // is hidden even for a rejected double tap.
                                if (!isClickIntervalPassed()) {
                                    return;
                                }
                                onPublishClicked();
                                break;
                        }
                    } finally {
                        UIUtils.hideSoftInputMethod(titleBar);
                    }
                }
            });
            UIUtils.setViewVisibility(titleBar, View.VISIBLE);
        }
    }

    /**
     * Allows a click only when at least a whole second has passed since the previous one, using
     * integer division: 1500 ms gives 1 and passes, while 999 ms gives 0 and fails. The stamp is
     * updated on every call, even a rejected one, so steady taps under a second apart keep
     * failing. The initial value of -1 makes the first click pass.
     */
    boolean isClickIntervalPassed() {
        long diff = System.currentTimeMillis() - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        long interval = 1000;
        if (diff / interval >= 1) {
            return true;
        }
        return false;
    }

    /**
     * Restyles the inflated layout in code for the dark theme: black backgrounds and white text.
     * RelativeLayout rules place the cover button at the top right and the size and duration
     * labels at the bottom right.
     */
    private void applyTheme(View v) {
        v.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.black));
        // title edit
        RelativeLayout.LayoutParams titleEditParams = (RelativeLayout.LayoutParams) titleEdit.getLayoutParams();
        titleEditParams.addRule(RelativeLayout.BELOW, R.id.material_title_bar);
        titleEdit.setLayoutParams(titleEditParams);
        titleEdit.setTextColor(DrawableUtils.getColor(getContext(), R.color.white));
        titleEdit.setHintTextColor(DrawableUtils.getColor(getContext(), R.color.material_white_30));
        ViewUtils.setMargins(titleEdit, 24, 8, 24, 0);

        // divider
        UIUtils.setViewVisibility(v.findViewById(R.id.material_video_edit_divide), View.VISIBLE);
        ViewUtils.setMargins(v.findViewById(R.id.material_video_edit_divide), 24, 0, 24, 0);

        // media view
        View contentView = v.findViewById(R.id.content_view);
        contentView.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.black));
        playButton.setBackgroundDrawable(DrawableUtils.getDrawable(getContext(), R.drawable.material_ic_play_arrow));
        coverButton.setTextSize(13);
        coverButton.setTextColor(DrawableUtils.getColor(getContext(), R.color.white));
        coverButton.setBackgroundResource(R.drawable.material_video_edit_cover);
        RelativeLayout.LayoutParams coverBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        coverBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        coverBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        coverButton.setLayoutParams(coverBtnParams);
        ViewUtils.setMargins(coverButton, 0, 12, 12, 0);
        // size view
        sizeView.setTextSize(13);
        sizeView.setTextColor(DrawableUtils.getColor(getContext(), R.color.white));
        RelativeLayout.LayoutParams sizeViewParams = (RelativeLayout.LayoutParams) sizeView.getLayoutParams();
        // An anchor of 0 drops placement rules the inflated layout may carry, so the only rules
        // left pin the size label to the bottom right corner.
        sizeViewParams.addRule(RelativeLayout.LEFT_OF, 0);
        sizeViewParams.addRule(RelativeLayout.RIGHT_OF, 0);
        sizeViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        sizeViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        sizeViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        sizeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        sizeView.setLayoutParams(sizeViewParams);
        ViewUtils.setMargins(sizeView, 0, 0, 12, 12);
        // duration view
        durationView.setTextSize(13);
        durationView.setTextColor(DrawableUtils.getColor(getContext(), R.color.white));
        RelativeLayout.LayoutParams durationViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The duration label sits left of the size label and is aligned with its top, so the two
        // read as one line.
        durationViewParams.addRule(RelativeLayout.LEFT_OF, R.id.video_edit_preview_size);
        durationViewParams.addRule(RelativeLayout.ALIGN_TOP, R.id.video_edit_preview_size);
        durationView.setLayoutParams(durationViewParams);
        ViewUtils.setMargins(durationView, 0, 0, 12, 0);

        //hashTag Divider
        View materialVideoEditDivide = v.findViewById(R.id.material_video_edit_divide);
        materialVideoEditDivide.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.material_white_15));
        UIUtils.updateLayout(materialVideoEditDivide, -3, (int) UIUtils.dip2Px(getContext(),1));
        //hashTag hint text
        ViewUtils.setMargins(tagHintText, 0, 0, 0, 12);
        tagHintText.setTextColor(DrawableUtils.getColor(getContext(), R.color.material_white_30));
        //hashTag container
        ViewUtils.setMargins(tagContainer, 24, 16, 0, 16);
    }

    /**
     * Looks up the views and wires clicks to onClick and title edits to TitleLengthWatcher.
     * titleBar must already be set by initTitleBar, because a restored title calls
     * setPublishEnabled here.
     */
    private void bindViews(View v) {
        if (v != null) {
            previewLayout = v.findViewById(R.id.video_edit_preview_layout);
            videoView = v.findViewById(R.id.video_edit_preview_surface);
            coverImage = v.findViewById(R.id.video_edit_preview_cover);
            playButton = v.findViewById(R.id.video_edit_preview_play);
            durationView = v.findViewById(R.id.video_edit_preview_duration);
            sizeView = v.findViewById(R.id.video_edit_preview_size);
            coverButton = v.findViewById(R.id.video_edit_preview_cover_btn);
            UIUtils.setViewVisibility(titleEdit, View.VISIBLE);
            titleEdit = v.findViewById(R.id.material_video_edit_title);
            playButton.setOnClickListener(this);
            coverButton.setOnClickListener(this);
            previewLayout.setOnClickListener(this);
            titleEdit.addTextChangedListener(new TitleLengthWatcher(this));
            if (!StringUtils.isEmpty(lastEditTitle)) {
                titleEdit.setText(lastEditTitle);
                // 如果有输入，那就能保存
                setPublishEnabled(true);
            }
            //hashtag
            tagContainer = v.findViewById(R.id.video_edit_tag_layout);
            tagLayout = v.findViewById(R.id.video_tag_layout);
            tagHintText = v.findViewById(R.id.video_edit_tag_hint_text);
        }
    }

    /**
     * Enables or disables the title bar's right-hand publish text, switching its color between the
     * material_white and material_white_30 resources.
     */
    void setPublishEnabled(boolean enabled) {
        if (!enabled) {
            titleBar.getRightText().setEnabled(false);
            titleBar.getRightText().setTextColor(getResources().getColor(R.color.material_white_30));
        } else {
            titleBar.getRightText().setEnabled(true);
            titleBar.getRightText().setTextColor(getResources().getColor(R.color.material_white));
        }
    }

    /**
     * Shows the hashtag area only when AppData reports that it should; otherwise it leaves the
     * container as inflated and adds nothing. Each configured TagItem's text becomes one tag view,
     * and a null list adds none.
     */
    private void loadTags() {
        boolean isShow = AppData.getInstance().isSendEveryItemShow();
        if(isShow) {
            UIUtils.setViewVisibility(tagContainer, View.VISIBLE);
        } else {
            return;
        }
        tagItems = AppData.getInstance().getHashTagItems();
        if (tagItems != null) {
            List<String> initTagList = new ArrayList<>();
            for (int i = 0; i < tagItems.size(); i++) {
                TagItem tagItem = tagItems.get(i);
                initTagList.add(tagItem.text);
            }
            addTagViews(initTagList);
        }
    }

    /**
     * One listener instance is shared by every tag view; the preview touch listener is attached to
     * videoView in initVideoPlayer.
     */
    private View.OnClickListener tagClickListener = new SelectionClickListener(this);
    private View.OnTouchListener previewTouchListener = new PreviewTouchListener(this);

    /**
     * Adds one tag view per string, all with the shared tagClickListener; nothing is added when
     * the tag layout was not found.
     */
    private void addTagViews(List<String> tagList) {
        if (tagLayout == null) {
            return;
        }
        for (String s : tagList) {
            TextView textView = createTagView(s);
            tagLayout.addTag(textView, tagClickListener, true);
        }
    }

    /**
     * Returns null for an empty tag. Otherwise it builds a white 13sp centered label wrapped in
     * hash marks, so the text travel is shown as #travel#.
     */
    private TextView createTagView(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return null;
        }
        TextView textView = new TextView(getContext());
        FlowLayout.TagLayoutParams params = new FlowLayout.TagLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setTextSize(13);
        textView.setTextColor(DrawableUtils.getColor(getContext(), R.color.white));
        textView.setBackgroundResource(R.drawable.video_hash_tag_bg_md);
        textView.setText("#" + tag + "#");
        textView.setGravity(Gravity.CENTER);
        applyTagStyle(textView);
        return textView;
    }

    /**
     * Pads each label by 12 dp horizontally and 5 dp vertically. The 8 dp spacing is set on the
     * whole layout again for every label, with the same values each time.
     */
    private void applyTagStyle(TextView textView) {
        final int padding_start = (int) UIUtils.dip2Px(getContext(), 12);
        final int padding_top = (int) UIUtils.dip2Px(getContext(), 5);
        int paddingEnd = (int) UIUtils.dip2Px(getContext(), 12);
        int paddingBottom = (int) UIUtils.dip2Px(getContext(), 5);
        ViewUtils.updatePadding(textView, padding_start, padding_top, paddingEnd, paddingBottom);
        int hSpace = ViewUtils.dpToPx(8);
        int vSpace = ViewUtils.dpToPx(8);
        tagLayout.setHorizontalSpacing(hSpace);
        tagLayout.setVerticalSpacing(vSpace);
    }

    /**
     * A path that FileUtils treats as local is passed as a path, and anything else is parsed as a
     * URI. The fragment itself receives the start, prepare, completion and error callbacks. Does
     * nothing without an attachment.
     */
    protected void initVideoPlayer() {
        if (attachment != null) {
            String videoPath = attachment.getVideoPath();
            boolean isLocalFile = FileUtils.isLocalFilePath(videoPath);
            if (isLocalFile) {
                videoView.setVideoPath(videoPath);
            } else {
                videoView.setVideoURI(Uri.parse(videoPath));
            }
            videoView.requestFocus();
            // 指定streamType，音量键调整media音量
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            videoView.setOnStartedListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnTouchListener(previewTouchListener);
        }
    }

    /**
     * Each resume starts a new cover-fetch thread as long as the attachment still has no cover
     * path.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetchCoverIfMissing();
    }

    /**
     * Pausing here also shows the cover and play button again, so the screen shows a still frame
     * when it comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * Acts only when not already playing. prepareForPlayback runs before start, and the cover and
     * play button are hidden so the video surface shows.
     */
    protected void startPlayback() {
        if (videoView != null && !videoView.isPlaying()) {
            prepareForPlayback();
            videoView.start();
            UIUtils.setViewVisibility(playButton, View.GONE);
            UIUtils.setViewVisibility(coverImage, View.GONE);
            UIUtils.setViewVisibility(titleBar, View.VISIBLE);
        }
    }

    protected void pausePlayback() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            onPlaybackPaused();
            UIUtils.setViewVisibility(playButton, View.VISIBLE);
            UIUtils.setViewVisibility(coverImage, View.VISIBLE);
            //在停止播放的时候就显示titlebar的内容
            UIUtils.setViewVisibility(titleBar, View.VISIBLE);
        }
    }

    /**
     * Rewinds to the start and shows the cover and play button, so the next play begins from the
     * first frame.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (videoView != null) {
            videoView.seekTo(0);
        }
        UIUtils.setViewVisibility(coverImage, View.VISIBLE);
        UIUtils.setViewVisibility(playButton, View.VISIBLE);
    }

    /**
     * Returning false reports the error as not handled under the MediaPlayer.OnErrorListener
     * contract; no cleanup is done here.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Clearing the flag first keeps any later prepare from starting playback on its own.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // 首次准备好后自动播放
        if (autoPlayPending) {
            autoPlayPending = false;
            startPlayback();
        }
    }

    @Override
    public void onStarted(MediaPlayer mp) {
        UIUtils.setViewVisibility(playButton, View.GONE);
    }

    /**
     * The play button only starts playback, and the cover button logs a click and then opens the
     * cover picker. A tap anywhere on the preview toggles between playing and paused.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_edit_preview_play) {
            startPlayback();
        } else if (id == R.id.video_edit_preview_cover_btn) {
            logEvent("edit_cover", "click", null);
            launchCoverPicker();
        } else if (id == R.id.video_edit_preview_layout) {
            if (videoView != null && videoView.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Handles the cover picker result, using request code 1 as launchCoverPicker does. When no
     * usable cover comes back, playback resumes if the attachment still has no cover, and
     * otherwise stays paused on the existing cover. Without an attachment nothing runs, not even
     * super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (attachment == null) {
            return;
        }
        if ((1 == requestCode) && (Activity.RESULT_OK == resultCode)) {
            if (data == null) {
                // 返回时没有选择
                if (StringUtils.isEmpty(attachment.getCoverPath())) {
                    // 没有封面时自动播放
                    startPlayback();
                } else {
                    pausePlayback();
                }
                return;
            }
            // Missing extras read as null or 0, so an absent size leaves the attachment's
            // dimensions unchanged and an absent timestamp stores 0.
            String coverPath = data.getStringExtra("cover_pick_path");
            int videoWidth = data.getIntExtra("cover_pick_video_width", 0);
            int videoHeight = data.getIntExtra("cover_pick_video_height", 0);
            int coverTimestamp = data.getIntExtra("cover_timestamp", 0);
            Logger.d(TAG, "pick cover path : " + coverPath);
            if (StringUtils.isEmpty(coverPath)) {
                // 没有封面路径肯定无法设置封面
                if (StringUtils.isEmpty(attachment.getCoverPath())) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
                return;
            }

            attachment.setCoverPath(coverPath);
            // A cover the user picked is not an automatic capture, so the flag sent with the
            // upload is reset; handleMessage sets it again when a cover is captured later.
            coverPicked = false;
            // 使用选择封面返回的宽高
            if (videoHeight > 0 && videoWidth > 0) {
                // Both sizes must be positive, so a result of 1280 by 0 keeps the old dimensions.
                attachment.setWidth(videoWidth);
                attachment.setHeight(videoHeight);
            }
            // 保存封面的时间戳
            attachment.setCoverTimeStamp(coverTimestamp);
            UIUtils.setViewVisibility(coverImage, View.VISIBLE);
            showCoverImage(coverPath);
            if (videoView != null) {
                videoView.seekTo(0);
            }
            // Seeking to 0 and pausing leave the new cover shown over the first frame instead of
            // resuming the video.
            pausePlayback();
        } else if ((1 == requestCode) && (Activity.RESULT_CANCELED == resultCode)) {
            // 取消
            if (StringUtils.isEmpty(attachment.getCoverPath())) {
                startPlayback();
            } else {
                pausePlayback();
            }
        }
        // Reached for every request code, except when a branch above returned early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing for a missing view or an empty path.
     */
    private void showCoverImage(String coverPath) {
        if (coverImage != null && !StringUtils.isEmpty(coverPath)) {
            Uri coverUri = Uri.fromFile(new File(coverPath));
            // Evicting the file URI from the image pipeline's cache before loading makes a new
            // cover written to the same path show up instead of the cached bitmap.
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(coverUri);

            coverImage.setImageURI(coverUri);
        }
    }

    /**
     * Stores the attachment in ObjectCache under the key loadArguments reads and forwards this
     * fragment's arguments. It uses request code 1, which onActivityResult checks.
     */
    private void launchCoverPicker() {
        ObjectCache.put("video_attachment", attachment);
        Intent intent = new Intent(getActivity(), VideoCoverPickActivity.class);
        intent.putExtras(getArguments());
        startActivityForResult(intent, 1);
    }

    /**
     * With UTC set, a duration of 95,000 ms formats as 01:35 instead of being shifted by the local
     * time zone offset. The size comes from the file's length on disk.
     */
    private void showVideoInfo() {
        if (attachment != null) {
            // init duration
            durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            durationView.setText(durationFormat.format(new Date(attachment.getDuration())));
            // init size
            File file = new File(attachment.getVideoPath());
            sizeView.setText(getString(R.string.video_edit_size_fmt, formatFileSize(file.length())));
        }
    }

    private void initState() {
    }

    /**
     * Starts VideoConcatTask on a plain thread, but only when the attachment exists and has no
     * cover path.
     */
    private void fetchCoverIfMissing() {
        if (attachment != null && StringUtils.isEmpty(attachment.getCoverPath())) {
            Thread coverFetchThread = new Thread(new VideoConcatTask(this));
            coverFetchThread.start();
        }
    }

    /**
     * Converts bytes to megabytes with at most two decimals: 1,572,864 bytes gives 1.5 and
     * 5,242,880 bytes gives 5.
     */
    private String formatFileSize(long size) {
        final DecimalFormat format = new DecimalFormat("#.##");
        final double ONE_MB = 1024.0 * 1024.0f;
        return format.format(size / ONE_MB) + "";
    }

    /**
     * Finishes directly when forced, when there is no attachment, or when the video was not
     * created from a local file. A local-file video first shows a confirmation whose OK calls back
     * with finish set to true. On finishing, a non-empty title, plus the cover path if set, is
     * returned with RESULT_CANCELED under the same title key that loadArguments reads back.
     */
    public void onBackRequested(boolean finish) {
        if (finish || attachment == null || !"localfile".equals(attachment.getCreateType())) {
            String currentTitle = titleEdit.getText().toString();
            if (!StringUtils.isEmpty(currentTitle)) {
                Intent result = new Intent();
                result.putExtra("video_last_edit_title", currentTitle);
                if (attachment != null && !TextUtils.isEmpty(attachment.getCoverPath())) {
                    result.putExtra("video_last_cover_path", attachment.getCoverPath());
                }
                getActivity().setResult(Activity.RESULT_CANCELED, result);
            }
            finishEditing();
        } else {
            // 本地视频，返回前确认
            AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(getContext());
            builder.setMessage(R.string.video_publish_back_hint);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-entering with true skips this dialog and takes the finishing branch.
                    onBackRequested(true); // finish = true
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    // 上次点击时间
    private long lastClickTime = -1l;
    /**
     * Requires a network. On anything but Wi-Fi, it asks the user to confirm the upload, showing
     * the file size from formatFileSize, before calling checkAndPublish; cancelling logs a
     * wifi_check cancel event. Does nothing without an attachment.
     */
    void onPublishClicked() {
        if (attachment != null) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(getContext(), R.string.network_unavailable);
                return;
            }
            if (!NetworkUtils2.isWifi()) {
                AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(getContext());
                builder.setMessage(getString(R.string.video_publish_2G_hint, formatFileSize(new File(attachment.getVideoPath()).length())));
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkAndPublish();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logEventWithKey("publish", "cancel", "position", "wifi_check");
                    }
                });
                builder.show();
            } else {
                checkAndPublish();
            }
        }
    }

    /**
     * Checks, in order, that the fragment is attached, the video file exists and the user is
     * logged in; a logged-out user gets the login dialog with LoginResultListener instead. The
     * title is trimmed, so a title of spaces only is rejected with a toast before the progress
     * dialog is shown.
     */
    void checkAndPublish() {
        if (getActivity() == null || attachment == null) {
            return;
        }
        if (!isVideoFileExisting(attachment)) {
            ToastUtils.showToast(getContext(), R.string.video_not_exist);
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            publishDialog = new ProgressDialogHelper();
            String videoTitle = titleEdit.getText().toString().trim();
            if (TextUtils.isEmpty(videoTitle) || TextUtils.isEmpty(videoTitle.trim())) {
                ToastUtils.showToast(getContext(), R.string.video_edit_title_error);
                return;
            }
            publishDialog.setMessage(R.string.video_publish_title_check);
            publishDialog.show(getContext());
            // 校验上传权限
            checkAuthAndUpload(videoTitle);
        } else {
            // Falls back to OTHERS when no event_position argument was passed.
            AccountLoginDialog.Position position = loginPosition != null ? loginPosition : AccountLoginDialog.Position.OTHERS;
            AccountManager.getInstance().showLoginDialogWithCallback(getActivity(), AccountLoginDialog.Source.UPLOAD, position, null, new LoginResultListener(this));
        }
    }

    /**
     * The callback carries the title so that, if upload is allowed, UploadAuthCallback can pass it
     * to uploadVideo.
     */
    private void checkAuthAndUpload(String videoTitle) {
        UploadAuthManager.getInstance().requestAuth(new UploadAuthCallback(this, videoTitle));
    }

    private boolean isVideoFileExisting(VideoAttachment attachment) {
        return FileUtils.exists(attachment.getVideoPath());
    }

    /**
     * Creates the API service on each call and sends the title to checkTitle asynchronously;
     * TitleCheckCallback receives the answer together with the same title.
     */
    void uploadVideo(String title) {
        //发布前检测
        VideoUploadApi service = RetrofitFactory.createService(NetConfig.getApiHost(), VideoUploadApi.class);
        service.checkTitle(title, null).enqueue(CallbackWrapper.wrap(wrapCallback(new TitleCheckCallback(this, title))));
    }

    /**
     * Shows the server's tips when there are any and a fixed failure message otherwise. Each time
     * the dialog is shown, an event is logged.
     */
    void showTitleCheckDialog(final String title, String tips) {
        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(getContext());
        if (TextUtils.isEmpty(tips)) {
            builder.setMessage(R.string.video_title_validity_fail);
        } else {
            builder.setMessage(tips);
        }
        builder.setPositiveButton(R.string.media_yes, new TitleCheckConfirmListener(this, title));
        builder.setNegativeButton(R.string.media_no, new TitleCheckCancelListener(this));
        builder.show();
        logEvent("publish", "title_check_show", null);
    }

    /**
     * With no cover yet, a cover is captured on a background thread with the title attached; with
     * a cover already set, publishing happens at once.
     */
    void prepareCoverAndPublish(String title) {
        if (attachment == null) {
            return;
        }
        if (StringUtils.isEmpty(attachment.getCoverPath())) {
            // 没有选择封面的，此时也默认自动截取封面
            // 异步截取封面
            Thread pickCoverThread = new Thread(new CoverPickTask(this, title));
            pickCoverThread.start();
        } else {
            publishVideo(title);
        }
    }

    /**
     * 子线程主动触发的消息
     * 1. 封面选取完毕后发送,
     */
    @Override
    public void handleMessage(Message msg) {
        // A what of 1 means a cover is ready: a String obj is the title to publish with, and any
        // other obj only refreshes the preview. Any other what is treated as a failed capture,
        // which closes the progress dialog and shows an error toast.
        if (msg.what == 1) {
            if (attachment != null) {
                coverPicked = true;
                if (msg.obj instanceof String) {
                    String title = msg.obj.toString();
                    publishVideo(title);
                } else {
                    // 仅刷新封面
                    showCoverImage(attachment.getCoverPath());
                }
                logEventWithKey("log_ugc_tag", "log_ugc_cover_check", "validate", "yes");
            }
        } else {
            // 选择封面出错
            if (publishDialog != null) {
                publishDialog.dismiss();
            }
            ToastUtils.showToast(getContext(), R.string.cover_pick_error);
            logEventWithKey("log_ugc_tag", "log_ugc_cover_check", "validate", "");
        }
    }

    /**
     * Logs the publish event and copies the joined hashtags onto the attachment. It then queues a
     * MediaUploadTask with the title and the automatic-cover flag in UploadManager, sets RESULT_OK
     * and closes the editor.
     */
    private void publishVideo(String title) {
        if (attachment == null) {
            return;
        }
        // 上报发布埋点
        JSONObject data = new JSONObject();
        try {
            // A localfile attachment is reported as gallery and any other create type as record;
            // the hashtag field is added only when the joined string is not empty.
            data.put("video_type", "localfile".equals(attachment.getCreateType()) ? "gallery" : "record");
            if (!StringUtils.isEmpty(joinHashTags())) {
                data.put("hashtag", joinHashTags());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        logEvent("publish", "finish", data);
        attachment.setHashTags(joinHashTags());
        UploadRequestBuilder builder = new UploadRequestBuilder(attachment);
        builder.setTitle(title);
        // Sends 1 when the cover came from automatic capture in handleMessage, and 0 when it was
        // picked in the cover picker or was already present.
        builder.setCoverPicked(coverPicked ? 1 : 0);
        MediaUploadTask task = builder.build();
        UploadManager.getInstance().addTask(task);

        ToastUtils.showToast(getContext(), R.string.video_published_hint);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        finishEditing();
    }

    /**
     * Joins hashTags with commas and no spaces, so [travel, food] gives travel,food; a null or
     * empty list gives an empty string.
     */
    private String joinHashTags() {
        String result = "";
        if (hashTags != null) {
            int size = hashTags.size();
            if (size == 0) {
                result = "";
            } else if (size > 0) {
                int lastIndex = size - 1;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    String item = hashTags.get(i);
                    builder.append(item);
                    if (i != lastIndex) {
                        builder.append(",");
                    }
                }
                result = builder.toString();
            }
        }
        return result;
    }

    /**
     * Skips logging when the fragment is detached; the two numeric arguments are always 0.
     */
    void logEvent(String tag, String label, JSONObject params) {
        if (getActivity() != null) {
            EventLogger.onEvent(getActivity(), tag, label, 0, 0, params);
        }
    }

    /**
     * Wraps a single key and value into the JSON params; a failed put is printed and the event is
     * still sent.
     */
    void logEventWithKey(String tag, String label, String key, String value) {
        JSONObject data = new JSONObject();
        try {
            data.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logEvent(tag, label, data);
    }

}
