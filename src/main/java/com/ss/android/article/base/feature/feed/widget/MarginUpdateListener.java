/*
 * Updates the hint during its expand animation. The animated value becomes the top margin, and
 * alpha is the distance travelled divided by 24 dp; at density 2, a value of base plus 24 px gives
 * alpha 0.5 and base plus 48 px gives 1.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.bytedance.common.utility.UIUtils;

class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final FloatRefreshView view;
	final int baseMargin;
	
	MarginUpdateListener(FloatRefreshView view, int baseMargin){
		this.view = view;
		this.baseMargin = baseMargin;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
		layoutParams.setMargins(0, (Integer) animation.getAnimatedValue(), 0, 0);
		view.setLayoutParams(layoutParams);
		
		view.setAlpha((((Integer) animation.getAnimatedValue()) - baseMargin) / (float) (int) UIUtils.dip2Px(view.getContext(), 24));
	}

}
