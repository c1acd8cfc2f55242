/*
 * Click handler for the title bar's back view; it goes through goBack so subclasses can change
 * what back does.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

class TitleBarBackClickListener implements View.OnClickListener {
   final BaseTitleBarActivity activity;

   TitleBarBackClickListener(BaseTitleBarActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.goBack();
   }
}
