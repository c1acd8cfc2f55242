/*
 * Handles height reports from the panel page's JavaScript bridge. It stores the height on the
 * bound ad cell and copies the cell's template fields into its extra-field store. It then queues
 * the cell for a database save and resizes the web view if its host is still live.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.app.jsbridge.JsBridgeCallback;
import com.ss.android.article.base.feature.model.CellRef;

class PanelHeightListener extends JsBridgeCallback.HeightCallback {
    final PanelViewHolder panel;

    PanelHeightListener(PanelViewHolder panelViewHolder) {
        this.panel = panelViewHolder;
    }

    @Override
    public void onHeightChanged(int height) {
        // A negative height, or a report that arrives before any cell is bound, is dropped. A
        // height of zero is accepted and collapses the panel.
        if (height < 0 || panel.panelData == null || panel.panelData.feedArticle == null) return;

        panel.panelData.feedArticle.cellHeight = height;
        if (Logger.debug()) Logger.d(PanelViewHolder.PANEL_TAG, "PanelViewHolder.panelHeigh: cellHeight = " + height);
        CellRef.putExtraField(panel.panelData, "template_html", panel.panelData.feedArticle.templateHtml);
        CellRef.putExtraField(panel.panelData, "base_url", panel.panelData.feedArticle.baseUrl);
        CellRef.putExtraField(panel.panelData, "cell_height", panel.panelData.feedArticle.cellHeight);
        CellRef.putExtraField(panel.panelData, "last_timestamp", String.valueOf(panel.panelData.feedArticle.lastTimestamp));
        CellRef.putExtraField(panel.panelData, "data_flag", String.valueOf(panel.panelData.feedArticle.dataFlag));

        // A null data object is stored as an empty string, so the "data" field is always written
        // along with the other fields.
        CellRef.putExtraField(panel.panelData, "data", panel.panelData.feedArticle.data!=null ? panel.panelData.feedArticle.data.toString() : "");

        ArticleDbHelper.getInstance(panel.context).enqueueCellSave(panel.panelData);

        // The save above still happens when the activity is finishing or the view is detached;
        // only the resize is skipped. The height is in dip and converted to pixels, so 120 becomes
        // 240 px at a density of 2.
        if (PanelViewHolder.isAvailable(panel.context, panel.webView)) {
            panel.setPanelHeight((int) UIUtils.dip2Px(panel.context, panel.panelData.feedArticle.cellHeight));
        }
    }
}
