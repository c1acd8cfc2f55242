/*
 * Records a video as a series of clip files and later joins them into one MP4. startRecording
 * unlocks the camera and hands it to a new MediaRecorder that writes name_clipN.mp4.
 * pauseRecording stops that recorder, keeps the file and its measured duration in Clips, and locks
 * the camera again, so start and pause have to alternate. Whether mediaRecorder is non-null is the
 * recording state that getDuration, isRecording and switchCamera read. concatVideo copies every
 * clip's samples through a MediaMuxer with shifted timestamps, and release pauses, frees the
 * camera and deletes the clip files.
 */
package com.ss.android.media.recorder;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a video in clips: each start/pause records one clip file with the camera and the
 * microphone; concatVideo joins the clips into the output file. Durations are in ms.
 */
public class VideoRecorder {

    /**
     * Told when recording fails.
     */
    public interface RecordCallback {
        void onRecordError(Throwable error);
    }

    /**
     * The recorded clips and the file they are joined into.
     */
    public static class Clips {
        /**
         * files and durations are parallel lists in which index i of each describes the same clip;
         * in this class pauseRecording appends to both together.
         */
        final List<String> files = new ArrayList<>();
        final List<Integer> durations = new ArrayList<>();
        /**
         * Null while a new session records; set by finishRecording or by a successful concatVideo.
         */
        String output;

        public int size() {
            return files.size();
        }

        /**
         * Duration of clip i in ms.
         */
        public int getDuration(int i) {
            return durations.get(i);
        }

        /**
         * The joined file, set once recording was finished.
         */
        public String getOutput() {
            return output;
        }
    }

    private final Activity activity;
    private final BaseCamera camera = new BaseCamera();
    private final Clips clips = new Clips();
    private RecordCallback callback;
    private MediaRecorder mediaRecorder;
    private int videoWidth = 720;
    private int videoHeight = 1280;
    private String outputName;
    private String outputDir;
    private String currentClip;
    private long clipStart;
    private boolean finished;
    /**
     * Volatile so that another thread polling isBusy sees concatVideo set and clear it.
     */
    private volatile boolean busy;

    public VideoRecorder(Activity activity) {
        this.activity = activity;
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        camera.setPreviewDisplay(holder);
    }

    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void setPreviewSize(int width, int height) {
        camera.setPreviewSize(width, height);
    }

    /**
     * Clips are written next to the output file: dir/name.mp4 is the joined video.
     */
    public void setOutputFile(String name, String dir) {
        this.outputName = name;
        this.outputDir = dir;
    }

    public BaseCamera getCameraController() {
        return camera;
    }

    public Clips getClips() {
        return clips;
    }

    public int getClipCount() {
        return clips.size();
    }

    public boolean isRecording() {
        return mediaRecorder != null;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Total recorded time, the running clip included.
     */
    public int getDuration() {
        int total = 0;
        for (int d : clips.durations) {
            total += d;
        }
        if (mediaRecorder != null) {
            // The running clip counts from clipStart: kept clips of 3000 and 1000 ms plus 1500 ms
            // running give 5500.
            total += (int) (SystemClock.elapsedRealtime() - clipStart);
        }
        return total;
    }

    public String getVideoPath() {
        return new File(outputDir, outputName + ".mp4").getAbsolutePath();
    }

    public void startPreview() throws Exception {
        camera.startPreview();
    }

    /**
     * Switches between back and front camera while not recording; a camera that fails to open is
     * reported to the record callback.
     */
    public void switchCamera() {
        if (!isRecording()) {
            try {
                camera.switchCamera();
            } catch (Exception e) {
                if (callback != null) {
                    callback.onRecordError(e);
                }
            }
        }
    }

    /**
     * Starts a new clip.
     */
    public void startRecording() throws Exception {
        // A second start while a clip runs is ignored rather than opening another recorder on the
        // same camera.
        if (mediaRecorder != null) {
            return;
        }
        Camera device = camera.getCameraDevice();
        if (device == null) {
            throw new IllegalStateException("no camera");
        }
        finished = false;
        clips.output = null;
        new File(outputDir).mkdirs();
        // The index is clips.size(), so a dropped clip's file name is reused by the next one: with
        // name "v" and two kept clips this gives v_clip2.mp4.
        currentClip = new File(outputDir, outputName + "_clip" + clips.size() + ".mp4").getAbsolutePath();
        // The camera has to be unlocked before MediaRecorder.setCamera can use it; the catch below
        // and pauseRecording lock it again.
        device.unlock();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setCamera(device);
            // MediaRecorder requires the sources before the output format and the format before
            // the encoders, so this order has to stay.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The larger side is always passed as width: 720x1280 becomes 1280x720, and the
            // orientation hint turns it upright on playback.
            recorder.setVideoSize(Math.max(videoWidth, videoHeight), Math.min(videoWidth, videoHeight));
            recorder.setVideoEncodingBitRate(4 * 1024 * 1024);
            recorder.setOrientationHint(camera.getCameraType() == BaseCamera.CameraType.CAPTURE_VIDEO_FRONT ? 270 : 90);
            recorder.setOutputFile(currentClip);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On failure the recorder is freed and the camera locked back for preview;
            // mediaRecorder stays null, so isRecording remains false, and the exception is
            // rethrown after the callback hears it.
            recorder.release();
            device.lock();
            if (callback != null) {
                callback.onRecordError(e);
            }
            throw e;
        }
        mediaRecorder = recorder;
        clipStart = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the running clip and keeps it.
     */
    public void pauseRecording() {
        if (mediaRecorder == null) {
            return;
        }
        // Measured before stop() so that the time stop takes isn't counted in the clip.
        int duration = (int) (SystemClock.elapsedRealtime() - clipStart);
        try {
            // The file is added to the clips only when stop succeeds; if it throws, nothing is
            // appended.
            mediaRecorder.stop();
            clips.files.add(currentClip);
            clips.durations.add(duration);
        } catch (RuntimeException e) {
            // a clip too short to hold a frame is dropped
            new File(currentClip).delete();
            if (callback != null) {
                callback.onRecordError(e);
            }
        } finally {
            // Runs on both paths, so the recorder is always released and the camera relocked when
            // it still exists.
            mediaRecorder.release();
            mediaRecorder = null;
            Camera device = camera.getCameraDevice();
            if (device != null) {
                device.lock();
            }
        }
    }

    /**
     * The recording is complete: the clips will be joined into getVideoPath().
     */
    public void finishRecording() {
        // Only marks the session; the joined file is written by concatVideo, so output names a
        // path that may not exist yet.
        finished = true;
        clips.output = getVideoPath();
    }

    /**
     * Joins the clips into getVideoPath(); 0 on success, -1 without clips, -2 on a failure.
     */
    public int concatVideo() {
        // Returns before busy is set, so an empty session never shows as busy.
        if (clips.files.isEmpty()) {
            return -1;
        }
        busy = true;
        MediaMuxer muxer = null;
        MediaExtractor open = null;
        try {
            muxer = new MediaMuxer(getVideoPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack = -1;
            int audioTrack = -1;
            // Track formats come only from the first clip: its first video track and its first
            // audio track become the muxer's tracks.
            MediaExtractor first = new MediaExtractor();
            // open holds the extractor in use, so the finally block can release it when an
            // exception leaves it open.
            open = first;
            first.setDataSource(clips.files.get(0));
            for (int i = 0; i < first.getTrackCount(); i++) {
                MediaFormat format = first.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/") && videoTrack < 0) {
                    videoTrack = muxer.addTrack(format);
                } else if (mime.startsWith("audio/") && audioTrack < 0) {
                    audioTrack = muxer.addTrack(format);
                }
            }
            first.release();
            open = null;
            // MediaMuxer accepts the orientation hint only before start(), hence this order.
            muxer.setOrientationHint(camera.getCameraType() == BaseCamera.CameraType.CAPTURE_VIDEO_FRONT ? 270 : 90);
            muxer.start();
            // One buffer and one BufferInfo are reused for every sample; clear() resets the
            // position before each read.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (String file : clips.files) {
                MediaExtractor extractor = new MediaExtractor();
                open = extractor;
                extractor.setDataSource(file);
                long clipEndUs = 0;
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                    // -1 skips tracks of other kinds, and also audio tracks when the first clip
                    // had no audio.
                    int target = mime.startsWith("video/") ? videoTrack : mime.startsWith("audio/") ? audioTrack : -1;
                    if (target < 0) {
                        continue;
                    }
                    // Each track is read completely on its own: select it, drain it until
                    // readSampleData returns a negative size, unselect it, and seek back to 0 so
                    // that the next track starts from the beginning.
                    extractor.selectTrack(i);
                    while (true) {
                        buffer.clear();
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            break;
                        }
                        info.offset = 0;
                        info.size = size;
                        // Shifting by offsetUs places this clip after everything written before
                        // it.
                        info.presentationTimeUs = offsetUs + extractor.getSampleTime();
                        // Only the sync flag is carried over, as the muxer's key-frame flag.
                        info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        clipEndUs = Math.max(clipEndUs, info.presentationTimeUs);
                        muxer.writeSampleData(target, buffer, info);
                        extractor.advance();
                    }
                    extractor.unselectTrack(i);
                    extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                }
                extractor.release();
                open = null;
                // The next clip starts 33000 µs after this clip's last sample: a last sample at
                // 2,000,000 µs makes the next clip begin at 2,033,000 µs.
                offsetUs = clipEndUs + 33000;
            }
            muxer.stop();
            // Set only after muxer.stop() succeeds, so a failed join leaves output as it was.
            clips.output = getVideoPath();
            return 0;
        } catch (Exception e) {
            if (callback != null) {
                callback.onRecordError(e);
            }
            return -2;
        } finally {
            // Releases an extractor left open by an exception, and the muxer with its errors
            // swallowed, so busy is always reset.
            if (open != null) {
                open.release();
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
            busy = false;
        }
    }

    /**
     * Stops everything and frees the camera; the clip files are deleted.
     */
    public void release() {
        // Pausing first releases a running recorder and relocks the camera before the camera
        // itself is released. The joined file at getVideoPath is not in clips.files, so it is
        // kept.
        pauseRecording();
        camera.release();
        for (String file : clips.files) {
            new File(file).delete();
        }
    }
}
