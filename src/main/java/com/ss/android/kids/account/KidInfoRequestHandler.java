/*
 * Starts background uploads of profile JSON. It also turns handler messages into KidInfoEvent
 * posts on the event bus, using the message's what as the event code.
 */
package com.ss.android.kids.account;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.messagebus.EventBus;

import org.json.JSONObject;

public class KidInfoRequestHandler implements WeakHandler.CollectionListener {

    private WeakHandler handler;
    static String CONTENT_TYPE_JSON = "application/json; charset=utf-8";

    public KidInfoRequestHandler(Context context) {
        handler = new WeakHandler(this);
    }

    /**
     * A null payload is dropped without any upload. type selects the endpoint in UploadTask: 0 for
     * user info, 1 for photo upload.
     */
    public void sendInfo(JSONObject multiPart, int type) {
        if (multiPart != null) {
            UploadTask uploadTask = new UploadTask(this, type, multiPart);
            uploadTask.start();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Object payload = msg.obj;
        // Messages whose obj is null or not a String are ignored, so nothing is posted.
        if (payload != null && payload instanceof String) {
            KidInfoEvent event = new KidInfoEvent((String) payload);
            event.code = msg.what;
            EventBus.post((event));
        }
    }
}
