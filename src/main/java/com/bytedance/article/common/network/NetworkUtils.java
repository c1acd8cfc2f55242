package com.bytedance.article.common.network;

/**
 * The HTTP client under the name the account and detail code use; it is {@link NetworkUtils2}.
 */
public class NetworkUtils extends NetworkUtils2 {
}
