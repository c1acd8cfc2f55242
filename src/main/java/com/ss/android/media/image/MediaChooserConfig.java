/*
 * Carries the chooser limits between screens: a Builder fills one instance and the Parcelable
 * methods copy its six fields through an intent. Defaults allow one pick, show the camera entry,
 * compress, and set no limit on video duration or size.
 */
package com.ss.android.media.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Limits of the gallery chooser: how many to pick, whether a camera entry shows, the mode (1
 * videos), whether to compress, and the longest (ms) and largest (bytes) video accepted.
 */
public class MediaChooserConfig implements Parcelable {
    int maxCount = 1;
    boolean showCamera = true;
    int mode;
    boolean compress = true;
    /**
     * Integer.MAX_VALUE stands for no limit; as an int, the byte limit can never exceed about 2
     * GiB.
     */
    int videoMaxDuration = Integer.MAX_VALUE;
    int videoMaxLength = Integer.MAX_VALUE;

    MediaChooserConfig() {
    }

    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public int getVideoMaxLength() {
        return videoMaxLength;
    }

    /**
     * Builds a config step by step.
     */
    public static class Builder {
        /**
         * Every setter changes this one instance and build() hands it out without copying, so
         * builder calls made after build() change the config already returned.
         */
        private final MediaChooserConfig config = new MediaChooserConfig();

        public static Builder create() {
            return new Builder();
        }

        public Builder setMaxCount(int count) {
            config.maxCount = count;
            return this;
        }

        public Builder setShowCamera(boolean show) {
            config.showCamera = show;
            return this;
        }

        public Builder setMode(int mode) {
            config.mode = mode;
            return this;
        }

        public Builder setCompress(boolean compress) {
            config.compress = compress;
            return this;
        }

        public Builder setMaxDuration(int maxDurationMs) {
            config.videoMaxDuration = maxDurationMs;
            return this;
        }

        public Builder setMaxSize(int maxBytes) {
            config.videoMaxLength = maxBytes;
            return this;
        }

        public MediaChooserConfig build() {
            return config;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: createFromParcel must read the same six ints in the
        // same order, and booleans travel as 1 or 0.
        dest.writeInt(maxCount);
        dest.writeInt(showCamera ? 1 : 0);
        dest.writeInt(mode);
        dest.writeInt(compress ? 1 : 0);
        dest.writeInt(videoMaxDuration);
        dest.writeInt(videoMaxLength);
    }

    public static final Creator<MediaChooserConfig> CREATOR = new Creator<MediaChooserConfig>() {
        @Override
        public MediaChooserConfig createFromParcel(Parcel in) {
            MediaChooserConfig config = new MediaChooserConfig();
            config.maxCount = in.readInt();
            // Only 1 reads as true, matching the 1 or 0 written by writeToParcel.
            config.showCamera = in.readInt() == 1;
            config.mode = in.readInt();
            config.compress = in.readInt() == 1;
            config.videoMaxDuration = in.readInt();
            config.videoMaxLength = in.readInt();
            return config;
        }

        @Override
        public MediaChooserConfig[] newArray(int size) {
            return new MediaChooserConfig[size];
        }
    };
}
