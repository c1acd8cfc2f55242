/*
 * Mirrors a subset of the library's R ids in nested holder classes named after the resource types,
 * so callers write AppResources.id.title where they would write R.id.title. Each field takes its
 * value from R when its holder class is initialised, and the holders carry no methods or state
 * beyond these ids.
 */
package com.ss.android.common;

import com.ss.android.common.R;

/**
 * The common-library resource ids under the nested names its callers use; every field is the
 * R constant of the same name.
 */
public final class AppResources {

    /**
     * Private so the class is never instantiated; it only groups the holders.
     */
    private AppResources() {
    }

    /** R.dimen ids. */
    public static final class dimen {

        /**
         * Each holder has a private constructor too, since only its static fields are used.
         */
        private dimen() {
        }

        public static final int title_bar_height = R.dimen.title_bar_height;
    }

    /** R.drawable ids. */
    public static final class drawable {

        private drawable() {
        }

        public static final int clickable_background = R.drawable.clickable_background;
        public static final int item_background_borderless_material = R.drawable.item_background_borderless_material;
        public static final int item_background_material = R.drawable.item_background_material;
    }

    /** R.id ids. */
    public static final class id {

        private id() {
        }

        public static final int back = R.id.back;
        public static final int right_text = R.id.right_text;
        public static final int root_view = R.id.root_view;
        public static final int title = R.id.title;
        public static final int title_bar = R.id.title_bar;
    }

    /** R.layout ids. */
    public static final class layout {

        private layout() {
        }

        public static final int fragment_activity = R.layout.fragment_activity;
    }

    /** R.style ids. */
    public static final class style {

        private style() {
        }

        public static final int Clickable = R.style.Clickable;
        public static final int ClickableBorderless = R.style.ClickableBorderless;
        /**
         * R writes dots in style names as underscores, so this field may stand for a dotted style
         * name.
         */
        public static final int Clickable_OnlyRippleEffect = R.style.Clickable_OnlyRippleEffect;
        public static final int Theme_Light_NoActionBar = R.style.Theme_Light_NoActionBar;
        public static final int Theme_Night_NoActionBar = R.style.Theme_Night_NoActionBar;
        public static final int Theme_Night_Transparent = R.style.Theme_Night_Transparent;
        public static final int Theme_Night_Video = R.style.Theme_Night_Video;
        public static final int Theme_Transparent = R.style.Theme_Transparent;
        public static final int Theme_Video = R.style.Theme_Video;
    }
}
