package com.bytedance.article.depend.api;

import android.os.Bundle;

/**
 * Hears the outcome of a Weibo sign-in.
 */
public interface ArticleCallback {

    void onSuccess(Bundle values);

    void onError(String message);

    void onCancel();
}
