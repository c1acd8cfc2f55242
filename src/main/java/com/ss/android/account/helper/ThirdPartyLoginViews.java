/*
 * Builds and animates the row of third-party login icons. addLoginIcons creates the WeChat, QQ and
 * Sina Weibo icons, sorts them into the caller's shown and hidden lists by whether the matching
 * app is installed, and places an arrow beside the row. createShowAnimation later slides every
 * icon from those lists in together. Install checks go through IntentUtils, with the QQ and Weibo
 * package names read from resources.
 */
package com.ss.android.account.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.common.ui.ViewAnimator;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyLoginViews {


    /**
     * Builds the icon row, centred in container, plus an arrow to its right, shown while any icon
     * is hidden (tapping it reveals them). The collectors
     * must be mutable: shown icons are appended to showIconsCollector, and hidden ones to
     * hideIconsCollector.
     */
    public static void addLoginIcons(Context context, RelativeLayout container,
                                     List<ImageView> showIconsCollector,
                                     List<ImageView> hideIconsCollector,
                                     ThirdPartyLoginListener listener) {
        // The id lets the arrow be positioned with RIGHT_OF this container further down.
        LinearLayout iconContainer = new LinearLayout(context);
        iconContainer.setId(R.id.icon_container);
        iconContainer.setGravity(Gravity.CENTER);
        iconContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Every icon is a square of this size; all icons except the first get this margin on their
        // left, so spacing appears only between icons.
        int width= context.getResources().getDimensionPixelSize(R.dimen.material_account_third_party_login_icon_size);
        int margin=context.getResources().getDimensionPixelOffset(R.dimen.material_account_third_party_icon_margin);
        ThirdPartyClickListener clickListener=new ThirdPartyClickListener(listener);
        ImageView imgWeixin=new ImageView(context);
        imgWeixin.setId(R.id.img_weixin);
        imgWeixin.setImageResource(ThemeUtils.getResId(R.drawable.login_small_wechat));
        AccountUtils.addPressAlphaEffect(imgWeixin);
        imgWeixin.setOnClickListener(clickListener);
        iconContainer.addView(imgWeixin,new LinearLayout.LayoutParams(width,width));
        // The WeChat icon is always shown and always listed first; no install check is made for
        // it.
        showIconsCollector.add(imgWeixin);
        ImageView imgQQ=new ImageView(context);
        imgQQ.setId(R.id.img_qq);
        imgQQ.setImageResource(ThemeUtils.getResId(R.drawable.login_small_q_q));
        AccountUtils.addPressAlphaEffect(imgQQ);
        imgQQ.setOnClickListener(clickListener);
        LinearLayout.LayoutParams qqParam=new LinearLayout.LayoutParams(width,width);
        qqParam.leftMargin=margin;
        // The view is added even when QQ is not installed; it is then set to GONE, so it takes no
        // room and the centred row shrinks.
        iconContainer.addView(imgQQ,qqParam);
        if(isQqInstalled(context)){
            showIconsCollector.add(imgQQ);
        }else{
            imgQQ.setVisibility(View.GONE);
            hideIconsCollector.add(imgQQ);
        }
        ImageView imgSinaWeibo=new ImageView(context);
        imgSinaWeibo.setId(R.id.img_sina_weibo);
        imgSinaWeibo.setImageResource(ThemeUtils.getResId(R.drawable.login_small_sina));
        AccountUtils.addPressAlphaEffect(imgSinaWeibo);
        imgSinaWeibo.setOnClickListener(clickListener);
        LinearLayout.LayoutParams weiboParam=new LinearLayout.LayoutParams(width,width);
        weiboParam.leftMargin=margin;
        iconContainer.addView(imgSinaWeibo,weiboParam);
        if(isWeiboInstalled(context)){
            showIconsCollector.add(imgSinaWeibo);
        }else{
            imgSinaWeibo.setVisibility(View.GONE);
            hideIconsCollector.add(imgSinaWeibo);
        }
        // The row wraps its content and is centred in the parent, so hiding icons keeps the
        // visible ones centred.
        RelativeLayout.LayoutParams containerParam=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(iconContainer,containerParam);

        // These dp values become pixels through the display density; for example, 10dp is 30px at
        // density 3. The padding makes the arrow view larger than its image, and the 6dp margin
        // separates it from the row.
        int padding= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,
                context.getResources().getDisplayMetrics());
        int arrowMargin2Container= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,
                context.getResources().getDisplayMetrics());
        ImageView imgArrow=new ImageView(context);
        imgArrow.setId(R.id.img_arrow);
        imgArrow.setImageResource(R.drawable.rightbackicon_sdk_login);
        imgArrow.setPadding(padding,padding,padding,padding);
        RelativeLayout.LayoutParams arrowParam=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParam.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParam.addRule(RelativeLayout.RIGHT_OF,R.id.icon_container);
        arrowParam.leftMargin=arrowMargin2Container;
        container.addView(imgArrow,arrowParam);
        // The arrow is hidden only when every icon is shown, that is, when both QQ and Weibo are
        // installed.
        UIUtils.setViewVisibility(imgArrow,hideIconsCollector.isEmpty() ? View.GONE : View.VISIBLE);

    }

    /**
     * Each icon in both lists gets a translation animator from -deltaX to 0, and each hidden icon
     * also gets ViewAnimator.createAlphaAnimator(icon, 100). playTogether groups them to start at
     * once, and the set is returned unstarted for the caller to start.
     */
    public static AnimatorSet createShowAnimation(int deltaX,
                                            List<ImageView> showIconsCollector, List<ImageView> hideIconsCollector
                                           ){
        List<Animator> animatorList = new ArrayList<>();
        for (ImageView icon : showIconsCollector) {
            animatorList.add(ViewAnimator.createTranslateAnimator(icon, -deltaX, 0));
        }
        for (ImageView icon : hideIconsCollector) {
            animatorList.add(ViewAnimator.createTranslateAnimator(icon, -deltaX, 0));
            animatorList.add(ViewAnimator.createAlphaAnimator(icon, 100));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /**
     * Checks only this one package name, whereas QQ and Weibo accept any of several names from
     * resources.
     */
    public static boolean isWechatInstalled(Context context) {
        return IntentUtils.isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isAnyPackageInstalled(context, context.getResources().getStringArray(R.array.qq_packages));
    }

    public static boolean isWeiboInstalled(Context context) {
        return isAnyPackageInstalled(context, context.getResources().getStringArray(R.array.sina_weibo_packages));
    }

    /**
     * Returns true at the first installed package; an empty array gives false.
     */
    private static boolean isAnyPackageInstalled(Context context, String... packages) {
        for (String pkg : packages) {
            if (IntentUtils.isPackageInstalled(context, pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the platform chosen by ThirdPartyClickListener: "weixin", "qzone_sns",
     * "sina_weibo", or "" for an unrecognised view.
     */
    public interface ThirdPartyLoginListener{
        void onPlatformSelected(String platform);
    }

}
