// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, obfuscated names as the app calls
// them), which no registry serves. Weibo is never installed here: the API reports it missing.
package com.sina.weibo.sdk.api;

/**
 * The text part of a Weibo post.
 */
public class TextObject {

    public String text;
}
