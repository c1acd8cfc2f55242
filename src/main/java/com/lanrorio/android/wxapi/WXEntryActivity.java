/*
 * Inherits all share-callback behaviour from its parent and adds nothing.
 */
package com.lanrorio.android.wxapi;

import com.ss.android.article.base.feature.action.weixin.WeixinShareCallbackActivity;

public class WXEntryActivity extends WeixinShareCallbackActivity {
}
