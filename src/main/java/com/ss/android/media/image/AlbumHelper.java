/*
 * Lists gallery videos by querying the media store's video table sorted by modification date, then
 * running a second query per row on the thumbnail table; a video with no thumbnail shows its own
 * file. A failure of the main query returns the entries read so far rather than throwing. Two
 * static helpers filter uploadable file types and format durations for display.
 */
package com.ss.android.media.image;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The videos of the device's gallery (the media store), newest first, with their thumbnails.
 */
public class AlbumHelper {
    private AlbumHelper() {
    }

    /**
     * One gallery entry: its file and the picture that shows it.
     */
    public static class MediaInfo {
        protected int id;
        protected String showImagePath;

        public int getId() {
            return id;
        }

        public String getShowImagePath() {
            return showImagePath;
        }
    }

    /**
     * A gallery video: path, duration in ms and size.
     */
    public static class VideoInfo extends MediaInfo {
        String videoPath;
        long duration;
        int imageWidth;
        int imageHeight;

        public String getVideoPath() {
            return videoPath;
        }

        public long getDuration() {
            return duration;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public int getImageHeight() {
            return imageHeight;
        }
    }

    /**
     * Which gallery entries to list.
     */
    public enum BucketType {
        VIDEO_ALL;

        /**
         * The entries, newest first, at most maxCount of them.
         */
        public List<MediaInfo> getBucketData(Context context, int maxCount) {
            List<MediaInfo> list = new ArrayList<>();
            if (context == null) {
                return list;
            }
            // The loop reads these columns by index 0 to 4, so adding or moving a column must
            // change the get calls to match.
            String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                        null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                // A maxCount of 0 or less returns an empty list, since the size check fails on the
                // first row.
                while (cursor != null && cursor.moveToNext() && list.size() < maxCount) {
                    VideoInfo info = new VideoInfo();
                    info.id = cursor.getInt(0);
                    info.videoPath = cursor.getString(1);
                    info.duration = cursor.getLong(2);
                    info.imageWidth = cursor.getInt(3);
                    info.imageHeight = cursor.getInt(4);
                    // The thumbnail is looked up before the null-path check, so rows dropped below
                    // still cost one thumbnail query each.
                    info.showImagePath = thumbnailOf(context, info.id, info.videoPath);
                    if (info.videoPath != null) {
                        list.add(info);
                    }
                }
            } catch (Exception ignored) {
                // no permission or no media store: an empty gallery
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Returns the first thumbnail file stored for videoId; with no row, a null cursor or a failed
     * query it falls back to videoPath, which may itself be null.
     */
    private static String thumbnailOf(Context context, int videoId, String videoPath) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                    new String[]{String.valueOf(videoId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoPath;
    }

    /**
     * True for the video files the upload accepts (mp4, 3gp, mov, m4v).
     */
    public static boolean isSupportedVideoType(String path) {
        if (path == null) {
            return false;
        }
        // Locale.US keeps the lowering stable, so "CLIP.MP4" becomes "clip.mp4" even where the
        // default locale lowers "I" to a dotless i.
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov") || lower.endsWith(".m4v");
    }

    /**
     * "m:ss" of a duration in ms, for example 65432 gives "1:05".
     */
    public static String formatDuration(long durationMs) {
        // Division truncates and negatives clamp to zero. Minutes never roll into hours, so
        // 3725000 ms gives 3725 s, shown as "62:05".
        long seconds = Math.max(0, durationMs / 1000);
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
