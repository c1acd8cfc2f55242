package com.ss.android.article.base.feature.user.account;

/**
 * Posted on the EventBus by ModifyNameActivity when the user saves: type 1 is the user name,
 * type 2 the signature; text is the new value.
 */
public class ModifyUserInfoEvent {
    public final int type;
    public final String text;

    public ModifyUserInfoEvent(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
