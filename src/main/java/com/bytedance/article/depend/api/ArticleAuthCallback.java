package com.bytedance.article.depend.api;

/**
 * The screen that hosts a Weibo sign-in: asked to start the authorization.
 */
public interface ArticleAuthCallback {

    void onAuthRequest();
}
