/*
 * Translates a category source key into a position or a sub-category name, and a sub-category name
 * into a click event name, by a linear search over parallel arrays where entry i of every array
 * describes the same category.
 */
package com.ss.android.kids.category;

public class CategoryMap {

    /**
     * All four arrays must keep the same length and order, so adding a category means adding one
     * entry at the same position in each.
     */
    private static String[] sourceKeys = new String[] {
            "video_child_all",
            "video_child_animation",
            "video_child_toy",
            "video_child_study",
            "video_child_song",
            "video_history",
            "favorite",
            "video_cache",
            "parent_center",
            "related"
    };
    private static String[] subCategoryNames = new String[] {
            "video_new",
            "subv_cartoon",
            "subv_toy",
            "subv_study",
            "subv_childsong",
            "video_history",
            "favorite",
            "video_cache",
            "parent_center",
            "related"
    };
    private static String[] clickEventNames = new String[] {
            "click_category",
            "click_category",
            "click_category",
            "click_category",
            "click_category",
            "click_video_history",
            "click_favorite",
            "click_other",
            "click_other",
            "click_related"
    };
    /**
     * This is an identity mapping, so getIndex returns the matching position itself.
     */
    private static int[] sourceIndexes = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

    public static int getIndex(String source) {
        for (int i = 0; i < sourceKeys.length; i++) {
            if (sourceKeys[i].equals(source)) {
                return sourceIndexes[i];
            }
        }
        // Unmatched input gives -1, and so does null, since equals is called on the array entry.
        return -1;
    }

    public static String toSubCategory(String source) {
        for (int i = 0; i < sourceKeys.length; i++) {
            if (sourceKeys[i].equals(source)) {
                return subCategoryNames[i];
            }
        }
        return "unknown";
    }

    /**
     * This searches sub-category names, not source keys: video_child_toy maps to subv_toy, and
     * subv_toy maps to click_category.
     */
    public static String toClickEvent(String categoryName) {
        for (int i = 0; i < subCategoryNames.length; i++) {
            if (subCategoryNames[i].equals(categoryName)) {
                return clickEventNames[i];
            }
        }
        return "click_other";
    }
}
