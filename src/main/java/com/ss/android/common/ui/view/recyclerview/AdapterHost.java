/*
 * Holds the item list itself and maps each item to one of its ItemAdapters, whose list index
 * serves as the RecyclerView view type. View creation, binding, recycling and clicks are all
 * handed to the ItemAdapter at that index. Adapters are only appended, so the indexes stay valid
 * for holders already created. A row is clickable when an item click listener is set or when the
 * row's ItemAdapter overrides handleClick.
 */
package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter over a list of mixed items, each drawn by the ItemAdapter whose type key
 * matches it: the item's Entry.getCellData() value, else its class. The index of that ItemAdapter
 * is the row's view type. A click on a row goes to its ItemAdapter's handleClick first, then to
 * the item click listener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdapterHost extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * An item that names its type key itself.
     */
    public interface Entry {
        Object getCellData();
    }

    private final List<ItemAdapter> adapters = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();
    private boolean loadMoreEnabled;
    private final Map<Class<?>, Boolean> clickHandlers = new HashMap<>();

    public AdapterHost(List adapters) {
        if (adapters != null) {
            for (Object adapter : adapters) {
                // Elements that are not ItemAdapters are skipped, so the indexes count only the
                // adapters kept.
                if (adapter instanceof ItemAdapter) {
                    ((ItemAdapter) adapter).setSectionViewType(this.adapters.size());
                    ((ItemAdapter) adapter).dataSource = this;
                    this.adapters.add((ItemAdapter) adapter);
                }
            }
        }
    }

    /**
     * Adds an ItemAdapter for one more kind of item.
     */
    public void setItemAdapter(ItemAdapter adapter) {
        // A duplicate is ignored. The full refresh reruns the view-type lookup for items already
        // shown, since an exact match on the new adapter now wins over a superclass match.
        if (adapter != null && !adapters.contains(adapter)) {
            adapter.setSectionViewType(adapters.size());
            adapter.dataSource = this;
            adapters.add(adapter);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the items and redraws.
     */
    public void setData(Collection<?> data) {
        items.clear();
        if (data != null) {
            // Only the references are copied into this list, so later changes to the passed
            // collection do not reach the adapter.
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends items at the end.
     */
    public void addItems(Collection<?> data) {
        // Empty input returns before any notify, so no zero-length insert is reported.
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return indexOfAdapter(items.get(position));
    }

    private int indexOfAdapter(Object item) {
        // The lookup key is an Entry's getCellData() value, else the item's class; a null item has
        // a null key.
        Object key = item instanceof Entry ? ((Entry) item).getCellData() : (item != null ? item.getClass() : null);
        for (int i = 0; i < adapters.size(); i++) {
            Object type = adapters.get(i).getType();
            if (type != null && type.equals(key)) {
                return i;
            }
        }
        // In the second pass, an adapter registered for a superclass or interface takes the item;
        // for example, Number.class takes an Integer whose exact class matched nothing.
        for (int i = 0; i < adapters.size(); i++) {
            Object type = adapters.get(i).getType();
            if (type instanceof Class && ((Class) type).isInstance(item)) {
                return i;
            }
        }
        // A lone adapter takes any item, even null, whatever its key.
        if (adapters.size() == 1) {
            return 0;
        }
        throw new IllegalStateException("no ItemAdapter for item type " + key);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapters.get(viewType).createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // super runs first so the row's click wiring is in place before the ItemAdapter binds.
        super.onBindViewHolder(holder, position);
        ItemAdapter adapter = adapters.get(holder.getItemViewType());
        adapter.bindViewHolder(holder, items.get(position), position);
        adapter.bindPresenter(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        int type = holder.getItemViewType();
        if (type >= 0 && type < adapters.size()) {
            adapters.get(type).recycleViewHolder(holder);
        }
    }

    @Override
    protected boolean isRowClickable(RecyclerView.ViewHolder holder) {
        if (super.isRowClickable(holder)) {
            return true;
        }
        int type = holder.getItemViewType();
        return type >= 0 && type < adapters.size() && handlesClicks(adapters.get(type));
    }

    /**
     * True when the ItemAdapter overrides handleClick.
     */
    private boolean handlesClicks(ItemAdapter adapter) {
        Boolean known = clickHandlers.get(adapter.getClass());
        if (known == null) {
            try {
                // getMethod finds public methods, inherited ones included; a declaring class other
                // than ItemAdapter means a subclass overrides handleClick.
                known = adapter.getClass().getMethod("handleClick", RecyclerView.Adapter.class,
                        RecyclerView.ViewHolder.class, int.class).getDeclaringClass() != ItemAdapter.class;
            } catch (NoSuchMethodException e) {
                known = Boolean.FALSE;
            }
            // The result is cached per class, so the reflection runs once for each ItemAdapter
            // class.
            clickHandlers.put(adapter.getClass(), known);
        }
        return known;
    }

    @Override
    protected boolean onRowClick(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        // The ItemAdapter gets the click first; only when its handleClick returns false does the
        // item click listener hear of it.
        if (type >= 0 && type < adapters.size() && adapters.get(type).handleClick(this, holder, position)) {
            return true;
        }
        return super.onRowClick(holder, position);
    }
}
