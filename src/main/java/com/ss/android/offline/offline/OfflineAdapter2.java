/*
 * Shows offline-cached videos as RecyclerView rows and keeps the hosting screen's edit and empty
 * states in step with the list. Each bind fills a row from an OfflineVideo: the cover from the
 * download manager's cover directory, the title, a state label chosen by the numeric state, and a
 * percentage of the bytes already on disk against the expected size. Each bind also registers a
 * DownloadStateListener for the row. Delete-button clicks go through PositionClickListener to the
 * ItemDeleteListener with the row's layout position. isEditing decides, on each bind, whether the
 * delete buttons show.
 */
package com.ss.android.offline.offline;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.common.app.AppSettings;
import com.ss.android.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.ss.android.common.util.FileUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.offline.R;
import com.ss.android.offline.cache.DownloadManager;

import java.util.List;

public class OfflineAdapter2 extends BaseRecyclerAdapter<OfflineAdapter2.VideoViewHolder> {
	private LayoutInflater inflater;

	List<OfflineVideo> items;

	Context context;

	/**
	 * Read only during binding, so rows already on screen change only once they are rebound.
	 */
	public boolean isEditing = false;

	public ItemDeleteListener callback;

	AppSettings settings;

	/**
	 * The context must be an OffliningActivity, because getItemCount casts it to call back into
	 * that screen.
	 */
	public OfflineAdapter2(Context context, List<OfflineVideo> items, ItemDeleteListener deleteListener) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.callback = deleteListener;
		this.items = items;

		settings = ServiceManager.getService(AppSettings.class);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// If there is no inflater, one is taken from the parent's context.
		if (inflater == null) {
			inflater = LayoutInflater.from(parent.getContext());
		}

		// video item的view
		View v = inflater.inflate(R.layout.offline_fragment_item, parent, false);

		OfflineAdapter2.VideoViewHolder holder = new OfflineAdapter2.VideoViewHolder(v);

		// The item-click listener is set again for every created holder, and each holder gets its
		// own PositionClickListener for its delete button.
		initListeners();

		holder.deleteButton.setOnClickListener(new PositionClickListener(this));

		return holder;
	}

	static class VideoViewHolder extends RecyclerView.ViewHolder {
		// 视频截图
		AsyncImageView cover;

		// 视频长度
		DrawableButton duration;

		// 视频标题
		TextView title;

		TextView state;
		TextView size;

		// partial progressBar
		ProgressBar progress;
		TextView deleteButton;

		ImageView shadow;

		/**
		 * Defaults captured at construction so resetStateStyle can undo the red text, visible
		 * shadow and pause drawable that the stopped states put on a recycled holder.
		 */
		ColorStateList defaultStateColors;
		Drawable defaultProgressDrawable;
		int defaultShadowVisibility;

		public VideoViewHolder(View itemView) {
			super(itemView);

			cover = (AsyncImageView) itemView.findViewById(R.id.video_cover);
			duration = (DrawableButton) itemView.findViewById(R.id.video_time);
			title = (TextView) itemView.findViewById(R.id.video_title);

			state = (TextView) itemView.findViewById(R.id.video_state);
			size = (TextView) itemView.findViewById(R.id.video_size);

			progress = (ProgressBar) itemView.findViewById(R.id.progress);

			shadow = (ImageView) itemView.findViewById(R.id.pic_shadow);

			defaultStateColors = state.getTextColors();
			defaultProgressDrawable = progress.getProgressDrawable();
			defaultShadowVisibility = shadow.getVisibility();

			// Pins the size label to the right edge, which assumes the label's parent is a
			// RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) size.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			size.setLayoutParams(params);

			deleteButton = (TextView) itemView.findViewById(R.id.delete);

			title.setTextSize(15);
			title.setLineSpacing(8, 1.0f);

			// 我们项目的标题字体是黑色
			title.setTextColor(itemView.getContext().getResources().getColor(R.color.material_black_87));

			duration.setBackgroundResource(R.color.material_black_54);

			progress.setVisibility(View.VISIBLE);
			duration.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// Every count query also tells the activity whether editing is possible and, when the list
		// is empty, to show its empty state.
		if (items.size() <= 0) {
			((OffliningActivity) context).updateEditState(false, true);
			((OffliningActivity) context).refreshEmptyState();
		} else {
			((OffliningActivity) context).updateEditState(true, false);
		}

		return items.size();
	}

	private void initListeners() {
		setOnItemClickListener(new OfflineItemClickListener(this));
	}

	/**
	 * Needed because holders are reused: without it, a row that was shown as stopped would keep
	 * its red text, shadow and pause progress drawable after its video goes back to waiting or
	 * downloading.
	 */
	private void resetStateStyle(OfflineAdapter2.VideoViewHolder vh) {
		vh.state.setTextColor(vh.defaultStateColors);
		vh.shadow.setVisibility(vh.defaultShadowVisibility);
		vh.progress.setProgressDrawable(vh.defaultProgressDrawable);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		OfflineVideo info = items.get(position);
		OfflineAdapter2.VideoViewHolder vh = (OfflineAdapter2.VideoViewHolder)holder;

		vh.cover.setImageURI(Uri.parse("file://" + DownloadManager.getInstance().coverDir + info.videoId));
		vh.title.setText(info.title);

		if (isEditing) {
			if (vh.deleteButton.getVisibility() == View.GONE) {
				vh.deleteButton.setVisibility(View.VISIBLE);
			}
		} else if (!isEditing) {
			if (vh.deleteButton.getVisibility() == View.VISIBLE) {
				vh.deleteButton.setVisibility(View.GONE);
			}
		}

		// Bytes already written for this video, used as the numerator of the progress percentage.
		long progress = FileUtils.getSize(DownloadManager.getInstance().videoDir + info.videoId);

		// Any other state value leaves the label as it was last set on this holder.
		switch (info.state) {
			case 6:
				vh.state.setText(context.getString(R.string.offline_state_error));
				vh.state.setTextColor(context.getResources().getColor(R.color.material_red));
				break;
			case 3:
				vh.state.setText(
						context.getString(settings.isVideoOfflineToDownload() ? R.string.download_state_wait : R.string.offline_state_wait));
				resetStateStyle(vh);
				break;
			case 1:
				vh.state.setText(
						context.getString(settings.isVideoOfflineToDownload() ? R.string.download_state_downloading : R.string.offline_state_downloading));
				resetStateStyle(vh);
				break;
			case 2:
			case 7:
				vh.state.setText(context.getString(R.string.offline_state_stop));
				vh.shadow.setVisibility(View.VISIBLE);
				vh.state.setTextColor(context.getResources().getColor(R.color.material_red));
				vh.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.upload_progress_pause));
				break;
		}

		if (info.size == 0) {
			vh.size.setText(context.getString(R.string.offline_no_size));
			vh.progress.setProgress(0);
		} else {
			// Example: a size of 209715200 bytes shows as 200.0M, and with 104857600 bytes on disk
			// the percent is 104857600*100/209715200 = 50.
			float sizeM = (float) info.size / 1024 / 1024;
			vh.size.setText(String.format("%.1fM", sizeM));
			int percent = info.size == 0 ? 0 : (int) (progress * 100 / info.size);
			vh.progress.setProgress(percent);
		}

		// On every bind, registers a listener under the video id that holds this item and this
		// holder.
		DownloadManager.getInstance().setProgressListener(info.videoId, new DownloadStateListener(this, info, vh));
	}
}
