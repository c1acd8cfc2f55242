package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its message receiver weakly, so a pending message does not keep an
 * Activity or Fragment alive. Messages arriving after the receiver is gone are dropped.
 * The receiver implements {@link IHandler} (or one of its other names) with either
 * handleMsg or handleMessage.
 */
public class WeakHandler extends Handler {

    /** Receives the messages of a WeakHandler; implement handleMsg or handleMessage. */
    public interface IHandler {
        default void handleMsg(Message msg) {
        }

        default void handleMessage(Message msg) {
        }

        default void onMessage(Message msg) {
        }
    }

    /** The receiver under the name most screens use; it is an {@link IHandler}. */
    public interface CollectionListener extends IHandler {
    }

    /** The receiver under another name; it is an {@link IHandler}. */
    public interface Callback extends IHandler {
    }

    /** The receiver under another name; it is an {@link IHandler}. */
    public interface MessageCallback extends IHandler {
    }

    /** The receiver under another name; it is an {@link IHandler}. */
    public interface MessageHandler extends IHandler {
    }

    private final WeakReference<IHandler> receiver;

    public WeakHandler(IHandler receiver) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), receiver);
    }

    public WeakHandler(Looper looper, IHandler receiver) {
        super(looper);
        this.receiver = new WeakReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler target = receiver.get();
        if (target == null || msg == null) {
            return;
        }
        target.handleMsg(msg);
        target.handleMessage(msg);
        target.onMessage(msg);
    }
}
