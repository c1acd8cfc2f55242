/*
 * Loads the followed-content list page by page for a ConcernListContract view. loadFollowData
 * checks the network and the hasMore flag, then starts a FollowRequestTask that reports back
 * through the WeakHandler to handleMsg, which passes the result or a network error to the view.
 * lastBehotTime is the shared paging cursor: handleMsg stores the latest response's behotTime, and
 * the next request sends it. After detachView clears the view, results still arrive but are
 * dropped.
 */
package com.ss.android.article.base.feature.concern.follow.presenter;

import android.content.Context;
import android.os.Message;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.concern.data.ConcernListResponse;
import com.ss.android.article.base.feature.concern.data.FollowRequestTask;
import com.ss.android.article.base.feature.concern.follow.contract.ConcernListContract;

public class FollowPresenter implements WeakHandler.IHandler {

    /**
     * Starts at 0 for the first request and changes only on a success that arrives while a view is
     * attached.
     */
    private long lastBehotTime;
    private ConcernListContract.ConcernListCallback view;
    private WeakHandler handler;

    public FollowPresenter(ConcernListContract.ConcernListCallback view) {
        this.view = view;
        handler = new WeakHandler(this);
        lastBehotTime = 0;
    }

    public void loadFollowData(Context context, int count, boolean hasMore, int limit, Long category) {
        //判断状态及网络
        if (!NetworkUtils2.isNetworkAvailable() && view != null) {
            view.onNetworkError();
            return;
        }
        if (hasMore) {
            //请求服务器数据
            ConcernListResponse response = new ConcernListResponse(count, 1, limit, category, lastBehotTime);
            FollowRequestTask followRequestTask = new FollowRequestTask(handler, response);
            followRequestTask.start();
        } else {
            if (view != null) {
                view.onNoMore();
            }
        }
    }

    public void detachView() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Every message on this handler must carry a ConcernListResponse, because obj is cast
        // before what is checked.
        ConcernListResponse response = (ConcernListResponse) msg.obj;
        switch (msg.what) {
            case 1005:
                //加载数据成功
                if (view != null) {
                    // Stored before the view is notified, so the next loadFollowData call sends
                    // this value as its cursor.
                    lastBehotTime = response.behotTime;
                    view.onConcernListLoaded(response);
                }
                break;
            case 1006:
                if (view != null) {
                    view.onNetworkError();
                }
                break;
            default:
                break;

        }
    }
}
