/*
 * Image view holding the animated refresh drawable, loaded through Fresco with autoplay off at
 * construction. startRefreshing swaps in a controller for the same drawable with autoplay on.
 * startSpinning, stopSpinning and isSpinning drive or query the current controller's animatable
 * directly.
 */
package com.ss.android.kids.ui.anim;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.ss.android.article.base.AppResources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class KidRefreshView extends SimpleDraweeView {

    public KidRefreshView(Context context) {
        super(context);
        initRefreshController();
    }

    public KidRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRefreshController();
    }

    public KidRefreshView(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        initRefreshController();
    }

    /**
     * A fade duration of 0 makes the drawable appear at once instead of fading in.
     */
    private void initRefreshController(){
        Uri refresh = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(AppResources.DrawableRes.kid_refresh))
                .build();
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(refresh).setAutoPlayAnimations(false).build());
        getHierarchy().setFadeDuration(0);
    }

    public void startRefreshing(){
        Uri refresh = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(AppResources.DrawableRes.kid_refresh))
                .build();
        // Replaces the controller rather than changing the existing one, so the drawable is loaded
        // again with autoplay on.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(refresh).setAutoPlayAnimations(true).build());
        getHierarchy().setFadeDuration(0);
    }

    public void startSpinning(){
        if (getController() != null) {
            // The animatable is null while no animated image is available, and then nothing
            // happens.
            Animatable animatable = getController().getAnimatable();
            if (animatable != null) {
                animatable.start();
            }
        }
    }

    public void stopSpinning(){
        if (getController() != null) {
            Animatable animatable = getController().getAnimatable();
            if (animatable != null && animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    /**
     * Reports false whenever there is no controller or no animatable yet.
     */
    public boolean isSpinning(){
        if (getController() != null) {
            Animatable animatable = getController().getAnimatable();
            if (animatable != null) {
                return animatable.isRunning();
            }
        }
        return false;
    }
}
