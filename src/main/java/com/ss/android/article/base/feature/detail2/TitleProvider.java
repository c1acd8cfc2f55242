/*
 * Supplies a source string for a detail page's content.
 */
package com.ss.android.article.base.feature.detail2;

public interface TitleProvider {
    String getSource();
}
