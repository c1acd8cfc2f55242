/*
 * The upload reply that Gson fills from err_no, web_uri and url_list.
 */
package com.ss.android.mediamaker.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to an uploaded picture: its uri and urls.
 */
public class ImageUploadEntity {
    @SerializedName("err_no")
    private int errorCode;
    @SerializedName("web_uri")
    private String webUri;
    @SerializedName("url_list")
    private List<String> urlList = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getWebUri() {
        return webUri;
    }

    public List<String> getUrlList() {
        return urlList;
    }
}
