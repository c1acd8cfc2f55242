package com.ss.android.image;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * Fresco network fetcher that downloads pictures through the app's OkHttp client.
 */
public class ImageNetworkFetcher extends OkHttpNetworkFetcher {
    public ImageNetworkFetcher(OkHttpClient client) {
        super(client);
    }
}
