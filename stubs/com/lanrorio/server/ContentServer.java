package com.lanrorio.server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's servers, which cannot be had here. It serves, on the loopback address, the
 * endpoints the app's jobs call (paths as in the app's ApiUrls, ApiConstants, ReportUrls and
 * AccountManager constants, on the host that com.ss.android.config.NetConfig maps to this
 * server): the kids feed lists paged by behot_time (albums shown once, as kid hashtags), album
 * episode and related lists, video play info and the generated cover and video files, search,
 * categories and media accounts; the app settings, and the newest version of the app with its
 * generated package file; accounts (SMS codes it issues and checks, captchas, sessions, profile,
 * avatar, platforms; see {@link Accounts}); per-user likes, favourites, watch history,
 * dislikes, follows, comments and messages (see {@link Store}); users' own video uploads (see
 * {@link UgcVideos}); and the other uploads the app posts (kid info, reports, feedback), which
 * it keeps. The article content host, which the app asks over https, is a second, https
 * listener for the article bodies, with the certificate that ships beside it
 * ({@link #CONTENT_HOST_KEYS}, for localhost and the loopback addresses). Its data set is the
 * catalogue JSON that ships beside it. State is in memory, per server. Requests name the user by
 * the "sessionid" cookie; without one they count as the guest.
 *
 * <p>Requests are handled one at a time (the server's single dispatcher thread), and the public
 * methods for tests lock the server too. The public API uses Strings (and JDK types) only, so it
 * can be called from outside the Robolectric sandbox.
 */
public class ContentServer {

    public static final String CATALOGUE = "stubs/com/lanrorio/server/catalogue.json";
    /** The content host's key and certificate (PKCS12, password {@link #CONTENT_HOST_PASSWORD}). */
    private static final String CONTENT_HOST_KEYS = "stubs/com/lanrorio/server/content-host.p12";
    private static final String CONTENT_HOST_PASSWORD = "content-host";
    /** Episodes in one page of an album's detail list. */
    private static final int ALBUM_PAGE = 10;

    private final HttpServer server;
    private final HttpsServer contentHost;
    private final Catalogue catalogue;
    private final Store store = new Store();
    private final Accounts accounts = new Accounts(store);
    private final UgcVideos ugc;
    /** Everything the app posted (JSON text), by path, newest last. */
    private final Map<String, List<String>> received = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
    private static ContentServer shared;
    /** Holds video files part way while a test asks so (see {@link #holdVideos}). */
    private final Exchange.Gate videoGate = new Exchange.Gate();
    /** While true every request answers 503 (see {@link #setDown}). */
    private volatile boolean down;

    private ContentServer(File catalogueFile) throws IOException, JSONException, GeneralSecurityException {
        catalogue = new Catalogue(new JSONObject(new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8)));
        ugc = new UgcVideos(catalogue, accounts, store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // feed lists
        route("/api/news/feed/v1/", this::feed);
        route("/api/news/feed/hashtag/v1/", this::hashtagFeed);
        route("/api/news/feed/background/v1/", this::mediaArticles);
        route("/api/user/article_list/v1/", this::mediaArticles);
        route("/api/news/feed/type5/v1/", this::historyByOffset);
        route("/api/news/feed/type6/v1/", ex -> ownerList(ex, owner(ex).history, "max_behot_time"));
        route("/api/news/feed/type7/v1/", ex -> ownerList(ex, owner(ex).likes, "max_behot_time"));
        route("/api/news/feed/type9/v1/", ex -> ownerList(ex, owner(ex).repins, "max_behot_time"));
        route("/api/user/repin_list/v1/", ex -> ownerList(ex, owner(ex).repins, "max_repin_time"));
        route("/api/search/content/v1/", this::searchContent);
        route("/api/news/category/v1/", this::categories);
        // detail
        route("/video_api/kid/detail/v1/", this::kidDetail);
        route("/video_api/related/v1/", this::related);
        route("/video/play_info/v1/", this::playInfo);
        route("/article/info/v1/", this::articleInfo);
        route("/article/content/15/1/", this::articleContent);
        route("/media/", this::media);
        route("/share/", this::sharePage);
        route("/user_agreement/", ex -> new Html("<html><head><title>User agreement</title></head><body>"
                + "<h1>User agreement</h1><p>Kids Video is for children watching with their parents.</p></body></html>"));
        // media accounts and follows
        route("/concern/follow_list/v1/", this::followList);
        route("/concern/tab/v1/", this::concernTab);
        route("/pgc/subscribed_list/v1/", this::subscribedList);
        route("/pgc/subscribe/v1/", this::subscribe);
        route("/entity/like/v1/", this::entityLike);
        route("/push/interest/v1/", this::pushInterest);
        // search
        route("/search/", this::searchPage);
        route("/search/hotwords/v1/", this::hotWordsPage);
        route("/search/hotwords/list/v1/", this::hotWords);
        route("/search/suggest/v1/", this::suggest);
        // app settings and updates
        route("/service/settings/v1/", this::appSettings);
        route("/event/", this::eventPage);
        route("/check_version/v1/", this::checkVersion);
        route("/download/app/", this::appPackage);
        // accounts
        route("/account/send_code/", accounts::sendCode);
        route("/account/captcha/", accounts::captcha);
        route("/account/login/", ex -> accounts.login(ex, baseUrl()));
        route("/account/quick_login/", ex -> accounts.quickLogin(ex, baseUrl()));
        route("/account/bind_mobile/", ex -> accounts.bindMobile(ex, baseUrl()));
        route("/account/verify_mobile/", accounts::verifyMobile);
        route("/account/reset_password/", accounts::resetPassword);
        route("/account/change_mobile/", ex -> accounts.changeMobile(ex, baseUrl()));
        route("/account/logout/", accounts::logout);
        route("/account/unbind/", accounts::unbind);
        route("/account/info/", ex -> accounts.info(ex, baseUrl()));
        route("/account/update/", ex -> accounts.update(ex, baseUrl()));
        route("/account/upload_avatar/", ex -> accounts.uploadAvatar(ex, baseUrl()));
        route("/auth/login/", ex -> new Html(accounts.authPage(ex)));
        route("/auth/callback/", ex -> new Redirect(accounts.authCallback(ex)));
        route("/auth/login_by_code/", ex -> accounts.loginByCode(ex, baseUrl()));
        route("/auth/bind_with_token/", ex -> accounts.bindWithToken(ex, baseUrl()));
        route("/auth/recommend/", accounts::recommend);
        // actions
        route("/item/action/", this::itemAction);
        route("/video/action/", this::itemAction);
        route("/user/action/", this::userAction);
        route("/comment/post/", this::postComment);
        route("/comment/action/", this::commentAction);
        route("/dongtai/detail/v1/", this::commentDetail);
        route("/dongtai/comment_list/v1/", this::replyList);
        route("/dongtai/reply/v1/", this::postReply);
        route("/dongtai/digg_list/v1/", this::diggList);
        route("/dongtai/digg/v1/", this::updateDigg);
        route("/api/article/by_ids/v1/", this::commentsByIds);
        route("/api/message/list/v1/", this::messageList);
        route("/api/message/unread_count/v1/", this::unreadCount);
        // uploads
        route("/feedback/post_message/v1/", this::feedback);
        route("/feedback/1/report/", this::report);
        route("/video_api/report/", this::report);
        route("/2/user/report/", this::userReport);
        route("/crash/upload/", this::crashUpload);
        route("/video_api/user_info/v1/", this::kidInfo);
        route("/2/user/upload_photo/", this::uploadPhoto);
        route("/ttdiscuss/v2/ugc_video/upload_auth/", this::uploadAuth);
        route("/ttdiscuss/v2/ugc_video/check_title/", ugc::checkTitle);
        route("/ttdiscuss/v2/ugc_video/upload_video_url/", ex -> ugc.uploadUrl(ex, baseUrl()));
        route("/ttdiscuss/v2/ugc_video/upload_chunk/", ugc::chunk);
        route("/ttdiscuss/v1/upload/image/", ex -> ugc.image(ex, baseUrl()));
        route("/ttdiscuss/v2/ugc_video/publish_video/", ugc::publish);
        route("/ttdiscuss/v2/ugc_video/delete_video/", ugc::delete);
        route("/", this::store);
        // one thread per request, so a held video file (see holdVideos) does not stop the others
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "content-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        // the article content host: the article bodies over https
        contentHost = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        contentHost.setHttpsConfigurator(new HttpsConfigurator(tls(true)));
        route(contentHost, "/article/content/15/1/", this::articleContent);
        contentHost.start();
    }

    /** Starts a server on a free loopback port with the shipped catalogue. */
    public static ContentServer start() throws IOException, JSONException, GeneralSecurityException {
        return new ContentServer(new File(CATALOGUE));
    }

    /** The one server of this process, started on first use. */
    public static synchronized ContentServer shared() throws IOException, JSONException, GeneralSecurityException {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** http://LOOPBACK:PORT of the bound socket, the value for the app's API host setting. */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** LOOPBACK:PORT of the https listener, the value for the app's content host setting. */
    public String contentHost() {
        return contentHost.getAddress().getAddress().getHostAddress() + ":" + contentHost.getAddress().getPort();
    }

    /** Sockets that trust the content host's certificate, for the app's https connections. */
    public SSLSocketFactory trustingSocketFactory() throws IOException, GeneralSecurityException {
        return tls(false).getSocketFactory();
    }

    /** TLS with the shipped key (server side) or trusting its certificate (client side). */
    private static SSLContext tls(boolean server) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(CONTENT_HOST_KEYS)) {
            keys.load(in, CONTENT_HOST_PASSWORD.toCharArray());
        }
        SSLContext context = SSLContext.getInstance("TLS");
        if (server) {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, CONTENT_HOST_PASSWORD.toCharArray());
            context.init(factory.getKeyManagers(), null, null);
        } else {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("content-host", keys.getCertificate(keys.aliases().nextElement()));
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trusted);
            context.init(null, factory.getTrustManagers(), null);
        }
        // sets up the JDK's TLS tables now, before Robolectric puts Conscrypt first among the
        // security providers: Conscrypt's EC parameters refuse the JDK's binary-field curves
        context.createSSLEngine();
        return context;
    }

    public void stop() {
        server.stop(0);
        contentHost.stop(0);
    }

    // ---- for tests ---------------------------------------------------------------------------

    /**
     * Holds the video files: from now on each answer stops after the given number of bytes
     * until {@link #releaseVideos} (a download that is under way, for tests).
     */
    public void holdVideos(String afterBytes) {
        videoGate.hold(Integer.parseInt(afterBytes));
    }

    /** Sends the rest of every held video file; later ones are sent whole. */
    public void releaseVideos() {
        videoGate.release();
    }

    /** What the app posted to the given path, as JSON text (empty if nothing). */
    public List<String> received(String path) {
        List<String> list = received.get(path);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    /** The SMS code last sent to a mobile number, or null (what the user would read on the phone). */
    public synchronized String lastCode(String mobile) {
        return accounts.lastCode(mobile);
    }

    /** The answer of the captcha picture last handed out, or null. */
    public synchronized String lastCaptcha() {
        return accounts.lastCaptcha;
    }

    /** The account of a mobile number as user-info JSON text, or null if it has none. */
    public synchronized String account(String mobile) throws JSONException {
        Accounts.User user = accounts.byMobile(Accounts.normalise(mobile));
        return user == null ? null : accounts.userJson(user, null, baseUrl()).toString();
    }

    /**
     * The group ids in a user's list, newest first: list is "history", "likes" or "repins";
     * userId 0 means the guest (requests without a session).
     */
    public synchronized List<String> userList(long userId, String list) {
        Store.Owner owner = store.owner(userId > 0 ? Store.userKey(userId) : Store.GUEST);
        Map<Long, Long> times = "likes".equals(list) ? owner.likes : "repins".equals(list) ? owner.repins : owner.history;
        List<String> ids = new ArrayList<>();
        for (long[] entry : Store.newestFirst(times, 0)) {
            ids.add(String.valueOf(entry[0]));
        }
        return ids;
    }

    /**
     * Puts the videos with the given titles in a user's list ("history", "likes" or "repins"), one
     * after the other (the last is the newest), as if the user had acted on them; userId 0 means
     * the guest. Returns their group ids.
     */
    public synchronized List<String> addToList(long userId, String list, String... titles) {
        Store.Owner owner = store.owner(userId > 0 ? Store.userKey(userId) : Store.GUEST);
        List<String> ids = new ArrayList<>();
        for (String title : titles) {
            for (JSONObject video : catalogue.videos) {
                if (video.optString("title").equals(title)) {
                    long groupId = video.optLong("group_id");
                    if ("likes".equals(list)) {
                        owner.likes.put(groupId, owner.stamp());
                        owner.diggs.add(groupId);
                        store.counters(groupId).like++;
                        store.counters(groupId).digg++;
                    } else if ("repins".equals(list)) {
                        owner.repins.put(groupId, owner.stamp());
                    } else {
                        owner.history.put(groupId, owner.stamp());
                    }
                    ids.add(String.valueOf(groupId));
                    break;
                }
            }
        }
        return ids;
    }

    /** Puts a system notice in a user's message box (message and list type 4). */
    public synchronized void addMessage(long userId, String content) {
        store.addMessage(userId, 4, content);
    }

    /** The contents of a user's unread messages, newest first. */
    public synchronized List<String> unreadMessages(long userId) {
        List<String> contents = new ArrayList<>();
        for (Store.Message message : store.messages(userId)) {
            if (message.unread) {
                contents.add(message.content);
            }
        }
        return contents;
    }

    /** The names of the feed categories the server lists, in order. */
    public synchronized List<String> categoryNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject category : catalogue.categories) {
            names.add(category.optString("name"));
        }
        return names;
    }

    /** The HTML body of the news article with the given title, or null. */
    public synchronized String articleBody(String title) {
        for (JSONObject article : catalogue.articles) {
            if (article.optString("title").equals(title)) {
                return article.optString("content");
            }
        }
        return null;
    }

    /** The texts of the comments posted on the video or news article with the given title, oldest first. */
    public synchronized List<String> commentTexts(String title) {
        List<String> texts = new ArrayList<>();
        List<JSONObject> items = new ArrayList<>(catalogue.videos);
        items.addAll(catalogue.articles);
        for (JSONObject item : items) {
            if (item.optString("title").equals(title)) {
                for (Store.Comment comment : store.comments.values()) {
                    if (comment.groupId == item.optLong("group_id")) {
                        texts.add(comment.text);
                    }
                }
            }
        }
        return texts;
    }

    /** The titles of a user's follow feed (userId 0: the guest), newest first. */
    public synchronized List<String> followFeedTitles(long userId) {
        List<String> titles = new ArrayList<>();
        for (JSONObject video : followFeed(store.owner(userId > 0 ? Store.userKey(userId) : Store.GUEST))) {
            titles.add(video.optString("title"));
        }
        return titles;
    }

    /** The titles of the videos and news articles a user disliked (userId 0: the guest). */
    public synchronized List<String> dislikedTitles(long userId) {
        Store.Owner owner = store.owner(userId > 0 ? Store.userKey(userId) : Store.GUEST);
        List<JSONObject> items = new ArrayList<>(catalogue.videos);
        items.addAll(catalogue.articles);
        List<String> titles = new ArrayList<>();
        for (JSONObject item : items) {
            if (owner.dislikes.contains(item.optLong("group_id"))) {
                titles.add(item.optString("title"));
            }
        }
        return titles;
    }

    /** The names of the media accounts a user follows (userId 0: the guest). */
    public synchronized List<String> follows(long userId) {
        Store.Owner owner = store.owner(userId > 0 ? Store.userKey(userId) : Store.GUEST);
        List<String> names = new ArrayList<>();
        for (JSONObject media : catalogue.mediaByName.values()) {
            if (owner.follows.contains(media.optLong("id"))) {
                names.add(media.optString("name"));
            }
        }
        return names;
    }

    /**
     * Makes the account of a mobile number (made as an SMS sign-in makes it, if it has none)
     * follow the named media account, as if its user had followed it on another phone.
     */
    public synchronized void addFollow(String mobile, String mediaName) {
        Accounts.User user = accounts.byMobileOrNew(Accounts.normalise(mobile));
        store.owner(Store.userKey(user.id)).follows.add(catalogue.mediaByName.get(mediaName).optLong("id"));
    }

    /**
     * The videos a user published, newest first, as JSON text (title, group_id, item_id,
     * upload_bytes: the length of the joined upload, upload_chunks: how many chunks made it).
     */
    public synchronized List<String> publishedVideos(long userId) {
        List<String> list = new ArrayList<>();
        for (JSONObject video : ugc.videosOf(userId)) {
            list.add(video.toString());
        }
        return list;
    }

    /** The feedback posts and reports received, as JSON text. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(store.feedback);
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(store.reports);
    }

    /** Releases a new version of the app: from now on the update check offers it and its package. */
    public synchronized void releaseAppVersion(String versionCode, String versionName, String whatsNew) throws JSONException {
        catalogue.appVersion = new JSONObject().put("version_code", Integer.parseInt(versionCode))
                .put("version_name", versionName).put("whats_new", whatsNew);
    }

    /** Takes the server down (every request answers 503) or brings it back up. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /**
     * Publishes a new video in a category, newer than every other (it tops the feed's next
     * refresh); returns its group id.
     */
    public synchronized String addVideo(String category, String title) throws JSONException {
        long newest = 0;
        long lastId = 0;
        for (JSONObject video : catalogue.videos) {
            newest = Math.max(newest, video.optLong("behot_time"));
            lastId = Math.max(lastId, video.optLong("group_id"));
        }
        long id = lastId + 1;
        JSONObject video = new JSONObject().put("group_id", id).put("item_id", id)
                .put("video_id", "v" + id).put("title", title).put("category", category)
                .put("duration", 60).put("behot_time", newest + 60).put("source", "Kids Studio");
        catalogue.videos.add(0, video);
        return String.valueOf(id);
    }

    /**
     * Publishes a video as the given user's own upload, newer than every other (it tops the
     * user's video list); returns its group id.
     */
    public synchronized String addUserVideo(long userId, String title) throws JSONException {
        Accounts.User user = accounts.users.get(userId);
        long newest = System.currentTimeMillis() / 1000;
        for (JSONObject video : catalogue.videos) {
            newest = Math.max(newest, video.optLong("behot_time") + 1);
        }
        long id = store.newId();
        JSONObject video = new JSONObject().put("group_id", id).put("item_id", id)
                .put("video_id", "u" + id).put("title", title).put("category", UgcVideos.CATEGORY)
                .put("duration", 60).put("behot_time", newest)
                .put("source", user.name).put("user_id", userId);
        catalogue.videos.add(0, video);
        return String.valueOf(id);
    }

    /** The titles of a category's feed cards, newest first, as the feed lists them. */
    public synchronized List<String> feedTitles(String category) {
        List<String> titles = new ArrayList<>();
        for (JSONObject video : catalogue.cards(category)) {
            titles.add(video.optString("title"));
        }
        return titles;
    }

    /** The titles of the videos a search for the keyword finds, in the order the search lists them. */
    public synchronized List<String> searchTitles(String keyword) {
        List<String> titles = new ArrayList<>();
        for (JSONObject video : catalogue.search(keyword)) {
            titles.add(video.optString("title"));
        }
        return titles;
    }

    /**
     * A comment on the item with the given title by the named user (made on first use), as if
     * that user had posted it; replyTo is the id of the comment it answers, or null. Returns its id.
     */
    public synchronized String addComment(String title, String userName, String text, String replyTo) throws JSONException {
        JSONObject item = null;
        for (JSONObject video : catalogue.videos) {
            item = item == null && title.equals(video.optString("title")) ? video : item;
        }
        for (JSONObject article : catalogue.articles) {
            item = item == null && title.equals(article.optString("title")) ? article : item;
        }
        Accounts.User user = namedUser(userName);
        return String.valueOf(storeComment(item, user, text, replyTo == null ? 0 : Long.parseLong(replyTo)).id);
    }

    /** Stores a comment (a reply when replyTo is a comment id) and counts it on its item. */
    private Store.Comment storeComment(JSONObject item, Accounts.User user, String text, long replyTo)
            throws JSONException {
        Store.Comment comment = new Store.Comment();
        comment.id = store.newId();
        comment.groupId = item.getLong("group_id");
        comment.itemId = item.getLong("item_id");
        comment.userId = user.id;
        comment.userName = user.name;
        comment.avatarUrl = accounts.userJson(user, null, baseUrl()).optString("avatar_url");
        comment.text = text;
        comment.createTime = System.currentTimeMillis() / 1000;
        comment.replyTo = replyTo;
        store.comments.put(comment.id, comment);
        store.counters(comment.groupId).comment++;
        return comment;
    }

    /** Diggs a comment as the named user (made on first use). */
    public synchronized void diggComment(String commentId, String userName) {
        store.comments.get(Long.parseLong(commentId)).diggs.add(Store.userKey(namedUser(userName).id));
    }

    private Accounts.User namedUser(String name) {
        for (Accounts.User user : accounts.users.values()) {
            if (name.equals(user.name)) {
                return user;
            }
        }
        return accounts.newUser(name);
    }

    /** The kid profile last sent from the app for a user (0: the guest), as JSON text, or null. */
    public synchronized String kidInfo(long userId) {
        return store.owner(userId > 0 ? Store.userKey(userId) : Store.GUEST).kidInfo;
    }

    // ---- routing -----------------------------------------------------------------------------

    private interface Route {
        Object handle(Exchange ex) throws Exception;
    }

    /** An HTML page answer. */
    private static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    /** A redirect answer. */
    private static final class Redirect {
        final String location;

        Redirect(String location) {
            this.location = location;
        }
    }

    private void route(String path, Route route) {
        route(server, path, route);
    }

    private void route(HttpServer on, String path, Route route) {
        on.createContext(path, http -> {
            Exchange ex = null;
            try {
                ex = new Exchange(http);
                if (down) {
                    ex.send(503, "service unavailable".getBytes(StandardCharsets.UTF_8), "text/plain");
                    return;
                }
                Object answer;
                synchronized (ContentServer.this) {
                    answer = route.handle(ex);
                }
                if (answer instanceof byte[]) {
                    if (ex.path.startsWith("/media/video/")) {
                        ex.gate = videoGate;
                    }
                    ex.sendFile((byte[]) answer, contentType(ex.path));
                } else if (answer instanceof Html) {
                    ex.send(200, ((Html) answer).text.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                } else if (answer instanceof Redirect) {
                    ex.addHeader("Location", ((Redirect) answer).location);
                    ex.send(302, new byte[0], "text/plain");
                } else if (answer == null) {
                    ex.send(404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                } else {
                    ex.send(200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
                }
            } catch (Exception e) {
                byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                if (ex != null) {
                    ex.send(500, text, "text/plain");
                } else {
                    http.sendResponseHeaders(500, text.length);
                    http.getResponseBody().write(text);
                    http.close();
                }
            }
        });
    }

    private Store.Owner owner(Exchange ex) {
        Accounts.User user = accounts.sessionUser(ex);
        return store.owner(user != null ? Store.userKey(user.id) : Store.GUEST);
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    // ---- lists -------------------------------------------------------------------------------

    /** A video in a list with the time it is listed under (its behot_time, or when the user acted). */
    private static final class Entry {
        final JSONObject video;
        final long time;

        Entry(JSONObject video, long time) {
            this.video = video;
            this.time = time;
        }
    }

    private static List<Entry> byBehotTime(List<JSONObject> videos) {
        List<Entry> list = new ArrayList<>();
        for (JSONObject video : videos) {
            list.add(new Entry(video, video.optLong("behot_time")));
        }
        return list;
    }

    /**
     * One page of a list ordered newest first. max_behot_time asks for what is older than the
     * list's bottom (the next page), min_behot_time for what is newer than its top (a refresh:
     * the newest page, or with nearest the page just above the top). has_more tells whether
     * older entries remain below the page (for a refresh: above min_behot_time, a gap),
     * has_more_to_refresh whether newer ones remain above.
     */
    private JSONObject page(List<Entry> all, Exchange ex, String maxKey, boolean nearest) throws JSONException {
        return pageOf(all, ex, maxKey, nearest, Math.max(1, Math.min(50, ex.intParam("count", 20))));
    }

    /** The page of the given size (see page). */
    private JSONObject pageOf(List<Entry> all, Exchange ex, String maxKey, boolean nearest, int count)
            throws JSONException {
        long min = ex.longParam("min_behot_time");
        long max = ex.longParam(maxKey);
        List<Entry> candidates = new ArrayList<>();
        for (Entry entry : all) {
            if ((min <= 0 || entry.time > min) && (max <= 0 || entry.time < max)) {
                candidates.add(entry);
            }
        }
        int from = 0;
        if (min > 0 && max <= 0 && nearest && candidates.size() > count) {
            from = candidates.size() - count;
        }
        int to = Math.min(candidates.size(), from + count);
        List<Entry> slice = candidates.subList(from, to);
        Store.Owner owner = owner(ex);
        JSONArray data = new JSONArray();
        for (Entry entry : slice) {
            data.put(catalogue.item(entry.video, baseUrl(), store, owner, entry.time));
        }
        boolean older = false;
        boolean newer = false;
        if (!slice.isEmpty()) {
            long bottom = slice.get(slice.size() - 1).time;
            long top = slice.get(0).time;
            for (Entry entry : all) {
                older |= entry.time < bottom;
                newer |= entry.time > top;
            }
        } else if (max > 0) {
            newer = !all.isEmpty();
        }
        if (min > 0 && max <= 0 && !nearest) {
            // a refresh: has_more tells of a gap, newer entries left between the page and min
            older = candidates.size() > slice.size();
        }
        return new JSONObject()
                .put("message", "success")
                .put("has_more", older)
                .put("has_more_to_refresh", newer)
                .put("total_number", data.length())
                .put("total_count", all.size())
                .put("login_status", accounts.sessionUser(ex) != null ? 1 : 0)
                .put("data", data);
    }

    /**
     * A category's feed (kids categories; video_child_all is all of them; subv_user_follow the
     * videos of the accounts the user follows), without disliked videos. Other categories are empty.
     */
    private Object feed(Exchange ex) throws JSONException {
        String category = ex.param("category");
        Store.Owner owner = owner(ex);
        List<JSONObject> cards = new ArrayList<>();
        if (FOLLOW_FEED.equals(category)) {
            cards.addAll(followFeed(owner));
        } else if (category == null || category.isEmpty() || "__all__".equals(category) || catalogue.isCategory(category)) {
            for (JSONObject video : catalogue.cards(category)) {
                if (!owner.dislikes.contains(video.optLong("group_id"))) {
                    cards.add(video);
                }
            }
        }
        JSONObject answer = page(byBehotTime(cards), ex, "max_behot_time", false);
        if (category != null) {
            answer.put("category_name", category);
        }
        return answer;
    }

    private static final String FOLLOW_FEED = "subv_user_follow";

    /** The videos of the media accounts the owner follows, newest first, without disliked ones. */
    private List<JSONObject> followFeed(Store.Owner owner) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject video : catalogue.videos) {
            if (owner.follows.contains(catalogue.mediaIdOf(video)) && !owner.dislikes.contains(video.optLong("group_id"))) {
                cards.add(video);
            }
        }
        return cards;
    }

    /** The hashtag channel: the episodes of the album tag_id. */
    private Object hashtagFeed(Exchange ex) throws JSONException {
        return page(byBehotTime(catalogue.episodes(ex.longParam("tag_id"))), ex, "max_behot_time", false);
    }

    /**
     * A media account's videos (to_user_id is the media id), or a user's published videos
     * (to_user_id is the user id), with the account as user_info.
     */
    private Object mediaArticles(Exchange ex) throws JSONException {
        long userId = ex.longParam("to_user_id");
        Accounts.User user = accounts.users.get(userId);
        if (user != null) {
            JSONObject answer = page(byBehotTime(ugc.videosOf(userId)), ex, "max_behot_time", false);
            ugc.asUserCards(answer.getJSONArray("data"));
            JSONObject info = accounts.userJson(user, null, baseUrl());
            return answer.put("user_info", info.put("media_id", user.id)
                    .put("video_total_count", ugc.videosOf(userId).size()));
        }
        JSONObject media = catalogue.mediaById(userId);
        if (media == null) {
            return Accounts.error(404, "no_user", "No such user.");
        }
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject video : catalogue.videos) {
            if (video.optString("source").equals(media.optString("name"))) {
                videos.add(video);
            }
        }
        JSONObject answer = page(byBehotTime(videos), ex, "max_behot_time", false);
        return answer.put("user_info", mediaUser(ex, media));
    }

    /** A list of the user's own (history, likes, favourites), by the time they acted. */
    private Object ownerList(Exchange ex, Map<Long, Long> times, String maxKey) throws JSONException {
        List<Entry> entries = new ArrayList<>();
        for (long[] entry : Store.newestFirst(times, 0)) {
            JSONObject video = catalogue.byGroup(entry[0]);
            if (video != null) {
                entries.add(new Entry(video, entry[1]));
            }
        }
        return page(entries, ex, maxKey, false);
    }

    /** The watch history by offset and count. */
    private Object historyByOffset(Exchange ex) throws JSONException {
        List<long[]> all = Store.newestFirst(owner(ex).history, 0);
        int offset = Math.max(0, ex.intParam("offset", 0));
        int count = Math.max(1, Math.min(50, ex.intParam("count", 20)));
        JSONArray data = new JSONArray();
        Store.Owner owner = owner(ex);
        for (int i = offset; i < all.size() && i < offset + count; i++) {
            JSONObject video = catalogue.byGroup(all.get(i)[0]);
            if (video != null) {
                data.put(catalogue.item(video, baseUrl(), store, owner, all.get(i)[1]));
            }
        }
        return new JSONObject().put("message", "success").put("data", data)
                .put("has_more", offset + count < all.size()).put("offset", offset + data.length());
    }

    /** Videos matching the keyword, by offset. */
    private Object searchContent(Exchange ex) throws JSONException {
        List<JSONObject> found = catalogue.search(ex.param("keyword", ""));
        int offset = Math.max(0, ex.intParam("offset", 0));
        int count = Math.max(1, Math.min(50, ex.intParam("count", 20)));
        JSONArray data = new JSONArray();
        Store.Owner owner = owner(ex);
        for (int i = offset; i < found.size() && i < offset + count; i++) {
            data.put(catalogue.item(found.get(i), baseUrl(), store, owner, found.get(i).optLong("behot_time")));
        }
        return new JSONObject().put("message", "success").put("data", data)
                .put("has_more", offset + count < found.size())
                .put("offset", offset + data.length())
                .put("total_count", found.size());
    }

    private Object categories(Exchange ex) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject category : catalogue.categories) {
            list.put(new JSONObject()
                    .put("category", category.getString("category"))
                    .put("name", category.getString("name"))
                    .put("type", 4)
                    .put("flags", 0)
                    .put("icon_url", "")
                    .put("description", category.getString("name"))
                    .put("web_url", ""));
        }
        return new JSONObject().put("message", "success")
                .put("data", new JSONObject().put("data", list).put("version", "1"));
    }

    // ---- detail ------------------------------------------------------------------------------

    /**
     * The detail page's list: with tag_id, the album's episodes, paged both ways by behot_time
     * (a head page is the one just above min_behot_time); otherwise the other videos of the
     * same category.
     */
    private Object kidDetail(Exchange ex) throws JSONException {
        long tagId = ex.longParam("tag_id");
        if (tagId > 0) {
            if (!catalogue.albums.containsKey(tagId)) {
                return Accounts.error(404, "no_album", "No such album.");
            }
            return albumPage(byBehotTime(catalogue.episodes(tagId)), ex);
        }
        JSONObject current = catalogue.find(ex.longParam("group_id"), ex.longParam("item_id"), null);
        if (current == null) {
            return Accounts.error(404, "no_item", "No such video.");
        }
        JSONObject answer = page(byBehotTime(catalogue.related(current)), ex, "max_behot_time", false);
        // the same page comes for every request without a cursor: nothing to page
        return answer.put("has_more", false).put("has_more_to_refresh", false);
    }

    /**
     * One page of an album's episodes, ALBUM_PAGE (or count) at a time. Without a cursor the page
     * is the one that holds the episode being opened (group_id), starting half a page above it,
     * so the strip can page both ways from there.
     */
    private JSONObject albumPage(List<Entry> episodes, Exchange ex) throws JSONException {
        int count = Math.max(1, Math.min(50, ex.intParam("count", ALBUM_PAGE)));
        long groupId = ex.longParam("group_id");
        int from = 0;
        if (ex.longParam("min_behot_time") <= 0 && ex.longParam("max_behot_time") <= 0) {
            for (int i = 0; i < episodes.size(); i++) {
                if (episodes.get(i).video.optLong("group_id") == groupId) {
                    from = Math.max(0, Math.min(i - count / 2, episodes.size() - count));
                }
            }
        }
        List<Entry> below = episodes.subList(from, episodes.size());
        JSONObject answer = pageOf(below, ex, "max_behot_time", true, count);
        return from > 0 ? answer.put("has_more_to_refresh", true) : answer;
    }

    /** Videos related to group_id: others of its category. */
    private Object related(Exchange ex) throws JSONException {
        JSONObject current = catalogue.find(ex.longParam("group_id"), ex.longParam("item_id"), null);
        if (current == null) {
            return Accounts.error(404, "no_item", "No such video.");
        }
        JSONArray data = new JSONArray();
        Store.Owner owner = owner(ex);
        for (JSONObject video : catalogue.related(current)) {
            data.put(catalogue.item(video, baseUrl(), store, owner, video.optLong("behot_time")));
        }
        return new JSONObject().put("message", "success").put("data", data)
                .put("category_name", ex.param("from_category", current.optString("category")));
    }

    /**
     * Where a video's files are. A request from the player (it names the category it plays
     * from) counts as a play: the play count grows and the video goes to the user's history;
     * offline downloads send no category.
     */
    private Object playInfo(Exchange ex) throws JSONException {
        JSONObject video = catalogue.byVideoId(ex.param("video_id"));
        if (video == null) {
            return Accounts.error(404, "no_video", "No such video.");
        }
        if (ex.param("category") != null) {
            long groupId = video.getLong("group_id");
            store.counters(groupId).play++;
            Store.Owner owner = owner(ex);
            owner.history.remove(groupId);
            owner.history.put(groupId, owner.stamp());
        }
        return new JSONObject().put("message", "success").put("data", catalogue.playInfo(video, baseUrl()));
    }

    /** The counts of a video and this user's flags. */
    private Object articleInfo(Exchange ex) throws JSONException {
        JSONObject video = catalogue.find(ex.longParam("group_id"), ex.longParam("item_id"), null);
        JSONObject article = catalogue.article(ex.longParam("group_id"));
        if (video == null && article != null) {
            return new JSONObject().put("message", "success").put("data", catalogue.articleItem(article, store,
                    owner(ex), article.optLong("behot_time")).put("delete", false).put("related_news", new JSONArray()));
        }
        if (video == null) {
            return new JSONObject().put("message", "success").put("data", new JSONObject().put("delete", true));
        }
        JSONObject item = catalogue.item(video, baseUrl(), store, owner(ex), video.optLong("behot_time"));
        JSONArray relatedNews = new JSONArray();
        for (JSONObject other : catalogue.related(video)) {
            if (relatedNews.length() < 4) {
                relatedNews.put(new JSONObject().put("group_id", other.getLong("group_id"))
                        .put("title", other.getString("title"))
                        .put("open_page_url", baseUrl() + "/share/" + other.getLong("group_id") + "/"));
            }
        }
        return new JSONObject().put("message", "success").put("data", item.put("delete", false)
                .put("related_news", relatedNews));
    }

    /** /article/content/15/1/GROUP/ITEM/AGGR/: the article body of a video (its title and player). */
    private Object articleContent(Exchange ex) throws JSONException {
        String[] parts = ex.path.substring("/article/content/15/1/".length()).split("/");
        JSONObject video = parts.length > 0 ? catalogue.byGroup(Exchange.parseLong(parts[0])) : null;
        JSONObject article = parts.length > 0 ? catalogue.article(Exchange.parseLong(parts[0])) : null;
        if (video == null && article != null) {
            // the article's fields as its feed cell has them (title, share link...), and its body
            return new JSONObject().put("message", "success").put("data", catalogue.item(article, baseUrl(), store,
                    owner(ex), article.optLong("behot_time"))
                    .put("content", "<h1>" + article.getString("title") + "</h1>" + article.getString("content"))
                    .put("delete", 0)
                    .put("image_detail", new JSONArray())
                    .put("thumb_image", new JSONArray()));
        }
        if (video == null) {
            return new JSONObject().put("message", "success")
                    .put("data", new JSONObject().put("group_id", parts.length > 0 ? Exchange.parseLong(parts[0]) : 0)
                            .put("delete", 1));
        }
        String content = "<h1>" + video.getString("title") + "</h1><div class=\"video\" data-vid=\""
                + video.getString("video_id") + "\"></div><p>" + video.optString("source") + "</p>";
        return new JSONObject().put("message", "success").put("data", new JSONObject()
                .put("group_id", video.getLong("group_id"))
                .put("item_id", video.getLong("item_id"))
                .put("content", content)
                .put("article_type", 0)
                .put("delete", 0)
                .put("image_detail", new JSONArray())
                .put("thumb_image", new JSONArray()));
    }

    /** Covers, video files, media avatars and uploaded files. */
    private Object media(Exchange ex) throws JSONException {
        String path = ex.path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/media/cover/") && name.endsWith(".png")) {
            JSONObject video = catalogue.byGroup(Exchange.parseLong(name.substring(0, name.length() - 4)));
            return video == null ? null : Catalogue.png(64, 36, Catalogue.colour(video));
        }
        if (path.startsWith("/media/video/") && name.endsWith(".mp4")) {
            // each video file request with the byte range it asks for ("" for the whole file)
            keep("/media/video/", new JSONObject().put("path", path).put("range", ex.header("Range")));
            String id = name.substring(0, name.length() - 4);
            int rendition = id.endsWith("_480p") ? 1 : 0;
            JSONObject video = catalogue.byVideoId(rendition == 1 ? id.substring(0, id.length() - 5) : id);
            return video == null ? null : catalogue.file(video, rendition);
        }
        if (path.startsWith("/media/avatar/") && name.endsWith(".png")) {
            long id = Exchange.parseLong(name.replaceAll("\\D", ""));
            return Catalogue.png(32, 32, 0x404040 + (int) (id % 7) * 0x151515);
        }
        if (path.startsWith("/media/upload/")) {
            return store.uploads.get(name);
        }
        return null;
    }

    /** The share link of a video: a page with its title and cover. */
    private Object sharePage(Exchange ex) {
        String[] parts = ex.path.split("/");
        JSONObject video = parts.length > 2 ? catalogue.byGroup(Exchange.parseLong(parts[2])) : null;
        if (video == null) {
            return null;
        }
        String title = video.optString("title");
        return new Html("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><img src=\""
                + baseUrl() + "/media/cover/" + video.optLong("group_id") + ".png\"/></body></html>");
    }

    // ---- app settings and updates ------------------------------------------------------------

    /** The app settings of the data set, the Mine tab's event rows linking to this server. */
    private Object appSettings(Exchange ex) throws JSONException {
        JSONObject settings = new JSONObject(catalogue.appSettings.toString());
        JSONArray items = settings.optJSONArray("video_mine_items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            item.put("icon_url", baseUrl() + item.optString("icon_url"));
            item.put("open_url", baseUrl() + item.optString("open_url"));
        }
        return new JSONObject().put("message", "success").put("data", settings);
    }

    /** The page a Mine tab event row opens: its name and description. */
    private Object eventPage(Exchange ex) {
        JSONArray items = catalogue.appSettings.optJSONArray("video_mine_items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (ex.path.equals(item.optString("open_url"))) {
                return new Html("<html><head><title>" + item.optString("name") + "</title></head><body><h1>"
                        + item.optString("name") + "</h1><p>" + item.optString("sub_desc") + "</p></body></html>");
            }
        }
        return null;
    }

    /** The newest version of the app and the link to its package. */
    private Object checkVersion(Exchange ex) throws JSONException {
        JSONObject data = new JSONObject(catalogue.appVersion.toString());
        data.put("download_url", baseUrl() + "/download/app/kids_video_" + data.optInt("version_code") + ".apk");
        return new JSONObject().put("message", "success").put("data", data);
    }

    /** The package file of the newest version. */
    private Object appPackage(Exchange ex) {
        String name = "kids_video_" + catalogue.appVersion.optInt("version_code") + ".apk";
        return ex.path.endsWith("/" + name) ? Catalogue.appPackage(catalogue.appVersion) : null;
    }

    // ---- media accounts ----------------------------------------------------------------------

    private int followers(long mediaId) {
        int count = 0;
        for (String key : new String[]{Store.GUEST}) {
            count += store.owner(key).follows.contains(mediaId) ? 1 : 0;
        }
        for (Accounts.User user : accounts.users.values()) {
            count += store.owner(Store.userKey(user.id)).follows.contains(mediaId) ? 1 : 0;
        }
        return count;
    }

    /** A media account as the lists show it, with whether the requesting user follows it. */
    private JSONObject mediaUser(Exchange ex, JSONObject media) throws JSONException {
        long id = media.optLong("id");
        return catalogue.mediaUser(media, baseUrl(), followers(id)).put("follow", owner(ex).follows.contains(id));
    }

    /**
     * The media accounts the user follows (type 1) or all of them (other types), by offset. A user
     * who follows nobody gets all of them as recommendations, with has_followed false.
     */
    private Object followList(Exchange ex) throws JSONException {
        Store.Owner owner = owner(ex);
        int type = ex.intParam("type", 1);
        int offset = Math.max(0, ex.intParam("offset", 0));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject media : catalogue.mediaByName.values()) {
            if (type != 1 || owner.follows.isEmpty() || owner.follows.contains(media.optLong("id"))) {
                list.add(media);
            }
        }
        JSONArray users = new JSONArray();
        for (int i = offset; i < list.size() && users.length() < 20; i++) {
            users.put(mediaUser(ex, list.get(i)));
        }
        return new JSONObject().put("message", "success").put("data", new JSONObject()
                .put("users", users)
                .put("has_more", offset + users.length() < list.size())
                .put("behot_time", System.currentTimeMillis() / 1000)
                .put("valid", true)
                .put("has_followed", !owner.follows.isEmpty()));
    }

    /** The follow tab's page: the media accounts, followed ones marked. */
    private Object concernTab(Exchange ex) {
        Store.Owner owner = owner(ex);
        StringBuilder html = new StringBuilder("<html><head><title>Following</title></head><body><ul>");
        for (JSONObject media : catalogue.mediaByName.values()) {
            html.append("<li>").append(media.optString("name"))
                    .append(owner.follows.contains(media.optLong("id")) ? " (following)" : "").append("</li>");
        }
        return new Html(html.append("</ul></body></html>").toString());
    }

    private Object subscribedList(Exchange ex) throws JSONException {
        Store.Owner owner = owner(ex);
        JSONArray data = new JSONArray();
        for (JSONObject media : catalogue.mediaByName.values()) {
            long id = media.optLong("id");
            if (owner.follows.contains(id)) {
                JSONObject entry = mediaUser(ex, media);
                JSONObject newest = null;
                for (JSONObject video : catalogue.videos) {
                    if (video.optString("source").equals(media.optString("name"))) {
                        newest = video;
                        break;
                    }
                }
                entry.put("wap_url", baseUrl() + "/api/user/article_list/v1/?to_user_id=" + id)
                        .put("new_count", 0)
                        .put("tip", newest != null ? newest.optString("title") : "")
                        .put("update_time", newest != null ? newest.optLong("behot_time") : 0);
                data.put(entry);
            }
        }
        return new JSONObject().put("message", "success").put("data", data);
    }

    /** POST id, action=subscribe|unsubscribe. */
    private Object subscribe(Exchange ex) throws JSONException {
        long id = ex.longParam("id");
        if (catalogue.mediaById(id) == null) {
            return new JSONObject().put("message", "error").put("error_code", 2).put("description", "No such account.");
        }
        Store.Owner owner = owner(ex);
        if ("unsubscribe".equals(ex.param("action"))) {
            owner.follows.remove(id);
        } else {
            owner.follows.add(id);
        }
        return new JSONObject().put("message", "success").put("data", new JSONObject()
                .put("id", id).put("subscribe_count", followers(id)));
    }

    /** Likes or unlikes an entity (like_status in the extra JSON is the state before the tap). */
    private Object entityLike(Exchange ex) throws JSONException {
        JSONObject extra = new JSONObject(ex.param("extra", "{}"));
        int status = extra.optInt("like_status", ex.intParam("like_status", 0));
        return new JSONObject().put("message", "success").put("data", new JSONObject()
                .put("entity_id", Exchange.parseLong(extra.optString("entity_id", ex.param("entity_id"))))
                .put("like_status", status > 0 ? 0 : 1));
    }

    /** A line about what the user watches most (its category). */
    private Object pushInterest(Exchange ex) throws JSONException {
        Map<String, Integer> byCategory = new LinkedHashMap<>();
        for (long[] entry : Store.newestFirst(owner(ex).history, 0)) {
            JSONObject video = catalogue.byGroup(entry[0]);
            if (video != null) {
                byCategory.merge(video.optString("category"), 1, Integer::sum);
            }
        }
        String best = null;
        for (Map.Entry<String, Integer> entry : byCategory.entrySet()) {
            if (best == null || entry.getValue() > byCategory.get(best)) {
                best = entry.getKey();
            }
        }
        String name = "kids videos";
        for (JSONObject category : catalogue.categories) {
            if (category.optString("category").equals(best)) {
                name = category.optString("name");
            }
        }
        return new JSONObject().put("message", "success")
                .put("data", new JSONObject().put("desc", "New " + name + " for you"));
    }

    // ---- search --------------------------------------------------------------------------------

    private Object searchPage(Exchange ex) {
        if (!"/search/".equals(ex.path)) {
            return null;
        }
        String keyword = ex.param("keyword", "");
        StringBuilder html = new StringBuilder("<html><head><title>").append(keyword).append("</title></head><body><ul>");
        for (JSONObject video : catalogue.search(keyword)) {
            html.append("<li><a href=\"").append(baseUrl()).append("/share/").append(video.optLong("group_id"))
                    .append("/\">").append(video.optString("title")).append("</a></li>");
        }
        return new Html(html.append("</ul></body></html>").toString());
    }

    /** The hot words page the search screen shows before a search: the catalogue's hot words. */
    private Object hotWordsPage(Exchange ex) {
        StringBuilder html = new StringBuilder("<html><head><title>Hot words</title></head><body><ul>");
        for (String word : catalogue.hotWords) {
            html.append("<li>").append(word).append("</li>");
        }
        return new Html(html.append("</ul></body></html>").toString());
    }

    private Object hotWords(Exchange ex) throws JSONException {
        JSONArray data = new JSONArray();
        for (String word : catalogue.hotWords) {
            data.put(new JSONObject().put("word", word));
        }
        return new JSONObject().put("message", "success").put("data", data);
    }

    /** Titles and album names that start with (or hold) the typed keyword. */
    private Object suggest(Exchange ex) throws JSONException {
        JSONArray data = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject video : catalogue.search(ex.param("keyword", ""))) {
            JSONObject album = catalogue.albums.get(video.optLong("album_id"));
            String word = album != null ? album.optString("name") : video.optString("title");
            if (!seen.contains(word) && seen.size() < 10) {
                seen.add(word);
                data.put(new JSONObject().put("keyword", word));
            }
        }
        return new JSONObject().put("message", "success").put("data", data);
    }

    // ---- actions -------------------------------------------------------------------------------

    /**
     * POST action (digg or like, undigg or unlike, bury, unbury, repin, unrepin, share, play),
     * group_id, item_id: applied for this user (signed in or the guest) and counted; a digg
     * puts the video in the user's liked list (type 7 feed).
     * action_exist is set when the action was already in place. With a platform the app
     * expects a session.
     */
    private Object itemAction(Exchange ex) throws JSONException {
        JSONObject video = catalogue.find(ex.longParam("group_id"), ex.longParam("item_id"), null);
        String action = ex.param("action", "");
        if (video == null) {
            return Accounts.error(404, "no_item", "No such video.");
        }
        if (ex.param("platform") != null && accounts.sessionUser(ex) == null) {
            return Accounts.sessionExpired();
        }
        long groupId = video.getLong("group_id");
        Store.Owner owner = owner(ex);
        Store.Counters counters = store.counters(groupId);
        boolean exists = false;
        switch (action) {
            case "digg":
            case "like":
                // a digg is the app's "like": it also puts the video in the user's liked list
                exists = owner.likes.containsKey(groupId);
                if (!exists) {
                    owner.likes.put(groupId, owner.stamp());
                    owner.diggs.add(groupId);
                    counters.digg++;
                    counters.like++;
                }
                break;
            case "undigg":
            case "unlike":
                unlike(owner, groupId);
                break;
            case "bury":
                exists = !owner.buries.add(groupId);
                counters.bury += exists ? 0 : 1;
                break;
            case "unbury":
                counters.bury -= owner.buries.remove(groupId) ? 1 : 0;
                break;
            case "repin":
                exists = owner.repins.containsKey(groupId);
                if (!exists) {
                    owner.repins.put(groupId, owner.stamp());
                    counters.repin++;
                }
                break;
            case "unrepin":
                counters.repin -= owner.repins.remove(groupId) != null ? 1 : 0;
                break;
            case "share":
                counters.share++;
                break;
            case "play":
                counters.play++;
                owner.history.remove(groupId);
                owner.history.put(groupId, owner.stamp());
                break;
            default:
                return Accounts.error(18, "bad_action", "Unknown action " + action + ".");
        }
        JSONObject answer = new JSONObject().put("message", "success")
                .put("digg_count", counters.digg)
                .put("bury_count", counters.bury)
                .put("repin_count", counters.repin)
                .put("comment_count", counters.comment)
                .put("like_count", counters.like)
                .put("video_user_like_count", counters.like)
                .put("share_count", counters.share);
        if (exists) {
            answer.put("action_exist", action);
        }
        return answer;
    }

    /** Takes a video out of the user's likes (and diggs), with its counts. */
    private void unlike(Store.Owner owner, long groupId) {
        if (owner.likes.remove(groupId) != null) {
            store.counters(groupId).like--;
        }
        if (owner.diggs.remove(groupId)) {
            store.counters(groupId).digg--;
        }
    }

    /**
     * POST action: dellike (item_id, or all), delhistory (item_id, or all=1), dislike and
     * undislike (group_id: the feed leaves it out); other actions (from the app's action
     * queue) are kept as received.
     */
    private Object userAction(Exchange ex) throws JSONException {
        Store.Owner owner = owner(ex);
        String action = ex.param("action", "");
        JSONObject video = catalogue.find(ex.longParam("group_id"), ex.longParam("item_id"), null);
        if (video == null && action.endsWith("dislike")) {
            // a news article can be disliked too
            video = catalogue.article(ex.longParam("group_id"));
        }
        switch (action) {
            case "dellike":
                if (video == null) {
                    for (Long groupId : new ArrayList<>(owner.likes.keySet())) {
                        unlike(owner, groupId);
                    }
                } else {
                    unlike(owner, video.getLong("group_id"));
                }
                break;
            case "delhistory":
                if ("1".equals(ex.param("all"))) {
                    owner.history.clear();
                } else if (video != null) {
                    owner.history.remove(video.getLong("group_id"));
                } else {
                    return Accounts.error(404, "no_item", "No such video.");
                }
                break;
            case "dislike":
            case "undislike":
                if (video == null) {
                    return Accounts.error(404, "no_item", "No such video.");
                }
                if ("dislike".equals(action)) {
                    owner.dislikes.add(video.getLong("group_id"));
                } else {
                    owner.dislikes.remove(video.getLong("group_id"));
                }
                break;
            default:
                keep(ex.path, new JSONObject(ex.params).put("owner", owner.key));
                break;
        }
        return new JSONObject().put("message", "success");
    }

    private JSONObject commentJson(Store.Comment comment, String viewer) throws JSONException {
        return new JSONObject()
                .put("id", comment.id)
                .put("comment_id", comment.id)
                .put("group_id", comment.groupId)
                .put("item_id", comment.itemId)
                .put("aggr_type", 1)
                .put("text", comment.text)
                .put("create_time", comment.createTime)
                .put("user_id", comment.userId)
                .put("user_name", comment.userName)
                .put("screen_name", comment.userName)
                .put("avatar_url", comment.avatarUrl)
                .put("digg_count", comment.diggs.size())
                .put("bury_count", comment.buries.size())
                .put("user_digg", comment.diggs.contains(viewer) ? 1 : 0)
                .put("user_bury", comment.buries.contains(viewer) ? 1 : 0)
                .put("reply_count", replies(comment.id).size());
    }

    // ---- a comment as an update (its replies and diggers) -----------------------------------------

    /** GET id (or comment_id): the comment as an update, with its reply count and first diggers. */
    private Object commentDetail(Exchange ex) throws JSONException {
        Store.Comment comment = store.comments.get(ex.longParam("id") > 0 ? ex.longParam("id") : ex.longParam("comment_id"));
        if (comment == null) {
            return Accounts.error(404, "no_comment", "No such comment.");
        }
        return new JSONObject().put("message", "success").put("data", updateJson(comment, owner(ex).key));
    }

    /** GET id, offset, count: the replies to a comment, oldest first. */
    private Object replyList(Exchange ex) throws JSONException {
        List<Store.Comment> replies = replies(ex.longParam("id"));
        int offset = Math.max(0, ex.intParam("offset", 0));
        int count = Math.max(1, Math.min(50, ex.intParam("count", 20)));
        JSONArray data = new JSONArray();
        for (int i = offset; i < replies.size() && i < offset + count; i++) {
            data.put(replyJson(replies.get(i), owner(ex).key));
        }
        return new JSONObject().put("message", "success").put("data", new JSONObject().put("data", data)
                .put("has_more", offset + count < replies.size()).put("offset", offset + data.length())
                .put("total_count", replies.size()));
    }

    /**
     * POST id (the comment shown as an update), content: a reply by the signed-in user, stored
     * with that comment's replies; the comment's author gets a message, as /comment/post/ does.
     */
    private Object postReply(Exchange ex) throws JSONException {
        Accounts.User user = accounts.sessionUser(ex);
        if (user == null) {
            return Accounts.sessionExpired();
        }
        Store.Comment replied = store.comments.get(ex.longParam("id"));
        String text = ex.param("content", "").trim();
        if (replied == null) {
            return Accounts.error(404, "no_comment", "No such comment.");
        }
        if (text.isEmpty()) {
            return Accounts.error(Accounts.ERR_EMPTY, "empty", "Write something first.");
        }
        JSONObject video = catalogue.byGroup(replied.groupId);
        JSONObject item = video != null ? video : catalogue.article(replied.groupId);
        Store.Comment reply = storeComment(item, user, text, replied.id);
        if (replied.userId != user.id) {
            fillMessage(store.addMessage(replied.userId, 8, text), item, user, reply.id);
        }
        return new JSONObject().put("message", "success")
                .put("data", new JSONObject().put("comment", replyJson(reply, Store.userKey(user.id))));
    }

    /** GET id, offset, count: the signed-in users who dugg a comment, in the order they did. */
    private Object diggList(Exchange ex) throws JSONException {
        Store.Comment comment = store.comments.get(ex.longParam("id"));
        List<JSONObject> diggers = comment == null ? new ArrayList<>() : diggers(comment);
        int offset = Math.max(0, ex.intParam("offset", 0));
        int count = Math.max(1, Math.min(50, ex.intParam("count", 20)));
        JSONArray data = new JSONArray();
        for (int i = offset; i < diggers.size() && i < offset + count; i++) {
            data.put(diggers.get(i));
        }
        return new JSONObject().put("message", "success").put("data", new JSONObject().put("data", data)
                .put("has_more", offset + count < diggers.size()).put("offset", offset + data.length())
                .put("total_count", diggers.size()));
    }

    /**
     * POST id (or comment_id), action digg: this user diggs the comment shown as an update; a new
     * digg by a signed-in user tells the comment's author, as /comment/action/ does.
     */
    private Object updateDigg(Exchange ex) throws JSONException {
        Store.Comment comment = store.comments.get(ex.longParam("id") > 0 ? ex.longParam("id") : ex.longParam("comment_id"));
        if (comment == null) {
            return Accounts.error(404, "no_comment", "No such comment.");
        }
        if (!"digg".equals(ex.param("action", ""))) {
            return Accounts.error(18, "bad_action", "Unknown action " + ex.param("action", "") + ".");
        }
        Accounts.User user = accounts.sessionUser(ex);
        boolean exists = !comment.diggs.add(owner(ex).key);
        if (!exists && user != null && user.id != comment.userId) {
            JSONObject video = catalogue.byGroup(comment.groupId);
            Store.Message message = store.addMessage(comment.userId, 2, comment.text);
            fillMessage(message, video != null ? video : catalogue.article(comment.groupId), user, comment.id);
        }
        JSONObject answer = new JSONObject().put("message", "success").put("data", updateJson(comment, owner(ex).key));
        return exists ? answer.put("action_exist", "digg") : answer;
    }

    /** GET ids (comma separated): those comments as updates; unknown ids are left out. */
    private Object commentsByIds(Exchange ex) throws JSONException {
        JSONArray data = new JSONArray();
        for (String id : ex.param("ids", "").split(",")) {
            Store.Comment comment = store.comments.get(Exchange.parseLong(id.trim()));
            if (comment != null) {
                data.put(updateJson(comment, owner(ex).key));
            }
        }
        return new JSONObject().put("message", "success").put("data", new JSONObject().put("data", data));
    }

    private List<Store.Comment> replies(long commentId) {
        List<Store.Comment> replies = new ArrayList<>();
        for (Store.Comment comment : store.comments.values()) {
            if (commentId > 0 && comment.replyTo == commentId) {
                replies.add(comment);
            }
        }
        return replies;
    }

    /** The users behind a comment's diggs (the guest, who has no account, is not listed). */
    private List<JSONObject> diggers(Store.Comment comment) throws JSONException {
        List<JSONObject> users = new ArrayList<>();
        for (String key : comment.diggs) {
            Accounts.User user = key.startsWith("user:") ? accounts.users.get(Exchange.parseLong(key.substring(5))) : null;
            if (user != null) {
                users.add(new JSONObject().put("user_id", user.id).put("name", user.name).put("screen_name", user.name)
                        .put("avatar_url", accounts.userJson(user, null, baseUrl()).optString("avatar_url")));
            }
        }
        return users;
    }

    private JSONObject commentUser(Store.Comment comment) throws JSONException {
        return new JSONObject().put("user_id", comment.userId).put("name", comment.userName)
                .put("screen_name", comment.userName).put("avatar_url", comment.avatarUrl);
    }

    private JSONObject replyJson(Store.Comment reply, String viewer) throws JSONException {
        JSONObject json = commentJson(reply, viewer).put("user", commentUser(reply)).put("reply_id", reply.replyTo);
        Store.Comment replied = store.comments.get(reply.replyTo);
        if (replied != null) {
            json.put("reply_to_user", commentUser(replied));
        }
        return json;
    }

    private JSONObject updateJson(Store.Comment comment, String viewer) throws JSONException {
        JSONObject video = catalogue.byGroup(comment.groupId);
        JSONObject article = video != null ? video : catalogue.article(comment.groupId);
        JSONArray diggList = new JSONArray();
        for (JSONObject digger : diggers(comment)) {
            diggList.put(digger);
        }
        return commentJson(comment, viewer)
                .put("content", comment.text)
                .put("modify_time", comment.createTime)
                .put("comment_count", replies(comment.id).size())
                .put("reply_count", replies(comment.id).size())
                .put("user", commentUser(comment))
                .put("digg_list", diggList)
                .put("group", new JSONObject().put("group_id", comment.groupId).put("item_id", comment.itemId)
                        .put("title", article != null ? article.optString("title") : "")
                        .put("has_video", video != null));
    }

    /**
     * POST group_id, item_id, text, reply_to_comment_id?: a comment by the signed-in user; a
     * reply puts a message in the replied-to author's box.
     */
    private Object postComment(Exchange ex) throws JSONException {
        Accounts.User user = accounts.sessionUser(ex);
        if (user == null) {
            return Accounts.sessionExpired();
        }
        JSONObject video = catalogue.find(ex.longParam("group_id"), ex.longParam("item_id"), null);
        if (video == null) {
            // a news article takes comments too
            video = catalogue.article(ex.longParam("group_id"));
        }
        String text = ex.param("text", "").trim();
        if (video == null) {
            return Accounts.error(404, "no_item", "No such video.");
        }
        if (text.isEmpty()) {
            return Accounts.error(Accounts.ERR_EMPTY, "empty", "Write something first.");
        }
        Store.Comment comment = storeComment(video, user, text, ex.longParam("reply_to_comment_id"));
        Store.Comment replied = store.comments.get(comment.replyTo);
        if (replied != null && replied.userId != user.id) {
            Store.Message message = store.addMessage(replied.userId, 8, text);
            fillMessage(message, video, user, comment.id);
        }
        return new JSONObject().put("message", "success").put("data", commentJson(comment, Store.userKey(user.id)));
    }

    private void fillMessage(Store.Message message, JSONObject video, Accounts.User from, long commentId) {
        message.groupId = video.optLong("group_id");
        message.itemId = video.optLong("item_id");
        message.groupTitle = video.optString("title");
        message.fromUserId = from.id;
        message.fromName = from.name;
        message.fromAvatar = from.avatarUrl;
        message.commentId = commentId;
    }

    /**
     * POST comment_id, action (digg, undigg, bury, unbury): the counts and this user's flags, at
     * the top level; a new digg tells the comment's author (message list type 2).
     */
    private Object commentAction(Exchange ex) throws JSONException {
        Store.Comment comment = store.comments.get(ex.longParam("comment_id"));
        if (comment == null) {
            return Accounts.error(404, "no_comment", "No such comment.");
        }
        Accounts.User user = accounts.sessionUser(ex);
        String viewer = owner(ex).key;
        String action = ex.param("action", "");
        boolean exists = false;
        switch (action) {
            case "digg":
                exists = !comment.diggs.add(viewer);
                if (!exists && user != null && user.id != comment.userId) {
                    Store.Message message = store.addMessage(comment.userId, 9, comment.text);
                    fillMessage(message, catalogue.byGroup(comment.groupId), user, comment.id);
                }
                break;
            case "undigg":
                comment.diggs.remove(viewer);
                break;
            case "bury":
                exists = !comment.buries.add(viewer);
                break;
            case "unbury":
                comment.buries.remove(viewer);
                break;
            default:
                return Accounts.error(18, "bad_action", "Unknown action " + action + ".");
        }
        JSONObject answer = commentJson(comment, viewer).put("message", "success");
        if (exists) {
            answer.put("action_exist", action);
        }
        return answer;
    }

    private JSONObject messageJson(Store.Message message) throws JSONException {
        JSONObject json = new JSONObject()
                .put("id", message.id)
                .put("type", message.type)
                .put("content", message.content)
                .put("create_time", message.createTime)
                .put("is_new", message.unread)
                .put("comment_id", message.commentId);
        if (message.groupId > 0) {
            json.put("group", new JSONObject()
                    .put("group_id", message.groupId)
                    .put("item_id", message.itemId)
                    .put("title", message.groupTitle)
                    .put("thumb_url", baseUrl() + "/media/cover/" + message.groupId + ".png"));
        }
        JSONArray users = new JSONArray();
        if (message.fromUserId > 0) {
            users.put(new JSONObject().put("user_id", message.fromUserId).put("name", message.fromName)
                    .put("avatar_url", message.fromAvatar != null ? message.fromAvatar
                            : baseUrl() + "/media/avatar/user_" + message.fromUserId + ".png"));
        }
        return json.put("users", users).put("count", users.length());
    }

    /**
     * Which message list a message belongs to, by its type (the app's codes: 8 a reply to the
     * user's comment, 9 a like of it, 4 a system notice): 2 for likes, 4 for system notices, 1
     * for the rest.
     */
    private static int listOf(Store.Message message) {
        return message.type == 9 ? 2 : message.type == 4 ? 4 : 1;
    }

    /**
     * GET type (1 comments, 2 likes, 4 system notices), cursor (a message id: older than it),
     * count: the signed-in user's messages, newest first; the page is then read.
     */
    private Object messageList(Exchange ex) throws JSONException {
        Accounts.User user = accounts.sessionUser(ex);
        if (user == null) {
            return Accounts.sessionExpired();
        }
        int list = ex.intParam("type", 1) == 4 ? 4 : ex.intParam("type", 1) == 1 ? 1 : 2;
        long cursor = ex.longParam("cursor");
        int count = Math.max(1, Math.min(50, ex.intParam("count", 20)));
        JSONArray messages = new JSONArray();
        long next = cursor;
        boolean more = false;
        for (Store.Message message : store.messages(user.id)) {
            if (listOf(message) != list || (cursor > 0 && message.id >= cursor)) {
                continue;
            }
            if (messages.length() == count) {
                more = true;
                break;
            }
            messages.put(messageJson(message));
            message.unread = false;
            next = message.id;
        }
        return new JSONObject().put("message", "success").put("data", new JSONObject()
                .put("messages", messages).put("has_more", more).put("cursor", next));
    }

    /** Unread messages per list type ({"1": n, "2": m, "4": k}). */
    private Object unreadCount(Exchange ex) throws JSONException {
        Accounts.User user = accounts.sessionUser(ex);
        if (user == null) {
            return Accounts.sessionExpired();
        }
        int[] unread = new int[5];
        for (Store.Message message : store.messages(user.id)) {
            if (message.unread) {
                unread[listOf(message)]++;
            }
        }
        return new JSONObject().put("message", "success")
                .put("data", new JSONObject().put("1", unread[1]).put("2", unread[2]).put("4", unread[4]));
    }

    // ---- uploads -------------------------------------------------------------------------------

    private void keep(String path, JSONObject entry) {
        synchronized (received) {
            List<String> list = received.get(path);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                received.put(path, list);
            }
            list.add(entry.toString());
        }
    }

    /** The JSON body, or the form fields as JSON. */
    private static JSONObject bodyJson(Exchange ex) throws JSONException {
        String text = ex.bodyText().trim();
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject(ex.params);
    }

    /** POST content, contact, user_id: kept with the time; content is needed. */
    private Object feedback(Exchange ex) throws JSONException {
        String content = ex.param("content", "").trim();
        if (content.isEmpty()) {
            return Accounts.error(Accounts.ERR_EMPTY, "empty", "Write your feedback first.");
        }
        Accounts.User user = accounts.sessionUser(ex);
        JSONObject entry = new JSONObject()
                .put("id", store.newId())
                .put("content", content)
                .put("contact", ex.param("contact", ""))
                .put("user_id", user != null ? user.id : ex.longParam("user_id"))
                .put("create_time", System.currentTimeMillis() / 1000);
        store.feedback.add(entry.toString());
        keep(ex.path, entry);
        return new JSONObject().put("message", "success").put("data", new JSONObject().put("id", entry.getLong("id")));
    }

    /**
     * A report of a video (JSON body, gzip): its group_id must be in the catalogue and a reason
     * given (report_type or report_type_id). Kept.
     */
    private Object report(Exchange ex) throws JSONException {
        JSONObject entry = bodyJson(ex);
        JSONObject video = catalogue.find(entry.optLong("group_id"), entry.optLong("item_id"), entry.optString("video_id", null));
        if (video == null) {
            // a news article can be reported too
            video = catalogue.article(entry.optLong("group_id"));
        }
        if (video == null) {
            return Accounts.error(404, "no_item", "No such video.");
        }
        if (entry.optString("report_type", entry.optString("report_type_id", "")).isEmpty()) {
            return Accounts.error(Accounts.ERR_EMPTY, "empty", "Choose a reason.");
        }
        entry.put("path", ex.path).put("owner", owner(ex).key).put("create_time", System.currentTimeMillis() / 1000);
        store.reports.add(entry.toString());
        keep(ex.path, entry);
        return new JSONObject().put("message", "success");
    }

    /**
     * POST aid and a crash report as a JSON body (gzip): an uncaught exception ("data" holds the
     * stack), a native crash file ("native_crash") or an ANR trace ("mainStackFromTrace"). Kept
     * with the app key and the time.
     */
    private Object crashUpload(Exchange ex) throws JSONException {
        JSONObject entry = bodyJson(ex);
        if (entry.optString("data").isEmpty() && entry.optString("native_crash").isEmpty()
                && entry.optString("mainStackFromTrace").isEmpty()) {
            return Accounts.error(Accounts.ERR_EMPTY, "empty", "No crash in the report.");
        }
        entry.put("aid", ex.param("aid", "")).put("receive_time", System.currentTimeMillis() / 1000);
        keep(ex.path, entry);
        return new JSONObject().put("message", "success");
    }

    /** POST user_id, report_type, ...: a report of a user, comment or post. Kept. */
    private Object userReport(Exchange ex) throws JSONException {
        long userId = ex.longParam("user_id");
        if (userId <= 0 || ex.param("report_type", "").isEmpty()) {
            return Accounts.error(Accounts.ERR_EMPTY, "empty", "Choose a reason.");
        }
        JSONObject entry = new JSONObject(ex.params).put("path", ex.path).put("owner", owner(ex).key);
        store.reports.add(entry.toString());
        keep(ex.path, entry);
        return new JSONObject().put("message", "success");
    }

    /**
     * POST (gzip JSON) birth (epoch seconds) and gender: the kid profile of this user (or the
     * guest), kept; GET answers the stored profile.
     */
    private Object kidInfo(Exchange ex) throws JSONException {
        Store.Owner owner = owner(ex);
        if (!ex.isPost()) {
            return new JSONObject().put("message", "success")
                    .put("data", owner.kidInfo == null ? new JSONObject() : new JSONObject(owner.kidInfo));
        }
        JSONObject info = bodyJson(ex);
        JSONObject stored = owner.kidInfo == null ? new JSONObject() : new JSONObject(owner.kidInfo);
        if (info.has("birth")) {
            long birth = Exchange.parseLong(info.optString("birth"));
            if (birth <= 0 || birth > System.currentTimeMillis() / 1000) {
                return Accounts.error(1016, "bad_birth", "The birth date is not valid.");
            }
            stored.put("birth", birth);
        }
        if (info.has("gender")) {
            stored.put("gender", Exchange.parseLong(info.optString("gender")));
        }
        owner.kidInfo = stored.toString();
        keep(ex.path, info);
        return new JSONObject().put("message", "success").put("data", stored);
    }

    /** A photo: a multipart "photo"/"image" file, or a JSON body. Files are served back. */
    private Object uploadPhoto(Exchange ex) throws JSONException {
        Exchange.Part part = ex.files.containsKey("photo") ? ex.files.get("photo") : ex.files.get("image");
        JSONObject data = new JSONObject();
        if (part != null) {
            String name = "photo_" + store.newId() + ".jpg";
            store.uploads.put(name, part.data);
            data.put("url", baseUrl() + "/media/upload/" + name).put("web_uri", "upload/" + name);
            keep(ex.path, new JSONObject().put("file", name).put("size", part.data.length));
        } else {
            keep(ex.path, bodyJson(ex));
        }
        return new JSONObject().put("message", "success").put("data", data);
    }

    /** Video uploading is allowed to signed-in users. */
    private Object uploadAuth(Exchange ex) throws JSONException {
        Accounts.User user = accounts.sessionUser(ex);
        return new JSONObject().put("message", "success").put("data", new JSONObject()
                .put("permission", new JSONObject().put("enabled", user != null)
                        .put("reason", user != null ? "" : "Sign in to upload videos.")));
    }

    /** Any other POST is kept, so a caller can see what arrived. */
    private Object store(Exchange ex) throws JSONException {
        if (!ex.isPost()) {
            return null;
        }
        keep(ex.path, bodyJson(ex));
        return new JSONObject().put("message", "success");
    }
}
