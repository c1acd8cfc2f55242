package com.ss.android.article.base.feature.feed.presenter;

import com.bytedance.retrofit2.b_2;
import com.bytedance.ttnet.http.NetRequestContext;

import java.util.List;
import java.util.Map;

/**
 * The list and detail service of the content API, as a service interface for
 * RetrofitUtils.createService: a GET of {@code path} with the query map, the body read as text
 * up to {@code maxLength} bytes (-1: no limit).
 */
public interface ArticleApi {

    /** A feed page; {@code context} collects what the answer said (signature, gzip...). */
    b_2<String> fetch(int maxLength, String path, Map<String, String> query, NetRequestContext context);

    /** An article body, with request headers such as If-None-Match. */
    b_2<String> fetchWithHeaders(int maxLength, String path, Map<String, String> query, List headers);
}
