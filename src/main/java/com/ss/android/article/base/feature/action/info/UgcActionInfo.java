package com.ss.android.article.base.feature.action.info;

import com.ss.android.article.base.feature.subscribe.model.EntryItem;

/**
 * Action record for a user's page (a PGC entry): shared as the user, with the user's own share
 * text when it is the signed-in user's page.
 */
public class UgcActionInfo extends ActionInfo {

    public final EntryItem entry;
    /** The page belongs to the signed-in user. */
    public final boolean self;
    /** The media id of the page. */
    public final long extraId;

    public UgcActionInfo(EntryItem entry, boolean self, long extraId) {
        this.type = ActionType.Ugc;
        this.entry = entry;
        this.self = self;
        this.extraId = extraId;
    }
}
