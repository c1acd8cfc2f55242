/*
 * Declares an empty public helper class with no fields or methods.
 */
package com.ss.android.article.base.feature.detail2.dialog;

public class DetailDialogHelper {

}
