/*
 * Feed adapter template for panel cells. It inflates list_panel_item into a PanelViewHolder, binds
 * a CellRef to it and logs show events. The generic RecyclerView entry points cast their arguments
 * and delegate to the typed methods, so callers must pass a PanelViewHolder and a CellRef.
 * bindData pauses the holder and rebinds the panel, and bindPresenter resumes the holder after the
 * base class binds its presenter.
 */
package com.ss.android.article.base.feature.feed.panel;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.model.CellExtra;
import com.ss.android.article.base.feature.feed.presenter.PanelShowPresenter;
import com.ss.android.article.base.feature.feed.viewholder.PanelViewHolder;
import com.ss.android.article.base.feature.feedlist.FeedItemUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventLogger;

public class PanelTemplate
        extends com.ss.android.article.base.feature.feedlist.BaseFeedAdapter {

    @Override
    public Object getType() {
        return getViewType();
    }

    @Override
    public void bindPresenter(RecyclerView.ViewHolder viewHolder) {
        this.bindPresenter((PanelViewHolder) viewHolder);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        this.bindData((PanelViewHolder) viewHolder, (CellRef) data, position);
    }

    public RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return this.createViewHolder(inflater, parent, viewType);
    }

    /**
     * View type of panel cells.
     */
    public Integer getViewType() {
        // getType returns this value, so it is the key that routes cells to this template.
        return 3;
    }

    /**
     * return an panelViewHolder
     */
    public PanelViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_panel_item, parent, false);
        PanelViewHolder holder = new PanelViewHolder(inflater.getContext(), view);
        holder.initView(view);
        return holder;
    }

    public void bindData(PanelViewHolder holder, CellRef cellRef, int position) {
        // Captured before anything is bound, so it records whether this same CellRef instance was
        // already on the holder. The show-event check below uses it.
        boolean wasBound = holder.panelData == cellRef;
        try {
            // refreshPanel runs only for a holder that has never had panel data. Exceptions from
            // it and from bindPanel are reported through Logger and do not stop the rest of the
            // bind.
            if (holder.panelData == null) {
                holder.refreshPanel(cellRef);
            }
        } catch (Exception e) {
            Logger.throwException(e);
        }
        // The holder is paused here and resumed only by bindPresenter.
        holder.onPause();
        try {
            holder.bindPanel(cellRef, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        CellExtra cellExtra = cellRef.feedArticle;
        // reportAlways forces a report on every bind; otherwise the cell's own shouldReport
        // decides. A fresh presenter receives the flag each time.
        if (cellExtra.reportAlways || cellExtra.shouldReport()) {
            // A new presenter is created for every report.
            PanelShowPresenter panelShowPresenter = new PanelShowPresenter(context, cellRef, presenter.category, cellExtra.reportAlways);
            panelShowPresenter.reportShow();
        }

        // With reportRepeatedShow on, the widget show event is logged on every bind. With it off,
        // the event is logged only when the CellRef is new to the holder or the item view is not
        // visible. For example, rebinding the same CellRef while it is on screen, with the setting
        // off, logs only a debug line.
        boolean enablePreload = presenter.appSettings.reportRepeatedShow();
        // Identity check: true only when this same CellRef was already on the holder before this
        // bind and its item view is on screen.
        boolean alreadyShown = wasBound && com.bytedance.common.utility.UIUtils.isViewVisible(holder.itemView);
        if ((enablePreload || !alreadyShown) && cellRef.feedArticle != null) {
            // The label is "show" when there is no category, otherwise "show_" followed by the
            // category name.
            EventLogger.onEvent(context, "widget", TextUtils.isEmpty(presenter.category) ? "show" : "show_" + presenter.category, cellRef.feedArticle.id, 0);
        } else {
            if (Logger.debug())
                Logger.d("PanelTemplate", "skip show event for panel view: " + position);
        }
    }

    public void bindPresenter(PanelViewHolder viewHolder) {
        // The base class binds first, then the holder is resumed to undo the pause from bindData.
        super.bindPresenter(viewHolder);
        viewHolder.onResume();
    }
}
