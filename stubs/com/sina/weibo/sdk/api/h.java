// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names as the app calls
// them), which no registry serves. Weibo is never installed here: the API reports it missing.
package com.sina.weibo.sdk.api;

/**
 * A Weibo post of several parts: text (a), image (b) and link (c).
 */
public class h {

    public TextObject a;

    public ImageObject b;

    public WebpageObject c;
}
