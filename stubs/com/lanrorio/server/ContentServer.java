package com.lanrorio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's content server, which cannot be had here. It serves, on 127.0.0.1, the
 * endpoints the app's jobs call (paths as in the app's ApiUrls classes, on the host that
 * com.ss.android.config.NetConfig maps to this server): the kids feed lists paged by
 * behot_time, the kid detail list (album episodes or related videos), video play info, the
 * video and cover files those point to, and the uploads the app posts (kid info, reports),
 * which it keeps. Its data set is the catalogue JSON that ships beside it; the media files are
 * generated from it: a solid-colour PNG cover per video and a small MP4-framed file per video.
 */
public class ContentServer {

    public static final String CATALOGUE = "stubs/com/lanrorio/server/catalogue.json";

    private final HttpServer server;
    private final List<JSONObject> videos = new ArrayList<>();
    private final Map<Long, JSONObject> albums = new HashMap<>();
    /** Everything the app posted (JSON text), by path, newest last. */
    private final Map<String, List<String>> received = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
    private static ContentServer shared;

    private ContentServer(File catalogue) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
        JSONArray albumArray = data.getJSONArray("albums");
        for (int i = 0; i < albumArray.length(); i++) {
            JSONObject album = albumArray.getJSONObject(i);
            albums.put(album.getLong("id"), album);
        }
        JSONArray videoArray = data.getJSONArray("videos");
        for (int i = 0; i < videoArray.length(); i++) {
            videos.add(videoArray.getJSONObject(i));
        }
        // newest first: the feed's cursor is behot_time
        Collections.sort(videos, (a, b) -> Long.compare(b.optLong("behot_time"), a.optLong("behot_time")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/api/news/feed/v1/", this::feed);
        route("/video_api/kid/detail/v1/", this::kidDetail);
        route("/video/play_info/v1/", this::playInfo);
        route("/media/", this::media);
        route("/", this::store);
        server.start();
    }

    /** Starts a server on a free loopback port with the shipped catalogue. */
    public static ContentServer start() throws IOException, JSONException {
        return new ContentServer(new File(CATALOGUE));
    }

    /** The one server of this process, started on first use. */
    public static synchronized ContentServer shared() throws IOException, JSONException {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** http://127.0.0.1:PORT, the value for the app's API host setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the app posted to the given path, as JSON text (empty if nothing). */
    public List<String> received(String path) {
        List<String> list = received.get(path);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    private interface Route {
        Object handle(HttpExchange exchange, Map<String, String> query, byte[] body) throws Exception;
    }

    private void route(String path, Route route) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                    byte[] body = readBody(exchange);
                    if (body.length > 0 && (exchange.getRequestHeaders().getFirst("Content-Type") + "").contains("x-www-form-urlencoded")) {
                        query.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                    }
                    Object answer = route.handle(exchange, query, body);
                    if (answer instanceof byte[]) {
                        send(exchange, 200, (byte[]) answer, contentType(exchange.getRequestURI().getPath()));
                    } else if (answer == null) {
                        send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                    } else {
                        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8),
                                "application/json; charset=utf-8");
                    }
                } catch (Exception e) {
                    send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
                }
            }
        });
    }

    // ---- feed ----------------------------------------------------------------------------

    /**
     * A category's page, newest first. min_behot_time asks for what is newer than the list's top
     * (a refresh), max_behot_time for what is older than its bottom (the next page).
     */
    private Object feed(HttpExchange exchange, Map<String, String> query, byte[] body) throws JSONException {
        String category = query.get("category");
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject video : videos) {
            if (category == null || "video_child_all".equals(category) || category.equals(video.optString("category"))) {
                matching.add(video);
            }
        }
        return page(matching, query);
    }

    /** The detail page's list: an album's episodes, or other videos of the same category. */
    private Object kidDetail(HttpExchange exchange, Map<String, String> query, byte[] body) throws JSONException {
        long groupId = parseLong(query.get("group_id"));
        long tagId = parseLong(query.get("tag_id"));
        JSONObject current = findByGroup(groupId);
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject video : videos) {
            if (tagId > 0 ? video.optLong("album_id") == tagId
                    : current != null && video.optLong("group_id") != groupId
                    && video.optString("category").equals(current.optString("category"))) {
                matching.add(video);
            }
        }
        return page(matching, query);
    }

    private JSONObject page(List<JSONObject> matching, Map<String, String> query) throws JSONException {
        int count = (int) Math.max(1, Math.min(50, parseLong(query.getOrDefault("count", "20"))));
        long min = parseLong(query.get("min_behot_time"));
        long max = parseLong(query.get("max_behot_time"));
        List<JSONObject> candidates = new ArrayList<>();
        for (JSONObject video : matching) {
            long time = video.optLong("behot_time");
            if ((min <= 0 || time > min) && (max <= 0 || time < max)) {
                candidates.add(video);
            }
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < candidates.size() && i < count; i++) {
            data.put(item(candidates.get(i)));
        }
        return new JSONObject()
                .put("message", "success")
                .put("has_more", candidates.size() > count)
                .put("has_more_to_refresh", false)
                .put("total_number", data.length())
                .put("data", data);
    }

    /** A catalogue video as a feed cell (cell_type 0, a video article, an album card in an album). */
    private JSONObject item(JSONObject video) throws JSONException {
        long groupId = video.getLong("group_id");
        String cover = baseUrl() + "/media/cover/" + groupId + ".png";
        JSONObject image = new JSONObject()
                .put("uri", "cover/" + groupId)
                .put("url", cover)
                .put("url_list", new JSONArray().put(new JSONObject().put("url", cover)))
                .put("width", 640)
                .put("height", 360);
        JSONObject item = new JSONObject()
                .put("cell_type", 0)
                .put("behot_time", video.getLong("behot_time"))
                .put("cursor", video.getLong("behot_time"))
                .put("group_id", groupId)
                .put("item_id", video.getLong("item_id"))
                .put("aggr_type", 1)
                .put("title", video.getString("title"))
                .put("source", video.optString("source"))
                .put("publish_time", video.getLong("behot_time"))
                .put("has_video", true)
                .put("group_flags", 0x40)
                .put("article_type", 0)
                .put("video_id", video.getString("video_id"))
                .put("video_duration", video.getInt("duration"))
                .put("video_style", 3)
                .put("large_image_list", image)
                .put("middle_image", image)
                .put("video_detail_info", new JSONObject().put("detail_video_large_image", image)
                        .put("video_id", video.getString("video_id")));
        long albumId = video.optLong("album_id");
        if (albumId > 0 && albums.containsKey(albumId)) {
            int episodes = 0;
            for (JSONObject other : videos) {
                if (other.optLong("album_id") == albumId) {
                    episodes++;
                }
            }
            item.put("hashtag", new JSONObject()
                    .put("id", albumId)
                    .put("name", albums.get(albumId).getString("name"))
                    .put("item_count", episodes)
                    .put("tag_type", 4));
        }
        return item;
    }

    // ---- playback and media --------------------------------------------------------------

    /** Where a video's file is, with its size and duration. */
    private Object playInfo(HttpExchange exchange, Map<String, String> query, byte[] body) throws JSONException {
        String videoId = query.get("video_id");
        JSONObject video = findByVideoId(videoId);
        if (video == null) {
            return new JSONObject().put("message", "error").put("code", 404);
        }
        String url = baseUrl() + "/media/video/" + videoId + ".mp4";
        JSONObject definition = new JSONObject()
                .put("definition", "360p")
                .put("main_url", url)
                .put("vwidth", 640)
                .put("vheight", 360)
                .put("size", videoFile(video).length);
        return new JSONObject()
                .put("message", "success")
                .put("data", new JSONObject()
                        .put("video_id", videoId)
                        .put("video_duration", video.getInt("duration"))
                        .put("video_list", new JSONObject().put("video_1", definition)));
    }

    private Object media(HttpExchange exchange, Map<String, String> query, byte[] body) throws JSONException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/media/cover/") && name.endsWith(".png")) {
            JSONObject video = findByGroup(parseLong(name.substring(0, name.length() - 4)));
            return video == null ? null : png(64, 36, colour(video));
        }
        if (path.startsWith("/media/video/") && name.endsWith(".mp4")) {
            JSONObject video = findByVideoId(name.substring(0, name.length() - 4));
            return video == null ? null : videoFile(video);
        }
        return null;
    }

    /** A cover colour per category, a shade per video. */
    private static int colour(JSONObject video) {
        int base;
        switch (video.optString("category")) {
            case "video_child_animation": base = 0xE5735B; break;
            case "video_child_toy": base = 0x5B9BE5; break;
            case "video_child_study": base = 0x5BC27A; break;
            default: base = 0xE5C05B; break;
        }
        int shade = (int) (video.optLong("group_id") % 5) * 12;
        int r = Math.max(0, ((base >> 16) & 0xff) - shade);
        int g = Math.max(0, ((base >> 8) & 0xff) - shade);
        int b = Math.max(0, (base & 0xff) - shade);
        return (r << 16) | (g << 8) | b;
    }

    /** An ftyp box and an mdat box holding the video's id and duration: a small MP4-framed file. */
    private static byte[] videoFile(JSONObject video) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
        out.write(ftyp, 0, ftyp.length);
        byte[] payload = (video.optString("video_id") + ":" + video.optInt("duration") + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] content = new byte[4096];
        for (int i = 0; i < content.length; i++) {
            content[i] = payload[i % payload.length];
        }
        int size = 8 + content.length;
        out.write(new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size,
                'm', 'd', 'a', 't'}, 0, 8);
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped, new Deflater(9))) {
                deflater.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            header.write(int32(width));
            header.write(int32(height));
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(data.length));
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    // ---- uploads -------------------------------------------------------------------------

    /** Any other POST (kid info, reports, ...) is kept, so a caller can see what arrived. */
    private Object store(HttpExchange exchange, Map<String, String> query, byte[] body) throws JSONException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            return null;
        }
        JSONObject entry;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            entry = new JSONObject(text);
        } else {
            entry = new JSONObject(query);
        }
        String path = exchange.getRequestURI().getPath();
        synchronized (received) {
            List<String> list = received.get(path);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                received.put(path, list);
            }
            list.add(entry.toString());
        }
        return new JSONObject().put("message", "success");
    }

    // ---- helpers -------------------------------------------------------------------------

    private JSONObject findByGroup(long groupId) {
        for (JSONObject video : videos) {
            if (video.optLong("group_id") == groupId) {
                return video;
            }
        }
        return null;
    }

    private JSONObject findByVideoId(String videoId) {
        for (JSONObject video : videos) {
            if (video.optString("video_id").equals(videoId)) {
                return video;
            }
        }
        return null;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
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
            } catch (IOException ignored) {
                // not valid UTF-8 form encoding: skipped
            }
        }
        return query;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        byte[] body = out.toByteArray();
        boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                || (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b);
        if (gzip) {
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(body))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    plain.write(buffer, 0, n);
                }
            }
            body = plain.toByteArray();
        }
        return body;
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, byte[] data, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
