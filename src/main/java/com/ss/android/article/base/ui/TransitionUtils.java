/*
 * Starts activities with a shared-element scene transition when the feature is enabled, and
 * prepares the started activity to receive it. The launching side stores the element's info string
 * in the intent extra xg_fresco_transition_anim_info. In the started activity,
 * prepareEnterTransition reads that extra to turn off the window animation and install
 * ChangeBounds transitions. setupTransitionImage then gives the target image view the transition
 * name and loads the image from the info. The names must match on both sides for the framework to
 * pair the views.
 */
package com.ss.android.article.base.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.Window;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.AppSettings;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

/**
 * Shared-element activity transition support.
 */
public class TransitionUtils {

    /**
     * Requires Lollipop or later and the app setting transition_animation_enabled, which counts as
     * false when it is absent.
     */
    public static boolean isTransitionEnabled() {
        if (!ActivityUtils2.isLollipopOrAbove()) {
            return false;
        }
        return AppSettings.getInstance().getBoolean("transition_animation_enabled", false);

    }

    public static boolean startActivityWithTransition(
            Activity activity,
            Intent intent,
            View sharedElement,
            String sharedElementName,
            String sharedElementInfo) {
        // -1 selects the plain start path, without a result, in the method below.
        return startActivityWithTransitionForResult(
                activity, intent, sharedElement, sharedElementName, sharedElementInfo, -1);
    }

    /**
     * Returns true only when the scene transition was used. false covers two cases: the fallback
     * where the activity was started normally, and a null activity or intent, where nothing is
     * started.
     */
    public static boolean startActivityWithTransitionForResult(
            Activity activity,
            Intent intent,
            View sharedElement,
            String sharedElementName,
            String sharedElementInfo,
            int requestCode) {
        boolean result = false;
        if (activity != null && intent != null) {
            // All four conditions are required. If any one fails, result stays false and the plain
            // start below runs instead, so the intent is launched once either way.
            if (isTransitionEnabled() &&
                    !TextUtils.isEmpty(sharedElementInfo) &&
                    sharedElement != null &&
                    !TextUtils.isEmpty(sharedElementName)) {
                ViewCompat.setTransitionName(sharedElement, sharedElementName);
                // Read back by prepareEnterTransition and setupTransitionImage in the started
                // activity.
                intent.putExtra("xg_fresco_transition_anim_info", sharedElementInfo);

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement, sharedElementName);
                // Any negative code, not just -1, means no result is expected.
                if (requestCode >= 0) {
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle());
                } else {
                    ActivityCompat.startActivity(activity, intent, options.toBundle());
                }
                result = true;
            }
            if (!result){
                if (requestCode >= 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            }
        }
        return result;
    }

    public static boolean prepareEnterTransition(Activity hostActivity) {
        if (isTransitionEnabled() && hostActivity != null) {
            Intent sourceIntent = hostActivity.getIntent();
            if (sourceIntent == null) {
                return false;
            } else {
                // An empty or absent extra means the activity was started without a transition,
                // and nothing here is changed.
                boolean hasTransition = !TextUtils.isEmpty(sourceIntent.getStringExtra("xg_fresco_transition_anim_info"));
                if (hasTransition) {
                    if (hostActivity instanceof BaseTransitionActivity) {
                        ((BaseTransitionActivity) hostActivity).overridePendingTransitionSuper(0, 0);
                    }
                    else {
                        // Passing zero for both resources turns off the default window animation,
                        // so only the shared-element transition is seen.
                        hostActivity.overridePendingTransition(0, 0);
                    }
                    Window window = hostActivity.getWindow();
                    if (window != null) {
                        window.setSharedElementEnterTransition(new ChangeBounds());
                        window.setSharedElementReturnTransition(new ChangeBounds());
                    }
                }
                return hasTransition;
            }
        }
        return false;
    }

    @TargetApi(21)
    public static boolean setupTransitionImage(Activity hostActivity,
                                               AsyncImageView imageView,
                                                String sharedElementName) {
        if (isTransitionEnabled() && hostActivity != null && hostActivity.getIntent() != null
                && imageView != null && !TextUtils.isEmpty(sharedElementName)) {
            Intent sourceIntent = hostActivity.getIntent();
            boolean result = false;
            String sharedElementInfo = sourceIntent.getStringExtra("xg_fresco_transition_anim_info");
            // Clearing the name keeps this view from being matched as a shared element when the
            // launch carried no transition.
            if (TextUtils.isEmpty(sharedElementInfo)) {
                ViewCompat.setTransitionName(imageView, null);
            } else {
                if (!sharedElementName.equals(ViewCompat.getTransitionName(imageView))) {
                    ViewCompat.setTransitionName(imageView, sharedElementName);
                }
                // The placeholder value keeps the view's current image. Any other value is wrapped
                // in an Image and set on the view.
                if (!"fresco_url_placeholder".equals(sharedElementInfo)) {
                    imageView.setImage(new Image(sharedElementInfo));
                }
                result = true;
                UIUtils.setViewVisibility(imageView, View.VISIBLE);
            }
            return result;
        }
        return false;
    }
}
