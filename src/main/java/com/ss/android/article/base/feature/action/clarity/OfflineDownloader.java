/*
 * Starts an offline cache download of an article's video, but only if the cache service is
 * present, storage is available and the video is not already cached. download() wraps the whole
 * check, so any exception is printed instead of reaching the caller. When the download goes ahead,
 * the offline video is given a JSON description of the article and the article itself. The video
 * and the callback are then handed to the cache manager.
 */
package com.ss.android.article.base.feature.action.clarity;

import android.app.Activity;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.app.AppSettings;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public class OfflineDownloader {
	
	/**
	 * The settings service is fetched once at construction and only decides which already-cached
	 * message is shown.
	 */
	AppSettings appData;
	private Activity activity;
	private Article article;
	private OfflineVideo offlineVideo;
	private OfflineCacheManager offlineCacheManager;
	private OfflineCacheManager.OfflineTaskCallback callback;

	public OfflineDownloader(Activity activity, Article article, OfflineVideo offlineVideo, OfflineCacheManager.OfflineTaskCallback callback) {
		this.activity = activity;
		this.article = article;
		this.offlineVideo = offlineVideo;
		this.callback = callback;
		appData = ServiceManager.getService(AppSettings.class);
	}
	
	public void download() {
		try {
			checkCacheAndDownload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkCacheAndDownload() {
		// The manager is looked up on every call and stored in the field that startCacheDownload
		// reads. If the service is missing, the call does nothing and shows no message.
		offlineCacheManager = ServiceManager.getService(OfflineCacheManager.class);
		if (offlineCacheManager == null) {
			return;
		}
		// A null cache directory is treated as storage being unavailable: a toast is shown and
		// nothing is started.
		if (offlineCacheManager.getCacheDir() == null) {
			ToastUtils.showToast(BaseApplication.getInstance(), AppResources.StringRes.offline_sd_disable);
		} else {
			if (offlineCacheManager.isCached(article.mVid)) {
				// The wording of the already-cached toast depends on the offline-to-download
				// setting.
				ToastUtils.showToast(BaseApplication.getInstance(), appData.isVideoOfflineToDownload() ? 
						AppResources.StringRes.download_had_cache_video : AppResources.StringRes.offline_had_cache_video);
			} else {
				startCacheDownload();
			}
		}
	}
	
	private void startCacheDownload() {
		if (offlineCacheManager == null || article == null || offlineVideo == null) {
			return;
		}
		
		JSONObject jsonObject = new JSONObject();
		String coverUrl = ImageInfo.getUrlFromImageInfo(article.mLargeImage, true);
		try {
			// Clarity is always written as 0 here, whatever was chosen elsewhere, giving for
			// example {"clarity":0,"cover_url":...,"group_id":...,"item_id":...}.
			jsonObject.put("clarity", 0);
			jsonObject.put("cover_url", coverUrl);
			jsonObject.put("group_id", article.mGroupId);
			jsonObject.put("item_id", article.mItemId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both attributes are set before start, so the manager receives the filled-in video.
		offlineVideo.other = jsonObject.toString();
		offlineVideo.article = article;
		offlineCacheManager.start(activity, offlineVideo, callback);
	}
}
