package com.ss.android.image.model;

import android.text.TextUtils;

import com.ss.android.image.Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * One picture as the server describes it: its uri, its download urls (url_list, kept as the JSON
 * text of the array) and its size. Articles keep these for their covers and are stored with Gson,
 * so the fields are plain.
 */
public class ImageInfo {
    public String mUri;
    public String mUrlList;
    public int mWidth;
    public int mHeight;
    public boolean mLarge;
    /** Image built from this info for the image viewer, made on first use. */
    public transient Image mImage;

    public ImageInfo() {
    }

    /**
     * uri is the picture's address or uri; urlList the JSON array of its urls, or null.
     */
    public ImageInfo(String uri, String urlList) {
        this(uri, urlList, 0, 0);
    }

    public ImageInfo(String uri, String urlList, int width, int height) {
        this.mUri = uri;
        this.mUrlList = urlList;
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Cache key of the picture (MD5 of its uri), or null when it has no uri.
     */
    public String getKey() {
        if (TextUtils.isEmpty(mUri)) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(mUri.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isValid() {
        return getUrl() != null;
    }

    /**
     * The urls to try, first to last: those of url_list, then the uri itself when it is a url.
     */
    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(mUrlList)) {
            try {
                JSONArray array = new JSONArray(mUrlList);
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.get(i);
                    String url = item instanceof JSONObject ? ((JSONObject) item).optString("url") : String.valueOf(item);
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
            } catch (JSONException ignored) {
                // an unreadable list leaves only the uri
            }
        }
        if (isUrl(mUri) && !urls.contains(mUri)) {
            urls.add(mUri);
        }
        return urls;
    }

    /**
     * The first url of the picture, or null.
     */
    public String getUrl() {
        List<String> urls = getUrls();
        return urls.isEmpty() ? null : urls.get(0);
    }

    private static boolean isUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://")
                || s.startsWith("file://") || s.startsWith("res://") || s.startsWith("asset://")
                || s.startsWith("content://"));
    }

    public JSONObject toJsonObj() {
        JSONObject json = new JSONObject();
        try {
            json.put("uri", mUri);
            json.put("width", mWidth);
            json.put("height", mHeight);
            if (!TextUtils.isEmpty(mUrlList)) {
                json.put("url_list", new JSONArray(mUrlList));
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return toJsonObj().toString();
    }

    /**
     * Reads {"uri" or "url", "url_list", "width", "height"}; null when the object is null or names
     * no picture.
     */
    public static ImageInfo fromJson(JSONObject json, boolean large) {
        if (json == null) {
            return null;
        }
        String uri = json.optString("uri", null);
        String url = json.optString("url", null);
        if (TextUtils.isEmpty(uri)) {
            uri = url;
        }
        JSONArray urlList = json.optJSONArray("url_list");
        if (urlList == null && !TextUtils.isEmpty(url)) {
            urlList = new JSONArray();
            urlList.put(url);
        }
        if (TextUtils.isEmpty(uri) && (urlList == null || urlList.length() == 0)) {
            return null;
        }
        ImageInfo info = new ImageInfo(uri, urlList != null ? urlList.toString() : null,
                json.optInt("width"), json.optInt("height"));
        info.mLarge = large;
        return info;
    }

    public static List<ImageInfo> parseImageList(JSONArray array, boolean large) {
        List<ImageInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            ImageInfo info = fromJson(array.optJSONObject(i), large);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    public static List<ImageInfo> optImageList(JSONArray array, boolean large) {
        return parseImageList(array, large);
    }

    public static List<ImageInfo> optImageList(JSONObject json, String key, boolean large) {
        return json == null ? new ArrayList<ImageInfo>() : parseImageList(json.optJSONArray(key), large);
    }

    /**
     * The first url of the picture, or null for a null info. When preferUri is set and the uri
     * is itself a url, that is returned first.
     */
    public static String getUrlFromImageInfo(ImageInfo info, boolean preferUri) {
        if (info == null) {
            return null;
        }
        if (preferUri && isUrl(info.mUri)) {
            return info.mUri;
        }
        return info.getUrl();
    }

    /**
     * The Image for the viewer, or null when the info has no url.
     */
    public static Image createImage(ImageInfo info) {
        if (info == null || !info.isValid()) {
            return null;
        }
        Image image = new Image(info.getUrl());
        image.uri = info.mUri;
        image.url_list = info.getUrls();
        image.width = info.mWidth;
        image.height = info.mHeight;
        return image;
    }
}
