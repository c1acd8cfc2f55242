package com.bytedance.article.depend.api;

/**
 * Hears the outcome of a Weibo authorization code request.
 */
public interface WeiboAuthCallback {

    void onAuthSuccess(String code);

    void onAuthError(int errorCode, String message);
}
