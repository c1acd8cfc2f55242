package com.ss.android.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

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
