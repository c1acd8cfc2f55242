package com.lanrorio.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens that WeChat, QQ and Weibo start in the app (their callbacks, or a share whose
 * client is gone) run and close themselves.
 */
@RunWith(AppTestRunner.class)
public class ShareEntryActivitiesTest {

    @Test
    public void entryScreensFinishWhenStarted() throws Exception {
        AppDriver driver = new AppDriver();
        driver.openMainScreen();
        for (String screen : new String[]{"com.lanrorio.android.wxapi.WXEntryActivity",
                "com.ss.android.article.base.feature.action.weixin.WeixinEntryActivity",
                "com.ss.android.article.base.feature.action.weixin.WeixinShareCallbackActivity",
                "com.ss.android.article.base.feature.action.qq.QQShareActivity",
                "com.ss.android.article.base.feature.action.weibo.WeiboShareActivity"}) {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("key_content", "Bunny Hop");
            Activity started = driver.start(intent);
            assertTrue(screen + " closes itself", started.isFinishing());
        }
    }
}
