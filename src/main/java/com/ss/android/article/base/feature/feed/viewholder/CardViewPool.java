/*
 * Keeps recycled card views in separate bounded pools keyed by cell type, so a view is only handed
 * back for the same type it was released under. Pools are created lazily on the first release of a
 * type, and each new pool gets the same capacity.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.common.pool.ViewPool;
import com.ss.android.article.common.pool.ViewPoolImpl;

/**
 * A typical View Pool implement which used to reuse Cell / Card View.
 */
public class CardViewPool<T extends View> {

    private SparseArray<ViewPool<T>> pools;
    /**
     * Per-type limit handed to each new pool, so the total across all types is not bounded by it.
     */
    private int capacity;

    public CardViewPool(int capacity) {
        this.pools = new SparseArray<>();
        this.capacity = capacity;
        // The capacity is stored before it is checked, but the constructor throws on zero or a
        // negative value, so no pool is ever built with such a capacity.
        if (this.capacity <= 0) {
            throw new IllegalArgumentException("The ViewPool capacity must more than 0.");
        }
    }

    /**
     * Returns null when nothing has ever been released for this type, or when that type's pool is
     * empty.
     */
    public T acquire(int cellType) {
        ViewPool<T> pool = this.pools.get(cellType);
        T result = null;
        if (pool != null) {
            result = pool.acquire();
        }
        // The log string is only built when debug logging is on.
        if (Logger.debug()) {
            Logger.d("CardViewPools", "CardViewPools.acquire: type = " + cellType + ", result = " + result);
        }
        return result;
    }

    /**
     * Returns the pool's result, so a false value means the view was not kept, for example when
     * the pool is full.
     */
    public boolean release(int cellType, T itemView) {
        ViewPool<T> pool = this.pools.get(cellType);
        if (pool == null) {
            // The first release of a type creates its pool; acquire never creates one.
            pool = new ViewPoolImpl<>(this.capacity);
            this.pools.put(cellType, pool);
        }
        boolean result = pool.release(itemView);
        if (Logger.debug()) {
            Logger.d("CardViewPools", "CardViewPools.release: type = " + cellType + ", result = " + result);
        }
        return result;
    }
}
