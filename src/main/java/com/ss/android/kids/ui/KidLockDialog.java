/*
 * Gate dialog that asks a multiplication question with two random numbers from 0 to 9 and lets the
 * user through only when the typed answer matches. Each keypad tap appends the key's text to
 * resultView and runs checkAnswer, which succeeds, waits for a second digit, or clears the input
 * and shakes the panel. On success, parent mode opens the parent centre; otherwise the time
 * restriction setting is cleared and the host activity finished. show and dismiss animate the
 * panel, and the animating flag makes both ignore calls until that ends.
 */
package com.ss.android.kids.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.ui.AnimationListenerAdapter;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.kids.main.KidMainActivity;
import com.ss.android.kids.parent.ParentCenterActivity;
import com.ss.android.kids.ui.font.TypefaceHelper;
import com.ss.android.kids.ui.interpolator.ElasticInterpolator;

import java.util.Random;

public class KidLockDialog extends KidFullscreenDialog implements View.OnClickListener {
    /**
     * Window dim while the dialog is visible, and after dismiss starts; setDimAmount writes these
     * into the window attributes.
     */
    private static float SHOWN_DIM = 0.60F;
    private static float HIDDEN_DIM = 0.00F;

    private View lockContainer;
    private View rootView;
    private TextView firstNumView;
    private TextView secondNumView;
    TextView resultView;
    ImageView wrongView; // 回答错误

    private int firstNum = 0;
    private int secondNum = 0;
    private int answer = 0;

    private View closeView;

    /**
     * Ids of the ten keypad views. In initViews each one gets the shared typeface and this dialog
     * as its click listener.
     */
    private int[] numberKeys = new int[] {
            AppResources.IdRes.kid_lock_one,
            AppResources.IdRes.kid_lock_two,
            AppResources.IdRes.kid_lock_three,
            AppResources.IdRes.kid_lock_four,
            AppResources.IdRes.kid_lock_five,
            AppResources.IdRes.kid_lock_six,
            AppResources.IdRes.kid_lock_seven,
            AppResources.IdRes.kid_lock_eight,
            AppResources.IdRes.kid_lock_nine,
            AppResources.IdRes.kid_lock_zero,
    };

    private String inputText;
    /**
     * Set at construction. True opens ParentCenterActivity on a correct answer; false clears the
     * time restriction setting and finishes the host activity.
     */
    private boolean parentMode;
    private String categoryName;

    /**
     * True for the length of animateDialog. show and dismiss return at once while it is set, so a
     * second tap cannot start another animation.
     */
    boolean animating;

    public KidLockDialog(Activity context, boolean isParent) {
        super(context);
        parentMode = isParent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.kid_lock_dialog);
        Window window = getWindow();
        // Clearing the decor background and padding and matching the parent size lets the layout
        // cover the whole screen. Window animations are turned off so the panel's own scale and
        // fade are the only transition.
        if (window != null && window.getDecorView() != null) {
            window.getDecorView().setBackground(null);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(0);
        }
        initViews();
    }

    private void initViews() {
        rootView = findViewById(AppResources.IdRes.kid_lock_root);
        lockContainer = findViewById(AppResources.IdRes.kid_lock_container);
        firstNumView = (TextView) findViewById(AppResources.IdRes.kid_lock_first_num);
        resultView = (TextView) findViewById(AppResources.IdRes.kid_lock_result);
        secondNumView = (TextView) findViewById(AppResources.IdRes.kid_lock_second_num);
        closeView = findViewById(AppResources.IdRes.kid_lock_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Typeface typeface = TypefaceHelper.getTypeface();
        firstNumView.setTypeface(typeface);
        secondNumView.setTypeface(typeface);
        resultView.setTypeface(typeface);

        for (int id : numberKeys) {
            TextView key = (TextView) findViewById(id);
            key.setTypeface(typeface);
            key.setOnClickListener(this);
        }

        wrongView = (ImageView) findViewById(AppResources.IdRes.kid_lock_wrong);
        // Taps on the area around the panel dismiss the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Setting a click listener, even null, makes the panel clickable. Taps inside it are then
        // consumed here and never reach rootView's dismiss listener.
        lockContainer.setOnClickListener(null);
    }

    public void show() {
        if (animating) {
            return;
        }

        // super.show creates the dialog on first use, which runs onCreate and binds resultView, so
        // it must come before the views are touched.
        super.show();

        setDimAmount(SHOWN_DIM);
        resultView.setText("");
        generateQuestion();
        animateIn();
    }

    public void dismiss() {
        if (animating) {
            return;
        }

        // Only the panel animation starts here; the window itself is removed by the base dismiss
        // in the animation's end callback.
        animateOut();
        setDimAmount(HIDDEN_DIM);
    }

    private void generateQuestion() {
        Random random = new Random();
        firstNum = random.nextInt(10);
        secondNum = random.nextInt(10);
        // The answer ranges from 0 to 81, so it has one or two digits.
        answer = firstNum * secondNum;

        UIUtils.setText(firstNumView, String.valueOf(firstNum));
        UIUtils.setText(secondNumView, String.valueOf(secondNum));
    }

    private void checkAnswer() {
        inputText = (String) resultView.getText();
        if (TextUtils.isEmpty(inputText)) {
            inputText = "";
        }
        String answerString = String.valueOf(answer);
        // For 7 × 8 the answer is "56": typing "5" waits for another digit and "56" succeeds,
        // while "3" or "54" clears the input and shakes. For a one-digit answer such as 6, any
        // other single digit fails at once.
        if (answerString.equals(inputText)) {
            dismiss();

            if (activity == null) {
                return;
            }

            if (parentMode) {
                Intent intent = new Intent(activity, ParentCenterActivity.class);
                intent.putExtra("category_name", categoryName);
                activity.startActivity(intent);
            } else {
                AppSettings.getInstance().timeRestrictToggle.setBoolean(false);

                // When ActivityStack reports a single activity, KidMainActivity is started before
                // the host is finished.
                if (ActivityStack.getActivities().length == 1) {
                    activity.startActivity(new Intent(activity, KidMainActivity.class));
                }
                // super.dismiss bypasses this class's animated dismiss and removes the window at
                // once, since the host activity is finished right after.
                super.dismiss();
                activity.finish();
            }
        } else if (inputText.length() == 1) {
            if (!answerString.startsWith(inputText)) {
                shakeWrongAnswer();
            }
        } else {
            shakeWrongAnswer();
        }
    }

    private void shakeWrongAnswer() {
        // The wrong input is cleared at once. After 400 ms the wrong mark is hidden and the input
        // box gets its idle background back.
        resultView.setText("");
        wrongView.setVisibility(View.VISIBLE);
        wrongView.postDelayed(new Runnable() {
            @Override
            public void run() {
                wrongView.setVisibility(View.GONE);
                resultView.setBackgroundResource(AppResources.DrawableRes.kid_lock_dialog_input_bg);
            }
        }, 400);
        // Four 50 ms moves of the panel by 6 dp, started at 0, 100, 150 and 200 ms, swing it left,
        // right, left and back to 0 to make the shake.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(lockContainer, "translationX",
                0, -1 * UIUtils.dip2Px(activity, 6));
        oa1.setDuration(50);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(lockContainer, "translationX",
                -1 * UIUtils.dip2Px(activity, 6), 1 * UIUtils.dip2Px(activity, 6));
        oa2.setDuration(50);
        oa2.setStartDelay(100);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(lockContainer, "translationX",
                1 * UIUtils.dip2Px(activity, 6), -1 * UIUtils.dip2Px(activity, 6));
        oa3.setDuration(50);
        oa3.setStartDelay(150);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(lockContainer, "translationX",
                -1 * UIUtils.dip2Px(activity, 6), 0);
        oa4.setDuration(50);
        oa4.setStartDelay(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(PathInterpolatorCompat.create(0.32F, 0.94F, 0.6F, 1.0F));
        animatorSet.playTogether(oa1, oa2, oa3, oa4);
        animatorSet.start();
    }

    public void onClick(View v) {
        String oldText = (String) resultView.getText();
        String newText = (String) ((TextView)v).getText();

        if (TextUtils.isEmpty(oldText)) {
            resultView.setText(newText);
        } else {
            resultView.setText(oldText + newText);
        }

        // The input box switches to the typing background once it holds any text.
        if (resultView.getText().length() != 0) {
            resultView.setBackgroundResource(AppResources.DrawableRes.kid_lock_inputing);
        } else {
            resultView.setBackgroundResource(AppResources.DrawableRes.kid_lock_dialog_input_bg);
        }

        // The answer is checked after every key, so a correct answer is accepted without a confirm
        // key.
        checkAnswer();
    }

    private void animateIn() {
        animateDialog(true);
    }

    private void animateOut() {
        animateDialog(false);
    }

    private void animateDialog(final boolean show) {
        animating = true;

        // Showing grows and fades the panel in from nothing about its centre; hiding runs the same
        // path backwards. Both take 550 ms.
        float fromScale = show ? 0.0F : 1.0F;
        float toScale = show ? 1.0F : 0.0F;
        ScaleAnimation scaleAnim = new ScaleAnimation(
                fromScale, toScale, // fromX, toX
                fromScale, toScale, // fromY, toY
                Animation.RELATIVE_TO_SELF, 0.5f, // pivotXType, pivotXValue
                Animation.RELATIVE_TO_SELF, 0.5f); // pivotYType, pivotYValue
        scaleAnim.setInterpolator(new ElasticInterpolator(0.75f));
        scaleAnim.setDuration(550);

        float fromAlpha = show ? 0.0F : 1.0F;
        float toAlpha = show ? 1.0F : 0.0F;
        AlphaAnimation fadeAnim = new AlphaAnimation(fromAlpha, toAlpha);
        fadeAnim.setInterpolator(new ElasticInterpolator(0.75f));
        fadeAnim.setDuration(550);

        // false lets each child keep its own elastic interpolator rather than sharing one set by
        // the AnimationSet.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(fadeAnim);
        animSet.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // When hiding, the window is removed only after the shrink finishes. It goes
                // through the base dismiss so this class's guarded dismiss is not re-entered.
                if (!show) {
                    KidLockDialog.super.dismiss();
                }
                animating = false;
            }
        });

        lockContainer.startAnimation(animSet);
    }

    public void setDimAmount(float amount) {
        WindowManager.LayoutParams lp;
        Window window = getWindow();
        if (window != null) {
            lp = window.getAttributes();
            lp.dimAmount = amount;
        } else {
            lp = null;
        }

        // setAttributes is what applies the changed dimAmount to the window. Without a window
        // nothing happens.
        if (lp != null && window != null) {
            window.setAttributes(lp);
        }
    }

    /**
     * Passed to ParentCenterActivity as the category_name extra when a parent answers correctly.
     */
    public void setCategoryName(String name) {
        categoryName = name;
    }
}
