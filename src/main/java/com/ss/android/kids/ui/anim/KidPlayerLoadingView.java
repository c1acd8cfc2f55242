/*
 * Image view that plays the animated loading drawable as soon as it is created, whichever
 * constructor is used.
 */
package com.ss.android.kids.ui.anim;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.ss.android.article.base.AppResources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class KidPlayerLoadingView extends SimpleDraweeView {
    public KidPlayerLoadingView(Context context) {
        super(context);
        initController();
    }

    public KidPlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public KidPlayerLoadingView(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        initController();
    }

    /**
     * Fresco resolves a res scheme URI whose path is the drawable's resource id to that local
     * resource. Autoplay starts the animation once the image has loaded, so callers need no start
     * call.
     */
    private void initController(){
        Uri refresh = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(AppResources.DrawableRes.kid_loading))
                .build();
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(refresh).setAutoPlayAnimations(true).build());
    }
}
