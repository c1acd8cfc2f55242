package com.ss.android.newmedia.activity.model;

/**
 * Tag of a row in an option panel (report or dislike): type 0 is the "other" row that switches the
 * panel to text input, any other type is a selectable reason; id identifies the reason.
 */
public class PanelTag {
    public static final int TYPE_INPUT = 0;
    public static final int TYPE_OPTION = 1;

    public int type;
    public int id;

    public PanelTag(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
