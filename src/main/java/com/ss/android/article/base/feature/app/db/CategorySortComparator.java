package com.ss.android.article.base.feature.app.db;

import com.ss.android.article.base.feature.model.CellRef;

import java.util.Comparator;

/**
 * Orders feed cells newest first: mode 0 by behot time (category lists), mode 1 by the time the
 * user favourited them (favourite list), falling back to behot time on a tie.
 */
class CategorySortComparator implements Comparator<CellRef> {

    private final int mode;

    CategorySortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(CellRef a, CellRef b) {
        if (mode == 1) {
            long ta = a.article != null ? a.article.mUserRepinTime : a.userRepinTime;
            long tb = b.article != null ? b.article.mUserRepinTime : b.userRepinTime;
            if (ta != tb) {
                return ta > tb ? -1 : 1;
            }
        }
        if (a.behotTime != b.behotTime) {
            return a.behotTime > b.behotTime ? -1 : 1;
        }
        return 0;
    }
}
