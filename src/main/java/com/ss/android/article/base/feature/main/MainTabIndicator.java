/*
 * A RelativeLayout for one main tab. Once inflated from XML, it looks up its title, icon, dot and
 * number children and exposes them as public fields for callers to fill in.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.article.base.R;

public class MainTabIndicator extends RelativeLayout {
    public ImageView icon;
    public View dot;
    public TextView title;
    public TextView number;

    public MainTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabIndicator(Context context) {
        super(context);
    }

    /**
     * The fields stay null until inflation finishes, and also for any child id the layout lacks;
     * an indicator built in code without children has all four fields null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.title = (TextView) findViewById(R.id.indicator_title);
        this.icon = (ImageView) findViewById(R.id.indicator_icon);
        this.dot = findViewById(R.id.indicator_dot);
        this.number = (TextView) findViewById(R.id.indicator_number);
    }
}
