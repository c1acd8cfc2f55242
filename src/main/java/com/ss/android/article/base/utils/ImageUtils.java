package com.ss.android.article.base.utils;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds article pictures (ImageInfo) to Fresco image views and converts them to the Image model
 * of the image viewer.
 */
public class ImageUtils {

    /** Shows the picture in the view, or clears the view when there is none. */
    public static void bindImage(View view, ImageInfo info) {
        if (view instanceof AsyncImageView) {
            ((AsyncImageView) view).setImage(buildImage(info));
        } else if (view instanceof SimpleDraweeView) {
            String url = getImageUrl(info);
            ((SimpleDraweeView) view).setImageURI(url != null ? Uri.parse(url) : null);
        }
    }

    /** Like bindImage, and tells listener when the picture has loaded or failed. */
    public static void loadImage(SimpleDraweeView view, ImageInfo info, ControllerListener listener) {
        if (view == null) {
            return;
        }
        String url = getImageUrl(info);
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setUri(url != null ? Uri.parse(url) : null)
                .setControllerListener(listener)
                .build());
    }

    /** First url of the picture, or null. */
    public static String getImageUrl(ImageInfo info) {
        return info != null ? info.getUrl() : null;
    }

    /** The Image model of the picture (its urls and size), or null. */
    public static Image buildImage(ImageInfo info) {
        if (info == null) {
            return null;
        }
        List<String> urls = info.getUrls();
        Image image = new Image(urls.isEmpty() ? null : urls.get(0));
        image.uri = info.mUri;
        image.url_list.addAll(urls);
        image.width = info.mWidth;
        image.height = info.mHeight;
        return image;
    }

    public static List<Image> convert(List<ImageInfo> infos) {
        List<Image> images = new ArrayList<Image>();
        if (infos != null) {
            for (ImageInfo info : infos) {
                Image image = buildImage(info);
                if (image != null) {
                    images.add(image);
                }
            }
        }
        return images;
    }
}
