// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves. WeChat is
// never installed here: the API reports it missing and sends nothing.
package com.tencent.mm.sdk.modelbase;

/**
 * A request to or from WeChat.
 */
public abstract class BaseReq {

    public String transaction;

    public String openId;

    /** The request kind: 1 sign-in, 2 share, 4 show message. */
    public abstract int getType();
}
