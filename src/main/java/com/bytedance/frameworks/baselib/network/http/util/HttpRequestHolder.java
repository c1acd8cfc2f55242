package com.bytedance.frameworks.baselib.network.http.util;

/**
 * The request holder under the name one screen uses; it is a {@link RequestHolder}.
 */
public class HttpRequestHolder extends RequestHolder {
}
