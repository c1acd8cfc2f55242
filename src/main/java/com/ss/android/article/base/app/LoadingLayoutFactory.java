/*
 * Chooses the pull-to-refresh loading layout from the view's animation-style attribute.
 */
package com.ss.android.article.base.app;

import android.content.Context;
import android.content.res.TypedArray;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.ui.KidRefreshHeaderLayout;

class LoadingLayoutFactory implements PullToRefreshBase.a_2 {
    final BaseApplication owner;

    LoadingLayoutFactory(BaseApplication owner) {
        this.owner = owner;
    }

    @Override
    public com.handmark.pulltorefresh.library.a.c_2 createLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        // A null TypedArray, or an attribute left unset, gives style 2, so the app's own header
        // layout is the default.
        int animationStyle = attrs != null ? attrs.getInteger(AppResources.styleable.PullToRefresh_ptrAnimationStyle, 2) : 2;

        // Style 0 uses the library's rotate layout and 1 its flip layout; any other value,
        // including 2, falls through to KidRefreshHeaderLayout.
        switch(animationStyle) {
            case 0:
                return PullToRefreshBase.AnimationStyle.ROTATE.createLoadingLayout(context, mode, orientation, attrs);
            case 1:
                return PullToRefreshBase.AnimationStyle.FLIP.createLoadingLayout(context, mode, orientation, attrs);
            default:
                return new KidRefreshHeaderLayout(context, mode, orientation, attrs);
        }
    }
}
