/*
 * Runs the launch screen. On each resume it either shows a welcome/privacy dialog or moves to the
 * runtime permission step. The dialog is shown while privacy is not accepted and the welcome type
 * is not NO_WELCOME. Permission completion leads to startup checks and optional ad binding. The
 * flow ends in launchNextScreen, which starts the subclass's main intent once and finishes. A
 * WeakHandler routes message codes 100–103 back into the same entry points, and handleMsg ignores
 * them once the activity is not active. Static sWelcomeType and sShowRemindCheck are shared by all
 * instances and set through setWelcomeConfig; the listener and permission classes in this package
 * call back into the package-private methods here.
 */
package com.ss.android.newmedia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.AppResourceIds;
import com.ss.android.newmedia.ConfirmWelcomeType;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.StartupHooks;
import com.ss.android.newmedia.browser.DialogListenerWrapper;
import com.ss.android.newmedia.browser.DialogStateListener;
import com.ss.android.ripple.compat.DialogFactory;

public abstract class AbstractSplashActivity extends BaseTransitionActivity implements WeakHandler.Callback {
   /**
    * Filled lazily from StartupHooks.needsPermissionCheck on the first permission check, then
    * forced to false, so later instances in the same process go straight to onPermissionsDone.
    */
   private static Boolean sNeedsPermissionCheck;
   public static ConfirmWelcomeType sWelcomeType;
   public static boolean sShowRemindCheck;
   private DialogStateListener alertDialogListener;
   /**
    * Cleared in onDestroy; launchNextScreen starts nothing once it is false.
    */
   protected volatile boolean alive = true;
   private DialogStateListener permissionDialogListener;
   protected ImageView splashView;
   protected long startTime = 0L;
   protected ImageView bannerView;
   protected ImageView adClickSmallView;
   protected LinearLayout adClickLayout;
   protected View adIgnoreView;
   protected ImageView adSkipLoadingView;
   /**
    * True until handleNotificationIntent passes its first check; runStartupChecks runs the welcome
    * and ad steps only while it is still true.
    */
   protected boolean firstLaunch = true;
   protected RelativeLayout rootLayout;
   /**
    * Set once by launchNextScreen, so the next screen is started at most once per instance.
    */
   protected boolean jumpedToNext = false;
   /**
    * Per-instance guard: onResume calls checkPermissions on every resume, but the prompt and
    * request run only on the first call.
    */
   private boolean permissionRequested;
   /**
    * Set when the app settings screen is opened; onPause or launchNextScreen report leaving it to
    * AppConstants and clear it.
    */
   protected boolean waitingForSettings = false;
   protected boolean permissionCheckEnabled = true;
   protected boolean privacyAccepted = false;
   /**
    * Set by PhonePermissionCallback.onPending; the next checkPermissions call on API 23+ runs it
    * and clears it.
    */
   Runnable pendingPermissionTask;
   /**
    * Snapshot taken in onResume; when false, runStartupChecks notifies the splash handler hook.
    */
   private boolean permissionCallbackReceived = false;
   protected boolean mainEntered = false;
   protected boolean adRequested = false;
   /**
    * Set instead of posting message 102 when scheduleMainEntry is asked to wait and skipFlag is
    * false.
    */
   protected boolean pendingMainShow = false;
   protected boolean skipFlag = false;
   /**
    * Once true, scheduleMainEntry does nothing.
    */
   protected boolean finishedFlag = false;
   boolean adEnabled = false;
   private boolean remindChecked = false;
   /**
    * Weak callback handler; every message it delivers arrives in handleMsg.
    */
   protected final Handler handler = new WeakHandler(this);
   /**
    * Keeps the last welcome dialog so onResume does not stack a second one and onDestroy can
    * dismiss it.
    */
   private Dialog welcomeDialog = null;

   protected abstract Intent createMainIntent();

   protected abstract int getLayoutResId();

   @Override
   protected boolean useSwipeBack() {
      return false;
   }

   @Override
   public boolean isMainEntered() {
      return this.mainEntered;
   }

   public boolean isPrivacyAccepted() {
      return this.privacyAccepted;
   }

   @Override
   public void handleMsg(Message message) {
      // Codes: 100 enters main directly, 101 goes through proceedWhenReady, 102 proceeds now, and
      // 103 carries a Boolean wait flag for scheduleMainEntry.
      if(this.isActive()) {
         boolean shouldWait;
         switch(message.what) {
         case 100:
            this.enterMain();
            break;
         case 101:
            this.proceedWhenReady();
            break;
         case 102:
            this.proceedNow();
            break;
         case 103:
            shouldWait = false;

            try {
               // A null or non-Boolean obj throws here and is swallowed, leaving shouldWait false
               // so the entry message is sent at once.
               shouldWait = ((Boolean)message.obj).booleanValue();
            } catch (Exception e) {
               ;
            }

            this.scheduleMainEntry(shouldWait);
         }
      }

   }

   /**
    * Subclass hook. When true, tryShowMain and handleNotificationIntent call enterMain directly,
    * and handleWelcomeFlow skips showMainOrPromotion.
    */
   protected boolean shouldWaitForAd() {
      return false;
   }

   /**
    * Subclass hook. When true, showMainOrPromotion first tries the one-time settings redirect.
    */
   protected boolean shouldShowPromotion() {
      return false;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Default set before super.onCreate; BaseTransitionActivity may replace it from intent
      // extras, and type 1 turns swipe back off.
      this.transitionType = 1;
      super.onCreate(savedInstanceState);

      // Persisted flags are read once per creation; afterwards privacyAccepted changes only
      // through markPrivacyAccepted.
      this.privacyAccepted = AppConstants.isWelcomeConfirmed(this.getApplicationContext());
      this.adEnabled = AppConstants.isAdEnabled(this.getApplicationContext());
      this.remindChecked = AppConstants.isRemindChecked(this.getApplicationContext());

      this.setFullscreenFlags();
      this.setContentView(getLayoutResId());
      this.alive = true;
      this.firstLaunch = true;
      this.jumpedToNext = false;
      // Must follow setContentView because it looks the views up in that layout.
      this.findSplashViews();
      this.onInitComplete();
   }

   protected void onInitComplete() {
   }

   @Override
   protected void onResume() {
      // Read before super.onResume; the handler is queried only when peekSplashHandler returns
      // one.
      this.permissionCallbackReceived = StartupHooks.peekSplashHandler() != null && StartupHooks.getSplashHandler().isPermissionCallbackReceived();
      super.onResume();

      setFullscreenFlags();

      // Covers the case where the activity is already finishing, for example after onQuit finished
      // it.
      if (isFinishing()) {
         return;
      }

      // Confirming the dialog calls checkPermissions through WelcomeDialogCallback, so both
      // branches end in the permission step.
      if (!privacyAccepted && sWelcomeType != ConfirmWelcomeType.NO_WELCOME) {
         if (welcomeDialog != null && welcomeDialog.isShowing()) {
            return;
         }
         showWelcomeDialog(new WelcomeDialogCallback(this));
      } else {
         checkPermissions();
      }
   }

   void checkPermissions() {
      // Below API 23 there is no runtime request, and the flow goes straight to onPermissionsDone.
      if (Build.VERSION.SDK_INT >= 23) {
         if (!this.permissionRequested) {
            this.permissionRequested = true;
            if (sNeedsPermissionCheck == null) {
               sNeedsPermissionCheck = StartupHooks.needsPermissionCheck();
            }

            if (sNeedsPermissionCheck.booleanValue() && !IntentUtils.isPermissionPromptSuppressed()) {
               StringBuilder tip = new StringBuilder();
               if (!PermissionManager.getInstance().hasPermission(this, "android.permission.READ_PHONE_STATE")) {
                  tip.append(this.getString(AppResourceIds.string.permission_pre_tip_device_id));
               }

               // The tip is empty only when READ_PHONE_STATE is already held; the request is then
               // made without the rationale dialog.
               if (tip.length() > 0) {
                  // Not cancelable, so the only way on is the next button, which requests the
                  // permission.
                  Dialog dialog = DialogFactory.createBuilder(this).setTitle(AppResourceIds.string.permission_pre_title).setMessage(tip.toString()).setPositiveButton(AppResourceIds.string.next, new PermissionRationaleClickListener(this)).setCancelable(false).create();
                  this.permissionDialogListener = new PermissionDialogListener(this);
                  DialogListenerWrapper listener = new DialogListenerWrapper(this.permissionDialogListener);
                  dialog.setOnDismissListener(listener);
                  dialog.setOnShowListener(listener);
                  dialog.show();
               } else {
                  this.requestPhonePermission();
               }
            } else {
               this.onPermissionsDone();
            }

            // Cleared after the first decision, so no later instance in this process prompts
            // again.
            sNeedsPermissionCheck = Boolean.valueOf(false);
         }

         // Runs on every checkPermissions call, so a result deferred by onPending completes on the
         // next resume.
         if (this.pendingPermissionTask != null) {
            this.pendingPermissionTask.run();
            this.pendingPermissionTask = null;
         }
      } else {
         this.onPermissionsDone();
      }

   }

   void requestPhonePermission() {
      String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};
      PhonePermissionCallback callback = new PhonePermissionCallback(this);
      PermissionManager.getInstance().requestPermissions(this, permissions, callback);
   }

   /**
    * Both the grant and the deny paths arrive here, so the device id is loaded only if the
    * permission is actually held.
    */
   void onPermissionsDone() {
      if (PermissionManager.getInstance().hasPermission(this, "android.permission.READ_PHONE_STATE")) {
         ((NewMediaApplication)this.getApplication()).loadDeviceId();
      }

      this.runStartupChecks();
   }

   /**
    * Example: privacy accepted, ads enabled, shouldWaitForAd false. The first block sets
    * mainEntered and binds the ad. The second block's loadAd is then a no-op because adRequested
    * is set, and showMainOrPromotion moves on. With NO_WELCOME, markPrivacyAccepted makes the
    * second block reachable on the same pass.
    */
   private void handleWelcomeFlow() {
      if (this.privacyAccepted || sWelcomeType == ConfirmWelcomeType.NO_WELCOME) {
         if (sWelcomeType == ConfirmWelcomeType.NO_WELCOME) {
            this.markPrivacyAccepted();
         }

         this.mainEntered = true;
         if (this.adEnabled) {
            this.loadAd();
         }
      }

      if (!this.jumpedToNext && this.privacyAccepted && this.adEnabled) {
         this.loadAd();
         if (!this.shouldWaitForAd()) {
            this.showMainOrPromotion();
         }
      }

   }

   private void tryShowMain() {
      if (this.shouldWaitForAd()) {
         this.enterMain();
      }

   }

   /**
    * Runs its body once per instance. When launched with the from_notification extra, it logs two
    * events before possibly entering main.
    */
   private void handleNotificationIntent() {
      Intent intent = this.getIntent();
      if (this.firstLaunch && !this.jumpedToNext) {
         this.firstLaunch = false;
         if (this.privacyAccepted && this.adEnabled) {
            if (intent != null) {
               Bundle extras = intent.getExtras();
               if (extras != null && extras.getBoolean("from_notification")) {
                  EventLogger.onEvent(this, "more_tab", "notify_click");
                  EventLogger.onEvent(this, "apn", "recall");
               }
            }

            if (this.shouldWaitForAd()) {
               this.enterMain();
            }
         }
      }

   }

   /**
    * Runs after permissions: welcome and ad steps first, then the splash handler notification,
    * then the notification intent handling.
    */
   private void runStartupChecks() {
      if (this.firstLaunch) {
         this.handleWelcomeFlow();
         this.tryShowMain();
      }

      // Notifies the hook only when onResume saw no earlier permission callback.
      if (!this.permissionCallbackReceived && StartupHooks.peekSplashHandler() != null) {
         StartupHooks.getSplashHandler().onPermissionCallback(this);
      }

      this.handleNotificationIntent();
   }

   protected void showMainOrPromotion() {
      // The redirect itself calls proceedWhenReady, so both branches proceed; the redirect is
      // tried only when a promotion is wanted.
      if (!this.shouldShowPromotion() || !this.redirectToPermissionSettings()) {
         this.proceedWhenReady();
      }

   }

   @SuppressLint({"InflateParams"})
   protected void showWelcomeDialog(WelcomeCallback callback) {
      try {
         boolean fullScreen = sWelcomeType == ConfirmWelcomeType.FULL_SCREEN_WELCOME;
         Dialog dialog;
         if (fullScreen) {
            dialog = new BaseDialog(this);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(1);
            dialog.setContentView(AppResourceIds.layout.welcome_dlg);
            dialog.getWindow().setBackgroundDrawableResource(AppResourceIds.color.transparent);
            dialog.getWindow().setLayout(-1, -1);
            final View cancelButton = dialog.findViewById(AppResourceIds.id.cancel_btn);
            AccountUtils.addPressAlphaEffect(cancelButton);
            final View okButton = dialog.findViewById(AppResourceIds.id.ok_btn);
            // The remind box's state is persisted by its listener.
            final CheckBox remindBox = (CheckBox)dialog.findViewById(AppResourceIds.id.remind);
            if (sShowRemindCheck) {
               remindBox.setVisibility(View.VISIBLE);
            } else {
               remindBox.setVisibility(View.GONE);
            }

            remindBox.setOnCheckedChangeListener(new WelcomeRemindCheckListener(this));
            // The listener is attached before setChecked, so restoring a stored true value writes
            // that same value back.
            remindBox.setChecked(this.remindChecked);

            cancelButton.setOnClickListener(new WelcomeCancelClickListener(this, dialog, callback));
            okButton.setOnClickListener(new WelcomeOkClickListener(this, dialog, callback));
         } else {
            AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(this);
            View view = LayoutInflater.from(this).inflate(AppResourceIds.layout.alert_notify_switch_dlg, null);
            CheckBox remindBox = (CheckBox)view.findViewById(AppResourceIds.id.remind);
            if (sShowRemindCheck) {
               remindBox.setVisibility(View.VISIBLE);
            } else {
               remindBox.setVisibility(View.GONE);
            }

            remindBox.setOnCheckedChangeListener(new AlertRemindCheckListener(this));
            remindBox.setChecked(this.remindChecked);
            builder.setView(view);
            builder.setTitle(AppResourceIds.string.ss_hint_welcome);
            builder.setCancelable(false);
            builder.setPositiveButton(AppResourceIds.string.ss_confirm, new AlertConfirmClickListener(this, callback));
            // Quit has no click handler. Dismissing while privacy is unaccepted makes
            // WelcomeDialogListener finish and exit the app.
            builder.setNegativeButton(AppResourceIds.string.ss_label_quit, null);
            dialog = builder.create();
         }

         // Both dialog styles share this listener. Its dismiss handler exits unless
         // privacyAccepted is set, so confirm paths must call markPrivacyAccepted.
         this.alertDialogListener = new WelcomeDialogListener(this);
         DialogListenerWrapper listener = new DialogListenerWrapper(this.alertDialogListener);
         dialog.setOnDismissListener(listener);
         dialog.setOnShowListener(listener);
         dialog.show();
         this.welcomeDialog = dialog;
      } catch (Exception e) {
         if (callback != null) {
            callback.onConfirm();
         }
      }

   }

   /**
    * Persists acceptance through the application context so that onCreate reads it back on later
    * launches.
    */
   void markPrivacyAccepted() {
      this.privacyAccepted = true;
      AppConstants.setWelcomeConfirmed(this.getApplicationContext(), this.privacyAccepted);
   }

   /**
    * One-time guide. The shown flag is stored before opening settings, so a failed open is not
    * retried. The method still proceeds and returns true.
    */
   protected boolean redirectToPermissionSettings() {
      AppConstants constants = AppConstants.getInstance();
      if (constants.isPermissionSettingsGuideEnabled() && !constants.isPermissionSettingsGuideShown()) {
         constants.setPermissionSettingsGuideShown(true);
         this.waitingForSettings = true;

         try {
            IntentUtils.openAppSettings(this, this.getPackageName());
         } catch (Exception e) {
            ;
         }

         this.proceedWhenReady();
         return true;
      } else {
         return false;
      }
   }

   /**
    * hasSplashAd returns false here, so unless a subclass overrides it, proceedNow runs at once.
    */
   protected void proceedWhenReady() {
      if (!this.isPermissionCheckNeeded()) {
         this.proceedNow();
      }

   }

   private void proceedNow() {
      this.enterMain();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Reports leaving the settings screen once; launchNextScreen performs the same report when
      // it gets there first.
      if (this.waitingForSettings) {
         AppConstants.getInstance().onLeavePermissionSettings(this);
         this.waitingForSettings = false;
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request code 101 posts message 102, so proceedNow runs later through the handler.
      if (requestCode == 101) {
         this.handler.sendEmptyMessage(102);
      }

   }

   public void enterMain() {
      this.launchNextScreen();
   }

   /**
    * Drops any queued 100 first. jumpedToNext is set even when not alive, so a destroyed instance
    * never launches the next screen later.
    */
   protected void launchNextScreen() {
      this.handler.removeMessages(100);
      if (!this.jumpedToNext) {
         this.jumpedToNext = true;
         if (this.alive) {
            if (this.waitingForSettings) {
               AppConstants.getInstance().onLeavePermissionSettings(this);
               this.waitingForSettings = false;
            }

            Intent intent = this.createMainIntent();
            this.startActivity(intent);
            this.overridePendingTransition(0, 0);
            if (!isFinishing()) {
               this.finish();
            }
         }
      }

   }

   protected void loadAd() {
      // The guard makes repeated calls from handleWelcomeFlow bind the ad only once.
      if (!this.adRequested) {
         this.bindAd();
         this.adRequested = true;
      }

   }

   protected void findSplashViews() {
      // Any id missing from the subclass layout leaves its field null; onDestroy null-checks
      // adSkipLoadingView.
      this.splashView = (ImageView)this.findViewById(AppResourceIds.id.splash_view);
      this.bannerView = (ImageView)this.findViewById(AppResourceIds.id.banner_view);
      this.adClickSmallView = (ImageView)this.findViewById(AppResourceIds.id.ad_click_small);
      this.adClickLayout = (LinearLayout)this.findViewById(AppResourceIds.id.ad_click);
      this.adIgnoreView = this.findViewById(AppResourceIds.id.ad_ignore);
      this.adSkipLoadingView = (ImageView)this.findViewById(AppResourceIds.id.ad_skip_loading);
      this.rootLayout = (RelativeLayout)this.findViewById(AppResourceIds.id.root_layout);
   }

   protected void bindAd() {
      try {
         // Failures while binding the ad are swallowed so the splash flow continues.
         AppConstants.getInstance().bindSplashAd(this);
      } catch (Exception e) {
         ;
      }

   }

   private boolean isPermissionCheckNeeded() {
      return this.permissionCheckEnabled && this.hasSplashAd();
   }

   boolean hasSplashAd() {
      return false;
   }

   /**
    * Read by SplashBaseActivity.proceedWhenReady: the splash proceeds only while the ad step is
    * enabled (AppConstants.isAdEnabled).
    */
   protected boolean isSplashAdEnabled() {
      return this.adEnabled;
   }

   /**
    * Called by both dialog listeners with true on show and false on dismiss; empty by default.
    */
   protected void onDialogStateChanged(DialogInterface dialog, boolean showing) {
   }

   /**
    * With wait true and skipFlag false, it only marks pendingMainShow. Otherwise it removes any
    * queued 102 and posts one, so at most one 102 is pending.
    */
   private void scheduleMainEntry(boolean shouldWait) {
      if (!this.finishedFlag) {
         if (shouldWait && !this.skipFlag) {
            this.pendingMainShow = true;
         } else {
            this.handler.removeMessages(102);
            this.handler.obtainMessage(102).sendToTarget();
         }
      }

   }

   @Override
   protected void onDestroy() {
      // Removes all four message codes so none runs after destruction; alive false also blocks any
      // later launch.
      if (this.welcomeDialog != null) {
         this.welcomeDialog.dismiss();
      }

      this.handler.removeMessages(100);
      this.handler.removeMessages(101);
      this.handler.removeMessages(102);
      this.handler.removeMessages(103);
      this.alive = false;
      super.onDestroy();
      if (this.adSkipLoadingView != null) {
         this.adSkipLoadingView.clearAnimation();
      }

   }

   /**
    * Static, so it affects every instance resumed afterwards.
    */
   public static void setWelcomeConfig(ConfirmWelcomeType welcomeType, boolean showRemindCheck) {
      sWelcomeType = welcomeType;
      sShowRemindCheck = showRemindCheck;
   }

   /**
    * Applied in onCreate and again on every resume. It branches on API level: a window flag below
    * 16, system UI visibility from 16, and translucent bars above 18.
    */
   public void setFullscreenFlags() {
      int sdkInt = Build.VERSION.SDK_INT;
      View decorView = this.getWindow().getDecorView();
      if (sdkInt < 16) {
         this.getWindow().setFlags(1024, 1024);
      } else {
         decorView.setSystemUiVisibility(sdkInt >= 19 ? 5894 : 1798);
      }

      if (sdkInt > 18) {
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      }

   }

   static {
      // Defaults: the full-screen welcome dialog with the remind box hidden.
      sWelcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
      sShowRemindCheck = false;
   }

   /** Receives the user's choice on the welcome dialog. */
   public interface WelcomeCallback {
      /**
       * Called by the confirm buttons, and by showWelcomeDialog when building the dialog fails.
       */
      void onConfirm();

      /**
       * Called by the full-screen dialog's cancel button.
       */
      void onQuit();
   }
}
