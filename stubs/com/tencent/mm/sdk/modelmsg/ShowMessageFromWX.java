// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves. WeChat is
// never installed here: the API reports it missing and sends nothing.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * WeChat asking the app to show a message that was shared from it.
 */
public final class ShowMessageFromWX {

    private ShowMessageFromWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
