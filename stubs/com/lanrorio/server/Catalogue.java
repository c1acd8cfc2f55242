package com.lanrorio.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the replacement content server (stands in for the app's servers): the shipped data
 * set (catalogue.json: categories, media accounts, albums and videos) and what is made from it:
 * feed cells in the shape the app's Article parser reads, play info, and the generated cover,
 * avatar and video files.
 */
class Catalogue {

    final List<JSONObject> videos = new ArrayList<>();
    /** News articles (no video), listed in the feeds of their categories. */
    final List<JSONObject> articles = new ArrayList<>();
    final Map<Long, JSONObject> albums = new LinkedHashMap<>();
    final Map<String, JSONObject> mediaByName = new LinkedHashMap<>();
    final List<JSONObject> categories = new ArrayList<>();
    final List<String> hotWords = new ArrayList<>();
    /** The files of videos users uploaded, by video id. */
    final Map<String, byte[]> userFiles = new java.util.HashMap<>();
    /** The app settings the settings request answers (Mine tab event rows, media maker topics). */
    final JSONObject appSettings;
    /** The newest version of the app, which the update check offers. */
    JSONObject appVersion;

    Catalogue(JSONObject data) throws JSONException {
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
        JSONArray articleArray = data.optJSONArray("articles");
        for (int i = 0; articleArray != null && i < articleArray.length(); i++) {
            articles.add(articleArray.getJSONObject(i));
        }
        JSONArray mediaArray = data.optJSONArray("media");
        for (int i = 0; mediaArray != null && i < mediaArray.length(); i++) {
            JSONObject media = mediaArray.getJSONObject(i);
            mediaByName.put(media.getString("name"), media);
        }
        JSONArray categoryArray = data.optJSONArray("categories");
        for (int i = 0; categoryArray != null && i < categoryArray.length(); i++) {
            categories.add(categoryArray.getJSONObject(i));
        }
        JSONArray words = data.optJSONArray("hot_words");
        for (int i = 0; words != null && i < words.length(); i++) {
            hotWords.add(words.getString(i));
        }
        appSettings = data.optJSONObject("app_settings");
        appVersion = data.optJSONObject("app_version");
    }

    // ---- lookups -------------------------------------------------------------------------

    JSONObject byGroup(long groupId) {
        for (JSONObject video : videos) {
            if (video.optLong("group_id") == groupId) {
                return video;
            }
        }
        return null;
    }

    /** The news article of a group id, or null. */
    JSONObject article(long groupId) {
        for (JSONObject article : articles) {
            if (article.optLong("group_id") == groupId) {
                return article;
            }
        }
        return null;
    }

    JSONObject byItem(long itemId) {
        for (JSONObject video : videos) {
            if (video.optLong("item_id") == itemId) {
                return video;
            }
        }
        return null;
    }

    JSONObject byVideoId(String videoId) {
        for (JSONObject video : videos) {
            if (video.optString("video_id").equals(videoId)) {
                return video;
            }
        }
        return null;
    }

    /** The video a request names by group_id, else item_id, else video_id. */
    JSONObject find(long groupId, long itemId, String videoId) {
        JSONObject video = groupId > 0 ? byGroup(groupId) : null;
        if (video == null && itemId > 0) {
            video = byItem(itemId);
        }
        if (video == null && videoId != null && !videoId.isEmpty()) {
            video = byVideoId(videoId);
        }
        return video;
    }

    JSONObject mediaById(long mediaId) {
        for (JSONObject media : mediaByName.values()) {
            if (media.optLong("id") == mediaId) {
                return media;
            }
        }
        return null;
    }

    long mediaIdOf(JSONObject video) {
        JSONObject media = mediaByName.get(video.optString("source"));
        return media == null ? 0 : media.optLong("id");
    }

    boolean isCategory(String category) {
        for (JSONObject item : categories) {
            if (item.optString("category").equals(category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A category's cards, newest first: the videos of the category ("video_child_all" or none:
     * every kids category), with each album shown once, by its newest episode.
     */
    List<JSONObject> cards(String category) {
        List<JSONObject> cards = new ArrayList<>();
        Set<Long> albumsSeen = new HashSet<>();
        for (JSONObject video : videos) {
            boolean all = category == null || category.isEmpty() || "video_child_all".equals(category)
                    || "__all__".equals(category);
            if (all ? !isCategory(video.optString("category")) : !category.equals(video.optString("category"))) {
                continue;
            }
            long album = video.optLong("album_id");
            if (album > 0 && !albumsSeen.add(album)) {
                continue;
            }
            cards.add(video);
        }
        for (JSONObject article : articles) {
            if (article.optString("category").equals(category)) {
                cards.add(article);
            }
        }
        Collections.sort(cards, (a, b) -> Long.compare(b.optLong("behot_time"), a.optLong("behot_time")));
        return cards;
    }

    /** An album's episodes, newest first (episode 1 is the newest). */
    List<JSONObject> episodes(long albumId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : videos) {
            if (albumId > 0 && video.optLong("album_id") == albumId) {
                list.add(video);
            }
        }
        return list;
    }

    /** Videos of the same category as the given one, without it. */
    List<JSONObject> related(JSONObject current) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : videos) {
            if (video != current && video.optString("category").equals(current.optString("category"))) {
                list.add(video);
            }
        }
        return list;
    }

    /** Videos whose title, source or album name holds the keyword (any case). */
    List<JSONObject> search(String keyword) {
        List<JSONObject> list = new ArrayList<>();
        String needle = keyword.toLowerCase(Locale.ROOT).trim();
        for (JSONObject video : videos) {
            JSONObject album = albums.get(video.optLong("album_id"));
            String text = (video.optString("title") + " " + video.optString("source") + " "
                    + (album != null ? album.optString("name") : "")).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && text.contains(needle)) {
                list.add(video);
            }
        }
        return list;
    }

    // ---- JSON the app parses ---------------------------------------------------------------

    static JSONObject image(String url, String uri, int width, int height) throws JSONException {
        return new JSONObject()
                .put("uri", uri)
                .put("url", url)
                .put("url_list", new JSONArray().put(new JSONObject().put("url", url)))
                .put("width", width)
                .put("height", height);
    }

    /** A media account as the app's PgcUser parser reads it. */
    JSONObject mediaUser(JSONObject media, String baseUrl, int followers) throws JSONException {
        long id = media.getLong("id");
        int count = 0;
        for (JSONObject video : videos) {
            if (video.optString("source").equals(media.optString("name"))) {
                count++;
            }
        }
        return new JSONObject()
                .put("user_id", id)
                .put("media_id", id)
                .put("id", id)
                .put("name", media.optString("name"))
                .put("description", media.optString("description"))
                .put("avatar_url", baseUrl + "/media/avatar/media_" + id + ".png")
                .put("icon", baseUrl + "/media/avatar/media_" + id + ".png")
                .put("fans_count", followers)
                .put("subscribe_count", followers)
                .put("user_verified", true)
                .put("verified_content", "")
                .put("video_total_count", count)
                .put("type", 1);
    }

    /**
     * A video as a feed cell (cell_type 0): the Article fields, its cover as large_image_list
     * (an array, as the parser reads it), middle_image and video_detail_info, the album as a kid
     * hashtag (tag_type 4), and the counts and this user's flags.
     */
    JSONObject item(JSONObject video, String baseUrl, Store store, Store.Owner owner, long behotTime)
            throws JSONException {
        if (!video.has("video_id")) {
            // news cards carry a share link; cell flag 0x2000 gives those with an odd group id the
            // "more" (share sheet) button in place of the dislike one
            long id = video.getLong("group_id");
            return articleItem(video, store, owner, behotTime)
                    .put("share_url", baseUrl + "/share/" + id + "/")
                    .put("cell_flag", id % 2 == 1 ? 0x10B | 0x2000 : 0x10B)
                    .put("filter_words", new JSONArray()
                            .put(new JSONObject().put("id", "1:topic").put("name", "Not interested in this topic"))
                            .put(new JSONObject().put("id", "2:source").put("name", "Fewer from " + video.optString("source")))
                            .put(new JSONObject().put("id", "3:seen").put("name", "Seen it before")));
        }
        long groupId = video.getLong("group_id");
        String thumb = video.optString("thumb_uri");
        String cover = thumb.startsWith("upload/") ? baseUrl + "/media/" + thumb : baseUrl + "/media/cover/" + groupId + ".png";
        JSONObject image = image(cover, "cover/" + groupId, 640, 360);
        Store.Counters counters = store.counters(groupId);
        JSONObject item = cell(video, store, owner, behotTime, true)
                .put("video_id", video.getString("video_id"))
                .put("video_duration", video.getInt("duration"))
                .put("video_style", 3)
                .put("share_url", baseUrl + "/share/" + groupId + "/")
                .put("large_image_list", new JSONArray().put(image))
                .put("middle_image", image)
                .put("video_detail_info", new JSONObject()
                        .put("video_id", video.getString("video_id"))
                        .put("detail_video_large_image", image)
                        .put("video_watch_count", counters.play)
                        .put("direct_play", 1));
        Long repinTime = owner.repins.get(groupId);
        if (repinTime != null) {
            item.put("user_repin_time", repinTime);
        }
        long albumId = video.optLong("album_id");
        JSONObject album = albums.get(albumId);
        if (album != null) {
            item.put("hashtag", new JSONObject()
                    .put("id", albumId)
                    .put("name", album.getString("name"))
                    .put("item_count", episodes(albumId).size())
                    .put("tag_type", 4));
        }
        return item;
    }

    /** A news article as a feed cell: an Article without the video flag or video fields. */
    JSONObject articleItem(JSONObject article, Store store, Store.Owner owner, long behotTime) throws JSONException {
        return cell(article, store, owner, behotTime, false)
                .put("comments", comments(article.getLong("group_id"), store, owner.key));
    }

    /** The fields every feed cell has: ids, title, source, counters and this viewer's marks. */
    private JSONObject cell(JSONObject source, Store store, Store.Owner owner, long behotTime, boolean video)
            throws JSONException {
        long groupId = source.getLong("group_id");
        Store.Counters counters = store.counters(groupId);
        return new JSONObject()
                .put("cell_type", 0)
                .put("behot_time", behotTime)
                .put("cursor", behotTime)
                .put("group_id", groupId)
                .put("item_id", source.getLong("item_id"))
                .put("aggr_type", 1)
                .put("title", source.getString("title"))
                .put("abstract", source.getString("title"))
                .put("source", source.optString("source"))
                .put("media_name", source.optString("source"))
                .put("publish_time", source.getLong("behot_time"))
                .put("has_video", video)
                .put("has_image", false)
                .put("group_flags", video ? 0x40 : 0)
                .put("article_type", 0)
                .put("digg_count", counters.digg)
                .put("bury_count", counters.bury)
                .put("like_count", counters.like)
                .put("repin_count", counters.repin)
                .put("comment_count", counters.comment)
                .put("share_count", counters.share)
                .put("user_digg", owner.diggs.contains(groupId) ? 1 : 0)
                .put("user_bury", owner.buries.contains(groupId) ? 1 : 0)
                .put("user_like", owner.likes.containsKey(groupId))
                .put("user_repin", owner.repins.containsKey(groupId) ? 1 : 0);
    }

    /**
     * The comments on an item (replies left out), oldest first, with the fields the app's comment
     * parser reads (comment_id, text, author, counts and this viewer's digg).
     */
    JSONArray comments(long groupId, Store store, String viewer) throws JSONException {
        JSONArray list = new JSONArray();
        for (Store.Comment comment : store.comments.values()) {
            if (comment.groupId != groupId || comment.replyTo != 0) {
                continue;
            }
            int replies = 0;
            for (Store.Comment other : store.comments.values()) {
                replies += other.replyTo == comment.id ? 1 : 0;
            }
            list.put(new JSONObject().put("comment_id", comment.id).put("text", comment.text)
                    .put("create_time", comment.createTime).put("user_id", comment.userId)
                    .put("user_name", comment.userName).put("screen_name", comment.userName)
                    .put("avatar_url", comment.avatarUrl).put("digg_count", comment.diggs.size())
                    .put("user_digg", comment.diggs.contains(viewer) ? 1 : 0).put("reply_count", replies));
        }
        return list;
    }

    /** The renditions of a video: its file at two sizes. */
    JSONObject playInfo(JSONObject video, String baseUrl) throws JSONException {
        String videoId = video.getString("video_id");
        JSONObject list = new JSONObject();
        String[] names = {"360p", "480p"};
        int[] heights = {360, 480};
        // an uploaded video has its one file
        int renditions = userFiles.containsKey(videoId) ? 1 : names.length;
        for (int i = 0; i < renditions; i++) {
            String url = baseUrl + "/media/video/" + videoId + (i == 0 ? "" : "_" + names[i]) + ".mp4";
            list.put("video_" + (i + 1), new JSONObject()
                    .put("definition", names[i])
                    .put("main_url", url)
                    .put("backup_url_1", url)
                    .put("vwidth", heights[i] * 16 / 9)
                    .put("vheight", heights[i])
                    .put("size", file(video, i).length)
                    .put("vtype", "mp4"));
        }
        return new JSONObject()
                .put("video_id", videoId)
                .put("video_duration", video.getInt("duration"))
                .put("status", 10)
                .put("video_list", list);
    }

    // ---- media files -----------------------------------------------------------------------

    /** A cover colour per category, a shade per video. */
    static int colour(JSONObject video) {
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

    /** A video's file: the uploaded one, or the generated one of the rendition. */
    byte[] file(JSONObject video, int rendition) {
        byte[] uploaded = userFiles.get(video.optString("video_id"));
        return uploaded != null ? uploaded : videoFile(video, rendition);
    }

    /**
     * An ftyp box and an mdat box holding the video's id, duration and rendition: a small
     * MP4-framed file (the larger rendition is twice the size).
     */
    static byte[] videoFile(JSONObject video, int rendition) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
        out.write(ftyp, 0, ftyp.length);
        byte[] payload = (video.optString("video_id") + ":" + video.optInt("duration") + ":" + rendition + "\n")
                .getBytes(StandardCharsets.UTF_8);
        byte[] content = new byte[4096 * (rendition + 1)];
        for (int i = 0; i < content.length; i++) {
            content[i] = payload[i % payload.length];
        }
        int size = 8 + content.length;
        out.write(new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size,
                'm', 'd', 'a', 't'}, 0, 8);
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    /** The package file of an app version: a zip (as an APK is) whose version.txt names it. */
    static byte[] appPackage(JSONObject version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version.optString("version_name") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, rgb);
        return png(width, height, pixels);
    }

    /** An RGB PNG of the given pixels (0xRRGGBB, row by row). */
    static byte[] png(int width, int height, int[] pixels) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    int rgb = pixels[y * width + x];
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
}
