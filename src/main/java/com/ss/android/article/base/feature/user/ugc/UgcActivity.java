/*
 * Hosts two fragments, UgcPgcHeaderFragment and UgcVideoListFragment, and is opened through static
 * helpers that pass either a user id or a serialized PgcUser, plus an optional source string.
 * onCreate resolves the user id from those extras. When the id equals the signed-in account, it
 * logs a personal_homepage enter event whose position is derived from the source. During a slide
 * the status bar color is blended from currentColor to normalColor. UploadManager is attached in
 * onCreate and detached in onDestroy.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.account.AccountManager;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.common.module.upload.UploadManager;
import com.ss.android.common.util.ColorUtils;

public class UgcActivity
  extends com.ss.android.newmedia.activity.BaseTitleBarActivity
{
  private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
  /**
   * The color the status bar shows at slide fraction 0; it equals normalColor until
   * updateTitleColor changes it.
   */
  private int currentColor;
  private int normalColor;
  
  public UgcActivity() {}
  
  public static Intent createIntent(Context context, long userId, String source)
  {
    // A null context falls back to the application instance, which is not an Activity, so the
    // new-task flag below is then added.
    if (context == null) {
      context = com.ss.android.common.app.BaseApplication.getInstance();
    }
    Intent intent = new Intent(context, UgcActivity.class);
    intent.putExtra("bundle_ugc_id", userId);
    if (!TextUtils.isEmpty(source)) {
      intent.putExtra("bundle_source", source);
    }
    // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }
  
  public static Intent createIntent(Context context, PgcUser user, String source)
  {
    if (context == null) {
      context = com.ss.android.common.app.BaseApplication.getInstance();
    }
    Intent intent = new Intent(context, UgcActivity.class);
    Bundle extras = new Bundle();
    // The PgcUser goes in as a Serializable under bundle_ugc_user; the source uses the same
    // bundle_source key as the id variant, so onCreate reads both the same way.
    extras.putSerializable("bundle_ugc_user", user);
    if (!TextUtils.isEmpty(source)) {
      extras.putString("bundle_source", source);
    }
    intent.putExtras(extras);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }
  
  public static void start(Context context, long userId, String source)
  {
    if (context == null) {
      context = com.ss.android.common.app.BaseApplication.getInstance();
    }
    context.startActivity(createIntent(context, userId, source));
  }
  
  public static void start(Context context, PgcUser user, String source)
  {
    if (context == null) {
      context = com.ss.android.common.app.BaseApplication.getInstance();
    }
    context.startActivity(createIntent(context, user, source));
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    if (com.ss.android.article.base.ui.TransitionUtils.prepareEnterTransition(this)) {
      transitionType = 4;
    }
    super.onCreate(savedInstanceState);
    UploadManager.getInstance().attach();
    // After recreation the fragment manager restores tagged fragments itself, so both are added
    // only when the header tag is absent, which avoids duplicates.
    if (getSupportFragmentManager().findFragmentByTag("tag_ugc_fragment") == null) {
      addFragments();
    }
    Intent intent = getIntent();
    if (intent != null)
    {
      PgcUser user = (PgcUser)intent.getSerializableExtra("bundle_ugc_user");
      long pgcUserId;
      // A PgcUser id above zero wins; otherwise the bundle_ugc_id extra is used, defaulting to 0.
      // For createIntent(context, 42, "mine") there is no user, so userId becomes 42.
      if (user != null) {
        pgcUserId = user.id;
      } else {
        pgcUserId = 0L;
      }
      long userId = pgcUserId;
      if (pgcUserId <= 0L) {
        userId = intent.getLongExtra("bundle_ugc_id", 0L);
      }
      // only log visits to the signed-in user's own homepage
      if ((AccountManager.getInstance().isLogin()) && (userId == AccountManager.getInstance().getUserId()))
      {
        String source = intent.getStringExtra("bundle_source");
        // A null or empty source logs nothing; "mine" and "comment" are logged as themselves, and
        // any other value is logged as others.
        if (!TextUtils.isEmpty(source)) {
          switch (source)
          {
          case "mine": 
            com.ss.android.common.event.EventLogger.onEvent(this, "personal_homepage", "enter", 0L, 0L, com.ss.android.common.util.json.JsonUtils.build("position", "mine"));
            break;
          case "comment": 
            com.ss.android.common.event.EventLogger.onEvent(this, "personal_homepage", "enter", 0L, 0L, com.ss.android.common.util.json.JsonUtils.build("position", "comment"));
            break;
          default: 
            com.ss.android.common.event.EventLogger.onEvent(this, "personal_homepage", "enter", 0L, 0L, com.ss.android.common.util.json.JsonUtils.build("position", "others"));
            break;
          }
        }
      }
    }
    normalColor = com.ss.android.ripple.compat.ThemeUtils.getColor(this, AppResources.ColorRes.material_red_pressed, false);
    // Because the two start equal, sliding changes nothing visible until updateTitleColor is
    // called.
    currentColor = normalColor;
  }
  
  /**
   * Only stores the adjusted color for the next slide; the status bar is not repainted here.
   */
  public void updateTitleColor(int color)
  {
    // 51 is an alpha of 20%
    currentColor = ColorUtils.adjustColor(color, 51);
  }
  
  @Override
  public void onSlide(View view, float fraction)
  {
    super.onSlide(view, fraction);
    // Fraction 0 gives currentColor and fraction 1 gives normalColor, with values in between
    // blending the two.
    ColorUtils.setStatusBarColor(this, ((Integer)colorEvaluator.evaluate(fraction, Integer.valueOf(currentColor), Integer.valueOf(normalColor))).intValue(), 0, false);
  }
  
  private void addFragments()
  {
    // commitAllowingStateLoss does not throw if the state was already saved, but the commit may
    // then be lost when the state is restored.
    getSupportFragmentManager().beginTransaction().add(AppResources.IdRes.fragment_container, new UgcPgcHeaderFragment(), "tag_ugc_fragment").add(AppResources.IdRes.video_fragment, new UgcVideoListFragment(), "tag_ugc_video_fragment").commitAllowingStateLoss();
  }
  
  @Override
  protected int getLayoutId()
  {
    return AppResources.LayoutRes.new_pgc_activity;
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Detach pairs with the single attach in onCreate, one call each per activity instance.
    UploadManager.getInstance().detach();
  }
}
