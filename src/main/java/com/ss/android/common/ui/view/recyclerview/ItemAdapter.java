package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of one kind of item inside an AdapterHost. getType() is the key that
 * selects this adapter: the value of AdapterHost.Entry.getCellData(), or the item class.
 *
 * @param <VH> the view holder
 * @param <T>  the item
 * @param <K>  the type key
 */
public abstract class ItemAdapter<VH extends RecyclerView.ViewHolder, T, K> {

    private int sectionViewType = -1;

    /** The host this adapter was added to: its items and change notifications. */
    public AdapterHost dataSource;

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindViewHolder(VH holder, T item, int position);

    public abstract K getType();

    /**
     * Called after a row was bound, once the holder shows its new item; override to start what
     * the row runs while shown.
     */
    public void bindPresenter(VH holder) {
    }

    /**
     * The view type the host gave this adapter's rows (-1 before it was added to a host).
     */
    public int getSectionViewType() {
        return sectionViewType;
    }

    void setSectionViewType(int viewType) {
        this.sectionViewType = viewType;
    }

    /**
     * Called when a row of this adapter is recycled; override to release what the row holds.
     */
    public void recycleViewHolder(VH holder) {
    }

    /**
     * Called when a row is clicked; returns true when the click was handled. By default the
     * click is left to the host's item click listener.
     */
    public boolean handleClick(RecyclerView.Adapter<VH> adapter, VH holder, int position) {
        return false;
    }
}
