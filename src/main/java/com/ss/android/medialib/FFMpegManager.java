package com.ss.android.medialib;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads frames of a local video for cover picking (done with the platform's
 * MediaMetadataRetriever): initVideoToGraph opens a video, getFrameThumbnail gives the ARGB pixels
 * of the frame at a time in ms, full size (type 0) or thumbnail size (type 1), and
 * uninitVideoToGraph closes it. One video at a time.
 */
public class FFMpegManager {
    private static final FFMpegManager INSTANCE = new FFMpegManager();

    private MediaMetadataRetriever retriever;
    private int videoWidth;
    private int videoHeight;
    private int thumbWidth;
    private int thumbHeight;

    private FFMpegManager() {
    }

    public static FFMpegManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the video; returns {result (0 ok, -1 failed), duration ms, video width, video height,
     * thumbnail width, thumbnail height}, the thumbnail being thumbWidth wide with the video's
     * proportions.
     */
    public synchronized int[] initVideoToGraph(String path, int thumbViewWidth) {
        uninitVideoToGraph();
        int[] info = new int[]{-1, 0, 0, 0, 0, 0};
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            int duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int swap = width;
                width = height;
                height = swap;
            }
            if (width <= 0 || height <= 0) {
                uninitVideoToGraph();
                return info;
            }
            videoWidth = width;
            videoHeight = height;
            thumbWidth = Math.max(1, thumbViewWidth);
            thumbHeight = Math.max(1, Math.round((float) thumbWidth * height / width));
            info[0] = 0;
            info[1] = duration;
            info[2] = width;
            info[3] = height;
            info[4] = thumbWidth;
            info[5] = thumbHeight;
        } catch (Exception e) {
            uninitVideoToGraph();
        }
        return info;
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Pixels of the frame nearest to positionMs: type 0 at the video's size, 1 at the thumbnail
     * size; null when no video is open or the frame cannot be read.
     */
    public synchronized int[] getFrameThumbnail(int positionMs, int type) {
        if (retriever == null) {
            return null;
        }
        Bitmap frame = retriever.getFrameAtTime(positionMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame == null) {
            return null;
        }
        int width = type == 0 ? videoWidth : thumbWidth;
        int height = type == 0 ? videoHeight : thumbHeight;
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        if (scaled != frame) {
            scaled.recycle();
        }
        frame.recycle();
        return pixels;
    }

    public synchronized void uninitVideoToGraph() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }
}
