package com.lanrorio.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement content server (stands in for the app's account server): accounts
 * keyed by mobile number or sign-in platform, SMS codes it issues and checks, image captchas
 * after repeated attempts, sessions (the "sessionid" cookie, also returned as session_key),
 * profile changes, avatar uploads and platform binding. Answers use the app's envelope:
 * {"message":"success","data":{...}} or {"message":"error","data":{"error_code":N,
 * "description":"...","name":"...","captcha":"..."}}.
 */
class Accounts {

    static final int ERR_SESSION_EXPIRED = 105;
    static final int ERR_NAME_EXISTS = 106;
    static final int ERR_NAME_INVALID = 107;
    static final int ERR_BOUND_ELSEWHERE = 1001;
    static final int ERR_BAD_MOBILE = 1006;
    static final int ERR_OLD_MOBILE = 1005;
    static final int ERR_WRONG_PASSWORD = 1009;
    static final int ERR_NO_ACCOUNT = 1011;
    static final int ERR_EMPTY = 1012;
    static final int ERR_BAD_PASSWORD = 1013;
    static final int ERR_DESC_TOO_LONG = 1014;
    static final int ERR_BAD_GENDER = 1015;
    static final int ERR_NOT_BOUND = 1041;
    static final int ERR_NEED_PASSWORD = 1037;
    static final int ERR_CAPTCHA_NEEDED = 1101;
    static final int ERR_CAPTCHA_WRONG = 1102;
    static final int ERR_TOO_FREQUENT = 1103;
    static final int ERR_CODE_WRONG = 1202;
    static final int ERR_CODE_EXPIRED = 1203;
    static final int ERR_UPLOAD = 1024;

    static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    static final long SEND_WINDOW_MS = 10 * 60 * 1000L;
    static final int FREE_SENDS = 3;
    static final int FREE_PASSWORD_TRIES = 3;
    static final int MAX_AVATAR = 4 * 1024 * 1024;

    /** One account. */
    static class User {
        long id;
        String mobile;
        String passwordHash;
        String name;
        String description = "";
        int gender;
        String avatarUrl;
        /** platform -> platform account id (its screen name is the part after the colon). */
        final Map<String, String> connects = new LinkedHashMap<>();
        boolean isNew;
    }

    /** An SMS code sent to a number. */
    static class Code {
        String code;
        int type;
        long expires;
        boolean used;
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    private final Map<String, List<Long>> sends = new HashMap<>();
    private final Map<String, Integer> failedLogins = new HashMap<>();
    /** Captcha answers handed out and not used yet, by answer. */
    private final Map<String, Long> captchas = new LinkedHashMap<>();
    String lastCaptcha;
    private long nextUserId = 3_000_001L;

    Accounts(Store store) {
        this.store = store;
    }

    // ---- lookups -------------------------------------------------------------------------

    User sessionUser(Exchange ex) {
        String session = ex.sessionId();
        Long id = session == null ? null : sessions.get(session);
        return id == null ? null : users.get(id);
    }

    User byMobile(String mobile) {
        for (User user : users.values()) {
            if (mobile != null && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    private User byPlatformAccount(String platform, String account) {
        for (User user : users.values()) {
            if (account.equals(user.connects.get(platform))) {
                return user;
            }
        }
        return null;
    }

    User newUser(String name) {
        User user = new User();
        user.id = nextUserId++;
        user.name = name;
        user.isNew = true;
        users.put(user.id, user);
        return user;
    }

    // ---- envelope --------------------------------------------------------------------------

    static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("message", "success").put("data", data == null ? new JSONObject() : data);
    }

    static JSONObject error(int code, String name, String description) throws JSONException {
        return new JSONObject().put("message", "error").put("data", new JSONObject()
                .put("error_code", code)
                .put("name", name)
                .put("description", description));
    }

    static JSONObject sessionExpired() throws JSONException {
        return error(ERR_SESSION_EXPIRED, "session_expired", "Please sign in again.");
    }

    private JSONObject captchaError(int code, String description) throws JSONException {
        JSONObject answer = error(code, "captcha_required", description);
        answer.getJSONObject("data").put("captcha", newCaptcha());
        return answer;
    }

    /** The account as the app's UserInfo and AccountManager read it. */
    JSONObject userJson(User user, String session, String baseUrl) throws JSONException {
        JSONArray connects = new JSONArray();
        for (Map.Entry<String, String> entry : user.connects.entrySet()) {
            String account = entry.getValue();
            connects.put(new JSONObject()
                    .put("platform", entry.getKey())
                    .put("screen_name", account.substring(account.indexOf(':') + 1))
                    .put("expires_in", 30L * 24 * 3600));
        }
        JSONObject json = new JSONObject()
                .put("user_id", user.id)
                .put("screen_name", user.name)
                .put("name", user.name)
                .put("avatar_url", user.avatarUrl != null ? user.avatarUrl : baseUrl + "/media/avatar/user_" + user.id + ".png")
                .put("description", user.description)
                .put("gender", user.gender)
                .put("mobile", user.mobile == null ? "" : user.mobile)
                .put("media_id", 0)
                .put("is_new_user", user.isNew)
                .put("new_user", user.isNew ? 1 : 0)
                .put("has_password", user.passwordHash != null)
                .put("connects", connects);
        if (session != null) {
            json.put("session_key", session);
        }
        return json;
    }

    /** Starts a session for the user: its key goes in the answer and in the sessionid cookie. */
    private JSONObject signIn(Exchange ex, User user, String baseUrl) throws JSONException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b & 0xff));
        }
        String session = key.toString();
        sessions.put(session, user.id);
        ex.addHeader("Set-Cookie", "sessionid=" + session + "; Path=/");
        JSONObject answer = ok(userJson(user, session, baseUrl));
        user.isNew = false;
        return answer;
    }

    // ---- codes and captchas ----------------------------------------------------------------

    /** A new image captcha (Base64 PNG without padding); its answer is remembered. */
    String newCaptcha() {
        String answer = String.format("%04d", random.nextInt(10000));
        captchas.put(answer, System.currentTimeMillis());
        lastCaptcha = answer;
        return Base64.getEncoder().withoutPadding().encodeToString(Digits.png(answer));
    }

    /** True when the captcha was handed out and not used yet; it is used up. */
    private boolean takeCaptcha(String captcha) {
        return captcha != null && captchas.remove(captcha.trim()) != null;
    }

    /** Null when the code is right for the number (it is then used up), else the error answer. */
    private JSONObject checkCode(String mobile, String code) throws JSONException {
        if (isEmpty(mobile) || isEmpty(code)) {
            return error(ERR_EMPTY, "empty", "Enter the number and the code.");
        }
        Code sent = codes.get(mobile);
        if (sent == null || !sent.code.equals(code.trim())) {
            return error(ERR_CODE_WRONG, "wrong_code", "The code is not right.");
        }
        if (sent.used || System.currentTimeMillis() > sent.expires) {
            return error(ERR_CODE_EXPIRED, "code_expired", "The code has expired, ask for a new one.");
        }
        sent.used = true;
        return null;
    }

    static String normalise(String mobile) {
        if (mobile == null) {
            return null;
        }
        String digits = mobile.trim().replace(" ", "").replace("-", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("kids:" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- endpoints -------------------------------------------------------------------------

    /**
     * POST mobile, type, voice, old_mobile?, captcha?: sends (issues) a code. More than three
     * codes for one number within ten minutes need a captcha. Binding (8/9), password setting
     * (13/14) and number change (20/21) need a session; a change needs the current number.
     */
    JSONObject sendCode(Exchange ex) throws JSONException {
        int type = ex.intParam("type", 24);
        User user = sessionUser(ex);
        String mobile = normalise(ex.param("mobile"));
        if ((type == 13 || type == 14) && isEmpty(mobile) && user != null) {
            mobile = user.mobile;
        }
        if (!isMobile(mobile)) {
            return error(ERR_BAD_MOBILE, "bad_mobile", "The mobile number is not valid.");
        }
        if (type == 8 || type == 9 || type == 13 || type == 14 || type == 20 || type == 21) {
            if (user == null) {
                return sessionExpired();
            }
            if (type == 20 || type == 21) {
                String old = normalise(ex.param("old_mobile"));
                if (user.mobile != null && !user.mobile.equals(old)) {
                    return error(ERR_OLD_MOBILE, "old_mobile", "The current number is not right.");
                }
                User other = byMobile(mobile);
                if (other != null && other != user) {
                    return error(ERR_BOUND_ELSEWHERE, "mobile_bound", "This number belongs to another account.");
                }
            }
        }
        long now = System.currentTimeMillis();
        List<Long> times = sends.get(mobile);
        if (times == null) {
            times = new ArrayList<>();
            sends.put(mobile, times);
        }
        for (Iterator<Long> it = times.iterator(); it.hasNext(); ) {
            if (now - it.next() > SEND_WINDOW_MS) {
                it.remove();
            }
        }
        if (times.size() >= FREE_SENDS) {
            String captcha = ex.param("captcha");
            if (isEmpty(captcha)) {
                return captchaError(ERR_CAPTCHA_NEEDED, "Too many codes: enter the characters in the picture.");
            }
            if (!takeCaptcha(captcha)) {
                return captchaError(ERR_CAPTCHA_WRONG, "The characters do not match the picture.");
            }
        }
        times.add(now);
        Code code = new Code();
        code.code = String.format("%04d", random.nextInt(10000));
        code.type = type;
        code.expires = now + CODE_LIFE_MS;
        codes.put(mobile, code);
        return ok(new JSONObject().put("mobile", mobile).put("retry_time", 60));
    }

    /** GET type: a new captcha picture. */
    JSONObject captcha(Exchange ex) throws JSONException {
        return ok(new JSONObject().put("captcha", newCaptcha()));
    }

    /** POST mobile, password, captcha?: password sign-in; three wrong tries ask for a captcha. */
    JSONObject login(Exchange ex, String baseUrl) throws JSONException {
        String mobile = normalise(ex.param("mobile"));
        String password = ex.param("password");
        if (isEmpty(mobile) || isEmpty(password)) {
            return error(ERR_EMPTY, "empty", "Enter the number and the password.");
        }
        int failed = failedLogins.getOrDefault(mobile, 0);
        if (failed >= FREE_PASSWORD_TRIES) {
            String captcha = ex.param("captcha");
            if (isEmpty(captcha)) {
                return captchaError(ERR_CAPTCHA_NEEDED, "Enter the characters in the picture.");
            }
            if (!takeCaptcha(captcha)) {
                return captchaError(ERR_CAPTCHA_WRONG, "The characters do not match the picture.");
            }
        }
        User user = byMobile(mobile);
        if (user == null) {
            return error(ERR_NO_ACCOUNT, "no_account", "There is no account with this number.");
        }
        if (user.passwordHash == null || !user.passwordHash.equals(hash(password))) {
            failedLogins.put(mobile, failed + 1);
            return error(ERR_WRONG_PASSWORD, "wrong_password", "The password is not right.");
        }
        failedLogins.remove(mobile);
        return signIn(ex, user, baseUrl);
    }

    /** POST mobile, code: SMS sign-in; the first sign-in of a number registers it. */
    JSONObject quickLogin(Exchange ex, String baseUrl) throws JSONException {
        String mobile = normalise(ex.param("mobile"));
        JSONObject failure = checkCode(mobile, ex.param("code"));
        if (failure != null) {
            return failure;
        }
        return signIn(ex, byMobileOrNew(mobile), baseUrl);
    }

    /** The account of a (normalised) number; its first use registers it. */
    User byMobileOrNew(String mobile) {
        User user = byMobile(mobile);
        if (user == null) {
            user = newUser("user" + mobile.substring(mobile.length() - 4));
            user.mobile = mobile;
        }
        return user;
    }

    /** POST mobile, code, password?: binds a number to the signed-in account. */
    JSONObject bindMobile(Exchange ex, String baseUrl) throws JSONException {
        User user = sessionUser(ex);
        if (user == null) {
            return sessionExpired();
        }
        String mobile = normalise(ex.param("mobile"));
        User other = byMobile(mobile);
        if (other != null && other != user) {
            JSONObject answer = error(ERR_BOUND_ELSEWHERE, "mobile_bound", "This number belongs to another account.");
            answer.getJSONObject("data").put("old_account_name", other.name);
            return answer;
        }
        JSONObject failure = checkCode(mobile, ex.param("code"));
        if (failure != null) {
            return failure;
        }
        user.mobile = mobile;
        String password = ex.param("password");
        if (!isEmpty(password)) {
            user.passwordHash = hash(password);
        }
        return ok(userJson(user, ex.sessionId(), baseUrl));
    }

    /** POST mobile, code: checks a code without signing in. */
    JSONObject verifyMobile(Exchange ex) throws JSONException {
        String mobile = normalise(ex.param("mobile"));
        JSONObject failure = checkCode(mobile, ex.param("code"));
        return failure != null ? failure : ok(new JSONObject().put("mobile", mobile));
    }

    /** POST mobile, code, password: sets a new password for the account of the number. */
    JSONObject resetPassword(Exchange ex) throws JSONException {
        String mobile = normalise(ex.param("mobile"));
        String password = ex.param("password");
        if (isEmpty(password) || password.length() < 4) {
            return error(ERR_BAD_PASSWORD, "bad_password", "The password needs at least 4 characters.");
        }
        User user = byMobile(mobile);
        if (user == null) {
            return error(ERR_NO_ACCOUNT, "no_account", "There is no account with this number.");
        }
        JSONObject failure = checkCode(mobile, ex.param("code"));
        if (failure != null) {
            return failure;
        }
        user.passwordHash = hash(password);
        failedLogins.remove(mobile);
        return ok(new JSONObject().put("mobile", mobile));
    }

    /** POST mobile, code: the signed-in account moves to a new number. */
    JSONObject changeMobile(Exchange ex, String baseUrl) throws JSONException {
        User user = sessionUser(ex);
        if (user == null) {
            return sessionExpired();
        }
        String mobile = normalise(ex.param("mobile"));
        User other = byMobile(mobile);
        if (other != null && other != user) {
            return error(ERR_BOUND_ELSEWHERE, "mobile_bound", "This number belongs to another account.");
        }
        JSONObject failure = checkCode(mobile, ex.param("code"));
        if (failure != null) {
            return failure;
        }
        user.mobile = mobile;
        return ok(userJson(user, ex.sessionId(), baseUrl));
    }

    /**
     * The session ends; the cookie is cleared. An account known only by its mobile number must
     * set a password first (1037), or it could not sign in again without an SMS.
     */
    JSONObject logout(Exchange ex) throws JSONException {
        String session = ex.sessionId();
        User user = sessionUser(ex);
        if (user != null && user.mobile != null && user.passwordHash == null && user.connects.isEmpty()) {
            return error(ERR_NEED_PASSWORD, "need_password", "Set a password before signing out.");
        }
        if (session == null || sessions.remove(session) == null) {
            return sessionExpired();
        }
        ex.addHeader("Set-Cookie", "sessionid=; Path=/; Max-Age=0");
        return ok(null);
    }

    /** GET platform: unbinds a platform (or the mobile number) from the signed-in account. */
    JSONObject unbind(Exchange ex) throws JSONException {
        User user = sessionUser(ex);
        if (user == null) {
            return sessionExpired();
        }
        String platform = ex.param("platform", "");
        if ("mobile".equals(platform)) {
            if (user.mobile == null) {
                return error(ERR_NOT_BOUND, "not_bound", "No number is bound.");
            }
            user.mobile = null;
        } else if (user.connects.remove(platform) == null) {
            return error(ERR_NOT_BOUND, "not_bound", "This platform is not bound.");
        }
        return ok(null);
    }

    JSONObject info(Exchange ex, String baseUrl) throws JSONException {
        User user = sessionUser(ex);
        return user == null ? sessionExpired() : ok(userJson(user, ex.sessionId(), baseUrl));
    }

    /**
     * POST name | description | gender: a name has 2 to 20 letters, digits, '_' or spaces and
     * is unique (106 taken, 107 invalid); a description has at most 100 characters; a gender
     * is 1 (male) or 2 (female).
     */
    JSONObject update(Exchange ex, String baseUrl) throws JSONException {
        User user = sessionUser(ex);
        if (user == null) {
            return sessionExpired();
        }
        String name = ex.param("name");
        if (name != null) {
            name = name.trim();
            if (name.length() < 2 || name.length() > 20 || !name.matches("[\\p{L}\\p{N}_ ]+")) {
                return error(ERR_NAME_INVALID, "name_invalid", "A name has 2 to 20 letters or digits.");
            }
            for (User other : users.values()) {
                if (other != user && name.equalsIgnoreCase(other.name)) {
                    return error(ERR_NAME_EXISTS, "name_exists", "The name " + name + " is taken.");
                }
            }
            user.name = name;
        }
        String description = ex.param("description");
        if (description != null) {
            if (description.length() > 100) {
                return error(ERR_DESC_TOO_LONG, "description_too_long", "At most 100 characters.");
            }
            user.description = description;
        }
        String gender = ex.param("gender");
        if (gender != null) {
            int value = ex.intParam("gender", -1);
            if (value != 1 && value != 2) {
                return error(ERR_BAD_GENDER, "bad_gender", "Choose male or female.");
            }
            user.gender = value;
        }
        return ok(userJson(user, ex.sessionId(), baseUrl));
    }

    /** Multipart "photo" of at most 4 MiB: the signed-in user's new avatar. */
    JSONObject uploadAvatar(Exchange ex, String baseUrl) throws JSONException {
        User user = sessionUser(ex);
        if (user == null) {
            return sessionExpired();
        }
        Exchange.Part photo = ex.files.get("photo");
        if (photo == null || photo.data.length == 0) {
            return error(ERR_UPLOAD, "no_file", "No picture was sent.");
        }
        if (photo.data.length > MAX_AVATAR) {
            return error(ERR_UPLOAD, "too_large", "The picture is larger than 4 MB.");
        }
        String name = "avatar_" + user.id + "_" + store.newId() + ".jpg";
        store.uploads.put(name, photo.data);
        user.avatarUrl = baseUrl + "/media/upload/" + name;
        return ok(new JSONObject().put("avatar_url", user.avatarUrl).put("web_uri", "upload/" + name));
    }

    /**
     * GET platform: the web sign-in page of a platform. It stands for the platform's own page:
     * its link signs in with a guest account of that platform.
     */
    String authPage(Exchange ex) {
        String platform = ex.param("platform", "");
        String link = "/auth/callback/?platform=" + platform;
        return "<html><head><title>Sign in with " + platform + "</title></head><body>"
                + "<p>Sign in with " + platform + "</p><a id=\"login\" href=\"" + link + "\">Continue</a>"
                + "</body></html>";
    }

    /**
     * The web sign-in's end: the platform is bound to the signed-in account, or else a new
     * account of the platform is made; the app gets it by a redirect to the snssdk scheme with
     * the session key (new_platform=1 when the binding is new).
     */
    String authCallback(Exchange ex) {
        String platform = ex.param("platform", "");
        User current = sessionUser(ex);
        if (current != null) {
            boolean fresh = !current.connects.containsKey(platform);
            if (fresh) {
                current.connects.put(platform, platform + "-" + current.id + ":" + current.name);
            }
            return "snssdk1128://auth_callback?platform=" + platform + "&session_key=" + ex.sessionId()
                    + "&new_platform=" + (fresh ? 1 : 0);
        }
        User user = newUser(platform + "_" + (nextUserId % 10000));
        user.connects.put(platform, platform + "-" + user.id + ":" + user.name);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b & 0xff));
        }
        sessions.put(key.toString(), user.id);
        ex.addHeader("Set-Cookie", "sessionid=" + key + "; Path=/");
        return "snssdk1128://auth_callback?platform=" + platform + "&session_key=" + key + "&new_platform=1";
    }

    /**
     * POST platform, code: signs in with a platform's authorisation code, or binds it to the
     * signed-in account (1001 when that platform account belongs to another user).
     */
    JSONObject loginByCode(Exchange ex, String baseUrl) throws JSONException {
        String platform = ex.param("platform", "");
        String code = ex.param("code", "");
        if (platform.isEmpty() || code.isEmpty()) {
            return error(ERR_EMPTY, "empty", "The authorisation is missing.");
        }
        String account = platform + "-" + Integer.toHexString(code.hashCode()) + ":" + platform + " user";
        User owner = byPlatformAccount(platform, account);
        User current = sessionUser(ex);
        if (current != null) {
            if (owner != null && owner != current) {
                JSONObject answer = error(ERR_BOUND_ELSEWHERE, "connect_exist",
                        "This " + platform + " account is bound to " + owner.name + ".");
                answer.getJSONObject("data").put("dialog_tips", "Bind it to this account instead?")
                        .put("auth_token", account);
                return answer;
            }
            current.connects.put(platform, account);
            return ok(userJson(current, ex.sessionId(), baseUrl));
        }
        if (owner == null) {
            owner = newUser(platform + "_" + (nextUserId % 10000));
            owner.connects.put(platform, account);
        }
        return signIn(ex, owner, baseUrl);
    }

    /**
     * POST platform, auth_token: moves a platform account bound to another user over to the
     * signed-in account (the "give up the other account" choice).
     */
    JSONObject bindWithToken(Exchange ex, String baseUrl) throws JSONException {
        User current = sessionUser(ex);
        if (current == null) {
            return sessionExpired();
        }
        String platform = ex.param("platform", "");
        String account = ex.param("auth_token", "");
        if (platform.isEmpty() || account.isEmpty()) {
            return error(ERR_EMPTY, "empty", "The authorisation is missing.");
        }
        User previous = byPlatformAccount(platform, account);
        if (previous != null) {
            previous.connects.remove(platform);
        }
        current.connects.put(platform, account);
        return ok(userJson(current, ex.sessionId(), baseUrl));
    }

    /** POST platform: the platform must be bound to the signed-in account. */
    JSONObject recommend(Exchange ex) throws JSONException {
        User current = sessionUser(ex);
        if (current == null) {
            return sessionExpired();
        }
        if (!current.connects.containsKey(ex.param("platform", ""))) {
            return error(ERR_NOT_BOUND, "not_bound", "This platform is not bound.");
        }
        return ok(null);
    }

    /** The code last sent to a number, or null. */
    String lastCode(String mobile) {
        Code code = codes.get(normalise(mobile));
        return code == null ? null : code.code;
    }
}
