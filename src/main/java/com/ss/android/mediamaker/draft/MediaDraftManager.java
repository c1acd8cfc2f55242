/*
 * Keeps the current user's media drafts as a list in memory, backed by one JSON file per user id
 * in a media_draft folder under the app's storage path. loadDrafts reloads from disk when nothing
 * is cached or when the account's user id has changed. It also sets the userId that getDraftFile
 * uses to pick the file. saveDraft and removeDraft change the cached list under lock and then
 * rewrite the whole file. An empty storage path makes reads return an empty list and turns writes
 * into no-ops.
 */
package com.ss.android.mediamaker.draft;

import com.bytedance.article.depend.impl.GsonDependWrapper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.google.gson.reflect.TypeToken;
import com.ss.android.account.AccountManager;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.newmedia.NewMediaApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaDraftManager {
	private static MediaDraftManager instance;

	private List<MediaDraftEntity> drafts;
	private File draftDir;
	private long userId;
	/**
	 * Guards iteration, mutation and serialization of the cached list. Loading and file writes
	 * happen outside it.
	 */
	private final Object lock = new Object();

	public static MediaDraftManager getInstance() {
		if (instance == null) {
			synchronized (MediaDraftManager.class) {
				if (instance == null) {
					instance = new MediaDraftManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A null entity is ignored. A draft that matches both task id and media type gets its video
	 * entity replaced; otherwise a new draft is appended. In both cases the full list is written
	 * back.
	 */
	public void saveDraft(MediaVideoEntity videoEntity) {
		if (videoEntity != null) {
			boolean update = false;
			// This is the cached list itself, so the add below also changes what loadDrafts
			// returns next.
			List<MediaDraftEntity> drafts = loadDrafts();

			synchronized (lock) {
				for (MediaDraftEntity draft : drafts) {
					if (draft.getTaskId() == videoEntity.getTaskId() && draft.getType() == videoEntity.getMediaType()) {
						update = true;
						draft.setVideoEntity(videoEntity);
						break;
					}
				}
			}

			if (update) {
				writeDrafts(drafts);
			} else {
				synchronized (lock) {
					drafts.add(new MediaDraftEntity(videoEntity));
				}
				writeDrafts(drafts);
			}
		}
	}

	/**
	 * Drops every draft with this task id, whatever its type. The file is rewritten only when at
	 * least one draft was removed. A Throwable during iteration is swallowed, and removals made
	 * before it are kept.
	 */
	public void removeDraft(long taskId) {
		List<MediaDraftEntity> oldDrafts = loadDrafts();
		boolean remove = false;
		synchronized (lock) {
			Iterator<MediaDraftEntity> iterator = oldDrafts.iterator();
			try {
				while (iterator.hasNext()) {
					MediaDraftEntity draftEntity = iterator.next();
					if (draftEntity != null && draftEntity.getTaskId() == taskId) {
						iterator.remove();
						remove = true;
					}
				}
			} catch (Throwable err) {
			}
		}
		if (remove) {
			writeDrafts(oldDrafts);
		}
	}

	public List<MediaDraftEntity> loadDrafts() {
		long userId = AccountManager.getInstance().getUserId();
		// Example: user 100 has drafts cached and the account switches to 200. The id mismatch
		// forces a read of draft_list_200, which replaces the cache.
		if (drafts == null || this.userId != userId) {
			// Must be assigned before readDraftFile runs, because getDraftFile builds the file
			// name from this field.
			this.userId = userId;
			String jsonStr = readDraftFile();
			try {
				drafts = GsonDependWrapper.getInstance().fromJson(jsonStr, new TypeToken<List<MediaDraftEntity>>() {
				}.getType());
			} catch (Throwable e) {
				e.printStackTrace();
				drafts = null;
			}
			// An empty file or a parse failure leaves null here. It becomes an empty list, so this
			// method never returns null.
			if (drafts == null) {
				drafts = new ArrayList<>();
			}
		}
		return drafts;
	}

	/**
	 * Matches on task id only, unlike saveDraft, and returns the first hit. A taskId of zero or
	 * below always yields null.
	 */
	public MediaDraftEntity findDraft(long taskId) {
		loadDrafts();
		if (taskId > 0 && drafts != null && !drafts.isEmpty()) {
			synchronized (lock) {
				for (MediaDraftEntity entity : drafts) {
					if (entity.getTaskId() == taskId) {
						return entity;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Writes to the file for the userId last set by loadDrafts, so the list must be loaded before
	 * it is written.
	 */
	private void writeDrafts(List<MediaDraftEntity> drafts) {
		if (drafts != null) {
			String json = null;
			synchronized (lock) {
				json = GsonDependWrapper.getInstance().toJson(drafts, new TypeToken<List<MediaDraftEntity>>() {
				}.getType());
			}
			File draftFile = getDraftFile();
			if (json != null && draftFile != null) {
				FileUtils.writeFile(new ByteArrayInputStream(json.getBytes()), draftFile.getParent(), draftFile.getName());
			}
		}
	}

	private String readDraftFile() {
		File draftFile = getDraftFile();
		if (draftFile == null) {
			return "";
		}

		byte[] bytes = FileUtils.readFile(draftFile.getAbsolutePath());
		if (bytes != null) {
			String jsonStr = new String(bytes);
			boolean debug = Logger.debug();
			if (debug) {
				Logger.d("media_draft", jsonStr);
			}

			return jsonStr;
		}
		return "";
	}

	private File getDraftFile() {
		ensureDraftDir();
		if (draftDir == null) {
			return null;
		}

		// For example, a user id of 123 gives draft_list_123.
		String file = String.format("draft_list_%s", String.valueOf(userId));
		File f = new File(draftDir, file);
		// Created empty when absent, so the first read finds a file. A creation failure is
		// ignored.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
		}

		return f;
	}

	/**
	 * The directory is resolved once and cached. If the storage path is empty, draftDir stays null
	 * and is tried again on the next call.
	 */
	private void ensureDraftDir() {
		if (draftDir == null) {
			String savePath = IntentUtils.normalizePath(NewMediaApplication.getInstance().getStoragePath());
			if (!StringUtils.isEmpty(savePath)) {
				draftDir = new File(savePath, "media_draft");
				// A plain file that occupies the folder's name is deleted so that mkdirs can
				// create the directory.
				if (draftDir.exists() && draftDir.isFile()) {
					draftDir.delete();
				}
				if (!draftDir.exists()) {
					draftDir.mkdirs();
				}
			}
		}
	}
}
