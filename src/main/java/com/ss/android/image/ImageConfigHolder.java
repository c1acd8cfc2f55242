package com.ss.android.image;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Keeps the one Fresco pipeline config that the application built, for code that needs it later.
 */
public class ImageConfigHolder {
    private static ImagePipelineConfig config;

    private ImageConfigHolder() {
    }

    public static void setConfig(ImagePipelineConfig pipelineConfig) {
        config = pipelineConfig;
    }

    public static ImagePipelineConfig getConfig() {
        return config;
    }
}
