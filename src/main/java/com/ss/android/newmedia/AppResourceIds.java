/*
 * Gives the newmedia resource ids in the same nested shape as R (color, id, layout, string), so
 * callers write AppResourceIds.id.ok_btn where they would write R.id.ok_btn. It holds only
 * constants, and its state is fixed once each nested class is loaded.
 */
package com.ss.android.newmedia;

import com.ss.android.newmedia.R;

/**
 * The newmedia resource ids under the nested names its callers use; every field is the R constant
 * of the same name.
 */
public final class AppResourceIds {

    /**
     * Holder of constants only; the private constructors here and in each nested class keep it
     * from being instantiated.
     */
    private AppResourceIds() {
    }

    /** R.color ids. */
    public static final class color {

        private color() {
        }

        /**
         * Each field takes its R value when its nested class is initialized. Renaming or removing
         * a resource therefore breaks the build here, and callers of these names need no change of
         * their own.
         */
        public static final int transparent = R.color.transparent;
    }

    /** R.id ids. */
    public static final class id {

        private id() {
        }

        public static final int ad_click = R.id.ad_click;
        public static final int ad_click_small = R.id.ad_click_small;
        public static final int ad_ignore = R.id.ad_ignore;
        public static final int ad_skip_loading = R.id.ad_skip_loading;
        public static final int banner_view = R.id.banner_view;
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int ok_btn = R.id.ok_btn;
        public static final int remind = R.id.remind;
        public static final int root_layout = R.id.root_layout;
        public static final int splash_view = R.id.splash_view;
    }

    /** R.layout ids. */
    public static final class layout {

        private layout() {
        }

        public static final int alert_notify_switch_dlg = R.layout.alert_notify_switch_dlg;
        public static final int welcome_dlg = R.layout.welcome_dlg;
    }

    /** R.string ids. */
    public static final class string {

        private string() {
        }

        public static final int next = R.string.next;
        public static final int permission_pre_tip_device_id = R.string.permission_pre_tip_device_id;
        public static final int permission_pre_title = R.string.permission_pre_title;
        public static final int ss_confirm = R.string.ss_confirm;
        public static final int ss_hint_welcome = R.string.ss_hint_welcome;
        public static final int ss_label_quit = R.string.ss_label_quit;
    }
}
