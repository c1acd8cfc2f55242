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

/**
 * Profile page hosting a header fragment and a video list fragment. During a swipe the status bar
 * blends between the theme red and a translucent title color.
 */
public class UgcActivity
  extends com.ss.android.newmedia.activity.BaseTitleBarActivity
{
  private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
  private int currentColor;
  private int normalColor;
  
  public UgcActivity() {}
  
  public static Intent createIntent(Context paramContext, long paramLong, String paramString)
  {
    // A null context falls back to the application.
    if (paramContext == null) {
      paramContext = com.ss.android.common.app.BaseApplication.getInstance();
    }
    Intent localIntent = new Intent(paramContext, UgcActivity.class);
    localIntent.putExtra("bundle_ugc_id", paramLong);
    if (!TextUtils.isEmpty(paramString)) {
      localIntent.putExtra("bundle_source", paramString);
    }
    // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK (268435456).
    if (!(paramContext instanceof Activity)) {
      localIntent.addFlags(268435456);
    }
    return localIntent;
  }
  
  /**
   * Passes the whole user as Serializable. onCreate prefers its id and falls back to bundle_ugc_id
   * when the user is missing or its id is not positive.
   */
  public static Intent createIntent(Context paramContext, PgcUser paramPgcUser, String paramString)
  {
    if (paramContext == null) {
      paramContext = com.ss.android.common.app.BaseApplication.getInstance();
    }
    Intent localIntent = new Intent(paramContext, UgcActivity.class);
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("bundle_ugc_user", paramPgcUser);
    if (!TextUtils.isEmpty(paramString)) {
      localBundle.putString("bundle_source", paramString);
    }
    localIntent.putExtras(localBundle);
    if (!(paramContext instanceof Activity)) {
      localIntent.addFlags(268435456);
    }
    return localIntent;
  }
  
  public static void start(Context paramContext, long paramLong, String paramString)
  {
    if (paramContext == null) {
      paramContext = com.ss.android.common.app.BaseApplication.getInstance();
    }
    paramContext.startActivity(createIntent(paramContext, paramLong, paramString));
  }
  
  public static void start(Context paramContext, PgcUser paramPgcUser, String paramString)
  {
    if (paramContext == null) {
      paramContext = com.ss.android.common.app.BaseApplication.getInstance();
    }
    paramContext.startActivity(createIntent(paramContext, paramPgcUser, paramString));
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    if (com.ss.android.article.base.ui.TransitionUtils.prepareEnterTransition(this)) {
      transitionType = 4;
    }
    super.onCreate(paramBundle);
    // Attached here and detached in onDestroy; keep the two calls paired.
    UploadManager.getInstance().attach();
    if (getSupportFragmentManager().findFragmentByTag("tag_ugc_fragment") == null) {
      addFragments();
    }
    Intent localIntent = getIntent();
    if (localIntent != null)
    {
      PgcUser localPgcUser = (PgcUser)localIntent.getSerializableExtra("bundle_ugc_user");
      long l;
      if (localPgcUser != null) {
        l = localPgcUser.id;
      } else {
        l = 0L;
      }
      long l1 = l;
      if (l <= 0L) {
        l1 = localIntent.getLongExtra("bundle_ugc_id", 0L);
      }
      // only log visits to the signed-in user's own homepage
      if ((AccountManager.getInstance().isLogin()) && (l1 == AccountManager.getInstance().getUserId()))
      {
        String source = localIntent.getStringExtra("bundle_source");
        // Nothing is logged without a source. Sources other than "mine" and "comment" are logged
        // as "others".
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
    currentColor = normalColor;
  }
  
  /**
   * Only stored here; the status bar picks it up on the next onSlide.
   */
  public void updateTitleColor(int paramInt)
  {
    // 51 is an alpha of 20%
    currentColor = ColorUtils.adjustColor(paramInt, 51);
  }
  
  @Override
  public void onSlide(View paramView, float paramFloat)
  {
    super.onSlide(paramView, paramFloat);
    // A fraction of 0 gives currentColor and 1 gives normalColor. For 0.5 each ARGB channel lands
    // halfway between them.
    ColorUtils.setStatusBarColor(this, ((Integer)colorEvaluator.evaluate(paramFloat, Integer.valueOf(currentColor), Integer.valueOf(normalColor))).intValue(), 0, false);
  }
  
  private void addFragments()
  {
    // commitAllowingStateLoss lets the commit go through even after state is saved, at the cost of
    // possibly losing these fragments on restore.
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
    UploadManager.getInstance().detach();
  }
}
