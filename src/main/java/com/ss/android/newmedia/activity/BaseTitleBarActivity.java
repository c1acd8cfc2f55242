/*
 * Activity base that inflates a layout (fragment_activity unless getLayoutId is overridden) and
 * wires a title bar. After setContentView in onCreate, initTitleBar finds the title_bar container
 * and replaces it with a CommonTitleBar if the layout held another view type. It sets the bar's
 * height from the themed dimension and looks up the back, right-text and title views inside it.
 * setTitle, getTitleView and the show/hide methods use what initTitleBar found, so they act only
 * after onCreate. The back view routes through goBack, which defaults to onBackPressed.
 */
package com.ss.android.newmedia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.AppResources;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.ripple.compat.ThemeUtils;

public class BaseTitleBarActivity extends BaseTransitionActivity {
   protected TextView backView;
   protected TextView titleView;
   public ViewGroup titleBarContainer;
   public TextView rightTextView;
   protected View rootView;
   protected CommonTitleBar titleBar;

   protected int getLayoutId() {
      return AppResources.layout.fragment_activity;
   }

   /**
    * titleView is null before initTitleBar or when the bar has no title view; the title is then
    * ignored.
    */
   @Override
   public void setTitle(CharSequence title) {
      if (this.titleView != null) {
         this.titleView.setText(title);
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(this.getLayoutId());
      this.initTitleBar();
   }

   protected void initTitleBar() {
      this.rootView = this.findViewById(AppResources.id.root_view);
      this.titleBarContainer = (ViewGroup)this.findViewById(AppResources.id.title_bar);
      if (this.titleBarContainer != null) {
         // The swap keeps the same slot in the layout; the second instanceof check covers whatever
         // replaceView returns.
         if (!(this.titleBarContainer instanceof CommonTitleBar)) {
            this.titleBarContainer = (ViewGroup)ViewUtils.replaceView(this.titleBarContainer, new CommonTitleBar(this));
         }

         if (this.titleBarContainer instanceof CommonTitleBar) {
            this.titleBar = (CommonTitleBar)this.titleBarContainer;
            // Only the height comes from the theme-resolved title_bar_height dimension.
            UIUtils.updateLayout(this.titleBar, -3, this.getResources().getDimensionPixelSize(ThemeUtils.getResId(AppResources.dimen.title_bar_height)));
         }

         // These views are looked up inside the container and may be null, so only backView is
         // null-checked before use.
         this.backView = (TextView)this.titleBarContainer.findViewById(AppResources.id.back);
         this.rightTextView = (TextView)this.titleBarContainer.findViewById(AppResources.id.right_text);
         this.titleView = (TextView)this.titleBarContainer.findViewById(AppResources.id.title);
         if (this.backView != null) {
            this.backView.setOnClickListener(new TitleBarBackClickListener(this));
         }
      }

   }

   /**
    * Override point for the back view's behavior.
    */
   protected void goBack() {
      this.onBackPressed();
   }

   public TextView getTitleView() {
      return this.titleView;
   }

   /**
    * Uses visibility 0 and 8, Android's View.VISIBLE and View.GONE values; both do nothing useful
    * before initTitleBar.
    */
   public void showTitleBar() {
      UIUtils.setViewVisibility(this.titleBarContainer, 0);
   }

   public void hideTitleBar() {
      UIUtils.setViewVisibility(this.titleBarContainer, 8);
   }
}
