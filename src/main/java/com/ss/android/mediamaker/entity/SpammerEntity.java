package com.ss.android.mediamaker.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the title check: status 2 fine, 1 doubtful (ask the user), other values refused;
 * tips explain.
 */
public class SpammerEntity {
    @SerializedName("err_no")
    private int errorCode;
    @SerializedName("status")
    private int status;
    @SerializedName("status_tips")
    private String statusTips;

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusTips() {
        return statusTips;
    }
}
