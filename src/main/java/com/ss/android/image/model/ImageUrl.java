package com.ss.android.image.model;

/**
 * One download address of a picture, as handed to the image fetcher.
 */
public class ImageUrl {
    public final String url;

    public ImageUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
