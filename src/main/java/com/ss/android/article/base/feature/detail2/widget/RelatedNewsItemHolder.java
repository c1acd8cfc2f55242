/*
 * Holds the views of one related-article row, fills them from a RelatedNewsItem and handles taps
 * on it. bind must run before bindItem, because bindItem writes to the label and title views that
 * bind looks up. bind also installs the click listener on the row's root view. A tap logs a
 * click_related event and opens the item's URL when one is set.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfoResult;
import com.ss.android.article.base.feature.detail2.TitleProvider;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.ripple.compat.ThemeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关新闻view holder
 *
 */
public class RelatedNewsItemHolder {
    /**
     * Title text sizes indexed by font-size setting 0..3; all four entries are 16.
     */
    public static final int[] textSizes = new int[]{16,16,16,16};

    /**
     * True only when the item supplies a selected color; the label then gets a colored outline and
     * a matching text color.
     */
    private boolean hasBorder;
    private int dividerHeight;
    private int selectedColor;
    private int normalColor;
    public boolean nightMode = false;
    public Context context;
    public View rootView;
    public TextView label;
    public ImageView divider;
    public TextView title;
    private int position;
    public ArticleInfoResult.RelatedNewsItem item;
    private long groupId;
    private long lastClickTime;
    public AppData appData;

    private final View.OnClickListener clickListener = new RelatedNewsClickListener(this);

    public final Resources resources;

    public RelatedNewsItemHolder(Context context) {
        this.context = context;
        appData = AppData.getInstance();
        resources = context.getResources();
    }

    public void bind(View view, int pos) {
        position = pos;
        rootView = view.findViewById(AppResources.IdRes.root);
        label = (TextView)view.findViewById(AppResources.IdRes.label);
        divider = (ImageView)view.findViewById(AppResources.IdRes.divider);
        title = (TextView)view.findViewById(AppResources.IdRes.title);

        setClickListener();
    }

    public void bindItem(ArticleInfoResult.RelatedNewsItem item, long groupId) {
        // Null items, or items without a positive groupId, are ignored and leave the row's views
        // as they were.
        if (item != null && item.groupId > 0) {
            this.item = item;
            this.groupId = groupId;
            parseColors();
            updateBorder(false);
            bindText();
            updateTextSize();
        }
    }

    private void parseColors() {
        // An item with a selectedColor must also carry normalColor. Both are read with
        // Color.parseColor, which throws IllegalArgumentException on a string it cannot parse. The
        // outline is 0.5dp wide.
        if (!StringUtils.isEmpty(item.selectedColor)) {
            dividerHeight = (int)UIUtils.dip2Px(context, 0.5f);
            selectedColor = Color.parseColor(item.selectedColor);
            normalColor = Color.parseColor(item.normalColor);
            hasBorder = true;
        } else {
            hasBorder = false;
        }
    }

    private void bindText() {
        if (item != null) {
            title.setText(item.title);
            // The label is shown only when the item has one; otherwise its visibility stays as the
            // layout set it.
            if (!StringUtils.isEmpty(item.label)) {
                label.setText(item.label);
                label.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateBorder(boolean selected) {
        if (hasBorder) {
            int color;
            if (selected) {
                color = selectedColor;
            } else {
                color = normalColor;
            }
            // mutate gives this label its own drawable state, so changing the stroke leaves other
            // views that share the background resource unchanged. The background must be a
            // GradientDrawable or the cast fails.
            GradientDrawable gradientDrawabl = (GradientDrawable) label.getBackground().mutate();
            gradientDrawabl.setStroke(dividerHeight, color);
            label.setTextColor(color);
        }
    }

    private void updateTextSize() {
        // Out-of-range settings fall back to index 0, keeping the lookup within the four entries.
        int fontSize = appData.getFontSize();
        if (fontSize < 0 || fontSize > 3) {
            fontSize = 0;
        }
        title.setTextSize(textSizes[fontSize]);
    }

    private void setClickListener() {
        rootView.setOnClickListener(clickListener);
    }

    /**
     * Nothing happens unless the clicked view's tag is a holder with an item of positive groupId.
     * The title then takes the pressed color for the nightMode setting, the event is logged
     * against the groupId passed to bindItem, and the URL is opened. Any exception is caught and
     * only printed.
     */
    void handleClick(View v) {
        try {
            if (v != null) {

                RelatedNewsItemHolder tag = null;
                Object viewTag = v.getTag();
                if (viewTag instanceof RelatedNewsItemHolder) {
                    tag = (RelatedNewsItemHolder) viewTag;
                }

                if (tag != null && tag.item != null && tag.item.groupId > 0) {

                    long groupId = tag.item.groupId;
                    lastClickTime = System.currentTimeMillis();
                    tag.title.setSelected(false);
                    if (lastClickTime > 0) {
                        tag.title.setTextColor(resources.getColor(
                            ThemeUtils.getResId(AppResources.ColorRes.ssxinzi1_press,
                                    nightMode)));
                    }

                    if (this.groupId > 0) {
                        try {
                            new JSONObject().put("from_gid", this.groupId);
                        } catch (JSONException e) {
                        }
                    }
                    String category = "detail";
                    // A context that implements TitleProvider supplies the event category;
                    // otherwise it stays "detail".
                    if (context instanceof TitleProvider) {
                        TitleProvider titleProvider = (TitleProvider) context;
                        category = titleProvider.getSource();
                    }
                    EventLogger.onEvent(context, category, "click_related", this.groupId, 0L);
                    if (!StringUtils.isEmpty(item.url)) {
                        UrlOpener.openUrl(context, item.url);
                    }
                }
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * Called for the last row, so no divider appears below the list.
     */
    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

}
