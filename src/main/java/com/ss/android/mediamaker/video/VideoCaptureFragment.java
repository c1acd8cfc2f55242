/*
 * Drives a video recording screen around a VideoRecorder. A StartRecorderRunnable is posted 250 ms
 * after the view is built, and startRecorder sets up the preview, the output file and the clip
 * progress. toggleRecord switches between startRecording and stopRecording. While recording,
 * handler message 1 repeats every 100 ms so that updateDuration refreshes the timer, reveals the
 * finish button after 3 s and finishes on its own at 5 min. finishRecording shows a blocking
 * dialog and starts a ContactVideoThread, and handler message 100 carries the outcome. A resulting
 * VideoAttachment, or one picked from the gallery under request code 1, goes to returnResult,
 * which opens the destination intent under request code 2.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskExecutor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.feature.mine.MineVideoActivity;
import com.ss.android.article.base.utils.ObjectCache;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.CallbackWrapper;
import com.ss.android.common.util.ClickUtils;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.material.R;
import com.ss.android.media.MediaPaths;
import com.ss.android.media.image.MediaChooserConfig;
import com.ss.android.media.image.MediaChooserHelper;
import com.ss.android.media.model.MediaAttachment;
import com.ss.android.media.model.MediaAttachmentList;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.recorder.BaseCamera;
import com.ss.android.media.recorder.VideoRecorder;
import com.ss.android.media.util.StorageUtils;
import com.ss.android.media.util.ViewAnimationUtils;
import com.ss.android.media.video.widget.ProgressDialogHelper;
import com.ss.android.media.video.widget.VideoRecodeProgressView;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.ripple.compat.DialogFactory;
import com.ss.android.ripple.compat.ThemeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Many fields are package-private, so other classes in this package, such as the listeners and
 * runnables built with this fragment, can read and change them.
 */
public class VideoCaptureFragment extends BaseFragment implements WeakHandler.CollectionListener {

    static final String TAG = VideoCaptureFragment.class.getSimpleName();

    private CommonTitleBar titleBar;
    private TextView uploadButton;
    SimpleDraweeView thumbnailView;
    private TextView deleteButton;
    ViewGroup controlLayout;
    TextView controlButton;
    private TextView finishButton;
    private VideoRecodeProgressView progressView;
    private ImageView redDot;
    private TextView durationView;
    private ProgressDialogHelper handleDialog;

    private Intent destIntent;

    /**
     * Delivers its messages back to handleMsg, since this fragment is passed as the listener.
     */
    WeakHandler handler = new WeakHandler(this);

    /**
     * Requested output video size, handed to setVideoSize in startRecorder.
     */
    int recordWidth = 480;
    int recordHeight = 480;

    /**
     * Formats elapsed milliseconds; updateDuration sets its zone to UTC before every use.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss.SSS");

    VideoRecorder recorder;
    SurfaceView previewSurface;
    View surfaceLayout;

    int selectedIndex;
    /**
     * Cover path returned by the destination screen on cancel; returnResult applies it to the next
     * attachment when it is non-empty.
     */
    String lastCoverPath;

    /**
     * Passed as the last argument of openChooser in openGallery.
     */
    boolean galleryFlag = false;
    private View.OnClickListener clickListener = new ActionButtonListener(this);
    /**
     * True until the first start attempt, so the first record event reports begin and later ones
     * report continue.
     */
    private boolean firstRecord = true;
    /**
     * Edit title returned by the destination screen on cancel; returnResult forwards it when it is
     * non-empty, and a gallery pick resets it to empty.
     */
    private String lastEditTitle;

    /**
     * Cleared once the recorded clips have been concatenated.
     */
    boolean handling = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_capture_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first so that destIntent is set. applyTheme runs last because it
        // styles views that initViews looks up, and those would still be null before then.
        loadArguments();
        initTitleBar(view);
        initViews(view);
        // Recorder setup waits 250 ms on the application's main handler instead of running during
        // view creation.
        NewMediaApplication.getMainHandler().postDelayed(new StartRecorderRunnable(this), 250);
        applyTheme(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cleanCacheAsync();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress view is shown only while the fragment is resumed; onPause hides it again.
        UIUtils.setViewVisibility(progressView, View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            // Leaving the screen pauses any running clip and updates the timer and buttons the
            // same way a manual pause does.
            stopRecording();
        }
        UIUtils.setViewVisibility(progressView, View.GONE);
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Destination screen that returnResult starts once a video is ready; it stays null
            // without arguments, and returnResult then does nothing.
            destIntent = args.getParcelable("video_capture_dest_intent");
        }
    }

    private void initTitleBar(View view) {
        if (view != null) {
            titleBar = view.findViewById(R.id.material_title_bar);
            titleBar.setLeftDrawables(R.drawable.material_common_title_bar_back_bg, 0, 0, 0);
            titleBar.setRightTextDrawableRes(
                    R.drawable.material_common_title_bar_right_bg);
            UIUtils.setViewVisibility(titleBar, View.VISIBLE);
            titleBar.setListener(new TitleBarClickListener(this));
            // The right-hand title text is hidden on devices without a front camera.
            if (!hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                titleBar.setRightTextVisibility(View.GONE);
            }

            View frameLayout = view.findViewById(R.id.frame_layout);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            // Places the preview frame below the title bar; frame_layout must have RelativeLayout
            // params, or the cast throws.
            params.addRule(RelativeLayout.BELOW, R.id.material_title_bar);
            frameLayout.setLayoutParams(params);
        }
    }

    private void initViews(View view) {
        if (view != null) {
            previewSurface = view.findViewById(R.id.video_capture_surface_view);
            surfaceLayout = view.findViewById(R.id.video_capture_surface_view_layout);
            controlLayout = view.findViewById(R.id.video_capture_control_layout);
            uploadButton = view.findViewById(R.id.video_capture_local_upload_btn);
            deleteButton = view.findViewById(R.id.video_capture_delete_btn);
            controlButton = view.findViewById(R.id.video_capture_control_btn);
            finishButton = view.findViewById(R.id.video_capture_finish_btn);
            progressView = view.findViewById(R.id.video_capture_progress_view);
            redDot = view.findViewById(R.id.video_capture_red_dot);
            durationView = view.findViewById(R.id.video_capture_duration);

            uploadButton.setOnClickListener(clickListener);
            deleteButton.setOnClickListener(clickListener);
            controlButton.setOnClickListener(clickListener);
            finishButton.setOnClickListener(clickListener);

            // The delete button appears when recording starts, and the finish button appears when
            // the timer reaches 3 s.
            UIUtils.setViewVisibility(deleteButton, View.GONE);
            UIUtils.setViewVisibility(finishButton, View.GONE);

            // Global-layout callbacks on the preview surface go to a LayoutMarginListener bound to
            // this fragment.
            previewSurface.getViewTreeObserver().addOnGlobalLayoutListener(
                    new LayoutMarginListener(this));

            thumbnailView = view.findViewById(R.id.video_album_thumbnail_pic);
            thumbnailView.setOnClickListener(clickListener);
            ViewUtils.addTouchFeedback(thumbnailView);
        }
    }

    private void applyTheme(View view) {
        int statusBackground = ThemeUtils.getColor(getContext(), R.color.black, false);
        controlLayout.setBackgroundColor(statusBackground);

        finishButton.setTextColor(DrawableUtils.getColorStateList(getContext(),
                R.color.material_video_capture_btn_color));
        finishButton.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(
                getContext(), ThemeUtils.getResId(
                        R.drawable.material_video_release_right_arrow)), null);
        deleteButton.setTextColor(DrawableUtils.getColorStateList(getContext(),
                R.color.material_video_capture_btn_color));
        deleteButton.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(getContext(),
                        ThemeUtils.getResId(R.drawable.material_video_release_left_arrow)),
                null, null, null);
        controlButton.setBackgroundDrawable(DrawableUtils.getDrawable(getContext(),
                ThemeUtils.getResId(R.drawable.material_media_video_control_start_bg)));
        UIUtils.updateLayout(controlButton, (int) UIUtils.dip2Px(getContext(), 72),
                (int) UIUtils.dip2Px(getContext(), 72));
        durationView.setTextColor(
                DrawableUtils.getColor(getContext(), R.color.material_white_50));
        durationView.setTextSize(17f);

        UIUtils.updateLayoutMargin(progressView, -3, 0, -3, -3);
        surfaceLayout.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.black));

        // The upload button is hidden, while the album thumbnail shares the same click listener as
        // the other buttons.
        UIUtils.setViewVisibility(uploadButton, View.GONE);
    }

    void startRecorder() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                recorder = new VideoRecorder(activity);
                recorder.setPreviewDisplay(previewSurface.getHolder());
                // Recorder callbacks go to a RecorderCallback that is registered through
                // addPending and wrapped by CallbackWrapper.
                recorder.setRecordCallback(
                        CallbackWrapper.wrap(addPending(new RecorderCallback(this, activity))));
                UIUtils.setViewVisibility(previewSurface, View.VISIBLE);
                recorder.setVideoSize(recordWidth, recordHeight);
                // The preview is the full screen width by the screen height minus 44 dp; on a 1080
                // x 1920 screen at density 3 that is 1080 x 1788.
                int previewWidth = UIUtils.getScreenWidth(activity);
                int previewHeight = UIUtils.getScreenHeight(activity) - (int) UIUtils.dip2Px(
                        activity, 44);
                recorder.setPreviewSize(previewWidth, previewHeight);
                recorder.setOutputFile(String.valueOf(System.currentTimeMillis()),
                        MediaPaths.VIDEO_DIR);

                // update clip progress data
                if (recorder.getClips() != null) {
                    progressView.setData(recorder.getClips());
                }
                recorder.startPreview();
            } catch (Throwable e) {
                if (Logger.debug()) {
                    e.printStackTrace();
                }
                ToastUtils.showToast(getContext(), R.string.unavailable_cpu_mode);
                finishActivity();
            }
        }
    }

    private void showPermissionDialog(int msgId) {
        if (getActivity() != null) {
            // Skipped when the fragment is detached; the single confirm button is bound to a
            // PermissionConfirmListener.
            AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder((Context) getActivity());
            builder.setMessage(msgId);
            builder.setPositiveButton(R.string.permission_deny_confirm,
                    new PermissionConfirmListener(this));
            builder.show();
        }
    }

    /**
     * noHint skips the confirmation. A running clip is paused first, so the duration is final
     * before the check. With no recorder or nothing recorded, the screen closes at once and logs
     * close. Otherwise a dialog asks first, with OK going to a CloseClickListener and Cancel to a
     * BackCancelListener.
     */
    public void handleBack(boolean noHint) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (recorder != null && recorder.isRecording()) {
                stopRecording();
            }
            if (noHint || recorder == null || recorder.getDuration() <= 0) {
                finishActivity();
                trackEvent("upload_page", "close", null);
            } else {
                AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder((Context) activity);
                builder.setMessage(R.string.video_capture_back_hint);
                builder.setPositiveButton(R.string.ok, new CloseClickListener(this));
                builder.setNegativeButton(R.string.cancel, new BackCancelListener(this));
                builder.show();
            }
        }
    }

    /**
     * Switches the camera, then logs the new facing as rear or front in camera_type. Any other
     * type leaves the JSON empty, and an exception while reading the type is printed, but the
     * event is still sent.
     */
    void onCameraSwitch() {
        if (recorder != null) {
            recorder.switchCamera();
            JSONObject jsonObject = new JSONObject();
            try {
                BaseCamera.CameraType cameraType = recorder.getCameraController().getCameraType();
                if (cameraType == BaseCamera.CameraType.CAPTURE_VIDEO_BACK) {
                    jsonObject.put("camera_type", "rear");
                } else if (cameraType == BaseCamera.CameraType.CAPTURE_VIDEO_FRONT) {
                    jsonObject.put("camera_type", "front");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackEvent("upload_page", "click_camera", jsonObject);
        }
    }

    /**
     * Returns true as soon as one camera reports the requested facing. Zero cameras gives false,
     * and an exception from any getCameraInfo call ends the search with false.
     */
    private boolean hasCamera(int cameraFacing) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraFacing == cameraInfo.facing) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Pausing logs record_type pause. Starting logs begin for the first attempt in this fragment
     * and continue after that; the event is logged after startRecording returns, whatever it
     * decided.
     */
    void toggleRecord() {
        if (recorder != null) {
            JSONObject jsonObject = new JSONObject();
            if (recorder.isRecording()) {
                stopRecording();
                try {
                    jsonObject.put("record_type", "pause");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                trackEvent("record", "click", jsonObject);
            } else {
                startRecording();
                try {
                    if (firstRecord) {
                        jsonObject.put("record_type", "begin");
                        firstRecord = false;
                    } else {
                        jsonObject.put("record_type", "continue");
                    }
                    trackEvent("record", "click", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void openGallery() {
        // Debounced against rapid taps. The chooser allows up to 2 items, no camera and no
        // compression, with videos up to 900,000 ms (15 min) and 262,144,000 bytes (250 MiB); the
        // result returns to onActivityResult.
        if (ClickUtils.isNotFastClick()) {
            // request code 1: pick a local video
            MediaChooserHelper.openChooser(this, 0, "video_capture", null, 1,
                    MediaChooserConfig.Builder.create().setMaxCount(2).setShowCamera(false)
                            .setMode(1).setCompress(false)
                            .setMaxDuration(15 * 60 * 1000).setMaxSize(250 * 1024 * 1024)
                            .build(), 2, galleryFlag);
            trackEvent("gallery", "click", null);
        }
    }

    /**
     * With no clips left, the timer is refreshed and the delete button is deselected; if the
     * duration is also zero, the screen goes back to showing only the thumbnail. While clips
     * remain, the tap only selects the delete button.
     */
    void onDeleteClick() {
        if (recorder != null) {
            if (recorder.getClipCount() == 0) {
                updateDuration();
                deleteButton.setSelected(false);
                if (recorder.getDuration() <= 0) {
                    UIUtils.setViewVisibility(durationView, View.GONE);
                    UIUtils.setViewVisibility(deleteButton, View.GONE);
                    UIUtils.setViewVisibility(finishButton, View.GONE);
                    UIUtils.setViewVisibility(thumbnailView, View.VISIBLE);
                }
                trackEvent("upload_page", "delete", null);
            } else {
                deleteButton.setSelected(true);
            }
        }
    }

    /**
     * Checks run in this order: external storage, free space, a camera device with camera
     * permission, then the recorder not being busy with audio permission, then a writable output
     * directory with storage permission. The first failing check shows a toast or a permission
     * dialog, and nothing starts.
     */
    private void startRecording() {
        if (recorder != null) {
            if (!com.ss.android.common.util.StorageUtils.isExternalStorageAvailable()) {
                ToastUtils.showToast(getContext(), R.string.unavailable_sdcard);
            } else if (!StorageUtils.hasEnoughSpace()) {
                ToastUtils.showToast(getContext(), R.string.sdcard_no_enough_space);
            } else {
                boolean hasCameraPermission =
                        PermissionManager.getInstance().hasPermission(getActivity(),
                                "android.permission.CAMERA");
                boolean hasAudioPermission =
                        PermissionManager.getInstance().hasPermission(getActivity(),
                                "android.permission.RECORD_AUDIO");
                boolean hasSdcardPermission =
                        PermissionManager.getInstance().hasPermission(getActivity(),
                                "android.permission.WRITE_EXTERNAL_STORAGE");
                if (recorder.getCameraController().getCameraDevice() == null
                        || !hasCameraPermission) {
                    showPermissionDialog(R.string.video_camera_permission_deny);
                } else if (!recorder.isBusy() && hasAudioPermission) {
                    // prepareOutputDir runs before hasSdcardPermission is consulted, so the probe
                    // directory is attempted even without that permission.
                    if (prepareOutputDir() && hasSdcardPermission) {
                        if (!recorder.isRecording()) {
                            try {
                                // Queues the first 100 ms refresh tick; handleMsg keeps re-queuing
                                // it until stopRecording removes it.
                                handler.sendMessageDelayed(handler.obtainMessage(1), 100);
                                recorder.startRecording();
                                updateDuration();
                                startControlAnim();
                                deleteButton.setEnabled(false);
                                deleteButton.setSelected(false);
                                // While recording, the delete button and the title bar's right
                                // view are locked; stopRecording unlocks them.
                                titleBar.setRightViewEnable(false);
                                progressView.startProgress();
                                UIUtils.setViewVisibility(durationView, View.VISIBLE);
                                UIUtils.setViewVisibility(deleteButton, View.VISIBLE);
                                // The album thumbnail is hidden once recording starts;
                                // onDeleteClick brings it back when the duration is zero.
                                UIUtils.setViewVisibility(thumbnailView, View.GONE);
                                showRedDot();
                            } catch (Throwable e) {
                                // The refresh tick is removed. Debug builds rethrow the failure.
                                // Release builds drop it and leave the UI as it is.
                                handler.removeMessages(1);
                                if (Logger.debug()) {
                                    Logger.d(TAG, "start recorder fail");
                                    throw new IllegalStateException(e);
                                }
                            }
                        }
                    } else {
                        showPermissionDialog(R.string.video_sdcard_permission_deny);
                    }
                } else {
                    showPermissionDialog(R.string.video_audio_permission_deny);
                }
            }
        }
    }

    /**
     * Does nothing unless a clip is being recorded. Removing message 1 first stops the timer
     * ticks. The recorder then pauses, and the timer is refreshed to its final value before the
     * buttons return to their paused state. Debug builds rethrow a failure.
     */
    private void stopRecording() {
        if (recorder != null && recorder.isRecording()) {
            try {
                handler.removeMessages(1);
                recorder.pauseRecording();
                updateDuration();
                controlButton.setBackgroundDrawable(DrawableUtils.getDrawable(getContext(),
                        ThemeUtils.getResId(R.drawable.material_media_video_control_start_bg)));
                deleteButton.setEnabled(true);
                deleteButton.setSelected(false);
                finishButton.setEnabled(true);
                titleBar.setRightViewEnable(true);
                progressView.stopProgress();
                hideRedDot();
            } catch (Throwable e) {
                if (Logger.debug()) {
                    Logger.d(TAG, "stop recorder fail");
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void showRedDot() {
        UIUtils.setViewVisibility(redDot, View.VISIBLE);
        ViewAnimationUtils.startBlink(redDot);
    }

    private void hideRedDot() {
        ViewAnimationUtils.stopBlink(redDot);
        UIUtils.setViewVisibility(redDot, View.GONE);
    }

    /**
     * The pulse animation on the control button reports to a PauseAnimationListener bound to this
     * fragment.
     */
    private void startControlAnim() {
         ViewAnimationUtils.startPulse(controlButton, new PauseAnimationListener(this));
    }

    /**
     * Ignored while handling is true or when there is no recorder. The finish event is logged only
     * when the recorder already has clip output. The progress dialog cannot be cancelled, so it
     * stays until handleMsg receives message 100 and dismisses it.
     */
    void finishRecording() {
        if (recorder != null && !handling) {
            if (recorder.getClips() != null && recorder.getClips().getOutput() != null) {
                trackEvent("upload_page", "finish", null);
            }
            handleDialog = new ProgressDialogHelper();
            handleDialog.setMessage(R.string.video_handle_hint);
            handleDialog.setCancelable(false);
            handleDialog.show(getActivity());
            recorder.finishRecording();
            stopRecording();
            // The work continues on a ContactVideoThread bound to this fragment.
            new ContactVideoThread(this).start();
        }
    }

    /**
     * Duration is capped at 5 min (300,000 ms). "mm:ss.SSS" prints milliseconds as three digits, and the
     * text is cut to seven characters. For example, 65,432 ms formats as "01:05.432" and shows as
     * "01:05.4".
     */
    private void updateDuration() {
        if (recorder != null) {
            int duration = recorder.getDuration();
            // Because of the clamp, any duration at or past 5 min lands in the final branch below.
            if (duration > 5 * 60 * 1000) {
                duration = 5 * 60 * 1000;
            }
            // UTC stops the Date from adding a local offset; in a UTC+05:30 zone, 0 ms would
            // otherwise print as 30:00.000.
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateString = timeFormat.format(new Date(duration));
            String content = dateString.substring(0, Math.min(7, dateString.length()));
            durationView.setText(content);
            // Under 3,000 ms the finish button is hidden, so 2,999 ms shows no finish button and
            // 3,000 ms shows it; reaching the cap disables the control, pauses and finishes.
            if (duration < 3 * 1000) {
                UIUtils.setViewVisibility(finishButton, View.GONE);
            } else if (duration < 5 * 60 * 1000) {
                UIUtils.setViewVisibility(finishButton, View.VISIBLE);
                controlButton.setEnabled(true);
            } else {
                controlButton.setEnabled(false);
                stopRecording();
                finishRecording();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recorder != null) {
            // The recorder is released when the view goes, matching its creation after the view
            // was built.
            recorder.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMsg(Message msg) {
        // 1: periodic duration refresh while recording
        if (msg.what == 1) {
            // The next tick is queued before refreshing, so if updateDuration pauses at the cap,
            // the removeMessages(1) call in stopRecording also cancels this new tick.
            handler.sendMessageDelayed(handler.obtainMessage(1), 100);
            updateDuration();
        }
        // 100: clip concatenation finished
        if (msg.what == 100) {
            // Dismisses the blocking dialog and clears handling whatever the outcome; any obj
            // other than a VideoAttachment counts as failure and gets a toast plus a compress_fail
            // event.
            if (handleDialog != null) {
                handleDialog.dismiss();
            }
            handling = false;
            if (msg.obj instanceof VideoAttachment) {
                VideoAttachment attachment = (VideoAttachment) msg.obj;
                Logger.d("VideoCaptureFragment", "concat finished " + attachment);
                // The new file is announced to the media scanner before it is handed on.
                IntentUtils.notifyMediaScan(getContext(), attachment.getVideoPath());
                returnResult(attachment);
            } else {
                ToastUtils.showToast(getActivity(), R.string.video_capture_handle_fail_hint);
                trackEvent("upload_page", "compress_fail", null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1: gallery pick, 2: destination screen
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            MediaAttachmentList list =
                    (MediaAttachmentList) data.getSerializableExtra("media_attachment_list");
            // Uses the first VideoAttachment in the picked list; a list without one is ignored.
            VideoAttachment attachment = findVideoAttachment(list);
            if (attachment != null) {
                attachment.setCreateType("localfile");
                // Clears any edit title from an earlier destination round so that it is not
                // applied to this local file.
                lastEditTitle = "";
                returnResult(findVideoAttachment(list));
            }
        } else if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {
            // The destination succeeded, so MineVideoActivity opens and this screen closes.
            openMineVideos();
            finishActivity();
        } else if (requestCode == 2
                && resultCode == Activity.RESULT_CANCELED && data != null) {
            // When the cancel result carries ugc_user_upload_disabled set, capture closes;
            // otherwise its title and cover path are kept for the next returnResult.
            if (data.getBooleanExtra("ugc_user_upload_disabled", false)) {
                finishActivity();
            } else {
                lastEditTitle = data.getStringExtra("video_last_edit_title");
                lastCoverPath = data.getStringExtra("video_last_cover_path");
            }
        }
    }

    private void openMineVideos() {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), MineVideoActivity.class);
            getContext().startActivity(intent);
        }
    }

    private VideoAttachment findVideoAttachment(MediaAttachmentList list) {
        // Returns the first VideoAttachment in list order, or null for a null or empty list or a
        // list with no video.
        if (list != null && list.size() > 0) {
            List<MediaAttachment> list1 = list.getMediaAttachments();
            for (MediaAttachment attachment : list1) {
                if (attachment instanceof VideoAttachment) {
                    VideoAttachment videoAttachment = (VideoAttachment) attachment;
                    return videoAttachment;
                }
            }
        }
        return null;
    }

    private void returnResult(VideoAttachment attachment) {
        if (destIntent != null && attachment != null) {
            Bundle bundle = new Bundle();
            // The destination's existing extras are copied into a new bundle, extended and written
            // back.
            if (destIntent.getExtras() != null) {
                bundle.putAll(destIntent.getExtras());
            }
            // The attachment travels through ObjectCache under video_attachment, not as an intent
            // extra.
            ObjectCache.put("video_attachment", attachment);
            if (!StringUtils.isEmpty(lastEditTitle)) {
                bundle.putString("video_last_edit_title", lastEditTitle);
            }
            if (!StringUtils.isEmpty(lastCoverPath)) {
                // The cover path from an earlier round is set on the attachment object itself, not
                // on the intent.
                attachment.setCoverPath(lastCoverPath);
            }
            destIntent.putExtras(bundle);
            // Request code 2 brings the destination's result back to onActivityResult.
            startActivityForResult(destIntent, 2);
        }
    }

    /**
     * Probes that MediaPaths.VIDEO_DIR can hold new entries by creating a timestamp-named
     * directory inside it and deleting it again; returns whether the creation succeeded.
     */
    private boolean prepareOutputDir() {
        File tryFile = new File(MediaPaths.VIDEO_DIR, String.valueOf(System.currentTimeMillis()));
        boolean result = FileUtils.mkdirs(tryFile);
        if (result) {
            FileUtils.deleteFile(tryFile);
        }
        return result;
    }

    private void cleanCacheAsync() {
        // Hands a LoadVideoListTask bound to this fragment to AsyncTaskExecutor with an empty
        // Integer argument array.
        AsyncTaskExecutor.execute(new LoadVideoListTask(this), new Integer[0]);
    }

    void trackEvent(String category, String tag, JSONObject extObj) {
        // Events are dropped while the fragment has no context; the two numeric arguments are
        // always 0.
        if (getContext() != null) {
            EventLogger.onEvent(getContext(), category, tag, 0, 0, extObj);
        }
    }
}
