/*
 * Base activity that picks a transition type from the launching intent and reports it to
 * ActivityTransitions on creation and on finish. The custom_trans_animation extra forces type 3;
 * otherwise activity_trans_type overrides the subclass default, and type 1 turns swipe back off.
 * overridePendingTransition is overridden empty, so only overridePendingTransitionSuper reaches
 * the platform. setTheme maps themes through RippleCompat when supported and skips re-applying an
 * unchanged mapped theme.
 */
package com.ss.android.newmedia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.common.app.BaseActivity;
import com.ss.android.newmedia.browser.ActivityTransitions;
import com.ss.android.ripple.compat.RippleCompat;
import com.ss.android.ripple.compat.RippleThemeHelper;

public class BaseTransitionActivity extends BaseActivity {
   /**
    * Subclasses set this before super.onCreate to give the default used when the intent has no
    * type extra.
    */
   protected int transitionType = 0;
   /**
    * -1 means no theme applied yet through the ripple path.
    */
   private int currentTheme = -1;
   private int requestedTheme = -1;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      if (intent != null) {
         if (intent.hasExtra("custom_trans_animation")) {
            this.transitionType = 3;
         } else {
            this.transitionType = intent.getIntExtra("activity_trans_type", this.transitionType);
         }
      }

      if (this.transitionType == 1) {
         this.setSwipeBackEnabled(false);
      }

      ActivityTransitions.onActivityCreated(this, this.transitionType);
   }

   public void overridePendingTransitionSuper(int enterAnim, int exitAnim) {
      super.overridePendingTransition(enterAnim, exitAnim);
   }

   @Override
   public void overridePendingTransition(int enterAnim, int exitAnim) {
   }

   @Override
   public void finish() {
      super.finish();
      // Reported after super.finish with the same type used at creation.
      ActivityTransitions.onActivityFinished(this, this.transitionType);
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   @Override
   public void setTheme(int theme) {
      if (!RippleThemeHelper.isSupported()) {
         super.setTheme(theme);
      } else if (theme >= 0) {
         // Keeps only the first theme requested.
         if (this.requestedTheme == -1) {
            this.requestedTheme = theme;
         }

         int mappedTheme = RippleCompat.resolveTheme(theme);
         // Two themes that map to the same id are applied only once.
         if (mappedTheme != this.currentTheme) {
            this.currentTheme = mappedTheme;
            super.setTheme(this.currentTheme);
         }
      }

   }
}
