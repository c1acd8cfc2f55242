/*
 * Forwards each page selection to onPageChanged. While pages are being scrolled, it turns
 * keep-screen-on off for a video whose playback has started.
 */
package com.ss.android.article.base.feature.video;

import android.support.v4.view.ViewPager;

class VideoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	/**
	 * Outer Fragment
	 */
	private final TabVideoFragment outer;

	VideoPageChangeListener(TabVideoFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onPageSelected(int position) {
		outer.onPageChanged(position);
	}

	@Override
	public void onPageScrolled(int position,
							   float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset,
				positionOffsetPixels);
		IVideoController vc = outer.getVideoController();
		if (vc != null && vc.isPlaybackStarted()) {
			vc.setKeepScreenOn(false);
		}
	}
}
