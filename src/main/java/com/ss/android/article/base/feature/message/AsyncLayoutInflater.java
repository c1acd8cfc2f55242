/*
 * Inflates layout resources off the main thread. Each AsyncLayoutInflater wraps its own
 * PreloadLayoutInflater, but all instances share one worker thread that starts when InflateThread
 * is first loaded. inflate() fills a pooled InflateRequest and puts it on a bounded queue. The
 * worker takes requests one at a time and inflates each with the owner's inflater, without
 * attaching the result to the parent. It then calls the listener on the worker thread, even when
 * inflation failed and the view is null, and clears the request and returns it to a pool of up to
 * ten for reuse.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.json.JsonUtils;

import java.util.concurrent.ArrayBlockingQueue;

public class AsyncLayoutInflater {

    public AsyncLayoutInflater(Context context) {
        mInflater = new PreloadLayoutInflater(context);
        mThread = InflateThread.getInstance();
    }

    /**
     * A null callback is rejected up front because the worker calls it after every inflation
     * without checking. The call blocks the caller while ten requests are already waiting.
     */
    public void inflate(int resId, ViewGroup parent, OnInflateCompleteListener callback) {
        if (callback == null) {
            throw new NullPointerException("callback argument may not be null!");
        }
        InflateRequest request = mThread.obtainRequest();
        request.owner = this;
        request.resId = resId;
        request.parent = parent;
        request.callback = callback;
        mThread.enqueue(request);
    }

    /**
     * Clears the one shared queue, so pending requests from every AsyncLayoutInflater are dropped,
     * not only this one's. A request the worker has already taken still completes and calls back.
     */
    public void cancel() {
        mThread.clearQueue();
    }

    public interface OnInflateCompleteListener {
        public void onInflateComplete(View view, int resid, ViewGroup parent);
    }

    /**
     * Read only by the worker thread, through request.owner.
     */
    private LayoutInflater mInflater;
    private InflateThread mThread;

    private static class InflateRequest {
        AsyncLayoutInflater owner;
        ViewGroup parent;
        int resId;
        OnInflateCompleteListener callback;
    }

    private static class InflateThread extends Thread {
        /**
         * The single worker is created and started in the static initializer, so the thread exists
         * as soon as any code touches InflateThread, and its loop never returns.
         */
        private static final InflateThread instance = new InflateThread("XGAsyncLayoutInflater");
        static { instance.start(); }

        public static InflateThread getInstance() {
            return instance;
        }

        /**
         * Capacity ten: put() blocks callers once ten requests are waiting.
         */
        private ArrayBlockingQueue<InflateRequest> mQueue = new ArrayBlockingQueue<InflateRequest>(10);
        private Pools.SynchronizedPool<InflateRequest> mRequestPool = new Pools.SynchronizedPool<InflateRequest>(10);

        public InflateThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            // An interrupt while waiting is logged, and the loop waits again.
            while (true) {
                InflateRequest request;
                try {
                    request = mQueue.take();
                } catch (InterruptedException ex) {
                    // Odd, just continue
                    Log.w("pre_load_view", ex);
                    continue;
                }
                View view = null;
                try {
                    // attachToRoot is false, so parent only supplies layout params, and the
                    // returned view is not added to it.
                    view = request.owner.mInflater.inflate(request.resId, request.parent, false);
                } catch (Throwable t) {
                    // Any failure is reported and logged as an event, and view stays null for the
                    // callback.
                    Logger.throwException(t);
                    AppLog.onEvent("pre_load_view", JsonUtils.build("fail_reason", Log.getStackTraceString(t)));
                }
                request.callback.onInflateComplete(view, request.resId, request.parent);

                // clean up
                request.callback = null;
                // Fields are reset before release so the pooled object keeps no reference to the
                // owner, parent or listener.
                request.owner = null;
                request.parent = null;
                request.resId = 0;
                // SynchronizedPool keeps at most ten objects; a request released beyond that is
                // left to the garbage collector.
                mRequestPool.release(request);
            }
        }

        public InflateRequest obtainRequest() {
            // The pool can be empty, for example on the first calls, so a fresh request is
            // created.
            InflateRequest request = mRequestPool.acquire();
            if (request == null) {
                request = new InflateRequest();
            }
            return request;
        }

        public void enqueue(InflateRequest request) {
            try {
                mQueue.put(request);
            } catch (InterruptedException e) {
                // An interrupt while blocked on a full queue reaches the caller as an unchecked
                // exception.
                throw new RuntimeException(
                        "Failed to enqueue async inflate request", e);
            }
        }

        public void clearQueue() {
            mQueue.clear();
        }

    }

    /**
     * Resolves tag names that have no package against a fixed list of framework packages.
     */
    private static class PreloadLayoutInflater extends LayoutInflater {

        private static final String[] packagePrefixes = new String[]{
                "android.widget.",
                "android.webkit.",
                "android.app.",
        };

        public PreloadLayoutInflater(Context context) {
            super(context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new PreloadLayoutInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // Tries each prefix in order. For example, a "TextView" tag is first tried as
            // android.widget.TextView. A ClassNotFoundException is logged as an event, and the
            // next prefix is tried.
            for (String prefix : packagePrefixes) {
                View view = null;
                try {
                    view = createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    AppLog.onEvent("pre_load_view", JsonUtils.build("fail_reason", Log.getStackTraceString(e)));
                }
                if (view != null) {
                    return view;
                }
            }
            // If no prefix yields a view, the base LayoutInflater lookup decides, and it may throw
            // ClassNotFoundException.
            return super.onCreateView(name, attrs);
        }
    }

}
