/*
 * Downloads pictures for Fresco's network producer with an OkHttp GET per fetch state. It links
 * Fresco's cancellation to the call and reports the result back to the producer's callback as a
 * stream with its length, a failure or a cancellation.
 */
package com.ss.android.image;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fresco network fetcher that downloads pictures through the app's OkHttp client; a cancelled
 * image request cancels its call.
 */
public class ImageNetworkFetcher extends BaseNetworkFetcher<FetchState> {
    private final OkHttpClient client;

    public ImageNetworkFetcher(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        // A plain GET of the uri held by the fetch state.
        final Call call = client.newCall(new Request.Builder()
                .url(fetchState.getUri().toString())
                .get()
                .build());
        // When Fresco cancels the image request, the OkHttp call is cancelled too; OkHttp then
        // reports that through onFailure below.
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                call.cancel();
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                ResponseBody body = response.body();
                try {
                    // A non-2xx status or a missing body fails with an IOException that names the
                    // status code and the uri.
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure(new IOException("HTTP " + response.code() + " for " + fetchState.getUri()));
                        return;
                    }
                    long length = body.contentLength();
                    // OkHttp gives -1 for an unknown length; 0 is passed instead of a negative
                    // length.
                    callback.onResponse(body.byteStream(), length < 0 ? 0 : (int) length);
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    // Closes the response on every path, including failures and thrown exceptions.
                    response.close();
                }
            }

            @Override
            public void onFailure(Call c, IOException e) {
                // A call cancelled by the hook above is reported to Fresco as a cancellation, not
                // as an error.
                if (c.isCanceled()) {
                    callback.onCancellation();
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }
}
