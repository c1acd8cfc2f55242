/*
 * Gives callers the article-base resource ids as plain int and int[] fields, grouped into nested
 * holder classes by resource kind, so a call site can keep whichever holder name it already uses.
 * Nothing is computed here: each field only takes the value of the R field of the same kind and
 * name, and no holder has methods or state beyond these fields. Several holders cover one kind
 * (ColorInt, ColorRes and color all read R.color), and a name present in more than one of them
 * gives the same id from each. The holders' name lists differ, so a name found in one holder of a
 * kind can be missing from another, and moving a call site between holders compiles only for names
 * both declare.
 */
package com.ss.android.article.base;

import com.ss.android.article.base.R;

/**
 * The article-base resource ids under the nested names its callers use (IdRes, StringRes, LayoutRes, ...);
 * every field is the R constant of the same name, so {@code switch} cases still compile.
 */
public final class AppResources {

    /**
     * The outer class exists only as a namespace for its nested holders. It has no instance
     * members, so the private constructor keeps it from being instantiated. Because the class is
     * also final, it can't be subclassed to get around that.
     */
    private AppResources() {
    }

    /** R.anim ids. */
    public static final class AnimRes {

        /**
         * The anim fields are ids, not loaded animations. To get an effect, a caller passes one to
         * AnimationUtils.loadAnimation or to Activity.overridePendingTransition. Like every holder
         * here, this one has no instance members, so the private constructor blocks the pointless
         * instance.
         */
        private AnimRes() {
        }

        public static final int activity_slide_enter = R.anim.activity_slide_enter;
        public static final int detail_comment_jump = R.anim.detail_comment_jump;
        public static final int dialog_right_slide_in = R.anim.dialog_right_slide_in;
        public static final int dialog_right_slide_out = R.anim.dialog_right_slide_out;
        public static final int slide_out_right = R.anim.slide_out_right;
    }

    /** R.array ids. */
    public static final class ArrayRes {

        /**
         * The holder has a single field. An array id is read with the Resources getter that
         * matches the item type the array resource declares (getStringArray, getIntArray or
         * obtainTypedArray). The id itself does not tell which of these fits.
         */
        private ArrayRes() {
        }

        public static final int video_clarity_choices = R.array.video_clarity_choices;
    }

    /** R.color ids. */
    public static final class ColorInt {

        /**
         * Despite the holder's name, these fields hold R.color ids, not ARGB color values. Passing
         * one straight to setTextColor or setBackgroundColor would paint with the id number as if
         * it were a color. Resolve it first with ContextCompat.getColor or Resources.getColor.
         */
        private ColorInt() {
        }

        /**
         * ColorRes.material_black_38 and color.material_black_38 read the same R.color field, so
         * all three are equal and == comparisons across holders work. Being equal, no more than
         * one of them can appear as a case label in a single switch.
         */
        public static final int material_black_38 = R.color.material_black_38;
        /**
         * This is the one name of this holder that ColorRes lacks. Code that moves from ColorInt
         * to ColorRes must add this field there, or keep using ColorInt for it.
         */
        public static final int material_white_70 = R.color.material_white_70;
        /**
         * Equal to ColorRes.white, since both read R.color.white. Like the other ColorInt fields,
         * it still has to be resolved before it can be used as a color value.
         */
        public static final int white = R.color.white;
    }

    /** R.color ids. */
    public static final class ColorRes {

        /**
         * This is the widest color holder, and most names in ColorInt and color are also here with
         * equal values. A color resource may be a single color or a color state list.
         * Resources.getColorStateList handles both; getColor on a state list returns only its
         * default color, which drops the pressed and disabled variants.
         */
        private ColorRes() {
        }

        public static final int ad_action_btn_open_text_color = R.color.ad_action_btn_open_text_color;
        public static final int ad_action_btn_running_text_color = R.color.ad_action_btn_running_text_color;
        public static final int bg_progress_textview_downloading = R.color.bg_progress_textview_downloading;
        public static final int bg_update_user_name_pressed = R.color.bg_update_user_name_pressed;
        public static final int default_text = R.color.default_text;
        public static final int detail_activity_bg_color = R.color.detail_activity_bg_color;
        public static final int detail_divider = R.color.detail_divider;
        public static final int detail_title_bar_url = R.color.detail_title_bar_url;
        /**
         * The eight kid_cell_bg_n names are separate fields. Nothing here makes the ids of
         * consecutively numbered names consecutive integers, so a caller that picks by index must
         * map it explicitly. For example, index 2 maps to kid_cell_bg_3, not to kid_cell_bg_1 plus
         * 2.
         */
        public static final int kid_cell_bg_1 = R.color.kid_cell_bg_1;
        public static final int kid_cell_bg_2 = R.color.kid_cell_bg_2;
        public static final int kid_cell_bg_3 = R.color.kid_cell_bg_3;
        public static final int kid_cell_bg_4 = R.color.kid_cell_bg_4;
        public static final int kid_cell_bg_5 = R.color.kid_cell_bg_5;
        public static final int kid_cell_bg_6 = R.color.kid_cell_bg_6;
        public static final int kid_cell_bg_7 = R.color.kid_cell_bg_7;
        public static final int kid_cell_bg_8 = R.color.kid_cell_bg_8;
        /**
         * The shadow names carry the same numbers, 1 to 8, as kid_cell_bg_n. A pair is matched
         * only by that shared number in the name, so the bg and shadow for one index have to be
         * chosen together by the caller.
         */
        public static final int kid_cell_bg_shadow_1 = R.color.kid_cell_bg_shadow_1;
        public static final int kid_cell_bg_shadow_2 = R.color.kid_cell_bg_shadow_2;
        public static final int kid_cell_bg_shadow_3 = R.color.kid_cell_bg_shadow_3;
        public static final int kid_cell_bg_shadow_4 = R.color.kid_cell_bg_shadow_4;
        public static final int kid_cell_bg_shadow_5 = R.color.kid_cell_bg_shadow_5;
        public static final int kid_cell_bg_shadow_6 = R.color.kid_cell_bg_shadow_6;
        public static final int kid_cell_bg_shadow_7 = R.color.kid_cell_bg_shadow_7;
        public static final int kid_cell_bg_shadow_8 = R.color.kid_cell_bg_shadow_8;
        public static final int material_activity_bg_color = R.color.material_activity_bg_color;
        /**
         * Same value as ColorInt.material_black_38 and color.material_black_38. Changing the
         * source here has no effect on those two fields; each one reads R.color on its own.
         */
        public static final int material_black_38 = R.color.material_black_38;
        public static final int material_black_54 = R.color.material_black_54;
        public static final int material_black_87 = R.color.material_black_87;
        public static final int material_blue2 = R.color.material_blue2;
        public static final int material_default_window_bg = R.color.material_default_window_bg;
        /**
         * material_red, material_red2 and material_red_pressed are three distinct names with three
         * separate fields. Choosing one of them over another is up to the caller; nothing in this
         * holder links them.
         */
        public static final int material_red = R.color.material_red;
        public static final int material_red2 = R.color.material_red2;
        public static final int material_red_pressed = R.color.material_red_pressed;
        public static final int material_video_cover_layout_background = R.color.material_video_cover_layout_background;
        public static final int material_white = R.color.material_white;
        public static final int mobile_highlight_text = R.color.mobile_highlight_text;
        public static final int pgc_like_count_color = R.color.pgc_like_count_color;
        public static final int ssxinmian8 = R.color.ssxinmian8;
        public static final int ssxinxian1 = R.color.ssxinxian1;
        public static final int ssxinxian3 = R.color.ssxinxian3;
        public static final int ssxinzi1 = R.color.ssxinzi1;
        public static final int ssxinzi11 = R.color.ssxinzi11;
        public static final int ssxinzi13 = R.color.ssxinzi13;
        public static final int ssxinzi1_press = R.color.ssxinzi1_press;
        public static final int ssxinzi3 = R.color.ssxinzi3;
        public static final int ssxinzi4 = R.color.ssxinzi4;
        public static final int ssxinzi8 = R.color.ssxinzi8;
        /**
         * This is a color id. ImageRes.transparent has the same name but reads R.drawable, so it
         * names a different resource, and the two can't stand in for each other.
         */
        public static final int transparent = R.color.transparent;
        public static final int update_content_text = R.color.update_content_text;
        public static final int update_divider = R.color.update_divider;
        public static final int update_user_list_item_bg_color = R.color.update_user_list_item_bg_color;
        public static final int video_cover_layout_background = R.color.video_cover_layout_background;
        public static final int video_red1 = R.color.video_red1;
        public static final int video_time_color = R.color.video_time_color;
        /**
         * Equal to ColorInt.white. Both fields are ids that need resolving before they can be used
         * as a color.
         */
        public static final int white = R.color.white;
    }

    /** R.dimen ids. */
    public static final class Dimen {

        /**
         * Dimen and DimenRes both read R.dimen, and two of Dimen's three names also exist in
         * DimenRes with equal values. Resolving picks the rounding. getDimension gives a float,
         * getDimensionPixelSize rounds, and getDimensionPixelOffset truncates: a 13.5 px dimension
         * yields 14 from the first of these integer getters and 13 from the second.
         */
        private Dimen() {
        }

        /**
         * material_new_pgc_header is found only in this holder. DimenRes has the _no_verify
         * variant but not this name.
         */
        public static final int material_new_pgc_header = R.dimen.material_new_pgc_header;
        public static final int material_new_pgc_header_no_verify = R.dimen.material_new_pgc_header_no_verify;
        public static final int material_title_bar_height = R.dimen.material_title_bar_height;
    }

    /** R.dimen ids. */
    public static final class DimenRes {

        /**
         * Dimension ids become pixels only when they are resolved, and dp values scale with the
         * display density then. For example, 48dp at density 3.0 resolves to 144 px. So a value
         * cached in pixels is tied to the Resources it was read from.
         */
        private DimenRes() {
        }

        /**
         * Equal to dimen.activity_horizontal_margin. Because both fields read the same R.dimen
         * field, either holder works.
         */
        public static final int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
        public static final int concern_no_data_pgc_avatar_height_material = R.dimen.concern_no_data_pgc_avatar_height_material;
        public static final int concern_pgc_avatar_margin_left_material = R.dimen.concern_pgc_avatar_margin_left_material;
        public static final int concern_pgc_avatar_margin_right_material = R.dimen.concern_pgc_avatar_margin_right_material;
        public static final int concern_pgc_hint_margin_right_material = R.dimen.concern_pgc_hint_margin_right_material;
        public static final int concern_subscribe_height_material = R.dimen.concern_subscribe_height_material;
        public static final int concern_subscribe_width_material = R.dimen.concern_subscribe_width_material;
        /**
         * This is a dimension id. Styleable.RoundAttrs_corner_radius has a similar name but is an
         * index into the RoundAttrs array, not a resource id, so it can't be passed to
         * getDimension.
         */
        public static final int corner_radius = R.dimen.corner_radius;
        public static final int danmu_edit_blick_height = R.dimen.danmu_edit_blick_height;
        public static final int detail_pgc_avatar_size = R.dimen.detail_pgc_avatar_size;
        public static final int detail_pgc_name_margin_left = R.dimen.detail_pgc_name_margin_left;
        public static final int dongtai_left_padding = R.dimen.dongtai_left_padding;
        public static final int dongtai_more_arrow_width = R.dimen.dongtai_more_arrow_width;
        public static final int dongtai_right_padding = R.dimen.dongtai_right_padding;
        public static final int feed_info_layout_image_gap = R.dimen.feed_info_layout_image_gap;
        public static final int item_ad_total_padding = R.dimen.item_ad_total_padding;
        public static final int material_comment_avatar_small_size = R.dimen.material_comment_avatar_small_size;
        /**
         * Equal to Dimen.material_new_pgc_header_no_verify.
         */
        public static final int material_new_pgc_header_no_verify = R.dimen.material_new_pgc_header_no_verify;
        public static final int material_new_tool_bar_height = R.dimen.material_new_tool_bar_height;
        public static final int material_no_concern_top_margin = R.dimen.material_no_concern_top_margin;
        public static final int material_regular13 = R.dimen.material_regular13;
        public static final int material_setting_horizon_height = R.dimen.material_setting_horizon_height;
        /**
         * Equal to Dimen.material_title_bar_height. Both fields resolve to the same pixels on a
         * given display.
         */
        public static final int material_title_bar_height = R.dimen.material_title_bar_height;
        public static final int material_top_category_container_height = R.dimen.material_top_category_container_height;
        public static final int material_top_category_height = R.dimen.material_top_category_height;
        public static final int mine_page_padding_left = R.dimen.mine_page_padding_left;
        public static final int notify_view_height = R.dimen.notify_view_height;
        public static final int pull_to_refresh_refreshing_state_height = R.dimen.pull_to_refresh_refreshing_state_height;
        public static final int tab_bar_height = R.dimen.tab_bar_height;
        public static final int tab_follow_section_item_height = R.dimen.tab_follow_section_item_height;
        public static final int update_avatar_border = R.dimen.update_avatar_border;
        public static final int update_avatar_margin_right = R.dimen.update_avatar_margin_right;
        public static final int update_avatar_size_detail = R.dimen.update_avatar_size_detail;
    }

    /** R.drawable ids. */
    public static final class Drawable {

        /**
         * Inside AppResources, the simple name Drawable means this member class, which would
         * shadow an import of android.graphics.drawable.Drawable in this file. Such a type would
         * have to be written fully qualified here. The fields are drawable ids, used with
         * setImageResource or loaded with ContextCompat.getDrawable.
         */
        private Drawable() {
        }

        /**
         * None of the three names in this holder are in DrawableRes. For example, DrawableRes has
         * material_ic_share_big but not material_ic_share_white, so the two holders can't be
         * swapped for these names.
         */
        public static final int material_ic_share_white = R.drawable.material_ic_share_white;
        public static final int material_ic_videocam_white = R.drawable.material_ic_videocam_white;
        public static final int ugc_no_concern_add_bg = R.drawable.ugc_no_concern_add_bg;
    }

    /** R.drawable ids. */
    public static final class DrawableRes {

        /**
         * Each Resources.getDrawable or ContextCompat.getDrawable call with one of these ids
         * returns its own Drawable object. Views that need separate state, such as bounds or
         * level, should each load their own rather than share one instance.
         */
        private DrawableRes() {
        }

        public static final int ad_action_btn_open_bg = R.drawable.ad_action_btn_open_bg;
        public static final int ad_action_btn_running_bg = R.drawable.ad_action_btn_running_bg;
        public static final int add_all_dynamic = R.drawable.add_all_dynamic;
        public static final int all_praise = R.drawable.all_praise;
        public static final int all_redpraise = R.drawable.all_redpraise;
        public static final int bg_detail_progress_textview = R.drawable.bg_detail_progress_textview;
        public static final int bg_detail_progress_textview_finish = R.drawable.bg_detail_progress_textview_finish;
        public static final int bg_message_new = R.drawable.bg_message_new;
        public static final int bg_update_user_name = R.drawable.bg_update_user_name;
        public static final int blank_1 = R.drawable.blank_1;
        public static final int blank_2 = R.drawable.blank_2;
        public static final int btn_back = R.drawable.btn_back;
        public static final int btn_detail_title_bar_back = R.drawable.btn_detail_title_bar_back;
        public static final int comment_arrow_icon1 = R.drawable.comment_arrow_icon1;
        public static final int comment_video = R.drawable.comment_video;
        public static final int delete_article_loading = R.drawable.delete_article_loading;
        public static final int detail_bg_titlebar = R.drawable.detail_bg_titlebar;
        public static final int item_update_comment = R.drawable.item_update_comment;
        public static final int kid_feed_cell_bg = R.drawable.kid_feed_cell_bg;
        public static final int kid_loading = R.drawable.kid_loading;
        public static final int kid_lock_dialog_input_bg = R.drawable.kid_lock_dialog_input_bg;
        public static final int kid_lock_inputing = R.drawable.kid_lock_inputing;
        /**
         * The kid_main_tab names come in threes per prefix: the base name, a _selected_text name
         * and a _text name. A caller working with one prefix uses three separate fields, and
         * nothing here ties the three together.
         */
        public static final int kid_main_tab_carton = R.drawable.kid_main_tab_carton;
        public static final int kid_main_tab_carton_selected_text = R.drawable.kid_main_tab_carton_selected_text;
        public static final int kid_main_tab_carton_text = R.drawable.kid_main_tab_carton_text;
        public static final int kid_main_tab_recommend = R.drawable.kid_main_tab_recommend;
        public static final int kid_main_tab_recommend_selected_text = R.drawable.kid_main_tab_recommend_selected_text;
        public static final int kid_main_tab_recommend_text = R.drawable.kid_main_tab_recommend_text;
        public static final int kid_main_tab_song = R.drawable.kid_main_tab_song;
        public static final int kid_main_tab_song_selected_text = R.drawable.kid_main_tab_song_selected_text;
        public static final int kid_main_tab_song_text = R.drawable.kid_main_tab_song_text;
        public static final int kid_main_tab_study = R.drawable.kid_main_tab_study;
        public static final int kid_main_tab_study_selected_text = R.drawable.kid_main_tab_study_selected_text;
        public static final int kid_main_tab_study_text = R.drawable.kid_main_tab_study_text;
        public static final int kid_main_tab_toy = R.drawable.kid_main_tab_toy;
        public static final int kid_main_tab_toy_selected_text = R.drawable.kid_main_tab_toy_selected_text;
        public static final int kid_main_tab_toy_text = R.drawable.kid_main_tab_toy_text;
        public static final int kid_ok = R.drawable.kid_ok;
        public static final int kid_parent_close = R.drawable.kid_parent_close;
        public static final int kid_parent_open = R.drawable.kid_parent_open;
        public static final int kid_pause = R.drawable.kid_pause;
        public static final int kid_play = R.drawable.kid_play;
        public static final int kid_refresh = R.drawable.kid_refresh;
        /**
         * The three last_read_cell_bg names are separate drawable ids. A caller switches between
         * them by choosing a field; none of them derives from another.
         */
        public static final int last_read_cell_bg = R.drawable.last_read_cell_bg;
        public static final int last_read_cell_bg_blue = R.drawable.last_read_cell_bg_blue;
        public static final int last_read_cell_bg_gray1 = R.drawable.last_read_cell_bg_gray1;
        public static final int main_tab_bg = R.drawable.main_tab_bg;
        public static final int material_b_newcare_tabbar_selector = R.drawable.material_b_newcare_tabbar_selector;
        public static final int material_b_newmine_tabbar_selector = R.drawable.material_b_newmine_tabbar_selector;
        public static final int material_b_newvideo_tabbar_selector = R.drawable.material_b_newvideo_tabbar_selector;
        public static final int material_comment_has_reply_bg = R.drawable.material_comment_has_reply_bg;
        public static final int material_comment_has_reply_bg1 = R.drawable.material_comment_has_reply_bg1;
        public static final int material_comment_has_reply_bg2 = R.drawable.material_comment_has_reply_bg2;
        public static final int material_comment_has_reply_bg3 = R.drawable.material_comment_has_reply_bg3;
        public static final int material_comment_toolbar_bg = R.drawable.material_comment_toolbar_bg;
        public static final int material_detail_send_comment = R.drawable.material_detail_send_comment;
        public static final int material_edit_text_cursor = R.drawable.material_edit_text_cursor;
        public static final int material_ic_add_box_black54_24 = R.drawable.material_ic_add_box_black54_24;
        public static final int material_ic_add_red = R.drawable.material_ic_add_red;
        public static final int material_ic_arrow_back_black = R.drawable.material_ic_arrow_back_black;
        public static final int material_ic_arrow_back_black_87 = R.drawable.material_ic_arrow_back_black_87;
        public static final int material_ic_arrow_back_white = R.drawable.material_ic_arrow_back_white;
        public static final int material_ic_block_danmaku = R.drawable.material_ic_block_danmaku;
        public static final int material_ic_border_color_black = R.drawable.material_ic_border_color_black;
        public static final int material_ic_check_box = R.drawable.material_ic_check_box;
        public static final int material_ic_check_danmaku = R.drawable.material_ic_check_danmaku;
        public static final int material_ic_check_white = R.drawable.material_ic_check_white;
        public static final int material_ic_chevron_right = R.drawable.material_ic_chevron_right;
        public static final int material_ic_chevron_right_black = R.drawable.material_ic_chevron_right_black;
        public static final int material_ic_close_white_50 = R.drawable.material_ic_close_white_50;
        public static final int material_ic_create_black = R.drawable.material_ic_create_black;
        public static final int material_ic_delete = R.drawable.material_ic_delete;
        public static final int material_ic_file_download_black = R.drawable.material_ic_file_download_black;
        public static final int material_ic_local_phone_black = R.drawable.material_ic_local_phone_black;
        public static final int material_ic_mode_edit_black = R.drawable.material_ic_mode_edit_black;
        public static final int material_ic_more_vert = R.drawable.material_ic_more_vert;
        public static final int material_ic_refresh_blue_2 = R.drawable.material_ic_refresh_blue_2;
        public static final int material_ic_refresh_red2 = R.drawable.material_ic_refresh_red2;
        public static final int material_ic_refresh_white = R.drawable.material_ic_refresh_white;
        public static final int material_ic_share_big = R.drawable.material_ic_share_big;
        public static final int material_ic_thumb_up_black_26 = R.drawable.material_ic_thumb_up_black_26;
        public static final int material_ic_thumb_up_red = R.drawable.material_ic_thumb_up_red;
        public static final int material_ic_visibility_black = R.drawable.material_ic_visibility_black;
        public static final int material_ic_volume_off_white_24 = R.drawable.material_ic_volume_off_white_24;
        public static final int material_ic_volume_up_white_24 = R.drawable.material_ic_volume_up_white_24;
        public static final int material_no_concern_bg = R.drawable.material_no_concern_bg;
        public static final int new_bg_detail_action = R.drawable.new_bg_detail_action;
        public static final int sound_play = R.drawable.sound_play;
        public static final int tabbar_refresh = R.drawable.tabbar_refresh;
    }

    /** R.id ids. */
    public static final class Id {

        /**
         * View ids for findViewById. material_title_bar, title and video_fragment also exist in
         * IdRes with equal values. material_header_layout and the material_new_pgc_ and
         * material_pgc_ names are found only here among Id and IdRes.
         */
        private Id() {
        }

        public static final int material_header_layout = R.id.material_header_layout;
        public static final int material_new_pgc_concern_btn = R.id.material_new_pgc_concern_btn;
        public static final int material_new_pgc_fans_count = R.id.material_new_pgc_fans_count;
        public static final int material_new_pgc_fans_count_hint = R.id.material_new_pgc_fans_count_hint;
        public static final int material_new_pgc_fans_count_layout = R.id.material_new_pgc_fans_count_layout;
        public static final int material_new_pgc_fans_count_unit = R.id.material_new_pgc_fans_count_unit;
        public static final int material_new_pgc_follow = R.id.material_new_pgc_follow;
        public static final int material_new_pgc_follow_hint = R.id.material_new_pgc_follow_hint;
        public static final int material_new_pgc_follow_layout = R.id.material_new_pgc_follow_layout;
        public static final int material_new_pgc_follow_unit = R.id.material_new_pgc_follow_unit;
        public static final int material_new_pgc_name = R.id.material_new_pgc_name;
        public static final int material_new_pgc_video_count = R.id.material_new_pgc_video_count;
        public static final int material_new_pgc_video_count_hint = R.id.material_new_pgc_video_count_hint;
        public static final int material_new_pgc_video_count_layout = R.id.material_new_pgc_video_count_layout;
        public static final int material_new_pgc_video_count_unit = R.id.material_new_pgc_video_count_unit;
        public static final int material_pgc_avatar = R.id.material_pgc_avatar;
        public static final int material_pgc_description_layout = R.id.material_pgc_description_layout;
        public static final int material_pgc_description_text = R.id.material_pgc_description_text;
        public static final int material_pgc_header_bg_view = R.id.material_pgc_header_bg_view;
        public static final int material_pgc_header_bottom = R.id.material_pgc_header_bottom;
        public static final int material_pgc_verify_layout = R.id.material_pgc_verify_layout;
        public static final int material_pgc_verify_text = R.id.material_pgc_verify_text;
        /**
         * Equal to IdRes.material_title_bar, so a view found with either field is the same view.
         */
        public static final int material_title_bar = R.id.material_title_bar;
        public static final int right_text = R.id.right_text;
        /**
         * Id.title, IdRes.title and id.title are all equal. A lookup with any of them returns the
         * same view from a given hierarchy.
         */
        public static final int title = R.id.title;
        public static final int ugc_follow_view = R.id.ugc_follow_view;
        public static final int ugc_upload_view = R.id.ugc_upload_view;
        /**
         * Equal to IdRes.video_fragment.
         */
        public static final int video_fragment = R.id.video_fragment;
    }

    /** R.id ids. */
    public static final class IdRes {

        /**
         * findViewById returns null when no view in the searched hierarchy has the id. An id from
         * this holder is only useful where the inflated layout declares it, and having a field
         * here doesn't make the view exist.
         */
        private IdRes() {
        }

        public static final int account_manager = R.id.account_manager;
        public static final int account_mobile_num = R.id.account_mobile_num;
        public static final int account_mobile_num_text = R.id.account_mobile_num_text;
        public static final int account_pwd_change = R.id.account_pwd_change;
        public static final int account_user_desc = R.id.account_user_desc;
        public static final int account_user_head = R.id.account_user_head;
        public static final int account_user_name = R.id.account_user_name;
        public static final int ad_button_feed = R.id.ad_button_feed;
        public static final int ad_button_feed_label = R.id.ad_button_feed_label;
        public static final int ad_name = R.id.ad_name;
        public static final int address_edit = R.id.address_edit;
        public static final int album_tag = R.id.album_tag;
        public static final int arrow = R.id.arrow;
        public static final int arrow_layout = R.id.arrow_layout;
        public static final int arrow_shadow = R.id.arrow_shadow;
        public static final int art_arrow = R.id.art_arrow;
        public static final int art_tips = R.id.art_tips;
        public static final int article_layout = R.id.article_layout;
        public static final int author_divider = R.id.author_divider;
        public static final int author_tag = R.id.author_tag;
        public static final int author_video_action = R.id.author_video_action;
        public static final int author_video_bury_layout = R.id.author_video_bury_layout;
        public static final int author_video_comment_count = R.id.author_video_comment_count;
        public static final int author_video_digg_layout = R.id.author_video_digg_layout;
        public static final int auto_play_next = R.id.auto_play_next;
        public static final int auto_play_on_scroll = R.id.auto_play_on_scroll;
        public static final int avatar = R.id.avatar;
        public static final int avatar_layout = R.id.avatar_layout;
        public static final int back = R.id.back;
        public static final int bottom_container = R.id.bottom_container;
        public static final int bottom_divider = R.id.bottom_divider;
        public static final int btn_ad_image = R.id.btn_ad_image;
        public static final int btn_ad_progress_bar = R.id.btn_ad_progress_bar;
        public static final int btn_ad_progress_tv = R.id.btn_ad_progress_tv;
        public static final int btn_ad_tv = R.id.btn_ad_tv;
        public static final int btn_no_data_action = R.id.btn_no_data_action;
        public static final int btn_view_all = R.id.btn_view_all;
        public static final int bury_layout = R.id.bury_layout;
        public static final int cache_size = R.id.cache_size;
        public static final int cancel = R.id.cancel;
        public static final int clarity_toast = R.id.clarity_toast;
        public static final int clear = R.id.clear;
        public static final int clear_name = R.id.clear_name;
        public static final int clear_text = R.id.clear_text;
        public static final int close = R.id.close;
        public static final int close_all_webpage = R.id.close_all_webpage;
        public static final int comment = R.id.comment;
        public static final int commentTxtView = R.id.commentTxtView;
        public static final int comment_action_desc = R.id.comment_action_desc;
        public static final int comment_avatar = R.id.comment_avatar;
        public static final int comment_btn = R.id.comment_btn;
        public static final int comment_content = R.id.comment_content;
        public static final int comment_count = R.id.comment_count;
        public static final int comment_thumbnail = R.id.comment_thumbnail;
        public static final int comment_time = R.id.comment_time;
        public static final int comment_wrapper = R.id.comment_wrapper;
        public static final int comments_wrapper = R.id.comments_wrapper;
        public static final int confirm_btn = R.id.confirm_btn;
        public static final int container = R.id.container;
        public static final int content = R.id.content;
        public static final int content_layout = R.id.content_layout;
        public static final int contents = R.id.contents;
        public static final int copyright = R.id.copyright;
        public static final int count = R.id.count;
        public static final int cover_action_comment_count = R.id.cover_action_comment_count;
        public static final int cover_action_repost = R.id.cover_action_repost;
        public static final int current_offline_clarity = R.id.current_offline_clarity;
        public static final int current_version = R.id.current_version;
        public static final int dankamuTxtView = R.id.dankamuTxtView;
        public static final int danmaku_layout = R.id.danmaku_layout;
        public static final int default_name = R.id.default_name;
        public static final int delete = R.id.delete;
        public static final int delete_layout = R.id.delete_layout;
        public static final int delete_title_bar = R.id.delete_title_bar;
        public static final int desc = R.id.desc;
        public static final int description = R.id.description;
        public static final int detail_content_container = R.id.detail_content_container;
        public static final int detail_error_view = R.id.detail_error_view;
        public static final int detail_toolbar_comment = R.id.detail_toolbar_comment;
        public static final int detail_toolbar_like_btn = R.id.detail_toolbar_like_btn;
        public static final int detail_toolbar_like_count = R.id.detail_toolbar_like_count;
        public static final int detail_toolbar_like_layout = R.id.detail_toolbar_like_layout;
        public static final int detail_toolbar_share = R.id.detail_toolbar_share;
        public static final int detail_toolbar_write_comment_layout = R.id.detail_toolbar_write_comment_layout;
        public static final int detail_video_holder = R.id.detail_video_holder;
        public static final int developer_layout = R.id.developer_layout;
        public static final int digg_animation_view = R.id.digg_animation_view;
        public static final int digg_fragment_layout = R.id.digg_fragment_layout;
        public static final int digg_layout = R.id.digg_layout;
        public static final int divider = R.id.divider;
        public static final int edit_text = R.id.edit_text;
        public static final int error = R.id.error;
        public static final int favorite = R.id.favorite;
        public static final int finish_btn = R.id.finish_btn;
        public static final int finish_info_layout = R.id.finish_info_layout;
        public static final int finish_info_sr_layout = R.id.finish_info_sr_layout;
        public static final int fragment_container = R.id.fragment_container;
        public static final int frame = R.id.frame;
        public static final int head = R.id.head;
        public static final int head_red_tip = R.id.head_red_tip;
        public static final int history = R.id.history;
        public static final int history_fragment_layout = R.id.history_fragment_layout;
        public static final int icon = R.id.icon;
        public static final int image_layout = R.id.image_layout;
        public static final int img_more = R.id.img_more;
        public static final int img_pgc_avatar = R.id.img_pgc_avatar;
        public static final int indicator = R.id.indicator;
        public static final int indicator_icon = R.id.indicator_icon;
        public static final int indicator_title = R.id.indicator_title;
        public static final int info_back = R.id.info_back;
        public static final int info_title = R.id.info_title;
        public static final int info_title_bar = R.id.info_title_bar;
        public static final int inner_content_view = R.id.inner_content_view;
        public static final int item_fans_count = R.id.item_fans_count;
        public static final int item_offline_clarity = R.id.item_offline_clarity;
        public static final int item_pgc_avatar = R.id.item_pgc_avatar;
        public static final int item_pgc_avatar_mask = R.id.item_pgc_avatar_mask;
        public static final int item_pgc_desc = R.id.item_pgc_desc;
        public static final int item_pgc_follow = R.id.item_pgc_follow;
        public static final int item_pgc_follow_add = R.id.item_pgc_follow_add;
        public static final int item_pgc_follow_loading = R.id.item_pgc_follow_loading;
        public static final int item_pgc_info = R.id.item_pgc_info;
        public static final int item_pgc_info_text = R.id.item_pgc_info_text;
        public static final int item_pgc_name = R.id.item_pgc_name;
        public static final int item_pgc_video_count = R.id.item_pgc_video_count;
        /**
         * Any of these id values, including item_reuse_tag, tab_tag and the tag_ names, is an
         * accepted key for View.setTag(int, Object). That method rejects keys that are not
         * resource ids, so literal ints can't replace these fields as keys.
         */
        public static final int item_reuse_tag = R.id.item_reuse_tag;
        public static final int iv_no_data_img = R.id.iv_no_data_img;
        public static final int kid_feedback_bad_content = R.id.kid_feedback_bad_content;
        public static final int kid_feedback_bad_music = R.id.kid_feedback_bad_music;
        public static final int kid_feedback_close = R.id.kid_feedback_close;
        public static final int kid_feedback_finish = R.id.kid_feedback_finish;
        public static final int kid_feedback_item_first = R.id.kid_feedback_item_first;
        public static final int kid_feedback_item_second = R.id.kid_feedback_item_second;
        public static final int kid_feedback_item_third = R.id.kid_feedback_item_third;
        public static final int kid_feedback_other = R.id.kid_feedback_other;
        public static final int kid_info_birth = R.id.kid_info_birth;
        public static final int kid_info_birth_narrow = R.id.kid_info_birth_narrow;
        public static final int kid_info_boy = R.id.kid_info_boy;
        public static final int kid_info_boy_container = R.id.kid_info_boy_container;
        public static final int kid_info_close = R.id.kid_info_close;
        public static final int kid_info_finish = R.id.kid_info_finish;
        public static final int kid_info_girl = R.id.kid_info_girl;
        public static final int kid_info_girl_container = R.id.kid_info_girl_container;
        public static final int kid_info_group = R.id.kid_info_group;
        public static final int kid_info_nick_input = R.id.kid_info_nick_input;
        public static final int kid_lock_close = R.id.kid_lock_close;
        public static final int kid_lock_container = R.id.kid_lock_container;
        /**
         * The ten digit-named kid_lock ids, from zero to nine, are listed by name rather than by
         * digit, so their order here is not digit order. Code that maps a pressed view to a digit
         * must match each id explicitly.
         */
        public static final int kid_lock_eight = R.id.kid_lock_eight;
        public static final int kid_lock_first_num = R.id.kid_lock_first_num;
        public static final int kid_lock_five = R.id.kid_lock_five;
        public static final int kid_lock_four = R.id.kid_lock_four;
        public static final int kid_lock_nine = R.id.kid_lock_nine;
        public static final int kid_lock_one = R.id.kid_lock_one;
        public static final int kid_lock_result = R.id.kid_lock_result;
        public static final int kid_lock_root = R.id.kid_lock_root;
        public static final int kid_lock_second_num = R.id.kid_lock_second_num;
        public static final int kid_lock_seven = R.id.kid_lock_seven;
        public static final int kid_lock_six = R.id.kid_lock_six;
        public static final int kid_lock_three = R.id.kid_lock_three;
        public static final int kid_lock_two = R.id.kid_lock_two;
        public static final int kid_lock_wrong = R.id.kid_lock_wrong;
        public static final int kid_lock_zero = R.id.kid_lock_zero;
        public static final int kid_main_dinosaur = R.id.kid_main_dinosaur;
        public static final int kid_main_lock = R.id.kid_main_lock;
        public static final int kid_main_vp = R.id.kid_main_vp;
        public static final int label = R.id.label;
        public static final int large_image = R.id.large_image;
        public static final int loading_anim_view = R.id.loading_anim_view;
        public static final int loading_view = R.id.loading_view;
        public static final int login_iphone_layout = R.id.login_iphone_layout;
        public static final int login_qq_layout = R.id.login_qq_layout;
        public static final int login_sina_layout = R.id.login_sina_layout;
        public static final int login_wechat_layout = R.id.login_wechat_layout;
        public static final int main_container = R.id.main_container;
        public static final int main_layout = R.id.main_layout;
        public static final int margin_stub = R.id.margin_stub;
        public static final int mark_v = R.id.mark_v;
        public static final int material_auto_play_next_switcher = R.id.material_auto_play_next_switcher;
        public static final int material_auto_play_on_scroll_switcher = R.id.material_auto_play_on_scroll_switcher;
        public static final int material_danmaku_switcher = R.id.material_danmaku_switcher;
        public static final int material_new_mine_avatar = R.id.material_new_mine_avatar;
        public static final int material_new_mine_avatar_layout = R.id.material_new_mine_avatar_layout;
        public static final int material_preference_switcher = R.id.material_preference_switcher;
        public static final int material_publish_btn = R.id.material_publish_btn;
        public static final int material_root_view = R.id.material_root_view;
        public static final int material_ss_share_text = R.id.material_ss_share_text;
        /**
         * Equal to Id.material_title_bar.
         */
        public static final int material_title_bar = R.id.material_title_bar;
        public static final int media_play_content = R.id.media_play_content;
        public static final int message_tab_header = R.id.message_tab_header;
        public static final int mine_name_write_btn = R.id.mine_name_write_btn;
        public static final int mine_page_title_bar = R.id.mine_page_title_bar;
        public static final int more = R.id.more;
        public static final int multi_video_bury_layout = R.id.multi_video_bury_layout;
        public static final int multi_video_digg_layout = R.id.multi_video_digg_layout;
        public static final int my_login_header_right_image = R.id.my_login_header_right_image;
        public static final int my_page_digg_layout = R.id.my_page_digg_layout;
        public static final int my_page_event_badge = R.id.my_page_event_badge;
        public static final int my_page_event_guide_tv = R.id.my_page_event_guide_tv;
        public static final int my_page_event_layout = R.id.my_page_event_layout;
        public static final int my_page_event_right_arrow = R.id.my_page_event_right_arrow;
        public static final int my_page_event_tv = R.id.my_page_event_tv;
        public static final int my_page_feedback_layout = R.id.my_page_feedback_layout;
        public static final int my_page_header_logged = R.id.my_page_header_logged;
        public static final int my_page_header_unlogin = R.id.my_page_header_unlogin;
        public static final int my_page_history_layout = R.id.my_page_history_layout;
        public static final int my_page_history_recyclerview = R.id.my_page_history_recyclerview;
        public static final int my_page_history_recyclerview_layout = R.id.my_page_history_recyclerview_layout;
        public static final int my_page_message_layout = R.id.my_page_message_layout;
        public static final int my_page_message_red_dot = R.id.my_page_message_red_dot;
        public static final int my_page_offline_count = R.id.my_page_offline_count;
        public static final int my_page_offline_layout = R.id.my_page_offline_layout;
        public static final int my_page_offline_red_dot = R.id.my_page_offline_red_dot;
        public static final int my_page_offline_tv = R.id.my_page_offline_tv;
        public static final int my_page_video_layout = R.id.my_page_video_layout;
        public static final int name = R.id.name;
        public static final int new_mine_desc = R.id.new_mine_desc;
        public static final int new_mine_name = R.id.new_mine_name;
        public static final int new_mine_write_layout = R.id.new_mine_write_layout;
        public static final int no_concern_gridView = R.id.no_concern_gridView;
        public static final int no_concern_ok = R.id.no_concern_ok;
        public static final int no_concern_question = R.id.no_concern_question;
        public static final int no_sound_tip = R.id.no_sound_tip;
        public static final int notify_download_done = R.id.notify_download_done;
        public static final int notify_downloading = R.id.notify_downloading;
        public static final int offline = R.id.offline;
        public static final int offline_guide_layout = R.id.offline_guide_layout;
        public static final int offline_guide_text = R.id.offline_guide_text;
        public static final int original_author_avatar = R.id.original_author_avatar;
        public static final int pgc_avatar = R.id.pgc_avatar;
        public static final int pgc_avatar_wrapper = R.id.pgc_avatar_wrapper;
        public static final int pgc_concern_wrapper = R.id.pgc_concern_wrapper;
        public static final int pgc_description_layout = R.id.pgc_description_layout;
        public static final int pgc_description_text = R.id.pgc_description_text;
        public static final int pgc_fans_count = R.id.pgc_fans_count;
        public static final int pgc_follow = R.id.pgc_follow;
        public static final int pgc_follow_add = R.id.pgc_follow_add;
        public static final int pgc_layout = R.id.pgc_layout;
        public static final int pgc_name = R.id.pgc_name;
        public static final int play_history_content = R.id.play_history_content;
        public static final int play_history_content_end = R.id.play_history_content_end;
        public static final int play_history_video_cover = R.id.play_history_video_cover;
        public static final int play_history_video_time_btn = R.id.play_history_video_time_btn;
        public static final int play_history_video_title = R.id.play_history_video_title;
        public static final int plugin_list = R.id.plugin_list;
        public static final int plugin_package_name = R.id.plugin_package_name;
        public static final int plugin_version_code = R.id.plugin_version_code;
        public static final int preference_textview = R.id.preference_textview;
        public static final int progress = R.id.progress;
        public static final int prompt_text = R.id.prompt_text;
        public static final int publish_topic_container = R.id.publish_topic_container;
        public static final int pull_to_refresh_image = R.id.pull_to_refresh_image;
        public static final int pull_to_refresh_list_recycler_view = R.id.pull_to_refresh_list_recycler_view;
        public static final int realtabcontent = R.id.realtabcontent;
        public static final int recycler_view = R.id.recycler_view;
        public static final int refresh = R.id.refresh;
        public static final int release_info = R.id.release_info;
        public static final int reply_or_delete = R.id.reply_or_delete;
        public static final int report = R.id.report;
        public static final int right_border = R.id.right_border;
        public static final int rob_sofa = R.id.rob_sofa;
        public static final int root = R.id.root;
        public static final int select_wrapper = R.id.select_wrapper;
        public static final int setting_mobile_traffic_tip_switcher = R.id.setting_mobile_traffic_tip_switcher;
        public static final int setting_mobile_traffic_tip_text = R.id.setting_mobile_traffic_tip_text;
        public static final int settings_layout = R.id.settings_layout;
        public static final int snack_bar_container = R.id.snack_bar_container;
        public static final int ss_avatar = R.id.ss_avatar;
        public static final int ss_footer_content = R.id.ss_footer_content;
        public static final int ss_htmlprogessbar = R.id.ss_htmlprogessbar;
        public static final int ss_loading = R.id.ss_loading;
        public static final int ss_user = R.id.ss_user;
        public static final int sub_comments = R.id.sub_comments;
        public static final int subscribe_btn = R.id.subscribe_btn;
        public static final int subscribe_hint = R.id.subscribe_hint;
        public static final int subscribe_layout = R.id.subscribe_layout;
        public static final int switch_video_action = R.id.switch_video_action;
        public static final int switch_video_bury = R.id.switch_video_bury;
        public static final int switch_video_comment_count = R.id.switch_video_comment_count;
        public static final int switch_video_digg = R.id.switch_video_digg;
        public static final int tab_tag = R.id.tab_tag;
        public static final int tag = R.id.tag;
        public static final int tag_entry_homepage = R.id.tag_entry_homepage;
        public static final int tag_image_index = R.id.tag_image_index;
        public static final int tag_image_info = R.id.tag_image_info;
        public static final int tag_switch = R.id.tag_switch;
        public static final int text = R.id.text;
        public static final int texture_video = R.id.texture_video;
        public static final int time = R.id.time;
        /**
         * Equal to Id.title and id.title.
         */
        public static final int title = R.id.title;
        public static final int title_bar = R.id.title_bar;
        public static final int title_bar_divider = R.id.title_bar_divider;
        public static final int title_ok_btn = R.id.title_ok_btn;
        public static final int tool_bar = R.id.tool_bar;
        public static final int top_divider = R.id.top_divider;
        public static final int top_more_title = R.id.top_more_title;
        public static final int tv_no_data_tip_big = R.id.tv_no_data_tip_big;
        public static final int tv_no_data_tip_small = R.id.tv_no_data_tip_small;
        public static final int txt_pgc_name = R.id.txt_pgc_name;
        public static final int ugc_dialog_delete = R.id.ugc_dialog_delete;
        public static final int ugc_dialog_edit = R.id.ugc_dialog_edit;
        public static final int ugc_dialog_share = R.id.ugc_dialog_share;
        public static final int update = R.id.update;
        public static final int update_item_digg_layout = R.id.update_item_digg_layout;
        public static final int update_section_title = R.id.update_section_title;
        public static final int update_text = R.id.update_text;
        public static final int upload_image_tip = R.id.upload_image_tip;
        public static final int user_agreement_layout = R.id.user_agreement_layout;
        public static final int user_agreement_link = R.id.user_agreement_link;
        public static final int user_digg = R.id.user_digg;
        public static final int user_frame = R.id.user_frame;
        public static final int username_input = R.id.username_input;
        public static final int version_new = R.id.version_new;
        public static final int video_area_right = R.id.video_area_right;
        public static final int video_background = R.id.video_background;
        public static final int video_bottom_layout = R.id.video_bottom_layout;
        public static final int video_clarity_fast = R.id.video_clarity_fast;
        public static final int video_clarity_fluency = R.id.video_clarity_fluency;
        public static final int video_clarity_hd = R.id.video_clarity_hd;
        public static final int video_comment_in_no_digg = R.id.video_comment_in_no_digg;
        public static final int video_cover_related_close = R.id.video_cover_related_close;
        public static final int video_cover_related_layout = R.id.video_cover_related_layout;
        public static final int video_cover_related_left_image = R.id.video_cover_related_left_image;
        public static final int video_cover_related_title_text = R.id.video_cover_related_title_text;
        public static final int video_cover_related_top_text = R.id.video_cover_related_top_text;
        public static final int video_dislike_dialog_recycle = R.id.video_dislike_dialog_recycle;
        public static final int video_dislike_layout = R.id.video_dislike_layout;
        public static final int video_dislike_right_icon = R.id.video_dislike_right_icon;
        /**
         * Equal to id.video_dislike_text.
         */
        public static final int video_dislike_text = R.id.video_dislike_text;
        public static final int video_dislike_tv = R.id.video_dislike_tv;
        public static final int video_follow_complete_replay = R.id.video_follow_complete_replay;
        public static final int video_follow_layout = R.id.video_follow_layout;
        public static final int video_follow_pgc_avatar = R.id.video_follow_pgc_avatar;
        /**
         * Equal to id.video_follow_pgc_name. The neighbouring video_follow_ names exist only in
         * this holder, while video_follow_pgc_more exists only in id.
         */
        public static final int video_follow_pgc_name = R.id.video_follow_pgc_name;
        public static final int video_follow_right_icon = R.id.video_follow_right_icon;
        public static final int video_follow_tv = R.id.video_follow_tv;
        public static final int video_fragment = R.id.video_fragment;
        public static final int video_fragment_container = R.id.video_fragment_container;
        public static final int video_loading_progress = R.id.video_loading_progress;
        public static final int video_loading_retry = R.id.video_loading_retry;
        public static final int video_loading_retry_bg = R.id.video_loading_retry_bg;
        public static final int video_loading_retry_layout = R.id.video_loading_retry_layout;
        public static final int video_middle_layout = R.id.video_middle_layout;
        public static final int video_offline_layout = R.id.video_offline_layout;
        public static final int video_offline_right_icon = R.id.video_offline_right_icon;
        public static final int video_offline_tv = R.id.video_offline_tv;
        public static final int video_play = R.id.video_play;
        public static final int video_report_dialog_recycle = R.id.video_report_dialog_recycle;
        public static final int video_report_layout = R.id.video_report_layout;
        public static final int video_report_right_icon = R.id.video_report_right_icon;
        public static final int video_report_tv = R.id.video_report_tv;
        public static final int video_repost_in_no_digg = R.id.video_repost_in_no_digg;
        public static final int video_retry = R.id.video_retry;
        public static final int video_retry_des = R.id.video_retry_des;
        public static final int video_seekbar = R.id.video_seekbar;
        public static final int video_sound_btn = R.id.video_sound_btn;
        public static final int video_time_left_time = R.id.video_time_left_time;
        public static final int video_time_play = R.id.video_time_play;
        public static final int video_title = R.id.video_title;
        public static final int video_traffic_continue_play_btn = R.id.video_traffic_continue_play_btn;
        public static final int video_traffic_tip_layout = R.id.video_traffic_tip_layout;
        public static final int video_traffic_tip_tv = R.id.video_traffic_tip_tv;
        public static final int video_watch_later_layout = R.id.video_watch_later_layout;
        public static final int video_watch_later_right_icon = R.id.video_watch_later_right_icon;
        public static final int video_watch_later_tv = R.id.video_watch_later_tv;
        public static final int view_pager = R.id.view_pager;
        public static final int watchTxtView = R.id.watchTxtView;
        public static final int with_users = R.id.with_users;
    }

    /** R.drawable ids. */
    public static final class ImageRes {

        /**
         * Drawable id with the same name as ColorRes.transparent and color.transparent, which are
         * color ids. A drawable id passed where a color id is expected, or the other way round,
         * points at a different resource.
         */
        private ImageRes() {
        }

        public static final int transparent = R.drawable.transparent;
    }

    /** R.layout ids. */
    public static final class Layout {

        /**
         * Inside AppResources, the simple name Layout means this member class, so
         * android.text.Layout would have to be written fully qualified here. ugc_fragment is this
         * holder's only name, and it differs from LayoutRes.ugc_video_fragment, which is a
         * separate layout.
         */
        private Layout() {
        }

        public static final int ugc_fragment = R.layout.ugc_fragment;
    }

    /** R.layout ids. */
    public static final class LayoutRes {

        /**
         * Layout ids are inflated with LayoutInflater.inflate(id, parent, false) or set with
         * setContentView. With attachToRoot true, inflate returns the parent rather than the new
         * root, so code that expects the new view must pass false.
         */
        private LayoutRes() {
        }

        public static final int activity_kid_main = R.layout.activity_kid_main;
        public static final int activity_plugin_list = R.layout.activity_plugin_list;
        public static final int button_ad_layout = R.layout.button_ad_layout;
        public static final int category_activity = R.layout.category_activity;
        public static final int concern_no_grid_item = R.layout.concern_no_grid_item;
        public static final int default_name_dialog = R.layout.default_name_dialog;
        public static final int detail_comment_dialog = R.layout.detail_comment_dialog;
        public static final int detail_error_view = R.layout.detail_error_view;
        public static final int digg_activity = R.layout.digg_activity;
        public static final int digg_activity_layout = R.layout.digg_activity_layout;
        public static final int digg_fragment = R.layout.digg_fragment;
        public static final int digg_fragment_mine = R.layout.digg_fragment_mine;
        public static final int dislike_dialog_layout = R.layout.dislike_dialog_layout;
        public static final int edit_profile_activity = R.layout.edit_profile_activity;
        public static final int feed_cell_bottom_layout = R.layout.feed_cell_bottom_layout;
        public static final int feed_item = R.layout.feed_item;
        public static final int feed_item_ad = R.layout.feed_item_ad;
        public static final int history_activity = R.layout.history_activity;
        public static final int history_fragment = R.layout.history_fragment;
        public static final int kid_feed_item = R.layout.kid_feed_item;
        public static final int kid_info_dialog = R.layout.kid_info_dialog;
        public static final int kid_info_layout = R.layout.kid_info_layout;
        public static final int kid_lock_dialog = R.layout.kid_lock_dialog;
        public static final int kid_main_tab_item = R.layout.kid_main_tab_item;
        public static final int kid_report_dialog = R.layout.kid_report_dialog;
        public static final int layout_choose_video_clarity = R.layout.layout_choose_video_clarity;
        public static final int layout_modify_name = R.layout.layout_modify_name;
        public static final int list_footer = R.layout.list_footer;
        public static final int main_activity = R.layout.main_activity;
        public static final int material_account_thrid_item = R.layout.material_account_thrid_item;
        public static final int material_def_loading = R.layout.material_def_loading;
        public static final int material_detail_title_bar = R.layout.material_detail_title_bar;
        public static final int material_digg_list_item = R.layout.material_digg_list_item;
        /**
         * material_last_read_notify_layout and its _abtest variant are two separate layouts. A
         * caller inflates one or the other by choosing the field, and the two need not declare the
         * same view ids.
         */
        public static final int material_last_read_notify_layout = R.layout.material_last_read_notify_layout;
        public static final int material_last_read_notify_layout_abtest = R.layout.material_last_read_notify_layout_abtest;
        public static final int material_message_tab_header = R.layout.material_message_tab_header;
        public static final int material_my_page = R.layout.material_my_page;
        public static final int material_new_tool_bar = R.layout.material_new_tool_bar;
        public static final int material_setting_activity = R.layout.material_setting_activity;
        public static final int material_ugc_edit_dialog = R.layout.material_ugc_edit_dialog;
        public static final int mine_video_activity = R.layout.mine_video_activity;
        public static final int my_concern_detail_item = R.layout.my_concern_detail_item;
        public static final int my_concern_recommend_item = R.layout.my_concern_recommend_item;
        public static final int new_comment_item = R.layout.new_comment_item;
        public static final int new_comment_sub_item_name = R.layout.new_comment_sub_item_name;
        public static final int new_detail_activity = R.layout.new_detail_activity;
        public static final int new_detail_delete = R.layout.new_detail_delete;
        public static final int new_pgc_activity = R.layout.new_pgc_activity;
        public static final int new_pgc_header = R.layout.new_pgc_header;
        public static final int new_related_news_item = R.layout.new_related_news_item;
        public static final int no_data_view = R.layout.no_data_view;
        public static final int offline_guide_toast = R.layout.offline_guide_toast;
        public static final int paging_recycler_view_default_item = R.layout.paging_recycler_view_default_item;
        public static final int pgc_user_head_item = R.layout.pgc_user_head_item;
        public static final int playhistory_item = R.layout.playhistory_item;
        public static final int plugin_item = R.layout.plugin_item;
        public static final int pull_to_refresh_header_ss = R.layout.pull_to_refresh_header_ss;
        public static final int simple_pull_to_refresh_list_recycler_view = R.layout.simple_pull_to_refresh_list_recycler_view;
        public static final int splash_activity = R.layout.splash_activity;
        public static final int system_message_item = R.layout.system_message_item;
        public static final int tab_indicator = R.layout.tab_indicator;
        public static final int tab_layout_custom_view = R.layout.tab_layout_custom_view;
        public static final int ugc_video_fragment = R.layout.ugc_video_fragment;
        public static final int update_comment_footer = R.layout.update_comment_footer;
        public static final int update_comment_item = R.layout.update_comment_item;
        public static final int update_comment_section_item = R.layout.update_comment_section_item;
        public static final int update_detail_fragment = R.layout.update_detail_fragment;
        public static final int update_detail_header = R.layout.update_detail_header;
        public static final int update_user_avatar = R.layout.update_user_avatar;
        public static final int video_clarity_item = R.layout.video_clarity_item;
        public static final int video_dislike_dialog_item = R.layout.video_dislike_dialog_item;
        public static final int video_more_dialog = R.layout.video_more_dialog;
        public static final int video_player_layout = R.layout.video_player_layout;
        public static final int video_report_dialog = R.layout.video_report_dialog;
        public static final int view_arrow_tips = R.layout.view_arrow_tips;
        public static final int view_message_comment_item = R.layout.view_message_comment_item;
        public static final int view_video_detail_page = R.layout.view_video_detail_page;
    }

    /** R.raw ids. */
    public static final class RawRes {

        /**
         * Resources.openRawResource on one of these ids returns an InputStream that the caller
         * must close. Raw resources are stored as-is, so the bytes read are the file's own bytes.
         */
        private RawRes() {
        }

        public static final int ytkids_click = R.raw.ytkids_click;
        public static final int ytkids_navswipe_left = R.raw.ytkids_navswipe_left;
    }

    /** R.string ids. */
    public static final class String {

        /**
         * Inside AppResources and all its nested holders, the simple name String means this member
         * class, not java.lang.String. Any field or method added anywhere in AppResources that
         * needs text must write java.lang.String.
         */
        private String() {
        }

        /**
         * follow_user and video_detail_pgc_followed are found only in this holder, while lazy_desc
         * is also in StringRes with the same value. Moving a call site to StringRes compiles only
         * for lazy_desc.
         */
        public static final int follow_user = R.string.follow_user;
        public static final int lazy_desc = R.string.lazy_desc;
        public static final int video_detail_pgc_followed = R.string.video_detail_pgc_followed;
    }

    /** R.string ids. */
    public static final class StringRes {

        /**
         * Text ids are read with getString(id), or getString(id, args) to fill format specifiers.
         * getText keeps any styling spans that getString drops. string shares eight names with
         * this holder, all with equal values.
         */
        private StringRes() {
        }

        public static final int account_item_desc = R.string.account_item_desc;
        public static final int account_upload_avatar_fail = R.string.account_upload_avatar_fail;
        public static final int account_upload_avatar_success = R.string.account_upload_avatar_success;
        public static final int action_system_share = R.string.action_system_share;
        public static final int ad_label_detail = R.string.ad_label_detail;
        public static final int app_download_link = R.string.app_download_link;
        public static final int app_name = R.string.app_name;
        public static final int auto_play_count_down = R.string.auto_play_count_down;
        public static final int auto_play_next_tips = R.string.auto_play_next_tips;
        public static final int back_pressed_continuous_tip = R.string.back_pressed_continuous_tip;
        public static final int bind_mobile = R.string.bind_mobile;
        public static final int bind_third_dlg_btn = R.string.bind_third_dlg_btn;
        public static final int bind_third_dlg_title = R.string.bind_third_dlg_title;
        public static final int call_now = R.string.call_now;
        public static final int cancel = R.string.cancel;
        public static final int category_edit_guide_cancle = R.string.category_edit_guide_cancle;
        public static final int category_suffix = R.string.category_suffix;
        public static final int change_password_confirm = R.string.change_password_confirm;
        public static final int clear_all_digg_video = R.string.clear_all_digg_video;
        public static final int clear_all_history = R.string.clear_all_history;
        public static final int clear_empty = R.string.clear_empty;
        public static final int clearing_cache = R.string.clearing_cache;
        public static final int click_to_retry = R.string.click_to_retry;
        public static final int clip_sucess = R.string.clip_sucess;
        public static final int comment_and_praise = R.string.comment_and_praise;
        public static final int comment_delete = R.string.comment_delete;
        public static final int comment_dlg_op_cppy = R.string.comment_dlg_op_cppy;
        public static final int comment_dlg_op_title = R.string.comment_dlg_op_title;
        public static final int comment_dot = R.string.comment_dot;
        public static final int comment_reply = R.string.comment_reply;
        public static final int comment_report = R.string.comment_report;
        public static final int comment_view_all_replies = R.string.comment_view_all_replies;
        public static final int confirm = R.string.confirm;
        public static final int cur_cache_size_fmt = R.string.cur_cache_size_fmt;
        public static final int default_name_prompt2 = R.string.default_name_prompt2;
        public static final int delete_fail = R.string.delete_fail;
        public static final int delete_success = R.string.delete_success;
        public static final int dislike_dlg_btn_delete = R.string.dislike_dlg_btn_delete;
        public static final int dislike_dlg_btn_ok = R.string.dislike_dlg_btn_ok;
        public static final int dongtai_pop_delete = R.string.dongtai_pop_delete;
        public static final int download_guide = R.string.download_guide;
        public static final int download_had_cache_video = R.string.download_had_cache_video;
        public static final int download_now = R.string.download_now;
        public static final int downloading = R.string.downloading;
        public static final int downloading_progress = R.string.downloading_progress;
        public static final int edit_profile = R.string.edit_profile;
        public static final int empty_digg = R.string.empty_digg;
        public static final int empty_history = R.string.empty_history;
        public static final int error_no_network = R.string.error_no_network;
        public static final int fans_count = R.string.fans_count;
        public static final int favorite_btn_edit = R.string.favorite_btn_edit;
        public static final int feed_appad_action_complete = R.string.feed_appad_action_complete;
        public static final int feed_appad_complete = R.string.feed_appad_complete;
        public static final int feed_appad_download = R.string.feed_appad_download;
        public static final int feed_appad_downloading = R.string.feed_appad_downloading;
        public static final int feed_appad_downloading_dot = R.string.feed_appad_downloading_dot;
        public static final int feed_appad_fail = R.string.feed_appad_fail;
        public static final int feed_appad_open = R.string.feed_appad_open;
        public static final int feed_appad_pause = R.string.feed_appad_pause;
        public static final int feed_appad_pause_dot = R.string.feed_appad_pause_dot;
        public static final int feed_appad_restart = R.string.feed_appad_restart;
        public static final int feed_appad_resume = R.string.feed_appad_resume;
        public static final int feed_appad_update = R.string.feed_appad_update;
        public static final int feed_last_read_desc_time_suffix = R.string.feed_last_read_desc_time_suffix;
        public static final int feed_last_read_desc_too_early = R.string.feed_last_read_desc_too_early;
        public static final int feed_last_read_recent = R.string.feed_last_read_recent;
        public static final int feed_last_read_refresh = R.string.feed_last_read_refresh;
        public static final int feed_last_read_refresh_too_early = R.string.feed_last_read_refresh_too_early;
        public static final int finish = R.string.finish;
        public static final int follow_success_tips = R.string.follow_success_tips;
        public static final int hint_confirm_clear = R.string.hint_confirm_clear;
        public static final int info_article_deleted = R.string.info_article_deleted;
        public static final int install_now = R.string.install_now;
        public static final int kid_feedback_info = R.string.kid_feedback_info;
        public static final int kid_feedback_item_first = R.string.kid_feedback_item_first;
        public static final int kid_feedback_item_second = R.string.kid_feedback_item_second;
        public static final int kid_feedback_item_third = R.string.kid_feedback_item_third;
        public static final int label_cancel = R.string.label_cancel;
        public static final int label_continue_modify = R.string.label_continue_modify;
        public static final int label_ok = R.string.label_ok;
        public static final int label_use_this = R.string.label_use_this;
        /**
         * Equal to String.lazy_desc.
         */
        public static final int lazy_desc = R.string.lazy_desc;
        public static final int like = R.string.like;
        public static final int liked = R.string.liked;
        public static final int main_title_follow = R.string.main_title_follow;
        public static final int main_title_mine = R.string.main_title_mine;
        public static final int main_title_refresh = R.string.main_title_refresh;
        public static final int main_title_stream = R.string.main_title_stream;
        public static final int material_view_all = R.string.material_view_all;
        public static final int message_comment_praise_desc = R.string.message_comment_praise_desc;
        public static final int message_comment_video_desc = R.string.message_comment_video_desc;
        public static final int message_danmaku_praise_desc = R.string.message_danmaku_praise_desc;
        public static final int message_digg_desc = R.string.message_digg_desc;
        public static final int message_follow_desc = R.string.message_follow_desc;
        public static final int message_people_count = R.string.message_people_count;
        public static final int message_replay_desc = R.string.message_replay_desc;
        public static final int message_share_video_desc = R.string.message_share_video_desc;
        public static final int message_short_title = R.string.message_short_title;
        public static final int message_your_praise = R.string.message_your_praise;
        public static final int mine_item_digg = R.string.mine_item_digg;
        public static final int mine_item_download = R.string.mine_item_download;
        public static final int mine_item_history = R.string.mine_item_history;
        public static final int mine_item_offline = R.string.mine_item_offline;
        public static final int mine_item_offline_count = R.string.mine_item_offline_count;
        public static final int mine_item_video = R.string.mine_item_video;
        public static final int modify_desc_title = R.string.modify_desc_title;
        public static final int modify_password_dlg_title = R.string.modify_password_dlg_title;
        public static final int network_unavailable = R.string.network_unavailable;
        public static final int nickname = R.string.nickname;
        public static final int no_more_content = R.string.no_more_content;
        public static final int no_video = R.string.no_video;
        public static final int not_network_tip = R.string.not_network_tip;
        public static final int offline_guide = R.string.offline_guide;
        public static final int offline_had_cache_video = R.string.offline_had_cache_video;
        public static final int offline_sd_disable = R.string.offline_sd_disable;
        public static final int ok = R.string.ok;
        public static final int open_now = R.string.open_now;
        public static final int pause_download = R.string.pause_download;
        public static final int pgc_share_my_content_fmt = R.string.pgc_share_my_content_fmt;
        public static final int pgc_share_other_content_fmt = R.string.pgc_share_other_content_fmt;
        public static final int redownload = R.string.redownload;
        public static final int reply_comment = R.string.reply_comment;
        public static final int report_to_input = R.string.report_to_input;
        public static final int setting_clear = R.string.setting_clear;
        public static final int setting_mobile_traffic_everytime = R.string.setting_mobile_traffic_everytime;
        public static final int setting_mobile_traffic_once = R.string.setting_mobile_traffic_once;
        public static final int setting_update_checking = R.string.setting_update_checking;
        public static final int setting_update_latest = R.string.setting_update_latest;
        public static final int setting_update_wifi_only = R.string.setting_update_wifi_only;
        public static final int share_subject_fmt = R.string.share_subject_fmt;
        public static final int social_toast_fail_action = R.string.social_toast_fail_action;
        public static final int social_toast_no_network = R.string.social_toast_no_network;
        public static final int special_symbol_dot = R.string.special_symbol_dot;
        public static final int ss_action_delete = R.string.ss_action_delete;
        public static final int ss_cancel = R.string.ss_cancel;
        public static final int ss_confirm = R.string.ss_confirm;
        public static final int ss_error_no_connections = R.string.ss_error_no_connections;
        public static final int ss_hint_digg = R.string.ss_hint_digg;
        public static final int ss_hint_not_login = R.string.ss_hint_not_login;
        public static final int ss_modify_retry = R.string.ss_modify_retry;
        public static final int ss_time_hour = R.string.ss_time_hour;
        public static final int ss_time_minute = R.string.ss_time_minute;
        public static final int ss_unbind_fail_network_error = R.string.ss_unbind_fail_network_error;
        public static final int ss_unbind_fail_network_timeout = R.string.ss_unbind_fail_network_timeout;
        public static final int ss_unbind_fail_no_connection = R.string.ss_unbind_fail_no_connection;
        public static final int ss_unbind_fail_unknown = R.string.ss_unbind_fail_unknown;
        public static final int ss_username_exists = R.string.ss_username_exists;
        public static final int ss_username_invalid = R.string.ss_username_invalid;
        public static final int ss_username_pgc_dont_support = R.string.ss_username_pgc_dont_support;
        public static final int sys_message_no_data_tips = R.string.sys_message_no_data_tips;
        public static final int system_notify = R.string.system_notify;
        public static final int system_share_fmt = R.string.system_share_fmt;
        public static final int tip = R.string.tip;
        public static final int tip_delete_update = R.string.tip_delete_update;
        public static final int title_setting = R.string.title_setting;
        public static final int toast_qq_not_install = R.string.toast_qq_not_install;
        public static final int toast_report_fail = R.string.toast_report_fail;
        public static final int toast_report_ok = R.string.toast_report_ok;
        public static final int toast_weixin_not_install = R.string.toast_weixin_not_install;
        public static final int ugc_uploading = R.string.ugc_uploading;
        public static final int ugc_uploading_check = R.string.ugc_uploading_check;
        public static final int ugc_uploading_fail = R.string.ugc_uploading_fail;
        public static final int unbind_success = R.string.unbind_success;
        public static final int unfollow_success_tips = R.string.unfollow_success_tips;
        public static final int update_all_comments = R.string.update_all_comments;
        public static final int update_digg_user_hint_count = R.string.update_digg_user_hint_count;
        public static final int update_hot_comments = R.string.update_hot_comments;
        public static final int update_reply = R.string.update_reply;
        public static final int update_toast_digged = R.string.update_toast_digged;
        public static final int user_agreement_title = R.string.user_agreement_title;
        public static final int user_toast_has_blocked = R.string.user_toast_has_blocked;
        public static final int user_toast_has_blocking = R.string.user_toast_has_blocking;
        public static final int username_hint = R.string.username_hint;
        public static final int video_no_data_tips = R.string.video_no_data_tips;
        public static final int video_traffic_bytesize = R.string.video_traffic_bytesize;
        public static final int video_traffic_bytesize_MB = R.string.video_traffic_bytesize_MB;
        public static final int video_traffic_without_wifi_tips = R.string.video_traffic_without_wifi_tips;
    }

    /** R.style ids. */
    public static final class StyleRes {

        /**
         * Style ids are plain ints like every other field here. The compiler can't tell a theme
         * from an animation style or from any other id, so passing the right kind to a Dialog
         * constructor or to Window.setWindowAnimations rests only on the caller's choice of field.
         */
        private StyleRes() {
        }

        public static final int KidDialogTheme = R.style.KidDialogTheme;
        public static final int bottom_dialog_animation = R.style.bottom_dialog_animation;
        public static final int detail_more_dlg = R.style.detail_more_dlg;
    }

    /** R.styleable ids. */
    public static final class Styleable {

        /**
         * Each int[] field goes with the int fields that share its prefix. For example, a
         * TypedArray from obtainStyledAttributes(attrs, Styleable.RoundAttrs) is read at index
         * Styleable.RoundAttrs_corner_radius. Each TypedArray must be recycled after reading.
         */
        private Styleable() {
        }

        /**
         * The assignment copies a reference, so this field and R.styleable.AnimationImageView are
         * the same array object. Writing to an element through either one changes what the other
         * sees.
         */
        public static final int[] AnimationImageView = R.styleable.AnimationImageView;
        /**
         * This and AnimationImageView_unselectedResDay are positions within AnimationImageView,
         * not resource ids. Used on a TypedArray obtained from another styleable array, they would
         * read whatever attribute sits at that position.
         */
        public static final int AnimationImageView_selectedResDay = R.styleable.AnimationImageView_selectedResDay;
        public static final int AnimationImageView_unselectedResDay = R.styleable.AnimationImageView_unselectedResDay;
        /**
         * Same reference sharing as AnimationImageView: the field and R.styleable.RoundAttrs are
         * one array.
         */
        public static final int[] RoundAttrs = R.styleable.RoundAttrs;
        /**
         * An index into RoundAttrs, not the dimension id DimenRes.corner_radius. The value read
         * through it comes from the view's attributes and styles, not from that dimension
         * resource.
         */
        public static final int RoundAttrs_corner_radius = R.styleable.RoundAttrs_corner_radius;
    }

    /** R.styleable ids. */
    public static final class StyleableRes {

        /**
         * The four PriorityLinearLayout_ fields are positions in PriorityLinearLayout. They are
         * only meaningful on a TypedArray obtained with that array, just as the index fields in
         * Styleable are.
         */
        private StyleableRes() {
        }

        /**
         * The array field shares its object with R.styleable.PriorityLinearLayout, so elements
         * written through one are seen through the other.
         */
        public static final int[] PriorityLinearLayout = R.styleable.PriorityLinearLayout;
        public static final int PriorityLinearLayout_pll_gravity_bottom = R.styleable.PriorityLinearLayout_pll_gravity_bottom;
        public static final int PriorityLinearLayout_pll_gravity_top = R.styleable.PriorityLinearLayout_pll_gravity_top;
        public static final int PriorityLinearLayout_pll_layout_order = R.styleable.PriorityLinearLayout_pll_layout_order;
        public static final int PriorityLinearLayout_pll_measure_priority = R.styleable.PriorityLinearLayout_pll_measure_priority;
    }

    /** R.color ids. */
    public static final class color {

        /**
         * The lowercase holders mirror the spelling R.color.x as AppResources.color.x, but only
         * the names listed here exist. ssxinzi5 and ssxinzi5_press are found in no other color
         * holder. The remaining names equal the ColorRes fields of the same name.
         */
        private color() {
        }

        /**
         * Equal to ColorInt.material_black_38 and ColorRes.material_black_38.
         */
        public static final int material_black_38 = R.color.material_black_38;
        public static final int material_black_54 = R.color.material_black_54;
        public static final int material_black_87 = R.color.material_black_87;
        public static final int material_red = R.color.material_red;
        public static final int ssxinzi1_press = R.color.ssxinzi1_press;
        public static final int ssxinzi5 = R.color.ssxinzi5;
        public static final int ssxinzi5_press = R.color.ssxinzi5_press;
        /**
         * Equal to ColorRes.transparent. It is different from ImageRes.transparent, which is a
         * drawable id.
         */
        public static final int transparent = R.color.transparent;
    }

    /** R.dimen ids. */
    public static final class dimen {

        /**
         * activity_horizontal_margin, item_ad_total_padding and material_regular13 are also in
         * DimenRes with equal values. The other names are found only here, so a call site moving
         * to DimenRes must add them there first.
         */
        private dimen() {
        }

        public static final int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
        public static final int activity_vertical_margin = R.dimen.activity_vertical_margin;
        public static final int feed_appad_pager_margin_left = R.dimen.feed_appad_pager_margin_left;
        public static final int feed_appad_pager_margin_right = R.dimen.feed_appad_pager_margin_right;
        public static final int item_ad_total_padding = R.dimen.item_ad_total_padding;
        public static final int item_image_height = R.dimen.item_image_height;
        public static final int item_image_total_padding = R.dimen.item_image_total_padding;
        public static final int item_image_width = R.dimen.item_image_width;
        public static final int material_comment_avatar_large_size = R.dimen.material_comment_avatar_large_size;
        public static final int material_regular13 = R.dimen.material_regular13;
        public static final int source_icon_height = R.dimen.source_icon_height;
        public static final int source_icon_max_width = R.dimen.source_icon_max_width;
        public static final int update_avatar_size = R.dimen.update_avatar_size;
    }

    /** R.drawable ids. */
    public static final class drawable {

        /**
         * None of these drawable names are in Drawable or DrawableRes, so call sites using them
         * must stay on this holder unless a field is added elsewhere.
         */
        private drawable() {
        }

        public static final int icon = R.drawable.icon;
        public static final int material_comment_detail_header_bg = R.drawable.material_comment_detail_header_bg;
        public static final int material_feed_cell_more_black38 = R.drawable.material_feed_cell_more_black38;
        public static final int material_ic_more_vert_black_54 = R.drawable.material_ic_more_vert_black_54;
        public static final int small_image_holder_listpage = R.drawable.small_image_holder_listpage;
        public static final int urlicon_loadingpicture_dynamic = R.drawable.urlicon_loadingpicture_dynamic;
        public static final int wx_share_icon = R.drawable.wx_share_icon;
    }

    /** R.id ids. */
    public static final class id {

        /**
         * Shares many names with IdRes, all with equal values. content_grid, contents_wrapper, the
         * cover_, forward_ and group_ names, reason and username exist only here, so replacing id
         * with IdRes compiles only for the names both holders declare.
         */
        private id() {
        }

        public static final int ad_button_feed = R.id.ad_button_feed;
        public static final int ad_button_feed_label = R.id.ad_button_feed_label;
        public static final int author_divider = R.id.author_divider;
        public static final int author_tag = R.id.author_tag;
        public static final int avatar = R.id.avatar;
        public static final int btn_view_all = R.id.btn_view_all;
        public static final int cancel = R.id.cancel;
        public static final int content = R.id.content;
        /**
         * Found only in this holder; IdRes has content, contents and content_layout, but not
         * content_grid.
         */
        public static final int content_grid = R.id.content_grid;
        public static final int content_layout = R.id.content_layout;
        public static final int contents_wrapper = R.id.contents_wrapper;
        public static final int cover_bottom_shaow = R.id.cover_bottom_shaow;
        public static final int cover_play_icon = R.id.cover_play_icon;
        public static final int cover_title = R.id.cover_title;
        public static final int cover_top_shaow = R.id.cover_top_shaow;
        public static final int device = R.id.device;
        public static final int device_layout = R.id.device_layout;
        public static final int digg_users_count = R.id.digg_users_count;
        public static final int divider = R.id.divider;
        public static final int feed_ad_bottom_layout_stub = R.id.feed_ad_bottom_layout_stub;
        public static final int forum_entry = R.id.forum_entry;
        public static final int forward_content = R.id.forward_content;
        public static final int forward_grid = R.id.forward_grid;
        public static final int forward_group_image = R.id.forward_group_image;
        public static final int forward_group_image_video_mask = R.id.forward_group_image_video_mask;
        public static final int forward_group_layout = R.id.forward_group_layout;
        public static final int forward_group_title = R.id.forward_group_title;
        public static final int forward_layout = R.id.forward_layout;
        public static final int group_image = R.id.group_image;
        public static final int group_image_video_mask = R.id.group_image_video_mask;
        public static final int group_layout = R.id.group_layout;
        public static final int group_title = R.id.group_title;
        public static final int large_image = R.id.large_image;
        public static final int large_image_layout_stub = R.id.large_image_layout_stub;
        public static final int large_image_video_play = R.id.large_image_video_play;
        public static final int large_video_time = R.id.large_video_time;
        public static final int margin_stub = R.id.margin_stub;
        public static final int mark_v = R.id.mark_v;
        public static final int name_layout = R.id.name_layout;
        public static final int reason = R.id.reason;
        public static final int related_video_container = R.id.related_video_container;
        public static final int report = R.id.report;
        public static final int right_border = R.id.right_border;
        public static final int root = R.id.root;
        public static final int tag_image_index = R.id.tag_image_index;
        public static final int tag_image_info = R.id.tag_image_info;
        public static final int time = R.id.time;
        /**
         * Equal to Id.title and IdRes.title.
         */
        public static final int title = R.id.title;
        public static final int user_digg = R.id.user_digg;
        public static final int username = R.id.username;
        public static final int video_cover_layout_stub = R.id.video_cover_layout_stub;
        public static final int video_dislike_text = R.id.video_dislike_text;
        public static final int video_follow_pgc_more = R.id.video_follow_pgc_more;
        public static final int video_follow_pgc_name = R.id.video_follow_pgc_name;
    }

    /** R.layout ids. */
    public static final class layout {

        /**
         * update_thumb is this holder's only name, and no other layout holder has it.
         */
        private layout() {
        }

        public static final int update_thumb = R.layout.update_thumb;
    }

    /** R.string ids. */
    public static final class string {

        /**
         * origin_delete, reply_comment_to, reply_post_hint and update_digg are found only here.
         * The other eight names equal the StringRes fields of the same name, so either holder
         * gives the same text for them.
         */
        private string() {
        }

        public static final int app_name = R.string.app_name;
        public static final int comment_dot = R.string.comment_dot;
        public static final int comment_report = R.string.comment_report;
        public static final int origin_delete = R.string.origin_delete;
        public static final int pgc_share_my_content_fmt = R.string.pgc_share_my_content_fmt;
        public static final int pgc_share_other_content_fmt = R.string.pgc_share_other_content_fmt;
        public static final int reply_comment_to = R.string.reply_comment_to;
        public static final int reply_post_hint = R.string.reply_post_hint;
        public static final int toast_qq_not_install = R.string.toast_qq_not_install;
        public static final int toast_report_fail = R.string.toast_report_fail;
        public static final int toast_report_ok = R.string.toast_report_ok;
        public static final int update_digg = R.string.update_digg;
    }

    /** R.styleable ids. */
    public static final class styleable {

        /**
         * The holder has only an index and no array, unlike Styleable and StyleableRes. The index
         * is meaningful only on a TypedArray obtained with the styleable array it belongs to; on
         * any other TypedArray it reads an unrelated attribute.
         */
        private styleable() {
        }

        public static final int PullToRefresh_ptrAnimationStyle = R.styleable.PullToRefresh_ptrAnimationStyle;
    }
}
