/*
 * Builds the request view once in the constructor: the query string is parsed first, then the
 * whole body is read and un-gzipped (by header or by its leading magic bytes), then a urlencoded
 * or multipart body adds fields, and later body fields overwrite query fields of the same name.
 * Handlers read values through the param helpers, which give fallbacks or zero instead of throwing
 * on absent or malformed input. Headers queued with addHeader reach the client only when send
 * runs, so they must be added before send or sendFile. A Gate assigned before send lets another
 * thread pause the body after a byte count; that thread's release wakes the waiting sender through
 * wait and notifyAll.
 */
package com.lanrorio.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Part of the replacement content server (stands in for the app's servers): one HTTP request as
 * the handlers see it (its path, its query and form fields merged, its body un-gzipped, the
 * multipart files, the session cookie) and the answer they give (status, type, body, headers).
 */
class Exchange {

    /** One file of a multipart/form-data body. */
    static class Part {
        final String name;
        final String fileName;
        final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    final HttpExchange http;
    final String method;
    final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();
    final byte[] body;
    final List<String[]> answerHeaders = new ArrayList<>();
    /** Set for a video file: while a test holds the gate, the answer pauses part way. */
    Gate gate;

    /**
     * A test's hold on video files: while held, answers stop after a number of bytes until the
     * gate is released, as a slow download would.
     */
    static final class Gate {
        private int after = -1;

        synchronized void hold(int bytes) {
            after = bytes;
        }

        synchronized int after() {
            return after;
        }

        synchronized void release() {
            after = -1;
            notifyAll();
        }

        synchronized void await() throws IOException {
            while (after >= 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        this.method = http.getRequestMethod();
        this.path = http.getRequestURI().getPath();
        params.putAll(parseQuery(http.getRequestURI().getRawQuery()));
        body = readBody(http);
        String type = String.valueOf(http.getRequestHeaders().getFirst("Content-Type"));
        if (body.length > 0 && type.contains("x-www-form-urlencoded")) {
            params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data")) {
            int at = type.indexOf("boundary=");
            if (at >= 0) {
                parseMultipart(type.substring(at + "boundary=".length()).replace("\"", ""));
            }
        }
    }

    String param(String name) {
        return params.get(name);
    }

    String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    long longParam(String name) {
        return parseLong(params.get(name));
    }

    int intParam(String name, int fallback) {
        String value = params.get(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    boolean isPost() {
        return "POST".equals(method);
    }

    /** The value of the sessionid cookie (or a session_key field), or null. */
    String sessionId() {
        List<String> cookies = http.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && "sessionid".equals(pair[0]) && !pair[1].isEmpty()) {
                        return pair[1];
                    }
                }
            }
        }
        String field = params.get("session_key");
        return field == null || field.isEmpty() ? null : field;
    }

    void addHeader(String name, String value) {
        answerHeaders.add(new String[]{name, value});
    }

    void send(int status, byte[] data, String type) throws IOException {
        http.getResponseHeaders().set("Content-Type", type);
        for (String[] header : answerHeaders) {
            http.getResponseHeaders().add(header[0], header[1]);
        }
        http.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        int stop = gate != null ? gate.after() : -1;
        try (OutputStream out = http.getResponseBody()) {
            if (stop >= 0 && stop < data.length) {
                out.write(data, 0, stop);
                out.flush();
                gate.await();
                out.write(data, stop, data.length - stop);
            } else {
                out.write(data);
            }
        }
    }

    /** A request header, or "" when absent. */
    String header(String name) {
        String value = http.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    /**
     * Sends a file, or the part a "Range: bytes=FROM-[TO]" header asks for (206 with
     * Content-Range), so players and resumed downloads can read pieces.
     */
    void sendFile(byte[] data, String type) throws IOException {
        addHeader("Accept-Ranges", "bytes");
        String range = http.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
            String[] span = range.substring(6).split("-", -1);
            long from = parseLong(span[0]);
            long to = span.length > 1 && !span[1].isEmpty() ? parseLong(span[1]) : data.length - 1;
            if (span[0].isEmpty() && span.length > 1) {
                // a suffix: the last N bytes
                from = Math.max(0, data.length - parseLong(span[1]));
                to = data.length - 1;
            }
            to = Math.min(to, data.length - 1);
            if (from > to || from >= data.length) {
                addHeader("Content-Range", "bytes */" + data.length);
                send(416, new byte[0], type);
                return;
            }
            byte[] part = new byte[(int) (to - from + 1)];
            System.arraycopy(data, (int) from, part, 0, part.length);
            addHeader("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            send(206, part, type);
            return;
        }
        send(200, data, type);
    }

    static long parseLong(String value) {
        try {
            return value == null || value.isEmpty() ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(key, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                // not valid form encoding: skipped
            }
        }
        return query;
    }

    private void parseMultipart(String boundary) {
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int headerStart = start + marker.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, marker, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(name, fileName, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int end = headers.indexOf('"', at + marker.length());
        return end < 0 ? null : headers.substring(at + marker.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                || (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b);
        return gzip ? readAll(new GZIPInputStream(new ByteArrayInputStream(body))) : body;
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
