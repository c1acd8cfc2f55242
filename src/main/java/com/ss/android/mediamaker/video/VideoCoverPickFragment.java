/*
 * Lets the user pick a video frame as a cover: the attachment is read from ObjectCache, played
 * muted in a VideoView and scrubbed through a SeekFrameLayout whose progress maps to a timestamp.
 * Seeks go through seekTo, which admits one at a time: it clears seekReady and
 * SeekCompleteListener sets it again. On confirm, a CoverCacheRunnable runs on a new thread behind
 * a progress dialog. handleMessage treats message 1 as success, returning cover path, size and
 * timestamp as the activity result, and message 2 as failure with an error toast.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.utils.ObjectCache;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.video.widget.ProgressDialogHelper;
import com.ss.android.media.video.widget.VideoView;
import com.ss.android.mediamaker.video.thumbnail.CoverSeekHelper;
import com.ss.android.mediamaker.video.widget.SeekFrameLayout;
import com.ss.android.resources.R;

import org.json.JSONObject;

public class VideoCoverPickFragment extends BaseFragment implements MediaPlayer.OnPreparedListener, WeakHandler.CollectionListener, SeekFrameLayout.OnSeekChangeListener {

    private static final String TAG = VideoCoverPickFragment.class.getSimpleName();
    private CommonTitleBar titleBar;
    private ProgressDialogHelper loadingDialog;
    VideoView videoView;
    private SeekFrameLayout seekLayout;
    VideoAttachment attachment;
    private CoverSeekHelper coverSeeker;
    /**
     * Set once the player reports prepared; until then seekTo does nothing.
     */
    private boolean prepared = false;
    /**
     * Last position chosen by scrubbing, in the attachment's duration units; returned to the
     * caller as cover_timestamp.
     */
    int timestamp = 0;
    /**
     * Cleared by seekTo and set again by SeekCompleteListener; while false, further player seeks
     * are dropped.
     */
    boolean seekReady = true;
    /**
     * Messages sent to this handler arrive in handleMessage through the CollectionListener
     * interface.
     */
    WeakHandler weakHandler = new WeakHandler(this);
    /**
     * Becomes true after the first finger lift on the seek strip and is reported as confirm_type.
     */
    private boolean userTouched = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_cover_pick_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The attachment has to be loaded first, because setupPlayer only wires the player when it
        // is non-null.
        loadAttachment();
        bindTitleBar(view);
        bindVideoView(view);
        setupPlayer();
        layoutPreview(view);
        // Without an attachment the views are still bound and laid out, but the screen closes
        // right away.
        if (attachment == null) {
            finishActivity();
        }
    }

    private void loadAttachment() {
        // The arguments only act as a gate; the attachment itself comes from ObjectCache under the
        // video_attachment key.
        if (getArguments() != null) {
            final String key = "video_attachment";
            attachment = (VideoAttachment) ObjectCache.get(key);
        }
    }

    private void bindTitleBar(View view) {
        if (view != null) {
            titleBar = (CommonTitleBar)view.findViewById(R.id.material_title_bar);
            titleBar.setListener(new CoverPickTitleBarListener(this));
            UIUtils.setViewVisibility(titleBar,0);
        }
    }

    private void layoutPreview(View view) {
        final View previewLayout = view.findViewById(R.id.video_cover_preview_layout);
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, R.id.material_title_bar);
        previewLayout.setLayoutParams(lp);
        view.findViewById(R.id.swipe_layout)
                .setBackgroundColor(DrawableUtils.getColor(BaseApplication.getInstance(), R.color.black));
        final TextView introduceView = (TextView)view.findViewById(R.id.video_cover_introduce);
        introduceView.setTextColor(DrawableUtils.getColor(BaseApplication.getInstance(), R.color.material_white_70));
        introduceView.setTextSize(13);
    }

    private void bindVideoView(View v){
        if (v != null) {
            videoView = (VideoView)v.findViewById(R.id.video_cover_preview_surface);
            videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));
            seekLayout = (SeekFrameLayout)v.findViewById( R.id.video_cover_seek_framelayout);
        }
    }

    private void setupPlayer(){
        // With no view or no attachment, no listeners are set, onPrepared never runs, and prepared
        // stays false, so every seekTo is ignored.
        if(videoView!=null && attachment!=null){
            videoView.setVideoPath(attachment.getVideoPath());
            videoView.setOnPreparedListener(this);
            coverSeeker = new CoverSeekHelper(getActivity(),seekLayout);
            coverSeeker.setAttachment(attachment);
            seekLayout.setOnSeekChangeListener(this);
        }
    }

    void trackEvent(String label) {
    }

    void finishPicker() {
        finishActivity();
    }

    void confirmSelection() {
        if (attachment != null) {
            final JSONObject jsonObject = new JSONObject();
            try {
                // confirm_type is "1" if the user lifted a finger on the seek strip before
                // confirming, otherwise "0".
                jsonObject.put("confirm_type", userTouched ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventLogger.onEvent(getContext(),"edit_cover", "confirm",0L,0L, jsonObject);
            // A new dialog is made on each confirm, and handleMessage dismisses whichever one the
            // field holds.
            loadingDialog=new ProgressDialogHelper();
            loadingDialog.show(getContext());
            // The cover caching runs off the main thread, so this method returns as soon as the
            // thread starts.
            final Thread cacheThread = new Thread(new CoverCacheRunnable(this));
            cacheThread.start();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        final Activity activity = getActivity();
        // Messages that arrive after the activity is gone, or with no attachment, are ignored.
        if (activity == null || attachment == null) {
            return;
        }
        // Success returns the attachment's cover path, height, width and the chosen timestamp to
        // the calling activity with RESULT_OK and closes it.
        if (msg.what == 1) {
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
            final String coverPath = attachment.getCoverPath();
            if (Logger.debug()) {
                Logger.d(TAG,"video cover cached path : " + coverPath);
            }
            final Intent data = new Intent();
            data.putExtra("cover_pick_path",coverPath);
            data.putExtra("cover_pick_video_height", attachment.getHeight());
            data.putExtra("cover_pick_video_width", attachment.getWidth());
            data.putExtra("cover_timestamp", timestamp);
            activity.setResult(Activity.RESULT_OK,data);
            activity.finish();
        }
        // On failure the dialog closes and the user stays on the picker.
        if (msg.what == 2) {
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
            ToastUtils.showToast(getContext(), R.string.cover_pick_error);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The preview plays muted; prepared is set before seekTo(0) because seekTo ignores calls
        // until then.
        videoView.setVolume(0,0);
        prepared = true;
        seekTo(0);
    }

    @Override
    public void onSeek(MotionEvent e,float progress) {
        if(attachment!=null){
            // Only a finger lift counts as a touch; moves alone leave userTouched unchanged.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                userTouched = true;
            }
            // Progress scales the duration and is truncated: a duration of 8000 and progress 0.5
            // give 4000, and 0.3333 gives 2666.
            timestamp = (int) (attachment.getDuration() * progress);
            seekTo(timestamp);
            // The cover seeker moves on every event, even when the player seek above was dropped.
            coverSeeker.seekTo(timestamp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // coverSeeker exists only when setupPlayer ran with both a view and an attachment.
        if(coverSeeker!=null){
            coverSeeker.release();
        }
    }

    public void seekTo(int ts){
        // A call made before prepare, or while an earlier seek is still pending, is dropped rather
        // than queued.
        if (videoView != null && prepared && seekReady) {
            seekReady = false;
            videoView.seekTo(ts);
            // Playback is started after each seek, and a DelayedSeekRunnable is posted to run 50
            // ms later.
            videoView.start();
            videoView.postDelayed(new DelayedSeekRunnable(this),50L);
        }
    }
}
