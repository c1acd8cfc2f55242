/*
 * Handles a tap on an embedded ad: it logs a click event tagged with the ad's log extra, then, for
 * ad type 1 with a phone number, logs a call event and opens the dialer. Errors in either step are
 * swallowed, so a logging failure never stops the dial.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.newmedia.browser.AdDownloadHelper;

import org.json.JSONObject;

class EmbeddedAdClickListener implements View.OnClickListener {
    final EmbeddedAdViewHolder holder;

    EmbeddedAdClickListener(EmbeddedAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Nothing is logged or dialed without an action item and a context.
        if (holder.actionItem == null || holder.context == null) {
            return;
        }

        try {
            JSONObject object = new JSONObject();
            // A null or empty log extra is normalized so the key is always present in the payload.
            object.put("log_extra", TextUtils.isEmpty(holder.actionItem.mLogExtra) ? "" : holder.actionItem.mLogExtra);
            AdDownloadHelper.appendAdExtra(object);
            // The trailing 2L is passed as the event's extra value alongside the ad id.
            EventLogger.onEvent(holder.context, "embeded_ad", "click", holder.actionItem.mId, 2L, object);
        } catch (Exception e) {
            //Ignore
        }

        // Only type 1 has a click action here; every other type just gets the click event logged
        // above.
        switch (holder.actionItem.adType) {
            case 1:
                // An empty phone number skips both the call event and the dial.
                if (!StringUtils.isEmpty(holder.actionItem.phoneNumber)) {
                    try {
                        // The ad type itself is sent as the extra value of the call event.
                        EventLogger.onEvent(holder.context, "feed_call", "click_call", holder.actionItem.mId, holder.actionItem.adType);
                        IntentUtils.dial(holder.context, holder.actionItem.phoneNumber);
                    } catch (Exception e) {
                        //Ignore
                    }
                }
                break;
            default:
                // Ignore.
                break;
        }

    }
}
