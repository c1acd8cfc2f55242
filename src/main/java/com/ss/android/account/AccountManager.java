/*
 * Keeps one lazily made account object whose fields mirror the "account" preferences: the
 * constructor loads them, and every change goes through save(), which writes them back and copies
 * the session into the shared cookie stores. Server calls go as queued tasks on one background
 * thread. Each sends the session as a Cookie header, parses the JSON answer and feeds successful
 * user data into applyUserInfo. Results reach listeners on the main thread through runOnMain, and
 * bind conflicts and logout results go out as events on the message bus. Platform bindings live in
 * PlatformModel's static objects, which load, readPlatforms, clearAccount and the platform methods
 * all change.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ss.android.account.action.AccountListener;
import com.ss.android.account.action.AccountStateListener;
import com.ss.android.account.bus.event.BindExistEvent;
import com.ss.android.account.bus.event.LogoutEvent;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.model.PlatformModel;
import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.config.NetConfig;
import com.ss.android.messagebus.EventBus;
import com.ss.android.newmedia.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The logged-in account: who the user is (id, session, name, avatar, description, gender, media
 * id, bound platforms), kept in the SharedPreferences "account", and the calls to the account
 * server that change it (refresh, logout, name change, platform binding). Listeners hear of every
 * refresh on the main thread. Requests carry the session as the cookie "sessionid".
 */
public class AccountManager {
    private static final String TAG = "AccountManager";
    /**
     * load and save must use the same key names in this file, or a value saved under one key is
     * never read back.
     */
    private static final String PREFS = "account";

    /**
     * These URLs are built once, when the class is initialised, from the API host at that moment;
     * syncSessionCookie, loginWithSession and the getXxxUrl methods read the host again on each
     * call.
     */
    public static final String ITEM_ACTION_URL = url("/item/action/");
    public static final String VIDEO_ACTION_URL = url("/video/action/");
    public static final String USER_ACTION_URL = url("/user/action/");
    public static final String COMMENT_ACTION_URL = url("/comment/action/");
    public static final String POST_MESSAGE_URL = url("/comment/post/");
    public static final String UPLOAD_AVATAR_URL = url("/account/upload_avatar/");
    public static final String AVATAR_UPLOAD_URL = UPLOAD_AVATAR_URL;
    /**
     * Package-private endpoints used only by the server-call methods below.
     */
    static final String USER_INFO_URL = url("/account/info/");
    static final String LOGOUT_URL = url("/account/logout/");
    static final String UPDATE_URL = url("/account/update/");
    static final String LOGIN_BY_CODE_URL = url("/auth/login_by_code/");
    static final String BIND_WITH_TOKEN_URL = url("/auth/bind_with_token/");
    static final String RECOMMEND_URL = url("/auth/recommend/");

    /**
     * Created and read only under the class lock in init and getInstance.
     */
    private static AccountManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs server calls one at a time in the order they were queued, so a logout
     * queued after a refresh starts only once the refresh has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * This client has no cookie jar; the session reaches the server only through the Cookie header
     * that newRequest adds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Copy-on-write lists let the notify loops iterate a snapshot, so a listener may remove itself
     * during its callback without breaking the loop.
     */
    private final List<AccountListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AccountStateListener> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * Written under the instance lock by applyUserInfo and clearAccount, and read without it by
     * the getters.
     */
    private boolean isLogin;
    private long userId;
    private String sessionKey;
    private String userName;
    private String avatarUrl;
    private String description;
    private int gender;
    private long mediaId;
    private String extra;

    /**
     * Plain concatenation with no separator added, so every path passed in starts with a slash.
     */
    private static String url(String path) {
        return NetConfig.getApiHost() + path;
    }

    private AccountManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
        // Runs after load so that the cookie stores match the stored session from the start; with
        // no stored session it writes the removal cookie.
        syncSessionCookie();
    }

    public static synchronized void init(Context context) {
        // Only the first call creates the object; later calls with another context change nothing.
        if (instance == null) {
            instance = new AccountManager(context);
        }
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            // The first lookup needs BaseApplication.getInstance() to be non-null, because the
            // constructor calls methods on the context.
            init(BaseApplication.getInstance());
        }
        return instance;
    }

    // ---------------------------------------------------------------- state

    private void load() {
        // Without stored values the account starts logged out with id 0 and null texts.
        isLogin = prefs.getBoolean("is_login", false);
        userId = prefs.getLong("user_id", 0);
        sessionKey = prefs.getString("session_key", null);
        userName = prefs.getString("user_name", null);
        avatarUrl = prefs.getString("avatar_url", null);
        description = prefs.getString("user_description", null);
        gender = prefs.getInt("gender", 0);
        mediaId = prefs.getLong("media_id", 0);
        extra = prefs.getString("user_extra", null);
        // Clears the shared platform state before reading, so bindings from earlier state do not
        // survive a load; mobile is set after the clear so it is kept.
        PlatformModel.clearAll();
        PlatformModel.current.mobile = prefs.getString("mobile", null);
        try {
            // Reads the array format writePlatforms produced; "[]" gives no bindings, and a
            // corrupt value is only logged, leaving the platforms as clearAll left them.
            readPlatforms(new JSONArray(prefs.getString("platforms", "[]")));
        } catch (Exception e) {
            Log.w(TAG, "bad stored platforms", e);
        }
    }

    private void save() {
        // apply() writes to disk in the background, so the in-memory fields are what the rest of
        // this process sees.
        prefs.edit()
                .putBoolean("is_login", isLogin)
                .putLong("user_id", userId)
                .putString("session_key", sessionKey)
                .putString("user_name", userName)
                .putString("avatar_url", avatarUrl)
                .putString("user_description", description)
                .putInt("gender", gender)
                .putLong("media_id", mediaId)
                .putString("user_extra", extra)
                .putString("mobile", PlatformModel.current.mobile)
                .putString("platforms", writePlatforms().toString())
                .apply();
        // Runs after every save, so clearing the session also removes the cookie.
        syncSessionCookie();
    }

    /**
     * Puts the session (or its removal) as the cookie "sessionid" of the API host in the cookie
     * stores the app's other HTTP clients and WebViews read: the WebView CookieManager and the
     * java.net default CookieHandler.
     */
    private void syncSessionCookie() {
        String host = NetConfig.getApiHost();
        // An empty or null session gives a cookie that expires at once and deletes any stored one;
        // otherwise it is a session cookie with no expiry.
        String cookie = TextUtils.isEmpty(sessionKey)
                ? "sessionid=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT"
                : "sessionid=" + sessionKey + "; Path=/";
        try {
            // Catches Throwable so that a missing or failing WebView cookie store cannot stop save
            // from finishing.
            android.webkit.CookieManager.getInstance().setCookie(host, cookie);
        } catch (Throwable e) {
            Log.w(TAG, "no WebView cookie store", e);
        }
        try {
            java.net.CookieHandler handler = java.net.CookieHandler.getDefault();
            // Only a java.net.CookieManager default handler gets the cookie, passed as a
            // Set-Cookie header for the host root; with no handler or another kind nothing is
            // stored.
            if (handler instanceof java.net.CookieManager) {
                handler.put(java.net.URI.create(host + "/"), java.util.Collections.singletonMap(
                        "Set-Cookie", java.util.Collections.singletonList(cookie)));
            }
        } catch (Exception e) {
            Log.w(TAG, "session cookie not stored", e);
        }
    }

    /**
     * Resets bound and accountName on every platform, but not expireIn, then marks the listed
     * ones; a null array leaves all unbound, and entries that are not objects or name an unknown
     * platform are skipped.
     */
    private void readPlatforms(JSONArray connects) {
        for (PlatformModel platform : PlatformModel.ALL) {
            platform.bound = false;
            platform.accountName = null;
        }
        for (int i = 0; connects != null && i < connects.length(); i++) {
            JSONObject item = connects.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PlatformModel platform = PlatformModel.findPlatform(item.optString("platform"));
            if (platform != null) {
                platform.bound = true;
                // A missing screen_name gives a null account name.
                platform.accountName = item.optString("screen_name", null);
                platform.expireIn = item.optLong("expires_in");
            }
        }
    }

    /**
     * The reverse of readPlatforms; only bound platforms are written, and a JSON error stops the
     * loop and returns the entries built so far.
     */
    private JSONArray writePlatforms() {
        JSONArray array = new JSONArray();
        try {
            for (PlatformModel platform : PlatformModel.ALL) {
                if (platform.bound) {
                    JSONObject item = new JSONObject();
                    item.put("platform", platform.key);
                    item.put("screen_name", platform.accountName);
                    item.put("expires_in", platform.expireIn);
                    array.put(item);
                }
            }
        } catch (Exception ignored) {
        }
        return array;
    }

    /**
     * Takes the user info of a server response (user_id, session_key, screen_name, avatar_url,
     * description, gender, mobile, media_id, connects) as the logged-in account.
     */
    public synchronized void applyUserInfo(JSONObject data) {
        // A null data object, as from a success answer without "data", changes and saves nothing.
        if (data == null) {
            return;
        }
        // Each opt call falls back to the current value, so keys missing from the answer leave
        // those fields as they were.
        userId = data.optLong("user_id", userId);
        String session = data.optString("session_key", null);
        // An empty or missing session keeps the existing one; only clearAccount removes it.
        if (!TextUtils.isEmpty(session)) {
            sessionKey = session;
        }
        userName = data.optString("screen_name", userName);
        avatarUrl = data.optString("avatar_url", avatarUrl);
        description = data.optString("description", description);
        gender = data.optInt("gender", gender);
        mediaId = data.optLong("media_id", mediaId);
        extra = data.optString("extra", extra);
        String mobile = data.optString("mobile", null);
        if (!TextUtils.isEmpty(mobile)) {
            PlatformModel.current.mobile = mobile;
        }
        // Bindings are replaced only when "connects" is present; if it is present but not an
        // array, optJSONArray gives null and every platform ends up unbound.
        if (data.has("connects")) {
            readPlatforms(data.optJSONArray("connects"));
        }
        // Done after readPlatforms, because that reset would otherwise undo the mobile binding.
        if (!TextUtils.isEmpty(mobile)) {
            PlatformModel.MOBILE.bound = true;
            PlatformModel.MOBILE.accountName = mobile;
        }
        // Derived rather than read: for example, user_id 0 or no session leaves the account logged
        // out, even though the data is still saved.
        isLogin = userId > 0 && !TextUtils.isEmpty(sessionKey);
        save();
    }

    /**
     * A sign-in answered with this user: they become the logged-in account and listeners are told.
     */
    public void onLoginSuccess(JSONObject data) {
        applyUserInfo(data);
        // Reads isLogin after applyUserInfo has set it, so listeners get the result of this
        // sign-in.
        notifyRefresh(isLogin, 0);
    }

    private synchronized void clearAccount() {
        isLogin = false;
        userId = 0;
        sessionKey = null;
        userName = null;
        avatarUrl = null;
        description = null;
        gender = 0;
        mediaId = 0;
        extra = null;
        PlatformModel.clearAll();
        // save writes the cleared fields and, since the session is now null, the removal cookie.
        save();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public long getUserId() {
        return userId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Stores locally and tells state listeners; unlike setGender, nothing is sent to the server.
     */
    public void setAvatarUrl(String url) {
        avatarUrl = url;
        save();
        notifyChanged();
    }

    public String getUserDescription() {
        return description;
    }

    public void setUserDescription(String text) {
        description = text;
        save();
        notifyChanged();
    }

    /**
     * 0 unknown, 1 male, 2 female.
     */
    public int getGender() {
        return gender;
    }

    /**
     * Stores the gender and sends it to the server.
     */
    public void setGender(final int value) {
        // Saves and notifies first; if the account is logged in, the server update runs on the
        // executor, and a failure there is only logged while the local value stays.
        gender = value;
        save();
        notifyChanged();
        if (isLogin) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        FormBody body = new FormBody.Builder().add("gender", String.valueOf(value)).build();
                        post(UPDATE_URL, body);
                    } catch (Exception e) {
                        Log.w(TAG, "gender update failed", e);
                    }
                }
            });
        }
    }

    public long getMediaId() {
        return mediaId;
    }

    /**
     * Extra data the server keeps about the user (a JSON text shown with their comments), or null.
     */
    public String getExtra() {
        return extra;
    }

    public boolean hasMediaAccount() {
        // A media account needs both a login and a positive media id.
        return isLogin && mediaId > 0;
    }

    // ---------------------------------------------------------------- platforms

    public PlatformModel[] getPlatforms() {
        // A new array on each call, in this fixed order.
        return new PlatformModel[]{PlatformModel.MOBILE, PlatformModel.WEIXIN, PlatformModel.PLATFORM_A, PlatformModel.PLATFORM_B};
    }

    /**
     * The third-party platforms the user is bound to.
     */
    public List<PlatformModel> getPlatformModels() {
        // Follows the order of PlatformModel.ALL and leaves out the mobile binding.
        List<PlatformModel> list = new ArrayList<>();
        for (PlatformModel platform : PlatformModel.ALL) {
            if (platform.bound && platform != PlatformModel.MOBILE) {
                list.add(platform);
            }
        }
        return list;
    }

    public boolean isBound(String key) {
        PlatformModel platform = PlatformModel.findPlatform(key);
        // Bindings count only while logged in; an unknown key gives false.
        return isLogin && platform != null && platform.bound;
    }

    public boolean isValidPlatform(String key) {
        return PlatformModel.findPlatform(key) != null;
    }

    /**
     * True when a web sign-in came back with an error callback ("bind exists" and the like).
     */
    public boolean isErrorCallback(int resultCode, Intent data) {
        // Only a RESULT_OK result whose "callback" extra is a URI with a non-empty
        // error_description query parameter counts as an error.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        String callback = data.getStringExtra("callback");
        if (TextUtils.isEmpty(callback)) {
            return false;
        }
        return !TextUtils.isEmpty(Uri.parse(callback).getQueryParameter("error_description"));
    }

    public static String getLogoutUrl(String platform) {
        // The platform key is URL-encoded before it is put into the query.
        return url("/account/unbind/?platform=" + Uri.encode(platform));
    }

    public static String getAuthUrl(String platform) {
        return url("/auth/login/?platform=" + Uri.encode(platform));
    }

    public static String getAuthUrlWithParams(String platform, String extra) {
        String base = getAuthUrl(platform);
        // extra is appended as given after "&", so the caller must encode it.
        return TextUtils.isEmpty(extra) ? base : base + "&" + extra;
    }

    /**
     * After a web sign-in gave the app a session: the sign-in page left it as the "sessionid"
     * cookie of the API host in the WebView cookie store; reads the account of that session.
     */
    public void loginWithSession(Activity activity, String platform, boolean newPlatform) {
        Log.i(TAG, "login with session of " + platform + (newPlatform ? " (new)" : ""));
        String session = null;
        try {
            // Splits the Cookie header text on ";" and each pair on the first "=", so values may
            // contain "="; if several non-empty sessionid entries appear, the last one wins.
            String cookies = android.webkit.CookieManager.getInstance().getCookie(NetConfig.getApiHost());
            for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && "sessionid".equals(pair[0]) && !pair[1].isEmpty()) {
                    session = pair[1];
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "no WebView cookie store", e);
        }
        // With no cookie found the old session stays, and refreshAccount then uses it, or reports
        // logged out when there is none.
        if (!TextUtils.isEmpty(session)) {
            // Sets only the session; id, name and isLogin change only when the refresh answer
            // reaches applyUserInfo.
            synchronized (this) {
                sessionKey = session;
            }
        }
        refreshAccount(activity);
    }

    /**
     * Signs in (or binds) with a platform's authorisation code.
     */
    public void bindPlatform(Activity activity, String platform, String code) {
        // A null code is sent as an empty string; the answer is handled by requestUserInfo.
        FormBody body = new FormBody.Builder().add("platform", platform).add("code", code == null ? "" : code).build();
        requestUserInfo(LOGIN_BY_CODE_URL, body, platform, null);
    }

    public void bindWithToken(Activity activity, String platform, String session, String authToken, String otherAuthToken) {
        FormBody.Builder builder = new FormBody.Builder().add("platform", platform);
        // Null parts are left out of the form rather than sent empty.
        if (session != null) {
            builder.add("session_key", session);
        }
        if (authToken != null) {
            builder.add("auth_token", authToken);
        }
        if (otherAuthToken != null) {
            builder.add("other_auth_token", otherAuthToken);
        }
        // The sent auth token goes along so that a bind-exists event can carry it when the answer
        // has none.
        requestUserInfo(BIND_WITH_TOKEN_URL, builder.build(), platform, authToken);
    }

    /**
     * Asks the server to recommend the app to the friends of a newly bound platform.
     */
    public void bindRecommended(Activity activity, final PlatformModel platform) {
        if (platform == null) {
            return;
        }
        // The result is not read; a failure is only logged.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(RECOMMEND_URL, new FormBody.Builder().add("platform", platform.key).build());
                } catch (Exception e) {
                    Log.w(TAG, "recommend failed", e);
                }
            }
        });
    }

    /**
     * A platform's token expired: it counts as unbound until the user signs in with it again.
     */
    public void handleExpiredPlatform(String platformKey, Context activity) {
        // An unknown key saves nothing, but the refresh still runs, and the refresh marks the
        // platform bound again if the server lists it in connects.
        PlatformModel platform = PlatformModel.findPlatform(platformKey);
        if (platform != null) {
            platform.bound = false;
            save();
        }
        refreshAccount(activity);
    }

    public void onAuthTokenExpired(Context activity) {
        if (activity != null) {
            Toast.makeText(activity, R.string.ss_states_fail_session_expire, Toast.LENGTH_SHORT).show();
        }
        refreshAccount(activity);
    }

    /**
     * The server no longer knows the session: the user is logged out.
     */
    public void onSessionExpired() {
        // Clears only the local state, with no server call, and tells listeners with the
        // session-expired message.
        clearAccount();
        notifyRefresh(false, R.string.ss_send_fail_session_expire);
    }

    /**
     * After logging in from elsewhere the user had to confirm a repeated binding: read the
     * account again.
     */
    public static void handleRepeatBind(Activity activity, boolean useAnim, boolean useSwipe) {
        // Goes through the singleton; the two flags take no part in the refresh.
        getInstance().refreshAccount(activity);
    }

    // ---------------------------------------------------------------- login dialogs

    public void showLoginDialogWithCallback(Activity activity, AccountLoginDialog.Source source, AccountLoginDialog.Position position,
                                            Runnable onLogin, AccountLoginAssistActivity.LoginResultCallback callback) {
        AccountLoginAssistActivity.start(activity, source, position, onLogin, callback);
    }

    public void showLoginDialog(Activity activity, AccountLoginDialog.Source source, AccountLoginDialog.Position position) {
        AccountLoginAssistActivity.start(activity, source, position, null, null);
    }

    // ---------------------------------------------------------------- listeners

    public void addListener(AccountListener listener) {
        // A listener already in the list (by equals) is not added twice; null is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    public void addStateListener(AccountStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(AccountStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Account listeners are told first, then state listeners not already in that list, so an
     * object in both lists gets one call; the bus event follows.
     */
    private void notifyRefresh(final boolean login, final int messageResId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (AccountListener listener : listeners) {
                    listener.onAccountRefresh(login, messageResId);
                }
                for (AccountStateListener listener : stateListeners) {
                    if (!listeners.contains(listener)) {
                        listener.onAccountRefresh(login, messageResId);
                    }
                }
                com.ss.android.common.bus.EventBus.post(AppConstants.EVENT_ACCOUNT_REFRESH, AppConstants.EVENT_ACCOUNT_REFRESH);
            }
        });
    }

    /**
     * Only state listeners hear of local changes; plain account listeners do not.
     */
    private void notifyChanged() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (AccountStateListener listener : stateListeners) {
                    listener.onAccountChanged();
                }
                com.ss.android.common.bus.EventBus.post(AppConstants.ACCOUNT_CHANGED, AppConstants.ACCOUNT_CHANGED);
            }
        });
    }

    private void runOnMain(Runnable task) {
        // On the main thread the task runs at once, before the caller returns; from the executor
        // thread it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    // ---------------------------------------------------------------- server calls

    /**
     * Reads the account of the current session from the server; listeners hear the outcome.
     */
    public void refreshAccount(Context ignored) {
        // With no session no request is sent, and listeners hear at once that the account is
        // logged out.
        if (TextUtils.isEmpty(sessionKey)) {
            notifyRefresh(false, 0);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Success applies the data and reports the new login state; a session-expired
                    // answer logs the user out; any other answer keeps the state and reports an
                    // unknown failure; an IO or parse error reports a network error.
                    JSONObject json = get(USER_INFO_URL);
                    if (isSuccess(json)) {
                        // A success answer without a data object applies nothing, and listeners
                        // get the unchanged login state.
                        applyUserInfo(json.optJSONObject("data"));
                        notifyRefresh(isLogin, 0);
                    } else if (isSessionExpired(json)) {
                        onSessionExpired();
                    } else {
                        notifyRefresh(isLogin, R.string.ss_send_fail_unknown);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "refresh failed", e);
                    notifyRefresh(isLogin, R.string.ss_error_network_error);
                }
            }
        });
    }

    private void requestUserInfo(final String url, final FormBody body, final String platform, final String authToken) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = post(url, body);
                    if (isSuccess(json)) {
                        applyUserInfo(json.optJSONObject("data"));
                        notifyRefresh(isLogin, 0);
                        return;
                    }
                    // When data.error_code is 1001, a BindExistEvent goes out on the message bus
                    // and the listeners are not told.
                    JSONObject data = json != null ? json.optJSONObject("data") : null;
                    if (data != null && data.optInt("error_code") == 1001) {
                        // the platform account is already bound to another user
                        Bundle extras = new Bundle();
                        extras.putString("bundle_error_tip", data.optString("description"));
                        extras.putString("extra_confirm_bind_exist_tips", data.optString("dialog_tips"));
                        // The server's auth_token is preferred, with the one that was sent as
                        // fallback.
                        extras.putString("extra_auth_token", data.optString("auth_token", authToken));
                        extras.putString("platform", platform);
                        EventBus.post(new BindExistEvent(extras));
                        return;
                    }
                    notifyRefresh(isLogin, R.string.ss_send_fail_unknown);
                } catch (Exception e) {
                    Log.w(TAG, "bind " + platform + " failed", e);
                    notifyRefresh(isLogin, R.string.ss_error_network_error);
                }
            }
        });
    }

    /**
     * Logs out on the server, then locally; posts a LogoutEvent either way.
     */
    public void logout() {
        // Runs whether or not the account is logged in; nothing changes locally until the server
        // answers.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = post(LOGOUT_URL, new FormBody.Builder().build());
                    // A session-expired answer also counts as logged out, since the server no
                    // longer knows the session.
                    if (isSuccess(json) || isSessionExpired(json)) {
                        clearAccount();
                        EventBus.post(new LogoutEvent(true, 0, null));
                        notifyRefresh(false, 0);
                    } else {
                        JSONObject data = json != null ? json.optJSONObject("data") : null;
                        // A missing error code becomes 18, AccountDialogs.ERROR_UNKNOWN; the local
                        // account is kept.
                        int code = data != null ? data.optInt("error_code", 18) : 18;
                        String message = data != null ? data.optString("description", null) : null;
                        EventBus.post(new LogoutEvent(false, code, message));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "logout failed", e);
                    // Any exception becomes code 12, AccountDialogs.ERROR_NO_CONNECTION, with the
                    // network-error text, and the local account is kept.
                    EventBus.post(new LogoutEvent(false, 12, context.getString(R.string.ss_error_network_error)));
                }
            }
        });
    }

    /**
     * Changes the user name on the server; state listeners get onModifyNameResult.
     */
    public void updateUserName(Activity activity, final String name) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The outcome is gathered on the executor thread and handed to state listeners
                // once, on the main thread.
                boolean ok = false;
                int code = 0;
                String tip = null;
                try {
                    JSONObject json = post(UPDATE_URL, new FormBody.Builder().add("name", name).build());
                    if (isSuccess(json)) {
                        ok = true;
                        JSONObject data = json.optJSONObject("data");
                        // The name the server sends back is preferred over the one that was sent.
                        userName = data != null ? data.optString("screen_name", name) : name;
                        save();
                    } else {
                        JSONObject data = json != null ? json.optJSONObject("data") : null;
                        code = data != null ? data.optInt("error_code", 18) : 18;
                        tip = data != null ? data.optString("description", null) : null;
                    }
                } catch (Exception e) {
                    // An exception becomes code 12 with no tip.
                    code = 12;
                }
                final boolean success = ok;
                final int errorCode = code;
                final String errorTip = tip;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only state listeners get the result; no refresh or change notification
                        // is sent, even on success.
                        for (AccountStateListener listener : stateListeners) {
                            listener.onModifyNameResult(success, errorCode, errorTip);
                        }
                    }
                });
            }
        });
    }

    static boolean isSuccess(JSONObject json) {
        // Success means the top-level "message" is "success"; a null result from an empty body
        // counts as failure.
        return json != null && "success".equals(json.optString("message"));
    }

    private static boolean isSessionExpired(JSONObject json) {
        // Expiry is shown by data.name being "session_expired", not by an error code.
        JSONObject data = json != null ? json.optJSONObject("data") : null;
        return data != null && "session_expired".equals(data.optString("name"));
    }

    private Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(sessionKey)) {
            // Without a session the request goes out with no Cookie header.
            builder.header("Cookie", "sessionid=" + sessionKey);
        }
        return builder;
    }

    private JSONObject get(String url) throws IOException {
        return execute(newRequest(url).get().build());
    }

    private JSONObject post(String url, FormBody body) throws IOException {
        return execute(newRequest(url).post(body).build());
    }

    private JSONObject execute(Request request) throws IOException {
        // try-with-resources closes the response; the HTTP status is not checked, so an error
        // status with a JSON body is parsed like any other answer.
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : null;
            // An empty body gives null, which isSuccess and isSessionExpired both treat as neither
            // success nor expiry.
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            try {
                return new JSONObject(text);
            } catch (Exception e) {
                // A body that is not JSON becomes an IOException, so callers report it as a
                // network error.
                throw new IOException("not JSON: " + text, e);
            }
        }
    }
}
