package com.ss.android.action.item;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.AdapterHost;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A list adapter (made of item adapters, one per row type) that records impressions: the state of
 * every bound row is started while the list is running and stopped when the row is recycled or
 * the list pauses, and the list's ActionTask is flushed to the ActionManager on pause.
 */
public abstract class ActionAdapterBase<V extends RecyclerView> extends AdapterHost {
    protected ActionTask actionTask;
    protected boolean resumed;
    private final List<Object> dataList = new ArrayList<>();
    private final Set<ActionState> boundStates = Collections.newSetFromMap(new WeakHashMap<ActionState, Boolean>());
    private RecyclerView recyclerView;
    private boolean running;

    public ActionAdapterBase(List<ItemAdapter> adapters) {
        super(adapters);
    }

    /**
     * The list's items; the same list object for the adapter's life.
     */
    @SuppressWarnings("rawtypes")
    public List getDataList() {
        return dataList;
    }

    @SuppressWarnings("rawtypes")
    public void setDataList(List items) {
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        setData(dataList);
    }

    public void attachRecyclerView(RecyclerView view) {
        this.recyclerView = view;
    }

    /**
     * The list this adapter is attached to, or null before attachRecyclerView.
     */
    @SuppressWarnings("unchecked")
    public V getActionContext() {
        return (V) recyclerView;
    }

    /**
     * Whether the impression of the item at this position may be recorded now.
     */
    public abstract boolean shouldRecord(int position, ActionState state);

    /**
     * Whether impressions are recorded at all now; by default while the adapter is resumed.
     */
    public boolean isRecordEnabled() {
        return resumed;
    }

    public abstract ActionTask getActionTask();

    /**
     * Tracks a bound row's state; it starts counting at once when the list is running.
     */
    public void bindActionState(ActionState state) {
        if (state == null) {
            return;
        }
        boundStates.add(state);
        if (running && shouldRecord(-1, state)) {
            state.start(getActionTask());
        }
    }

    /**
     * Stops a row's state (the row left the screen or was recycled) and forgets it.
     */
    public void unbindActionState(ActionState state) {
        if (state == null) {
            return;
        }
        state.stop();
        boundStates.remove(state);
    }

    /**
     * The list is shown: the bound rows start counting.
     */
    public void startActions() {
        running = true;
        ActionTask task = getActionTask();
        for (ActionState state : new ArrayList<>(boundStates)) {
            if (shouldRecord(-1, state)) {
                state.start(task);
            }
        }
    }

    /**
     * The list is hidden: the rows stop counting and the gathered impressions are flushed.
     */
    public void stopActions() {
        running = false;
        for (ActionState state : new ArrayList<>(boundStates)) {
            state.stop();
        }
        if (actionTask != null) {
            ActionManager.getInstance().flush(actionTask);
        }
    }

    /**
     * Flushes the current task and drops it; getActionTask makes a new one.
     */
    public void resetActionTask() {
        for (ActionState state : new ArrayList<>(boundStates)) {
            state.stop();
        }
        if (actionTask != null) {
            ActionManager.getInstance().flush(actionTask);
        }
        actionTask = null;
        if (running) {
            startActions();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        unbindActionState(ActionHolders.getActionState(holder));
    }
}
