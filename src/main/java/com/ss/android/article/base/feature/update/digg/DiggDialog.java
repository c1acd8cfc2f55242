/*
 * Shows the users who digged an item as a panel placed inside the host's own view tree, with its
 * own slide animations. The constructor ties the dialog to its host. A DetailBaseView gets it as
 * video listener, so full screen hides it. A LifecycleHost gets a callback that dismisses it on
 * destroy. attachDialog sizes the container, places it in the host root and shows it.
 * onDialogCreate binds the title bar and slides the panel in. initDiggLayout builds the list from
 * the intent's digg_id. Showing and dismissing are both posted on the event bus.
 */
package com.ss.android.article.base.feature.update.digg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.host.RootViewHost;
import com.ss.android.article.base.feature.detail2.DetailBaseView;
import com.ss.android.article.base.feature.detail2.dialog.DialogHolder;
import com.ss.android.article.base.feature.video.PlayerEvent;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.app.LifecycleHost;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.dialog.BaseDialog;
import com.ss.android.common.dialog.DialogContainer;
import com.ss.android.common.dialog.ViewDialogContainer;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.ui.view.LayeredLayout;
import com.ss.android.messagebus.EventBus;
import com.ss.android.newmedia.NewMediaApplication;

@SuppressWarnings("ResourceType")
public class DiggDialog extends BaseDialog implements PlayerEvent
{
    /**
     * Pixel height that attachDialog writes into the container's layout params.
     */
    private int height;
    /**
     * Host context, kept apart from the activity given to the superclass. Its type decides the
     * video binding, the lifecycle registration and where attachDialog places the panel.
     */
    private Context context;
    /**
     * Carries the digg_id extra that initDiggLayout reads. initDiggLayout reads it without a null
     * check, so setIntent has to come first.
     */
    private Intent intent;
    private ViewGroup rootView;
    private FrameLayout contentFrame;
    private View titleBar;
    private TextView backButton;
    private DiggLayout2 diggLayout;
    
    /**
     * Set only when the context is a LifecycleHost.
     */
    private LifecycleCallback.Adapter lifecycleCallback;
    
    public DiggDialog(Context context, int height, Activity activity)
    {
        super(activity);
        this.context = context;
        this.height = height;
        
        // Registering as the video listener lets onFullScreenChanged hide the panel while a video
        // plays full screen.
        if (context instanceof DetailBaseView) {
            ((DetailBaseView) context).bindVideo(this);
        }
        
        if (context instanceof LifecycleHost) {
            LifecycleHost activityStack = (LifecycleHost) context;
            lifecycleCallback = new DiggDialogLifecycle(this);
            activityStack.addLifecycleListener(lifecycleCallback);
        }
    }
    
    @Override
    public ViewGroup getContentLayout()
    {
        // Inflated only once; later calls return the same view.
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(getHostContext()).inflate(
                    AppResources.LayoutRes.digg_activity_layout, null);
            
            // Pulling the drawer away dismisses the dialog with reason -4, which dismiss logs as
            // pulldown.
            if (rootView instanceof ResolverDrawerLayout) {
                ((ResolverDrawerLayout) rootView).setOnDismissedListener(new DiggDialogCloseListener(this));
            }
            
        }

        return rootView;
    }
    
    @Override
    public DialogContainer getDialogContainer()
    {
        if (dialogHolder == null) {
            // Built lazily on first request, with the application context and no content view.
            dialogHolder = new DiggDialogLayout(
                    this, NewMediaApplication.getInstance(), null);            
        }
        
        return dialogHolder;
    }
    
    @Override
    protected void onDialogCreate(Bundle savedInstanceState)
    {
        super.onDialogCreate(savedInstanceState);
        
        Animation an = AnimationUtils.loadAnimation(context,
                AppResources.AnimRes.dialog_right_slide_in);
        an.setAnimationListener(new DiggDialogAnimationListener(this));
        
        // Views are bound before the slide-in starts, so the title bar and back button are styled
        // while the panel moves.
        initViews();
        
        rootView.startAnimation(an);
        
        AppLog.onEvent("comment_digguser_float_show");
    }
    
    public void attachDialog()
    {
        // The height is set before the container is attached, so it is laid out at that size from
        // the start.
        dialogHolder.getLayoutParams().height = height;
        ViewGroup rootView = null;
        if (context instanceof RootViewHost)
        {
            rootView = (ViewGroup) ((RootViewHost) context).getRootContainer();
            if (rootView instanceof LayeredLayout)
            {
                // the dialog goes into the second child of a layered root
                rootView = (ViewGroup) rootView.getChildAt(1);
            }
        } else if (context instanceof Activity)
        {
            // For a plain Activity, the dialog goes into the view with the root id inside the
            // decor view.
            rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(AppResources.IdRes.root);
        } else
        {
            // Any other context leaves the dialog unattached and never shown.
            return;
        }
        
        ((ViewDialogContainer) dialogHolder).attachTo(rootView);
        
        showContent();
    }
    
    @SuppressWarnings("ResourceType")
    @Override
    public void dismiss(int reason, boolean animate)
    {
        // The slide-out runs only when animate is true. DiggDialogCloseListener and
        // DiggDialogLifecycle both pass false.
        if (animate) {
            Animation an = AnimationUtils.loadAnimation(
                    context,
                    AppResources.AnimRes.dialog_right_slide_out);
            rootView.startAnimation(an);
        }
        
        if (diggLayout != null) {
            // Hiding the list also releases its pending requests.
            diggLayout.hide();
        }
        
        super.dismiss(reason, animate);

        String label = null;
        // -5 maps to close_button and -4 to pulldown. Every other reason, including -1 from host
        // destruction, maps to close_key.
        switch (reason) {
        case -5:
            label = "close_button";
            break;
        case -4:
            label = "pulldown";
            break;
        default:
            label = "close_key";
        }

        AppLog.onEvent("comment_digguser_float_close", "close_type", label);
    }
    
    protected void initViews()
    {
        contentFrame = (FrameLayout) findView(AppResources.IdRes.content);
        titleBar = findView(AppResources.IdRes.title_bar);
        
        TextView title = (TextView) titleBar.findViewById(AppResources.IdRes.title);
        title.setTextColor(getHostContext().getResources()
                .getColor(AppResources.ColorRes.material_black_87));
        // The single-argument setTextSize is in sp, so the title is 17sp.
        title.setTextSize(17);
        
        backButton = (TextView) findView(AppResources.IdRes.back);
        backButton.setOnClickListener(new BackButtonClickListener(this));
        backButton.setCompoundDrawablesWithIntrinsicBounds(
            DrawableUtils.getDrawable(context, AppResources.DrawableRes.material_ic_arrow_back_black_87),
            null, null, null);
        
        // dip2Px converts dp to pixels. At density 2.0, the panel's 16dp Z translation becomes
        // 32px and the title bar's 2dp elevation becomes 4px.
        ViewCompat.setTranslationZ(rootView, UIUtils.dip2Px(context, 16.0f));
        ViewCompat.setElevation(titleBar, UIUtils.dip2Px(context, 2.0f));
        
    }
    
    public void initDiggLayout()
    {
        // Each call replaces the list. The previous DiggLayout2 is detached, and a new one is
        // built with digg_id from the intent (0 when the extra is absent).
        UIUtils.detachFromParent(diggLayout);
        long diggId = getIntent().getLongExtra("digg_id", 0);
 
        diggLayout = new DiggLayout2(context);
        Bundle args = new Bundle();
        args.putLong("digg_id", diggId);
        diggLayout.setArguments(args);
        // Index 0 puts the list beneath the frame's other children. show() then inflates it and
        // starts the first load.
        contentFrame.addView(diggLayout, 0);
        diggLayout.show();
    }
    
    public Intent getIntent()
    {
        return intent;
    }
    
    public void setIntent(Intent intent)
    {
        this.intent = intent;
    }
    
    @Override
    public void onFullScreenChanged(boolean fullScreen)
    {
        // Full-screen changes matter only while the dialog is showing.
        if (isDialogShowing()) {
            if (fullScreen) {
                hideContent();
            } else {
                showContent();
            }            
        }
    }
    @Override
    protected void onShow()
    {
        super.onShow();
        // Show posts a DialogHolder built with true; dismiss posts one without the flag.
        EventBus.post(new DialogHolder(this, true));
    }
    
    @Override
    public void onDismiss(int reason)
    {
        super.onDismiss(reason);
        EventBus.post(new DialogHolder(this));
    }
    
}
