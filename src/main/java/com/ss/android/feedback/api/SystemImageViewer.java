package com.ss.android.feedback.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.image.Image;

import java.util.List;

/**
 * ImageViewerService that opens the picture at position (its local file when cached, else its
 * URL) in whatever app views images.
 */
public class SystemImageViewer implements ImageViewerService {

    @Override
    public void openImageViewer(Context context, List<Image> images, int position, String source) {
        // A null context or list, or a position outside the list, does nothing.
        if (context == null || images == null || position < 0 || position >= images.size()) {
            return;
        }
        Image image = images.get(position);
        // Picks the first non-empty address in the order local_uri, url, url_list[0]; with none of
        // them, target stays null and the method returns.
        String target = image == null ? null
                : !TextUtils.isEmpty(image.local_uri) ? image.local_uri
                : !TextUtils.isEmpty(image.url) ? image.url
                : !image.url_list.isEmpty() ? image.url_list.get(0) : null;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(target), "image/*");
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.w("ImageViewer", "no viewer for " + target + ": " + e);
        }
    }
}
