// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves. WeChat is
// never installed here: the API reports it missing and sends nothing.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request.
 */
public abstract class BaseResp {

    /** Result codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;

    public String errStr;

    public String transaction;

    public String openId;

    public abstract int getType();
}
