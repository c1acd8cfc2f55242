package com.ss.android.image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A picture to show: its url (and other urls to try), a local file uri when it was just picked
 * or taken, and its size.
 */
public class Image implements Serializable {
    public String url;
    public String uri;
    public List<String> url_list = new ArrayList<>();
    public String local_uri;
    public int width;
    public int height;

    public Image() {
    }

    public Image(String url) {
        this.url = url;
        this.uri = url;
    }

    /**
     * True when the url or local file names a GIF.
     */
    public boolean isGif() {
        String path = local_uri != null ? local_uri : url;
        if (path == null) {
            return false;
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    /**
     * The address to load: the local file when there is one, else the url.
     */
    public String getLoadUrl() {
        return local_uri != null ? local_uri : url;
    }
}
