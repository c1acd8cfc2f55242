package com.ss.android.account.model;

import com.ss.android.model.Item;

import java.util.List;

/**
 * One item action (digg, bury, repin...) sent to the server, and what the server answered:
 * whether it was done or existed already, the new counts (-1 when not given) and the state of
 * the platforms it was shared to.
 */
public class ActionModel {
    public final String action;
    public final long behotTime;
    public final Item item;
    public final List<PlatformModel> platforms;
    public long adId;
    public int resultCode;
    public boolean actionDone;
    public String actionExist;
    public int diggCount = -1;
    public int buryCount = -1;
    public int repinCount = -1;
    public int commentCount = -1;
    public int likeCount = -1;
    public boolean platformLoggedIn;
    public String expiredPlatform;
    public int platformErrorCode;

    public ActionModel(String action, long behotTime, Item item, List<PlatformModel> platforms) {
        this.action = action;
        this.behotTime = behotTime;
        this.item = item;
        this.platforms = platforms;
    }
}
