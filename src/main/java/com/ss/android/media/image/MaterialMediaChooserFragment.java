/*
 * Lets the user pick one local video and returns it to the hosting activity as a result. When the
 * view is created, the views are bound and an empty list is handed to a horizontal RecyclerView.
 * LoadVideosTask then fills the list in the background. Tapping a row validates the video against
 * the MediaChooserConfig limits, loads it into a muted looping-style preview and toggles
 * selectedIndex. Confirming packs the selected video into an Intent and finishes the activity. The
 * views and the list are package-private so that the task, the click helpers and the background
 * runnable can reach them.
 */
package com.ss.android.media.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskExecutor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.FileUtils;
import com.ss.android.image.ImageLoader;
import com.ss.android.media.R;
import com.ss.android.media.model.MediaAttachmentList;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.video.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaterialMediaChooserFragment extends BaseFragment implements MediaPlayer.OnPreparedListener {

    CommonTitleBar titleBar;
    RecyclerView videoList;
    VideoView videoView;
    View previewLayout;
    View occupationView;

    View noVideoLayout;
    ImageView coverImage;
    TextView coverText;
    View captureCoverBg;

    /**
     * Index into videoInfos of the chosen row, or -1 for none; it starts at 0, so the first row is
     * marked selected as soon as the list is bound.
     */
    int selectedIndex = 0;
    VideoAdapter adapter;
    /**
     * Shared by reference with the adapter and refilled by LoadVideosTask; it is null until
     * setupVideoList runs.
     */
    List<AlbumHelper.VideoInfo> videoInfos;
    /**
     * Filled in onActivityCreated from the arguments, or with a default-built config; while it is
     * null, checkVideo accepts every video.
     */
    private MediaChooserConfig config;
    private boolean videoPrepared = false;
    /**
     * Read from the activity's intent; when true, onResume restores the lighter preview background
     * after a delay.
     */
    private boolean showCaptureView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_media_chooser_fragment, container, false);
        // The views must be bound here, because onViewCreated immediately uses videoList in
        // setupVideoList.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the video load, which runs before onActivityCreated has set config.
        setupVideoList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the boolean flag is read from the intent; a missing extra leaves it false.
        if (getActivity().getIntent() != null) {
            showCaptureView = getActivity().getIntent().getBooleanExtra("show_capture_view", false);
        }

        if (getArguments() != null) {
            config = getArguments().getParcelable("media_chooser_config");
        }
        // Covers both missing arguments and an argument bundle without the config entry.
        if (config == null) {
            config = MediaChooserConfig.Builder.create().build();
        }
    }

    private void initViews(View view) {
        titleBar = (CommonTitleBar) view.findViewById(R.id.material_title_bar);
        titleBar.setListener(new TitleBarClickListener(this));
        titleBar.setLeftDrawables(R.drawable.material_ic_clear_white, 0, 0, 0);

        videoList = (RecyclerView) view.findViewById(R.id.recycler_view);
        videoView = (VideoView) view.findViewById(R.id.video_cover_preview_surface);
        noVideoLayout = view.findViewById(R.id.no_video_source_text_layout);
        coverImage = (ImageView) view.findViewById(R.id.video_cover_hint_img);
        coverText = (TextView) view.findViewById(R.id.video_cover_text);
        captureCoverBg = view.findViewById(R.id.video_capture_cover_bg);
        coverImage.setOnClickListener(new CoverClickListener(this));
        coverText.setOnClickListener(new HintClickListener(this));
        captureCoverBg.setOnClickListener(new CaptureBgClickListener(this));

        previewLayout = view.findViewById(R.id.video_cover_preview_layout);
        occupationView = view.findViewById(R.id.occupation_view);
    }

    /**
     * The same ArrayList is given to the adapter, so later clear/add calls by the load task reach
     * the adapter without passing the list again.
     */
    private void setupVideoList() {
        videoInfos = new ArrayList<>();
        adapter = new VideoAdapter(getActivity(), videoInfos);
        adapter.setOnItemClickListener(new VideoItemClickCallback(this));
        videoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videoList.setAdapter(adapter);
        loadVideos();
    }

    private void loadVideos() {
        LoadVideosTask task = new LoadVideosTask(this);
        AsyncTaskExecutor.execute(task, new Integer[0]);
    }

    /**
     * Bounds-checks the index, then refuses videos that fail checkVideo; checkVideo shows its own
     * toast, and the preview and selection stay unchanged. A valid video is loaded into the
     * preview. The selection toggles: tapping the already selected row sets selectedIndex to -1,
     * and any other row becomes selected. notifyDataSetChanged rebinds every row so that only the
     * matching position shows as selected.
     */
    void onItemSelected(View v, int index) {
        if (videoInfos == null || videoInfos.size() <= index) {
            return;
        }
        AlbumHelper.VideoInfo videoInfo = videoInfos.get(index);
        if (!checkVideo(videoInfo)) {
            return;
        }
        videoView.setVideoPath(videoInfo.getVideoPath());
        videoView.setOnPreparedListener(this);
        if (v.isSelected()) {
            selectedIndex = -1;
            adapter.notifyDataSetChanged();
        } else {
            selectedIndex = index;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Previews the first loaded video without changing selectedIndex; onPrepared then starts
     * playback.
     */
    void showFirstCover() {
        if (videoList == null || adapter == null
                || videoInfos == null || videoInfos.size() == 0) {
            return;
        }
        AlbumHelper.VideoInfo videoInfo = videoInfos.get(0);
        videoView.setVideoPath(videoInfo.getVideoPath());
        videoView.setOnPreparedListener(this);
    }

    public void onCancel() {
        finishSafely();
    }

    /**
     * For example, with selectedIndex -1 or past the list end, only the "select at least one"
     * toast is shown and the screen stays open. A valid choice is checked again before the result
     * is built.
     */
    public void confirmSelection() {
        if (selectedIndex < 0 || videoInfos == null || selectedIndex >= videoInfos.size()) {
            ToastUtils.showToast(getContext(), R.string.must_select_more_than_one);
        } else {
            EventLogger.onEvent(getContext(), "gallery_select", "finish");
            AlbumHelper.VideoInfo videoInfo = videoInfos.get(selectedIndex);
            if (videoInfo == null || !checkVideo(videoInfo)) {
                return;
            }

            Intent intent = new Intent();
            ArrayList<String> imagePaths = new ArrayList<>();
            // The extra_images list carries just the video's display image path, while the full
            // video data goes in media_attachment_list.
            imagePaths.add(videoInfo.getShowImagePath());
            intent.putStringArrayListExtra("extra_images", imagePaths);
            intent.putExtra("media_attachment_list",
                    MediaAttachmentList.createFromVideoAttachment(VideoAttachment.createVideoAttachment(videoInfo)));
            getActivity().setResult(Activity.RESULT_OK, intent);
            finishSafely();
        }
    }

    // Checks the video against the configured duration and size limits, the minimum duration
    // and the supported types; shows a toast and returns false when a check fails.
    private boolean checkVideo(AlbumHelper.VideoInfo videoInfo) {
        boolean checkResult = true;
        // The checks run in order and only the first failure is reported. Either limit from the
        // config triggers the too-large toast. Only then is the fixed 3000 minimum, compared
        // directly against getDuration, checked, followed by the file type.
        if (config != null) {
            int maxDuration = config.getVideoMaxDuration();
            int maxVideoSize = config.getVideoMaxLength();
            if ((videoInfo.getDuration() > maxDuration
                    || FileUtils.getSize(videoInfo.getVideoPath()) > maxVideoSize)) {
                Context ctx = getContext();
                ToastUtils.showToast(ctx, R.string.album_upload_video_size_too_large);
                checkResult = false;
            } else {
                if (videoInfo.getDuration() < 3000) {
                    Context ctx = getContext();
                    ToastUtils.showToast(ctx, R.string.album_upload_video_size_too_small);
                    checkResult = false;
                } else if (!AlbumHelper.isSupportedVideoType(videoInfo.getVideoPath())) {
                    Context ctx = getContext();
                    ToastUtils.showToast(ctx, R.string.album_upload_video_type_unsupported);
                    checkResult = false;
                }
            }
        }
        return checkResult;
    }

    /**
     * Does nothing when the fragment is detached or the activity is already finishing, so a cancel
     * and a confirm in quick succession do not both finish the activity.
     */
    private void finishSafely() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        finishActivity();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The preview plays muted. It starts from the beginning once the player reports that it is
        // ready.
        videoView.setVolume(0.0f, 0.0f);
        videoPrepared = true;
        seekAndStart(0);
    }

    private void seekAndStart(int position) {
        // Playback cannot start before onPrepared has marked the player as ready.
        if (videoView == null || !videoPrepared) {
            return;
        }
        videoView.seekTo(position);
        videoView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showCaptureView) {
            // The delayed post restores the lighter background half a second after resume, undoing
            // the black set in onPause.
            previewLayout.postDelayed(new BackgroundResetRunnable(this), 500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns the preview area solid black while the fragment is paused.
        previewLayout.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.black));

    }

    /**
     * Inner (non-static) so that bindVideo can read the fragment's selectedIndex. Its videoInfos
     * field is the fragment's own list instance.
     */
    class VideoAdapter extends RecyclerView.Adapter {

        Context context;
        List<AlbumHelper.VideoInfo> videoInfos;
        OnItemClickListener itemClickListener;

        VideoAdapter(Context ctx, List<AlbumHelper.VideoInfo> data) {
            this.context = ctx;
            this.videoInfos = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createVideoHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindVideo((VideoViewHolder) holder, position);
        }

        /**
         * Holders are recycled, so the selected state is cleared on every bind before it is set
         * again for the row at selectedIndex; without the reset, a reused row could stay
         * highlighted.
         */
        public void bindVideo(VideoViewHolder holder, int position) {
            if (videoInfos != null && videoInfos.size() > position) {
                AlbumHelper.VideoInfo videoInfo = videoInfos.get(position);
                holder.bind(videoInfo);
            }
            holder.itemView.setSelected(false);
            if (position == selectedIndex) {
                holder.itemView.setSelected(true);
            }
        }

        public VideoViewHolder createVideoHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_material_media_chooser, parent, false);
            VideoViewHolder holder = new VideoViewHolder(itemView);
            // Each row's click listener receives both the adapter and the holder, so the click can
            // be tied to the holder's current position.
            itemView.setOnClickListener(new VideoItemClickListener(this, holder));
            return holder;
        }

        @Override
        public int getItemCount() {
            // Safe to call without a null check here because the list is always created together
            // with the adapter in setupVideoList.
            return videoInfos.size();
        }

        void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            TextView durationView;
            SimpleDraweeView coverView;

            VideoViewHolder(View itemView) {
                super(itemView);
                durationView = (TextView) itemView.findViewById(R.id.duration);
                coverView = (SimpleDraweeView) itemView.findViewById(R.id.cover_image);
            }

            void bind(AlbumHelper.VideoInfo videoInfo) {
                // The thumbnail is loaded from a file URI built from the display image path,
                // decoded at a 117dp square.
                Uri uri = Uri.fromFile(new File(videoInfo.getShowImagePath()));
                ImageLoader.load(coverView, uri.toString(),
                        (int) UIUtils.dip2Px(context, 117f),
                        (int) UIUtils.dip2Px(context, 117f));

                durationView.setText(AlbumHelper.formatDuration(videoInfo.getDuration()));
            }
        }

    }

    interface OnItemClickListener {

        void onItemClick(View view, int index);

    }
}
