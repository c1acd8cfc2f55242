/*
 * Applies one download progress snapshot to an app-ad feed card. The Runnable holds the download
 * info, a status code and byte counts, and run() rewrites the card's progress bar, size and status
 * labels, description and action button through the holder it reaches via the listener. Status 1,
 * 2 and 3, logged as active, waiting and complete, each choose their own texts and button styling.
 * The completed case splits again on the download's own status into failure or success. The
 * waiting and completed paths also update the per-ad duration record kept by AdDurationTracker,
 * and completion logs a feed_download_ad event.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.download.AdDurationTracker;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadInfo;
import com.ss.android.newmedia.browser.AdDownloadHelper;
import com.ss.android.ripple.compat.ThemeUtils;

import org.json.JSONObject;

class AppAdStatusUpdater implements Runnable {
    final DownloadInfo info;
    final int status;
    final long downloadedBytes;
    final long totalBytes;
    /**
     * run() reads the listener's downloadId when it executes, not when the snapshot is built. A
     * snapshot that arrives after the listener has moved to another download is therefore dropped.
     */
    final AppAdViewHolder.DownloadProgressListener listener;

    /**
     * Only stores the snapshot. No view is touched until run(), which changes views and so must
     * run on the thread that owns them.
     */
    AppAdStatusUpdater(AppAdViewHolder.DownloadProgressListener listener, DownloadInfo info, int status, long downloadedBytes, long totalBytes) {
        this.listener = listener;
        this.info = info;
        this.status = status;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // Drops null snapshots and snapshots for a download other than the one this listener
        // tracks now, e.g. info.id 7 while downloadId is 9.
        if (info != null && info.id == listener.downloadId) {
            Logger.d("AppAdViewHolder", "mId = " + listener.downloadId + " info.id = " + info.id + " fileName = " + info.fileName);
            // Any exception during the UI update is caught and printed, which can leave the card
            // partly updated instead of crashing.
            try {
                // Stored first because the completed branch below reads holder.downloadInfo.status
                // and .id, which then hold this snapshot's values.
                listener.holder.downloadInfo = info;
                // The branches fill these three texts and they are written out at the end. A
                // status other than 1 to 3 leaves all three empty.
                String statusStr = "";
                String sizeStr = "";
                String actionStr = "";
                // Default layout before branching: the progress bar and size row are shown unless
                // the compact layout is used, and the description is always hidden. The completed
                // branch reverses this.
                listener.holder.progressBar.setVisibility(listener.holder.shouldUseCompactLayout() ? View.GONE : View.VISIBLE);
                listener.holder.sizeLayout.setVisibility(listener.holder.shouldUseCompactLayout() ? View.GONE : View.VISIBLE);
                listener.holder.descriptionText.setVisibility(View.GONE);

                // Status 1, logged as active, shows the bytes so far over the total, a downloading
                // label and a pause action.
                if (status == 1) {
                    Logger.d("AppAdViewHolder", "mAppAd.mId = " + listener.holder.ad.mId + ", status == DownloadNotifier.TYPE_ACTIVE");
                    statusStr = StringUtils.bytesToHuman(downloadedBytes) + "/" + StringUtils.bytesToHuman(totalBytes);
                    // The percentage is computed in long before the int cast, so large files don't
                    // overflow. For example, 512 of 2048 bytes gives 51200 / 2048 = 25, and a
                    // total of zero or less gives 0.
                    int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
                    sizeStr = listener.holder.resources.getString(AppResources.StringRes.feed_appad_downloading);
                    // Compact cards hide the progress bar and size row, so the percentage goes
                    // into the app name label instead.
                    if (listener.holder.shouldUseCompactLayout()) {
                        listener.holder.appNameLabel.setText(listener.holder.resources.getString(AppResources.StringRes.feed_appad_downloading_dot) + String.valueOf(progress) + "%");
                    }
                    actionStr = listener.holder.resources.getString(AppResources.StringRes.feed_appad_pause);
                    // Both running states use a transparent button background with ssxinzi8 text.
                    UIUtils.setViewBackground(listener.holder.actionButton, ThemeUtils.getResId(AppResources.ColorRes.transparent, listener.holder.appData.isNightMode()));
                    listener.holder.setButtonTextColor(AppResources.ColorRes.ssxinzi8);
                } else if (status == 2) {
                    Logger.d("AppAdViewHolder", "mAppAd.mId = " + listener.holder.ad.mId + ", status == DownloadNotifier.TYPE_WAITING");
                    statusStr = StringUtils.bytesToHuman(downloadedBytes) + "/" + StringUtils.bytesToHuman(totalBytes);
                    int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
                    sizeStr = listener.holder.resources.getString(AppResources.StringRes.feed_appad_pause);
                    actionStr = listener.holder.resources.getString(AppResources.StringRes.feed_appad_resume);
                    if (listener.holder.shouldUseCompactLayout()) {
                        listener.holder.appNameLabel.setText(listener.holder.resources.getString(AppResources.StringRes.feed_appad_pause_dot) + String.valueOf(progress) + "%");
                    }
                    UIUtils.setViewBackground(listener.holder.actionButton, ThemeUtils.getResId(AppResources.ColorRes.transparent, listener.holder.appData.isNightMode()));
                    listener.holder.setButtonTextColor(AppResources.ColorRes.ssxinzi8);
                    // Folds the time since startTime into totalDuration and restarts startTime at
                    // now, e.g. startTime 10,000, now 13,000 and totalDuration 5,000 give
                    // totalDuration 8,000 and startTime 13,000. It is saved with false, unlike in
                    // the completed branches.
                    AdDurationTracker.AdDurationRecord record = AdDurationTracker.getRecord(listener.holder.ad.mId);
                    if (record != null) {
                        record.totalDuration += (System.currentTimeMillis() - record.startTime);
                        record.startTime = System.currentTimeMillis();
                        AdDurationTracker.saveRecord(record, false);
                    }
                } else if (status == 3) {
                    Logger.d("AppAdViewHolder", "mAppAd.mId = " + listener.holder.ad.mId + ", status == DownloadNotifier.TYPE_COMPLETE");
                    // Completed downloads swap the progress bar and size row for the description
                    // line, which stays hidden in the compact layout.
                    listener.holder.descriptionText.setVisibility(listener.holder.shouldUseCompactLayout() ? View.GONE : View.VISIBLE);
                    listener.holder.sizeLayout.setVisibility(View.GONE);
                    listener.holder.progressBar.setVisibility(View.GONE);
                    // download failed
                    if (listener.holder.downloadInfo.status == 16) {
                        AdDurationTracker.AdDurationRecord record = AdDurationTracker.getRecord(listener.holder.ad.mId);
                        Logger.d("AppAdViewHolder", "mAppAd.mId = " + listener.holder.ad.mId + ", download fail");
                        if (record != null) {
                            // The duration is the banked time plus the time since the last
                            // restart, e.g. totalDuration 8,000 with startTime 20,000 at now
                            // 23,000 gives 11,000 ms.
                            long duration = System.currentTimeMillis() - record.startTime + record.totalDuration;
                            String failedReason = listener.holder.getDownloadErrorName(listener.holder.downloadInfo.id);
                            // Event extras are the ad extras from AdDownloadHelper, the ad's
                            // log_extra (an empty string when missing) and the error name. A
                            // failed put is ignored and the event is still sent.
                            JSONObject jsonObject = new JSONObject();
                            AdDownloadHelper.appendAdExtra(jsonObject);
                            try {
                                jsonObject.put("log_extra", TextUtils.isEmpty(listener.holder.ad.mLogExtra) ? "" : listener.holder.ad.mLogExtra);
                                jsonObject.put("fail_status", failedReason);
                            } catch (Exception e) {
                            }
                            Logger.d("AppAdViewHolder", "mAppAd.mId = " + listener.holder.ad.mId + ", download fail, duration = " + duration + ", failedReason = " + failedReason);
                            EventLogger.onEvent(listener.holder.context, "feed_download_ad", "download_fail", listener.holder.ad.mId, duration, jsonObject);
                            // Saved with true after the event is logged. Only the completed paths
                            // pass true.
                            AdDurationTracker.saveRecord(record, true);
                        }
                        // A failed download shows only the total size, with a fail label and a
                        // restart action.
                        statusStr = StringUtils.bytesToHuman(totalBytes);
                        sizeStr = listener.holder.resources.getString(AppResources.StringRes.feed_appad_fail);
                        actionStr = listener.holder.resources.getString(AppResources.StringRes.feed_appad_restart);
                        // The compact layout keeps a transparent button, while the full layout
                        // uses the running background drawable for the current night mode.
                        if (listener.holder.shouldUseCompactLayout()) {
                            UIUtils.setViewBackground(listener.holder.actionButton, ThemeUtils.getResId(AppResources.ColorRes.transparent, listener.holder.appData.isNightMode()));
                        } else {
                            UIUtils.setViewBackground(listener.holder.actionButton, ThemeUtils.getResId(AppResources.DrawableRes.ad_action_btn_running_bg, listener.holder.appData.isNightMode()));
                        }
                        listener.holder.setButtonTextColor(AppResources.ColorRes.ad_action_btn_running_text_color);

                        // Restores the app name, which compact-layout updates may have replaced
                        // with a percentage.
                        if (listener.holder.ad != null && listener.holder.appNameLabel != null && !StringUtils.isEmpty(listener.holder.ad.mAppName)) {
                            listener.holder.appNameLabel.setText(listener.holder.ad.mAppName);
                        }
                    // download succeeded
                    } else if (listener.holder.downloadInfo.status == 8) {
                        // The action text depends on whether the downloaded package is installed.
                        // If it is, the ad's own button text is used, or the generic open label
                        // when that text is empty. If not, the completed-action label is used.
                        if (IntentUtils.isApkInstalled(listener.holder.context, listener.holder.downloadInfo.fileName)) {
                            if (!StringUtils.isEmpty(listener.holder.ad.mButton_text)) {
                                actionStr = listener.holder.ad.mButton_text;
                            } else {
                                actionStr = listener.holder.resources.getString(AppResources.StringRes.feed_appad_open);
                            }
                        } else {
                            actionStr = listener.holder.resources.getString(AppResources.StringRes.feed_appad_action_complete);
                        }
                        listener.holder.setButtonTextColor(AppResources.ColorRes.ad_action_btn_open_text_color);
                        if (listener.holder.shouldUseCompactLayout()) {
                            UIUtils.setViewBackground(listener.holder.actionButton, ThemeUtils.getResId(AppResources.ColorRes.transparent, listener.holder.appData.isNightMode()));
                        } else {
                            UIUtils.setViewBackground(listener.holder.actionButton, ThemeUtils.getResId(AppResources.DrawableRes.ad_action_btn_open_bg, listener.holder.appData.isNightMode()));
                        }
                        statusStr = StringUtils.bytesToHuman(totalBytes);
                        sizeStr = listener.holder.resources.getString(AppResources.StringRes.feed_appad_complete);

                        // Same duration formula and extras as the failure path, without a
                        // fail_status entry.
                        AdDurationTracker.AdDurationRecord record = AdDurationTracker.getRecord(listener.holder.ad.mId);
                        if (record != null) {
                            long duration = System.currentTimeMillis() - record.startTime + record.totalDuration;
                            Logger.d("AppAdViewHolder", "mAppAd.mId = " + listener.holder.ad.mId + ", download success, duration = " + duration);
                            JSONObject jsonObject = new JSONObject();
                            AdDownloadHelper.appendAdExtra(jsonObject);
                            try {
                                jsonObject.put("log_extra", TextUtils.isEmpty(listener.holder.ad.mLogExtra) ? "" : listener.holder.ad.mLogExtra);
                            } catch (Exception e) {
                            }
                            EventLogger.onEvent(listener.holder.context, "feed_download_ad", "download_success", listener.holder.ad.mId, duration, jsonObject);
                            AdDurationTracker.saveRecord(record, true);
                        }

                        if (listener.holder.ad != null && listener.holder.appNameLabel != null && !StringUtils.isEmpty(listener.holder.ad.mAppName)) {
                            listener.holder.appNameLabel.setText(listener.holder.ad.mAppName);
                        }
                    }
                    listener.holder.progressBar.setVisibility(View.GONE);
                }
                // The progress bar is updated in every state, even while hidden, and a total of
                // zero or less resets it to 0.
                if (totalBytes > 0) {
                    int progress = (int) (downloadedBytes * 100 / totalBytes);
                    listener.holder.progressBar.setProgress(progress);
                } else {
                    listener.holder.progressBar.setProgress(0);
                }
                // The compact layout shows only the action text, so the size row and description
                // are forced hidden whatever the branches set.
                if (listener.holder.shouldUseCompactLayout()) {
                    listener.holder.actionText.setText(actionStr);
                    UIUtils.setViewVisibility(listener.holder.sizeLayout, View.GONE);
                    UIUtils.setViewVisibility(listener.holder.descriptionText, View.GONE);
                }

                // Texts are written only into visible areas. The byte text in statusStr goes to
                // sizeText, and the label in sizeStr goes to statusText.
                if (listener.holder.sizeLayout.getVisibility() == View.VISIBLE) {
                    listener.holder.sizeText.setText(statusStr);
                    listener.holder.statusText.setText(sizeStr);
                    listener.holder.actionText.setText(actionStr);
                }
                // The description line joins both texts with two spaces, e.g. the total size
                // followed by the complete label.
                if (listener.holder.descriptionText.getVisibility() == View.VISIBLE) {
                    listener.holder.descriptionText.setText(statusStr + "  " + sizeStr);
                    listener.holder.actionText.setText(actionStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
