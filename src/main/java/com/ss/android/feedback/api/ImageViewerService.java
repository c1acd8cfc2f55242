package com.ss.android.feedback.api;

import android.content.Context;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.image.Image;

import java.util.List;

/**
 * Shows pictures full screen, starting at position. Looked up through ServiceManager; the default
 * implementation hands the picture to the system viewer.
 */
@ServiceManager.Service(implementation = SystemImageViewer.class)
public interface ImageViewerService {
    void openImageViewer(Context context, List<Image> images, int position, String source);
}
