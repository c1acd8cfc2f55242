package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;

import com.ss.android.article.base.feature.feed.model.CellExtra;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports that a panel cell (an HTML widget in the feed) was shown: once per panel, or on every
 * show when the panel asks to be reported always.
 */
public class PanelShowPresenter {

    private final Context context;
    private final CellRef cellRef;
    private final String category;
    private final boolean reportAlways;

    public PanelShowPresenter(Context context, CellRef cellRef, String category, boolean reportAlways) {
        this.context = context;
        this.cellRef = cellRef;
        this.category = category;
        this.reportAlways = reportAlways;
    }

    public void reportShow() {
        CellExtra extra = cellRef != null ? cellRef.feedArticle : null;
        if (extra == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("category_name", category);
            json.put("template_id", extra.templateId);
            json.put("report_always", reportAlways ? 1 : 0);
        } catch (JSONException ignored) {
            // Only plain values are put.
        }
        EventLogger.onEvent(context, "widget", "show_report", extra.id, extra.groupId, json);
    }
}
