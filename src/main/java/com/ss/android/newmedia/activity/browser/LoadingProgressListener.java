/*
 * Callbacks through which page loading drives the progress bar and loading flag.
 */
package com.ss.android.newmedia.activity.browser;

public interface LoadingProgressListener {
	void updateProgress(int progress);
	void hideProgress();
	boolean isLoading();
}
