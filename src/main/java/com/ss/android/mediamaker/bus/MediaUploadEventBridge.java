/*
 * Turns upload listener callbacks for video entities into VideoUploadEvent posts on the EventBus.
 * It also keeps a static map from task id to the latest event for each task that has not completed
 * or been cancelled. Each callback converts the entity with toBusEntity and wraps it in an event
 * with a fixed status number. It then updates the map, posts the event, and logs when
 * Logger.debug() is true. Completion also deletes the task's draft through MediaDraftManager.
 */
package com.ss.android.mediamaker.bus;

import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.bus.model.VideoUploadModel;
import com.ss.android.mediamaker.draft.MediaDraftEntity;
import com.ss.android.mediamaker.draft.MediaDraftManager;
import com.ss.android.mediamaker.entity.MediaEntity;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.mediamaker.upload.MediaSendException;
import com.ss.android.mediamaker.upload.MediaUploadListener;
import com.ss.android.messagebus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

public class MediaUploadEventBridge implements MediaUploadListener {
	/**
	 * Static, so every bridge instance shares it. LinkedHashMap iterates in first-insertion order,
	 * so a later put for an existing task replaces the event without moving that task's position
	 * in keySet.
	 */
	private static final LinkedHashMap<Long, VideoUploadEvent> videoUploadEvents = new LinkedHashMap<>();
	
	@Override
	public void onDraftsChanged(List<MediaDraftEntity> medias) {
	
	}
	
	@Override
	public void onAdd(long taskId, MediaEntity entity) {
		// Non-video entities produce no event and leave the map untouched.
		if (entity instanceof MediaVideoEntity) {
			VideoUploadModel model = toBusEntity((MediaVideoEntity) entity);
			VideoUploadEvent event = new VideoUploadEvent(model, 4);
			// The key comes from the entity, not from the taskId argument. If the two differ,
			// onCancel, which removes by taskId, would miss this entry.
			videoUploadEvents.put(entity.getTaskId(), event);
			EventBus.post(event);
			logEvent("onAdd", model);
		}
	}
	
	@Override
	public void onStart(long taskId, MediaEntity entity) {
		if (entity instanceof MediaVideoEntity) {
			VideoUploadModel model = toBusEntity((MediaVideoEntity) entity);
			VideoUploadEvent event = new VideoUploadEvent(model, 2);
			videoUploadEvents.put(entity.getTaskId(), event);
			EventBus.post(event);
			logEvent("onStart", model);
		}
	}
	
	@Override
	public void onProgressUpdate(long taskId, MediaEntity entity, int percent) {
		if (entity instanceof MediaVideoEntity) {
			// percent is not read here. The model's progress comes from entity.getProgress()
			// inside toBusEntity.
			VideoUploadModel model = toBusEntity((MediaVideoEntity) entity);
			VideoUploadEvent event = new VideoUploadEvent(model, 2);
			videoUploadEvents.put(entity.getTaskId(), event);
			EventBus.post(event);
			logEvent("onProgressUpdate", model);
		}
	}
	
	@Override
	public void onSendComplete(long taskId, MediaEntity entity, String videoItem) {
		if (entity instanceof MediaVideoEntity) {
			VideoUploadModel model = toBusEntity((MediaVideoEntity) entity);
			// extraJson is filled only on completion; every other event leaves it as the model
			// built it.
			model.extraJson = videoItem;
			VideoUploadEvent event = new VideoUploadEvent(model, 0);
			// Removed before posting, so a subscriber that reads getVideoUploadEvents while
			// handling this event no longer finds the task.
			videoUploadEvents.remove(entity.getTaskId());
			EventBus.post(event);
			logEvent("onSendComplete", model);
			
			//移除草稿
			MediaDraftManager.getInstance().removeDraft(taskId);
		}
	}
	
	@Override
	public void onCancel(long taskId) {
		// No entity is supplied, so the model carries only the task id. This is the one callback
		// that posts without checking the media type.
		VideoUploadModel model = new VideoUploadModel(taskId);
		VideoUploadEvent event = new VideoUploadEvent(model, 3);
		videoUploadEvents.remove(taskId);
		EventBus.post(event);
		logEvent("onCancel", model);
	}
	
	@Override
	public void onSendError(long taskId, MediaEntity entity, Exception e) {
		if (entity instanceof MediaVideoEntity) {
			VideoUploadModel model = toBusEntity((MediaVideoEntity) entity);
			VideoUploadEvent event = new VideoUploadEvent(model, -1);
			// Failed tasks stay in the map, unlike completed or cancelled ones, so their last
			// event remains readable.
			videoUploadEvents.put(entity.getTaskId(), event);

			if (e instanceof MediaSendException) {
				MediaSendException sendException = (MediaSendException) e;
				// Set before posting so that subscribers see the code. Any other exception type
				// leaves errorHint at its default.
				event.errorHint = sendException.getCode();
			}
			EventBus.post(event);

			logEvent("onSendError", model);
		}
	}
	
	/**
	 * Prints the event name, the model, and the map's size and keys, all under the one tag.
	 */
	private void logEvent(String event, VideoUploadModel model) {
		boolean debug = Logger.debug();
		if (debug) {
			Log.d("MediaMakerUploadHelper", event);
			if (model != null) {
				Log.d("MediaMakerUploadHelper", model.toString());
			}
			Log.d("MediaMakerUploadHelper", "sVideoUploadEvents size = " + videoUploadEvents.size() + ", keys = " + videoUploadEvents.keySet());
		}
	}
	
	/**
	 * Passes fourteen entity getters positionally into the model constructor, so their order must
	 * match that constructor's parameter order.
	 */
	public static VideoUploadModel toBusEntity(MediaVideoEntity mediaVideoEntity) {
		return new VideoUploadModel(
				mediaVideoEntity.getVideoUploadId(),
				mediaVideoEntity.getVideoUploadUrl(),
				mediaVideoEntity.getBytes(),
				mediaVideoEntity.getTitle(),
				mediaVideoEntity.getDuration(),
				mediaVideoEntity.getTaskId(),
				mediaVideoEntity.getProgress(),
				mediaVideoEntity.getCoverPath(),
				mediaVideoEntity.getImageUrlList(),
				mediaVideoEntity.getVideoPath(),
				mediaVideoEntity.getCompressedVideoPath(),
				mediaVideoEntity.getVideoSource(),
				mediaVideoEntity.getWidth(),
				mediaVideoEntity.getHeight()
		);
	}

	/**
	 * Returns the live static map rather than a copy, so callers see later updates and can change
	 * the bridge's state.
	 */
	public static LinkedHashMap<Long, VideoUploadEvent> getVideoUploadEvents() {
		return videoUploadEvents;
	}
}
