package com.bytedance.app.module;

/**
 * Styleable attribute ids of the PlaceholderView.
 */
public final class ResourceIds {

    /**
     * Each constant is an index into the PlaceholderView array, for reading a TypedArray obtained
     * with that array.
     */
    public static final class Styleable {
        public static final int PlaceholderView_phv_module_name = 1;

        public static final int PlaceholderView_phv_need_place = 2;

        /**
         * Order follows the array: phv_view_name is 0, phv_module_name 1, phv_need_place 2.
         */
        public static final int PlaceholderView_phv_view_name = 0;

        /** Attributes that can be used with a PlaceholderView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Required</th><th>Description</th></tr>
         <tr><td><a href="#PlaceholderView_phv_module_name">{@code phv_module_name}</a></td><td></td><td></td></tr>
         <tr><td><a href="#PlaceholderView_phv_need_place">{@code phv_need_place}</a></td><td></td><td></td></tr>
         <tr><td><a href="#PlaceholderView_phv_view_name">{@code phv_view_name}</a></td><td></td><td></td></tr>
         </table>
         @see #PlaceholderView_phv_module_name
         @see #PlaceholderView_phv_need_place
         @see #PlaceholderView_phv_view_name
         */
        public static final int[] PlaceholderView = new int[]{
                0x7f010185, 0x7f010186, 0x7f010187
        };
    }
}
