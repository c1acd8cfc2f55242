package com.lanrorio.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement content server (stands in for the app's video upload service): a
 * signed-in user's video uploads in chunks (Content-Range "bytes FROM-TO/TOTAL"), cover
 * pictures, the title check, publishing (the video then is in the catalogue, in the user's own
 * list, playable from its uploaded bytes) and deleting. Answers carry "err_no" (0 = fine) as
 * the app's upload entities read it.
 */
class UgcVideos {

    static final String CATEGORY = "ugc_video";
    static final int CHUNK_SIZE = 512 * 1024;
    static final int MAX_TITLE = 30;

    /** One upload in progress. */
    static class Upload {
        long id;
        long userId;
        long total = -1;
        int chunks;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    private final Catalogue catalogue;
    private final Accounts accounts;
    private final Store store;
    private final Map<Long, Upload> uploads = new HashMap<>();

    UgcVideos(Catalogue catalogue, Accounts accounts, Store store) {
        this.catalogue = catalogue;
        this.accounts = accounts;
        this.store = store;
    }

    private static JSONObject fail(int code, String tips) throws JSONException {
        return new JSONObject().put("err_no", code).put("err_tips", tips).put("message", "error");
    }

    /**
     * GET title: status 2 when fine, 1 when doubtful (very short, or all capitals), 0 when
     * refused (empty, longer than 30 characters, or carrying a link).
     */
    JSONObject checkTitle(Exchange ex) throws JSONException {
        String title = ex.param("title", "").trim();
        int status;
        String tips;
        if (title.isEmpty() || title.length() > MAX_TITLE) {
            status = 0;
            tips = "A title has 1 to " + MAX_TITLE + " characters.";
        } else if (title.toLowerCase().contains("http") || title.toLowerCase().contains("www.")) {
            status = 0;
            tips = "Titles may not carry links.";
        } else if (title.length() < 4 || (title.length() > 5 && title.equals(title.toUpperCase()) && !title.equals(title.toLowerCase()))) {
            status = 1;
            tips = "This title may not tell what the video is about.";
        } else {
            status = 2;
            tips = "";
        }
        return new JSONObject().put("err_no", 0).put("status", status).put("status_tips", tips);
    }

    /** A new upload for the signed-in user: where to send the chunks. */
    JSONObject uploadUrl(Exchange ex, String baseUrl) throws JSONException {
        Accounts.User user = accounts.sessionUser(ex);
        if (user == null) {
            return fail(Accounts.ERR_SESSION_EXPIRED, "Sign in to upload videos.");
        }
        Upload upload = new Upload();
        upload.id = store.newId();
        upload.userId = user.id;
        uploads.put(upload.id, upload);
        return new JSONObject().put("err_no", 0)
                .put("upload_id", String.valueOf(upload.id))
                .put("upload_url", baseUrl + "/ttdiscuss/v2/ugc_video/upload_chunk/" + upload.id + "/")
                .put("chunk_size", CHUNK_SIZE);
    }

    /**
     * POST to the upload url: the chunk (multipart "file", or the raw body) at the place its
     * Content-Range says; chunks must come in order. Answers how many bytes are held.
     */
    JSONObject chunk(Exchange ex) throws JSONException {
        String[] parts = ex.path.split("/");
        Upload upload = uploads.get(Exchange.parseLong(parts[parts.length - 1]));
        if (upload == null) {
            return fail(404, "No such upload.");
        }
        Exchange.Part file = ex.files.get("file");
        byte[] chunk = file != null ? file.data : ex.body;
        long from = upload.data.size();
        String range = ex.http.getRequestHeaders().getFirst("Content-Range");
        if (range != null && range.startsWith("bytes ")) {
            String[] span = range.substring(6).split("[-/]");
            if (span.length == 3) {
                from = Exchange.parseLong(span[0]);
                upload.total = Exchange.parseLong(span[2]);
            }
        }
        if (from != upload.data.size()) {
            return new JSONObject().put("err_no", 0).put("received", upload.data.size());
        }
        if (upload.total >= 0 && from + chunk.length > upload.total) {
            return fail(416, "More bytes than the upload announced.");
        }
        upload.data.write(chunk, 0, chunk.length);
        upload.chunks++;
        return new JSONObject().put("err_no", 0).put("received", upload.data.size());
    }

    /** Multipart "image": a cover picture, kept and served back. */
    JSONObject image(Exchange ex, String baseUrl) throws JSONException {
        Exchange.Part image = ex.files.get("image");
        if (image == null || image.data.length == 0) {
            return fail(Accounts.ERR_EMPTY, "No picture was sent.");
        }
        String name = "cover_" + store.newId() + ".jpg";
        store.uploads.put(name, image.data);
        return new JSONObject().put("err_no", 0).put("web_uri", "upload/" + name)
                .put("url_list", new JSONArray().put(baseUrl + "/media/upload/" + name));
    }

    /**
     * POST upload_id, title, duration (milliseconds), width, height, thumb_uri, hashtag: the
     * finished upload becomes a video of the user, newest in the catalogue (duration in seconds).
     */
    JSONObject publish(Exchange ex) throws JSONException {
        Accounts.User user = accounts.sessionUser(ex);
        if (user == null) {
            return fail(Accounts.ERR_SESSION_EXPIRED, "Sign in to upload videos.");
        }
        Upload upload = uploads.get(ex.longParam("upload_id"));
        if (upload == null || upload.userId != user.id) {
            return fail(404, "No such upload.");
        }
        if (upload.data.size() == 0 || (upload.total >= 0 && upload.data.size() != upload.total)) {
            return fail(2, "The video is not uploaded completely.");
        }
        String title = ex.param("title", "").trim();
        if (title.isEmpty() || title.length() > MAX_TITLE) {
            return fail(3, "A title has 1 to " + MAX_TITLE + " characters.");
        }
        long id = store.newId();
        String videoId = "u" + id;
        catalogue.userFiles.put(videoId, upload.data.toByteArray());
        uploads.remove(upload.id);
        JSONObject video = new JSONObject()
                .put("group_id", id)
                .put("item_id", id)
                .put("video_id", videoId)
                .put("title", title)
                .put("category", CATEGORY)
                .put("duration", Math.max(1, Math.round(ex.intParam("duration", 1000) / 1000f)))
                .put("behot_time", System.currentTimeMillis() / 1000)
                .put("source", user.name)
                .put("user_id", user.id)
                .put("thumb_uri", ex.param("thumb_uri", ""))
                .put("hashtag", ex.param("hashtag", ""))
                .put("upload_bytes", upload.data.size())
                .put("upload_chunks", upload.chunks);
        catalogue.videos.add(0, video);
        return new JSONObject().put("err_no", 0).put("message", "success").put("data", new JSONObject()
                .put("group_id", id).put("item_id", id).put("video_id", videoId).put("title", title));
    }

    /** POST user_id, item_id: the user's own video is taken out. */
    JSONObject delete(Exchange ex) throws JSONException {
        Accounts.User user = accounts.sessionUser(ex);
        if (user == null) {
            return fail(Accounts.ERR_SESSION_EXPIRED, "Sign in first.");
        }
        JSONObject video = catalogue.find(ex.longParam("group_id"), ex.longParam("item_id"), null);
        if (video == null || video.optLong("user_id") != user.id) {
            return fail(404, "No such video of yours.");
        }
        catalogue.videos.remove(video);
        catalogue.userFiles.remove(video.optString("video_id"));
        return new JSONObject().put("err_no", 0).put("message", "success");
    }

    /**
     * A user's own videos as the app's user-video lists lay them out: list cells with the small
     * (middle) picture beside the title (video_style 0), and their review state at the top level
     * (verify_status 0: passed, so the card offers share and delete).
     */
    void asUserCards(JSONArray cells) throws JSONException {
        for (int i = 0; i < cells.length(); i++) {
            cells.getJSONObject(i).put("video_style", 0).put("verify_status", 0).put("verify_reason", "");
        }
    }

    /** The videos a user published, newest first. */
    List<JSONObject> videosOf(long userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : catalogue.videos) {
            if (video.optLong("user_id") == userId && CATEGORY.equals(video.optString("category"))) {
                list.add(video);
            }
        }
        return list;
    }
}
