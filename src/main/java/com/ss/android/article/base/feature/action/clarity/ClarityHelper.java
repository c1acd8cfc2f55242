package com.ss.android.article.base.feature.action.clarity;

import android.app.Activity;
import android.content.DialogInterface;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.clarity.ClarityManager;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;

/**
 * Starts an offline download of a video: on a capable device the user first picks the clarity
 * (hd, fluency, fast), which becomes the default; then the download is handed to
 * OfflineDownloader. Devices that can only play the small rendition download it directly.
 */
public class ClarityHelper {

    private final Activity activity;
    private final Article article;
    private final OfflineVideo video;
    private final OfflineCacheManager.OfflineTaskCallback callback;

    public ClarityHelper(Activity activity, Article article, OfflineVideo video,
                         OfflineCacheManager.OfflineTaskCallback callback) {
        this.activity = activity;
        this.article = article;
        this.video = video;
        this.callback = callback;
    }

    public void start() {
        if (!ClarityManager.isHighEndDevice()) {
            download();
            return;
        }
        int selected = ClarityManager.getDefaultClarity();
        ClarityDialog dialog = new ClarityDialog(activity, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                ClarityManager.saveDefaultClarity(which);
                d.dismiss();
                download();
            }
        });
        dialog.show();
    }

    private void download() {
        new OfflineDownloader(activity, article, video, callback).download();
    }
}
