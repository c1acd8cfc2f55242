package com.ss.android.article.base.feature.action.info;

/**
 * What the share/action panel acts on: the subclass says which kind of item it carries.
 */
public abstract class ActionInfo {

    /** Kind of item an action panel was opened for. */
    public enum ActionType {
        Article,
        Ugc,
        Ad
    }

    public ActionType type;
}
