package com.ss.android.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Image view that loads its picture from a url in the background (Fresco's SimpleDraweeView).
 * setImage/setUrl take the app's Image or a plain url; an empty one clears the view.
 */
public class AsyncImageView extends SimpleDraweeView {
    private Image image;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImage(Image image) {
        this.image = image;
        String url = image != null ? image.getLoadUrl() : null;
        setUrl(url);
    }

    /**
     * Loads the image and tells the listener when it has loaded (or failed).
     */
    public void setImage(Image image, ControllerListener<? super ImageInfo> listener) {
        this.image = image;
        String url = image != null ? image.getLoadUrl() : null;
        if (TextUtils.isEmpty(url) || listener == null) {
            setUrl(url);
            return;
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setControllerListener(listener)
                .setOldController(getController())
                .build());
    }

    public Image getImage() {
        return image;
    }

    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageURI((Uri) null);
        } else {
            setImageURI(Uri.parse(url));
        }
    }
}
