/*
 * Marker interface for a detail view; it adds nothing to DetailBaseView.
 */
package com.ss.android.article.base.feature.detail2;

public interface DetailView extends DetailBaseView {
}
