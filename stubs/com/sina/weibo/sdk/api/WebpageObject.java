// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names as the app calls
// them), which no registry serves. Weibo is never installed here: the API reports it missing.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * The link part of a Weibo post.
 */
public class WebpageObject {

    public String actionUrl;

    public String identify;

    public String title;

    public String description;

    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
