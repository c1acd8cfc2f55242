package com.lanrorio.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device the media maker records on, for its tests: a back and a front camera (Robolectric's
 * camera), mounted storage with room, the capture permissions granted, a media player that knows
 * every file, and the camera's encoder (a MediaRecorder shadow, the one part no shadow serves):
 * a stopped clip is written as a file of the frames given to it while recording, which the
 * platform's MediaExtractor then reads as one video track.
 */
final class MediaMakerDevice {

    /** Frames per second and bytes of one encoded frame of the stand-in encoder. */
    static final int FPS = 25;
    static final int FRAME_BYTES = 16 * 1024;

    private MediaMakerDevice() {
    }

    static void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 900_000, 900_000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                Math.max(1, durationOf(source.toString())), 0));
    }

    /**
     * The phone's gallery (the media store's video table): the videos put there, newest first.
     * The test puts a video in with {@link #addToGallery}.
     */
    public static class Gallery extends android.content.ContentProvider {
        static final java.util.List<Object[]> videos = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection,
                String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (int i = videos.size() - 1; i >= 0; i--) {
                Object[] video = videos.get(i);
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = video[java.util.Arrays.asList("_id", "_data", "duration", "width", "height")
                            .indexOf(columns[c]) < 0 ? 0 : java.util.Arrays.asList("_id", "_data", "duration", "width", "height").indexOf(columns[c])];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "video/mp4";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts a video of the given length, as the camera app would have recorded it, in the gallery. */
    static File addToGallery(String name, long millis) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[framesOf(millis) * FRAME_BYTES]);
        }
        Gallery.videos.add(new Object[]{Gallery.videos.size() + 1, file.getAbsolutePath(), millis, width, height});
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, "media");
        return file;
    }

    /** How many frames the camera gives in the given time. */
    static int framesOf(long millis) {
        return (int) (millis * FPS / 1000);
    }

    /** The play time of a file the encoder wrote (its frames at FPS), in ms. */
    static int durationOf(String path) {
        return (int) (new File(path).length() / FRAME_BYTES * 1000 / FPS);
    }

    static int width = 480;
    static int height = 480;

    /**
     * The platform's media retriever for the files the encoder wrote: their length, size and
     * frames (frame n is a picture of one colour picked by n).
     */
    @Implements(MediaMetadataRetriever.class)
    public static class Decoder extends ShadowMediaMetadataRetriever {
        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            if (!new File(path).isFile()) {
                throw new IllegalArgumentException("no file " + path);
            }
            this.path = path;
        }

        @Implementation
        @Override
        protected String extractMetadata(int key) {
            switch (key) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return String.valueOf(durationOf(path));
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return String.valueOf(width);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return String.valueOf(height);
                default:
                    return null;
            }
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            if (path == null || timeUs / 1000 > durationOf(path)) {
                return null;
            }
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xff000000 | (int) (timeUs / 1000 * FPS / 1000 * 0x010203));
            return frame;
        }
    }

    /** The camera's encoder: the frames of a clip, from start to stop, land in its output file. */
    @Implements(MediaRecorder.class)
    public static class Encoder extends ShadowMediaRecorder {
        private long startedAt;

        @Implementation
        @Override
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            long millis = SystemClock.uptimeMillis() - startedAt;
            int frames = framesOf(millis);
            byte[] data = new byte[frames * FRAME_BYTES];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (i / FRAME_BYTES + i);
            }
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(data);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            width = getVideoWidth();
            height = getVideoHeight();
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, getVideoWidth(), getVideoHeight());
            format.setLong(MediaFormat.KEY_DURATION, millis * 1000);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(getOutputPath()), format, data);
        }
    }
}
