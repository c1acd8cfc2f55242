package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView adapter whose rows report clicks and long clicks to listeners. Subclasses call
 * super.onBindViewHolder so the row gets wired. Positions given to the listeners do not count the
 * header rows of an ExtendRecyclerView.
 *
 * @param <VH> the holder type of the subclass (rows are handled as plain ViewHolders)
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener<RecyclerView.ViewHolder> onItemClickListener;
    private OnItemLongClickListener<RecyclerView.ViewHolder> onItemLongClickListener;
    private RecyclerView recyclerView;

    public void setOnItemClickListener(OnItemClickListener<RecyclerView.ViewHolder> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<RecyclerView.ViewHolder> listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    /**
     * The holder's position in this adapter, or -1 when it has none.
     */
    protected int positionOf(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && recyclerView instanceof ExtendRecyclerView) {
            position -= ((ExtendRecyclerView) recyclerView).getHeaderViewsCount();
        }
        return position >= 0 && position < getItemCount() ? position : -1;
    }

    /**
     * Wires the row's clicks to the listeners, when there are listeners; a row whose holder
     * handles its own clicks keeps them otherwise.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (isRowClickable(holder)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = positionOf(holder);
                    if (pos >= 0) {
                        onRowClick(holder, pos);
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = positionOf(holder);
                    return pos >= 0 && onItemLongClickListener != null
                            && onItemLongClickListener.onItemLongClick(BaseRecyclerAdapter.this, holder, pos);
                }
            });
        }
    }

    /**
     * True when clicks on this row go somewhere: to the item click listener.
     */
    protected boolean isRowClickable(RecyclerView.ViewHolder holder) {
        return onItemClickListener != null;
    }

    /**
     * A row was clicked; tells the item click listener.
     */
    protected boolean onRowClick(RecyclerView.ViewHolder holder, int position) {
        return onItemClickListener != null && onItemClickListener.onItemClick(this, holder, position);
    }
}
