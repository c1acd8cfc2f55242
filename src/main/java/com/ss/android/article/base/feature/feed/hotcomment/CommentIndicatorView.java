/*
 * Compound view that inflates a layout holding an icon and a count text, then styles the count in
 * one of three modes. setIndicatorType picks the mode and moves the count relative to the icon.
 * setIndicatorText shows the text and, in the two badge modes, sizes the count as a 14dp square or
 * a padded pill. Call setIndicatorType before setIndicatorText, because hiding a "0" badge and
 * sizing the text both read the stored type. getIconOffsetFor gives the icon's centre so another
 * view can line up under it.
 */
package com.ss.android.article.base.feature.feed.hotcomment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;

public class CommentIndicatorView extends LinearLayout {

    private TextView numberView;
    /**
     * 0 shows the count beside the icon; 1 and 2 show it as a red or grey badge over the icon's
     * top-left corner.
     */
    private int indicatorType;
    private ImageView iconView;

    public CommentIndicatorView(Context context) {
        super(context);
        initView(context);
    }

    public CommentIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.feed_comment_enhance_view, this, true);
        numberView = (TextView) findViewById(R.id.number);
        iconView = (ImageView) findViewById(R.id.icon);
    }

    public void setIndicatorType(int indicatorType) {
        // Out-of-range values fall back to 0, so a type of 5 is stored and styled as the plain
        // beside-icon mode.
        if (indicatorType < 0 || indicatorType > 2) {
            indicatorType = 0;
        }
        this.indicatorType = indicatorType;
        switch (indicatorType) {
            case 1:
                alignWithIcon();
                numberView.setTextSize(9);
                numberView.setBackgroundResource(R.drawable.feed_comment_indicator_red);
                numberView.setTextColor(getContext().getResources().getColor(R.color.material_white));
                break;
            case 2:
                alignWithIcon();
                numberView.setTextSize(11);
                numberView.setBackgroundResource(R.drawable.feed_comment_indicator_grey);
                numberView.setTextColor(getContext().getResources().getColor(R.color.material_black_54));
                break;
            default:
                alignBesideIcon();
                numberView.setTextColor(getContext().getResources().getColor(R.color.material_black_54));
                numberView.setTextSize(13);
                break;
        }
    }

    private void alignWithIcon() {
        // The rules apply only when the inflated parent lays the count out with RelativeLayout
        // params. The count is anchored to the icon's left and top edges, then shifted 12dp right
        // and 5dp up so it overlaps the corner as a badge.
        ViewGroup.LayoutParams layoutParams = numberView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_LEFT, iconView.getId());
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
            ((RelativeLayout.LayoutParams) layoutParams).leftMargin = (int) UIUtils.dip2Px(getContext(), 12);
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = -(int) UIUtils.dip2Px(getContext(), 5);
        }
        // Setting the params back makes the view request a new layout with the changed rules.
        numberView.setLayoutParams(layoutParams);
    }

    private void alignBesideIcon() {
        // 恢复布局中的设置
        ViewGroup.LayoutParams layoutParams = numberView.getLayoutParams();
        // Width and height go back to wrap content because setIndicatorText may have fixed them at
        // 14dp in a badge mode.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_VERTICAL, -1);
            ((RelativeLayout.LayoutParams) layoutParams).leftMargin = (int) UIUtils.dip2Px(getContext(), 6);
        }
        numberView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams ivLayoutParams = iconView.getLayoutParams();
        // The icon is centred vertically too, so the icon and the count share a centre line.
        if (ivLayoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) ivLayoutParams).addRule(RelativeLayout.CENTER_VERTICAL, -1);
        }
        iconView.setLayoutParams(ivLayoutParams);
    }

    public void setIndicatorText(String text) {
        // Null or empty text returns early, leaving the previous text, size and visibility in
        // place.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // In the badge modes a count of "0" is INVISIBLE, so it keeps its space but shows nothing.
        // Mode 0 still displays "0".
        if (indicatorType != 0 && "0".equals(text)) {
            UIUtils.setViewVisibility(numberView,
                    View.INVISIBLE);
        } else {
            UIUtils.setViewVisibility(numberView,
                    View.VISIBLE);
        }
        int size = (int) UIUtils.dip2Px(getContext(), 14);
        if (indicatorType != 0) {
            // A single character fits a 14dp square with no padding. Longer text such as "12"
            // keeps the 14dp height, wraps its width and gets 4dp padding on each side.
            if (text.length() == 1) {
                UIUtils.updateLayout(numberView, size, size);
                numberView.setPadding(0, 0, 0, 0);
            } else {
                UIUtils.updateLayout(numberView, LayoutParams.WRAP_CONTENT, size);
                int padding = (int) UIUtils.dip2Px(getContext(), 4);
                numberView.setPadding(padding, 0, padding, 0);
            }
        }
        numberView.setText(text);

    }

    public TextView getIndicatorView() {
        return numberView;
    }

    public int getIconOffsetFor(View view) {
        // Returns the x of the icon's horizontal centre inside the given ancestor. For example, an
        // icon at x 40px that is 24px wide gives 52. The icon must already be laid out, or its
        // width reads as 0.
        return UIUtils.getLocationInAncestor(iconView, view)[0] + iconView.getWidth() / 2;
    }
}
