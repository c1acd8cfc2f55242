package com.ss.android.action.item;

/**
 * A list row (view holder) that carries the impression state of the item it shows.
 */
public interface ItemActionSource {
    ActionState getActionState();
}
