/*
 * Sends HTTP requests over HttpURLConnection and returns the answers as UTF-8 text, bytes or an
 * SsResponse. Most public calls build a body or URL and pass it to the full send. send adds the
 * common parameters unless told not to, and opens the connection with default timeouts, gzip
 * acceptance and the caller's headers. It then writes the body, throws on a non-2xx status, reads
 * the possibly gzipped answer under the length cap, and reports its timing to NetworkParams.
 * downloadFile opens the connection itself and streams the answer into a temporary file. isBusy
 * reads the sRunning counter, which is raised and lowered around each exchange.
 */
package com.bytedance.article.common.network;

import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.baselib.network.dispatcher.RequestTask;
import com.bytedance.frameworks.baselib.network.http.HttpUtils;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.DownloadFileTooLargeException;
import com.bytedance.frameworks.baselib.network.http.util.DownloadTaskInfo;
import com.bytedance.frameworks.baselib.network.http.util.ResultHolder;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.http.NetRequestContext;
import com.bytedance.ttnet.model.RequestInfo;
import com.ss.android.http.legacy.HttpHeader;
import com.ss.android.http.legacy.header.BasicHeader;
import com.ss.android.http.legacy.header.HeaderGroup;
import com.ss.android.http.legacy.header.NameValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The app's HTTP client on HttpURLConnection: GET, form and raw POST (optionally gzip-compressed),
 * multipart upload and file download. Every request gets the app's common parameters through
 * {@link NetworkParams} (a GET with query parameters may opt out), accepts gzip answers, and
 * reports its timing to the network hooks.
 * A status other than 2xx throws {@link HttpResponseException}. A maxLength above 0 caps the body.
 */
public class NetworkUtils2 {

    private static final String TAG = "NetworkUtils2";

    private static final int CONNECT_TIMEOUT = 15000;

    private static final int READ_TIMEOUT = 30000;

    /**
     * Count of exchanges in progress. send and downloadFile raise it before their try and lower it
     * in the matching finally, so every path out restores it.
     */
    private static final AtomicInteger sRunning = new AtomicInteger();

    /**
     * Takes the first max-age directive's digits: "public, max-age=300" yields 300.
     */
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");

    /** What one exchange returned. */
    private static final class Result {
        int status;
        byte[] body;
        /**
         * One entry per header value, each entry a name/value pair, so a header sent several times
         * keeps all of its values.
         */
        List<String[]> headers = new ArrayList<>();
        /**
         * True when the answer's Content-Encoding was gzip; fillContext copies it into the request
         * context.
         */
        boolean gzip;
    }

    public static boolean isNetworkAvailable() {
        return NetworkState.isNetworkAvailable();
    }

    public static boolean isConnected() {
        return NetworkState.isNetworkAvailable();
    }

    public static boolean isWifi() {
        return NetworkState.isWifi();
    }

    /** True until the process-wide network state has been set up. */
    public static boolean shouldInitNetwork() {
        return !NetworkState.isInitialized();
    }

    /**
     * True while at least one request of this class is in flight, or a request task (such as a
     * feed load) has started and not yet reached the network.
     */
    public static boolean isBusy() {
        // Combines this class's own counter with the request tasks that have started but not yet
        // reached the network.
        return sRunning.get() > 0 || RequestTask.isAnyPending();
    }

    /** The observer hears every connectivity change (with the new NetworkUtils.NetworkType). */
    public static void addObserver(Observer observer) {
        NetworkState.addObserver(observer);
    }

    /** GET; the body as UTF-8 text. */
    public static String executeGet(int maxLength, String url) throws Exception {
        // The common parameters are added inside send; a maxLength of 0 or below means no cap.
        Result result = send("GET", url, null, null, null, maxLength, null);
        return text(result);
    }

    /**
     * GET with extra request headers and query parameters; the raw body. The answer's ETag is
     * stored in {@code eTag} when given.
     */
    public static byte[] executeGet(String url, List<?> headers, Map<String, String> query,
                                    ResultHolder<String> eTag, NetRequestContext context,
                                    boolean addCommonParams) throws Exception {
        // Query fields are appended with a leading "?" or "&". The common parameters are then
        // added here, at most once, and send is called with addCommonParams false so it does not
        // add them a second time.
        String fullUrl = appendQuery(url, query);
        if (addCommonParams) {
            fullUrl = NetworkParams.addCommonParams(fullUrl, true);
        }
        // Zero timeouts keep the defaults set in open, and -1 means the body has no length cap.
        Result result = send("GET", fullUrl, headers, null, null, -1, context, 0, 0, false);
        if (eTag != null) {
            // Case-insensitive lookup of the first ETag value, or null when the answer has none.
            eTag.value = header(result, "ETag");
        }
        return result.body;
    }

    /** POST of URL-encoded form fields given as name/value pairs. */
    public static String executePost(int maxLength, String url, List<? extends NameValue> params) throws Exception {
        // Pairs with a null name are dropped and null values become empty. The form is sent
        // uncompressed through the raw-body overload.
        return executePost(maxLength, url, formEncode(params).getBytes(StandardCharsets.UTF_8),
                NetworkUtils.CompressType.NONE, "application/x-www-form-urlencoded; charset=UTF-8");
    }

    /** POST of URL-encoded form fields. */
    public static String executePost(int maxLength, String url, Map<String, String> params) throws Exception {
        return executePost(maxLength, url, params, null, null);
    }

    /** POST of URL-encoded form fields with extra request headers. */
    public static String executePost(int maxLength, String url, Map<String, String> params,
                                     List<?> headers, NetRequestContext context) throws Exception {
        // Fields follow the map's iteration order. For example, {"a":"1","b":"x y"} becomes
        // "a=1&b=x%20y".
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendField(form, entry.getKey(), entry.getValue());
            }
        }
        // An empty or null map still sends a POST, with a zero-length body, because the array
        // passed is never null.
        Result result = send("POST", url, headers, form.toString().getBytes(StandardCharsets.UTF_8),
                "application/x-www-form-urlencoded; charset=UTF-8", maxLength, context);
        return text(result);
    }

    /** POST of a raw body, gzip-compressed when asked. */
    public static String executePost(int maxLength, String url, byte[] data,
                                     NetworkUtils.CompressType compress, String contentType) throws Exception {
        List<Object> headers = new ArrayList<>();
        // A null body becomes an empty one, so the request always has a body and the gzip step
        // always has input.
        byte[] body = data != null ? data : new byte[0];
        if (compress == NetworkUtils.CompressType.GZIP) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Closing the GZIPOutputStream writes the gzip trailer, which is why the bytes are
            // taken only after the try block ends.
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(body);
            }
            body = out.toByteArray();
            // Tells the server the body is compressed; open applies it because BasicHeader is read
            // there as an HttpHeader.
            headers.add(new BasicHeader("Content-Encoding", "gzip"));
        }
        Result result = send("POST", url, headers, body, contentType, maxLength, null);
        return text(result);
    }

    /** Multipart upload of one file under the given form field name. */
    public static String uploadFile(int maxLength, String url, String fieldName, String filePath) throws Exception {
        File file = new File(filePath);
        String boundary = "----ssboundary" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        // The part is laid out as the opening boundary line, the disposition and type headers, a
        // blank line, the raw file bytes, then the closing boundary ending in "--".
        data.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
        data.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                + file.getName() + "\"\r\n").getBytes(StandardCharsets.UTF_8));
        data.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is buffered in memory with no size cap before the request starts;
            // maxLength applies only to the answer.
            copy(in, data, -1, null);
        }
        data.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        data.flush();
        Result result = send("POST", url, null, out.toByteArray(),
                "multipart/form-data; boundary=" + boundary, maxLength, null);
        return text(result);
    }

    /**
     * Downloads {@code url} into {@code dir/fileName}, through a temporary file in {@code tmpDir}
     * (or dir), and returns true when the file is complete. Progress goes to {@code taskInfo};
     * setting its canceled flag stops the download. The answer's ETag, Last-Modified and length
     * go to the holders that are given.
     */
    public static boolean downloadFile(int maxLength, String url, String dir, String tmpDir, String fileName,
                                       DownloadTaskInfo taskInfo, String taskKey, List<?> headers,
                                       ResultHolder<String> eTag, ResultHolder<String> lastModified,
                                       ResultHolder<Long> length) throws Exception {
        File targetDir = new File(dir);
        File workDir = new File(tmpDir != null ? tmpDir : dir);
        // && binds tighter than ||, so this throws when either folder is missing and cannot be
        // created.
        if (!targetDir.exists() && !targetDir.mkdirs() || !workDir.exists() && !workDir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(workDir, fileName + ".tmp");
        File target = new File(targetDir, fileName);
        // The connection is opened directly rather than through send, so the URL gets no common
        // parameters and the timing is not reported to NetworkParams. open runs before the counter
        // goes up, so an exception from it leaves the counter untouched.
        HttpURLConnection connection = open("GET", url, headers, null);
        sRunning.incrementAndGet();
        RequestTask.onExchangeStart();
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpResponseException(status, connection.getResponseMessage());
            }
            // This is -1 when the server sends no length. In that case the early size check cannot
            // trip, and taskInfo.total becomes -1.
            long total = connection.getContentLengthLong();
            if (maxLength > 0 && total > maxLength) {
                throw new DownloadFileTooLargeException(maxLength, total);
            }
            if (taskInfo != null) {
                taskInfo.total = total;
            }
            try (InputStream in = bodyStream(connection); OutputStream out = new FileOutputStream(tmp)) {
                long read = copy(in, out, maxLength, taskInfo);
                // A canceled copy returns -1. The partial temporary file is then removed by the
                // finally block below.
                if (read < 0) {
                    return false;
                }
            }
            if (eTag != null) {
                eTag.value = connection.getHeaderField("ETag");
            }
            if (lastModified != null) {
                lastModified.value = connection.getHeaderField("Last-Modified");
            }
            if (length != null) {
                // The count of bytes written to disk, after any gzip decoding, so it can differ
                // from the Content-Length.
                length.value = tmp.length();
            }
            // An existing target is deleted before the rename; failure of either step throws.
            if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                throw new IOException("cannot move download to " + target);
            }
            return true;
        } finally {
            sRunning.decrementAndGet();
            connection.disconnect();
            // After a successful rename the temporary file no longer exists. After a cancel or an
            // error, this removes the partial download.
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    /** Adds the conditional-request headers for a cached body to a header list. */
    public static void addHeaders(List<Object> headers, String eTag, String lastModified) {
        // A null list is ignored and empty values add nothing. With either header present, a 304
        // answer is not 2xx, so send throws HttpResponseException for it.
        if (headers == null) {
            return;
        }
        if (eTag != null && eTag.length() > 0) {
            headers.add(new BasicHeader("If-None-Match", eTag));
        }
        if (lastModified != null && lastModified.length() > 0) {
            headers.add(new BasicHeader("If-Modified-Since", lastModified));
        }
    }

    /** Copies the headers of a service response into a header group. */
    public static void copyHeaders(SsResponse<?> response, HeaderGroup group) {
        if (response == null || group == null) {
            return;
        }
        // Each entry is a name/value pair. A name with several values adds several headers to the
        // group.
        for (String[] header : response.headers()) {
            group.addHeader(new BasicHeader(header[0], header[1]));
        }
    }

    /** The max-age of Cache-Control in seconds, or -1 when there is none. */
    public static long getCacheAge(HeaderGroup group) {
        HttpHeader header = group != null ? group.getFirstHeader("Cache-Control") : null;
        if (header == null || header.getValue() == null) {
            return -1;
        }
        Matcher matcher = MAX_AGE.matcher(header.getValue());
        // "no-cache, max-age=60" gives 60, and a value without max-age gives -1. A digit run too
        // long for a long makes parseLong throw NumberFormatException.
        return matcher.find() ? Long.parseLong(matcher.group(1)) : -1;
    }

    /**
     * Sends one request and reads the whole answer. Non-2xx statuses throw
     * HttpResponseException; the timing goes to the network hooks either way.
     */
    public static SsResponse<String> fetch(String method, String url, List<?> headers, byte[] body, String contentType,
                                    int maxLength, NetRequestContext context) throws IOException {
        return fetch(method, url, headers, body, contentType, maxLength, context, 0, 0);
    }

    /** As {@link #fetch}, with connect and read timeouts in ms (0 = the defaults). */
    public static SsResponse<String> fetch(String method, String url, List<?> headers, byte[] body, String contentType,
                                           int maxLength, NetRequestContext context, int connectTimeout,
                                           int readTimeout) throws IOException {
        Result result = send(method, url, headers, body, contentType, maxLength, context, connectTimeout, readTimeout);
        // Only 2xx answers reach this point; the headers keep one pair per value.
        return new SsResponse<>(result.status, result.headers, text(result));
    }

    private static Result send(String method, String url, List<?> headers, byte[] body, String contentType,
                               int maxLength, NetRequestContext context) throws IOException {
        return send(method, url, headers, body, contentType, maxLength, context, 0, 0);
    }

    private static Result send(String method, String url, List<?> headers, byte[] body, String contentType,
                               int maxLength, NetRequestContext context, int connectTimeout,
                               int readTimeout) throws IOException {
        return send(method, url, headers, body, contentType, maxLength, context, connectTimeout, readTimeout, true);
    }

    private static Result send(String method, String url, List<?> headers, byte[] body, String contentType,
                               int maxLength, NetRequestContext context, int connectTimeout,
                               int readTimeout, boolean addCommonParams) throws IOException {
        RequestInfo info = new RequestInfo();
        info.requestStart = System.currentTimeMillis();
        // The hooks and the failure log below get the URL as passed in, without the common
        // parameters.
        String fullUrl = addCommonParams ? NetworkParams.addCommonParams(url, true) : url;
        // The counter goes up before the try so that the decrement in the outer finally always
        // pairs with it.
        sRunning.incrementAndGet();
        RequestTask.onExchangeStart();
        Throwable error = null;
        try {
            HttpURLConnection connection = open(method, fullUrl, headers, contentType);
            // open has already set 15 s to connect and 30 s to read; only positive values replace
            // these.
            if (connectTimeout > 0) {
                connection.setConnectTimeout(connectTimeout);
            }
            if (readTimeout > 0) {
                connection.setReadTimeout(readTimeout);
            }
            try {
                if (body != null) {
                    connection.setDoOutput(true);
                    // Declaring the exact length sends a Content-Length and lets HttpURLConnection
                    // stream the body without buffering a copy.
                    connection.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    info.totalSendBytes = body.length;
                }
                Result result = new Result();
                // This call sends the request if needed and reads the status line, so the response
                // time is taken right after it.
                result.status = connection.getResponseCode();
                info.responseBack = System.currentTimeMillis();
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    // HttpURLConnection lists the status line under a null key; skipping it keeps
                    // only real headers.
                    if (entry.getKey() != null) {
                        for (String value : entry.getValue()) {
                            result.headers.add(new String[]{entry.getKey(), value});
                        }
                    }
                }
                result.gzip = "gzip".equalsIgnoreCase(connection.getContentEncoding());
                // Headers and the gzip flag are collected first, but on a non-2xx status the
                // Result is dropped along with them.
                if (result.status < 200 || result.status >= 300) {
                    throw new HttpResponseException(result.status, connection.getResponseMessage());
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = bodyStream(connection)) {
                    // maxLength counts decoded bytes; going past it throws
                    // DownloadFileTooLargeException partway through the read.
                    copy(in, out, maxLength, null);
                }
                result.body = out.toByteArray();
                info.completeReadResponse = System.currentTimeMillis();
                info.download = result.body.length;
                info.totalReceivedBytes = result.body.length;
                if (context != null) {
                    // requestType is 1 for POST and 0 for any other method.
                    fillContext(context, result, "POST".equals(method) ? 1 : 0);
                }
                return result;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            error = e;
            throw e;
        } finally {
            sRunning.decrementAndGet();
            info.requestEnd = System.currentTimeMillis();
            info.totalTime = info.requestEnd - info.requestStart;
            // Runs on success and on failure, with the time from start to end in ms.
            NetworkParams.reportResult(url, info.totalTime, error, info);
            if (error != null) {
                Logger.w(TAG, method + " " + url + " failed: " + error);
            }
        }
    }

    private static HttpURLConnection open(String method, String url, List<?> headers, String contentType)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        // bodyStream decodes the answer when the server takes up this offer.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("User-Agent", HttpUtils.getUserAgent());
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        if (headers != null) {
            for (Object header : headers) {
                // Only HttpHeader elements with a name are applied, and other list items are
                // skipped. setRequestProperty replaces earlier values, so a caller's Content-Type
                // overrides the contentType argument set just above.
                if (header instanceof HttpHeader && ((HttpHeader) header).getName() != null) {
                    connection.setRequestProperty(((HttpHeader) header).getName(), ((HttpHeader) header).getValue());
                }
            }
        }
        return connection;
    }

    private static InputStream bodyStream(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        // An answer that is not gzipped is read as it comes.
        return "gzip".equalsIgnoreCase(connection.getContentEncoding()) ? new GZIPInputStream(in) : in;
    }

    /** Copies until the end; returns the byte count, or -1 when the task was canceled. */
    private static long copy(InputStream in, OutputStream out, long maxLength, DownloadTaskInfo taskInfo)
            throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            // The cancel flag is checked after each read and before writing, so the chunk just
            // read is discarded.
            if (taskInfo != null && taskInfo.canceled) {
                return -1;
            }
            total += n;
            // The cap is checked before writing. With maxLength 10000, the first 8192 bytes are
            // written, and a second full read brings the total to 16384, which throws before it is
            // written.
            if (maxLength > 0 && total > maxLength) {
                throw new DownloadFileTooLargeException(maxLength, total);
            }
            out.write(buffer, 0, n);
            if (taskInfo != null) {
                taskInfo.downloaded = total;
            }
        }
        return total;
    }

    private static void fillContext(NetRequestContext context, Result result, int requestType) {
        context.isGzip = result.gzip;
        context.requestType = requestType;
        JSONObject sign = new JSONObject();
        for (String[] header : result.headers) {
            // Headers starting with X-SS- in any case are stored under the uppercased name:
            // "x-ss-sign: abc" becomes {"X-SS-SIGN":"abc"}.
            if (header[0].toUpperCase().startsWith("X-SS-")) {
                try {
                    sign.put(header[0].toUpperCase(), header[1]);
                } catch (JSONException ignored) {
                    // keys are non-null strings
                }
            }
        }
        context.signJson = sign;
        String type = header(result, "Content-Type");
        // Any Content-Type containing "json", such as "application/json; charset=utf-8", marks the
        // body as JSON.
        context.bodyIsJson = type != null && type.contains("json");
    }

    private static String header(Result result, String name) {
        for (String[] header : result.headers) {
            if (header[0].equalsIgnoreCase(name)) {
                return header[1];
            }
        }
        return null;
    }

    private static String text(Result result) {
        return result.body != null ? new String(result.body, StandardCharsets.UTF_8) : null;
    }

    private static String appendQuery(String url, Map<String, String> query) {
        if (query == null || query.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') >= 0 ? '&' : '?');
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            appendField(fields, entry.getKey(), entry.getValue());
        }
        return sb.append(fields).toString();
    }

    private static void appendField(StringBuilder form, String name, String value) {
        // The separator goes only between fields, because the builder starts empty.
        if (form.length() > 0) {
            form.append('&');
        }
        // Both parts are percent-encoded, and a null value gives "name=".
        form.append(Uri.encode(name)).append('=').append(Uri.encode(value != null ? value : ""));
    }

    /** Form-encodes name/value pairs. */
    private static String formEncode(List<? extends NameValue> params) {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (NameValue param : params) {
                // Null pairs and pairs with a null name are skipped.
                if (param != null && param.getName() != null) {
                    appendField(form, param.getName(), param.getValue());
                }
            }
        }
        return form.toString();
    }
}
