package com.ss.android.action.item;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the impression state(s) of a list row.
 */
public class ActionHolders {
    private ActionHolders() {
    }

    /**
     * The row's state, or null when the row has none.
     */
    public static ActionState getActionState(Object holder) {
        return holder instanceof ItemActionSource ? ((ItemActionSource) holder).getActionState() : null;
    }

    /**
     * The states of a row that shows several items (its child rows); empty for a plain row.
     */
    public static List<ActionState> getActionStates(Object holder) {
        List<ActionState> states = new ArrayList<>();
        if (holder instanceof RecyclerView.ViewHolder) {
            Object tag = ((RecyclerView.ViewHolder) holder).itemView.getTag();
            if (tag instanceof List) {
                for (Object child : (List<?>) tag) {
                    ActionState state = getActionState(child);
                    if (state != null) {
                        states.add(state);
                    }
                }
            }
        }
        return states;
    }
}
