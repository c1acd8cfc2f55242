/*
 * A Runnable base for one upload task. Subclasses supply the task id, progress, entity and
 * execution, and report through the listener set on them. The base also builds the account
 * parameters sent with requests.
 */
package com.ss.android.mediamaker.upload;

import com.ss.android.account.AccountManager;
import com.ss.android.mediamaker.entity.MediaEntity;

import java.util.HashMap;

public abstract class MediaUploadTask implements Runnable {

	protected MediaUploadListener listener;

	/**
	 * 全局的RequestParams
     */
	public HashMap<String, String> getRequestParams() {
		// A new map on each call, so callers can add entries freely. Example: with media id 42 the
		// map holds user_id, media_id "42" and user_type "1". With no positive media id it holds
		// only user_id and user_type "0".
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id", AccountManager.getInstance().getUserId() + "");
		if (AccountManager.getInstance().getMediaId() > 0) {
			params.put("media_id", AccountManager.getInstance().getMediaId() + "");
			params.put("user_type", "1");
		} else {
			params.put("user_type", "0");
		}

		return params;
	}

	protected void setListener(MediaUploadListener listener) {
		this.listener = listener;
	}

	/**
	 * 任务ID
	 */
	public abstract long getTaskId();

	/**
	 * 执行任务
	 */
	public abstract void execute();

	/**
	 * 是否正在上传
	 */
	public abstract boolean isUploading();

	/**
	 * 获取任务进度
	 */
	public abstract int getProgress();

	/**
	 * 获取任务实体
	 */
	public abstract MediaEntity getMediaEntity();
}
