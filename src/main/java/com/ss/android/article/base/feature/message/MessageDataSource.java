package com.ss.android.article.base.feature.message;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.article.base.feature.messagecount.NewMessageCountEvent;

/**
 * 带数据的数据源
 */
@ServiceManager.Service(implementation = MessageCountStore.class)
public interface MessageDataSource {
    /**
     * 获取数据
     * @return 数据
     */
    NewMessageCountEvent getData();
    /**
     * 设置数据
     * @param data 数据
     */
    void setData(NewMessageCountEvent data);
}
