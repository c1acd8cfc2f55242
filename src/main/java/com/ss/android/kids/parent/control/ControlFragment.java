/*
 * Parent screen for the daily usage limit and the eye-protect overlay. A seek bar picks the limit
 * in minutes. Four labels, the current value plus the begin, middle and end of the scale, are
 * placed over thumb positions by positionLabel, which the runnables posted from initViews and the
 * seek bar listener call. The time switch and the seek bar listener push changes into
 * RestrictTimeManager. When the switch changes, animateSwitch fades the thumb, track and scale
 * labels between full and reduced alpha. The eye switch appears only on some devices and drives
 * EyeProtectManager.
 */
package com.ss.android.kids.parent.control;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.R;
import com.ss.android.common.applog.AppLog;
import com.ss.android.kids.page.BaseKidFragment;
import com.ss.android.kids.ui.SwitchImageUtils;
import com.ss.android.kids.ui.font.TypefaceHelper;

public class ControlFragment extends BaseKidFragment {

    /**
     * Alpha levels on the 0 to 255 scale: half dims the disabled track and labels, and zero hides
     * the thumb.
     */
    private static int HALF_ALPHA = 127;
    private static int FULL_ALPHA = 255;
    private static int ZERO_ALPHA = 0;

    /**
     * These package-visible views and the flag below are read and written by the listener and
     * runnable classes in this package.
     */
    TextView limitMiddleView;

    ImageView timeToggle;
    TextView seekText;

    ImageView eyeToggle;
    TextView limitBeginView;

    TextView limitEndView;

    SeekBar seekBar;

    /**
     * Set by a user drag or a tap on the time switch; onDestroy logs the limit only when it is
     * true.
     */
    boolean timeChanged = false;

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarChangeHandler(this);

    private View.OnClickListener timeToggleListener = new TimeToggleClickListener(this);

    private View.OnClickListener eyeToggleListener = new EyeToggleClickListener(this);

    // 开关时间控制时渐变滑块、进度条和刻度文字的透明度
    void animateSwitch(boolean on){
        // from* is the start value and to* the end value. Turning on takes the thumb from 0 to 255
        // and the track and labels from 127 to 255. Turning off reverses this.
        int fromTrack = on? HALF_ALPHA:FULL_ALPHA;
        int fromThumb = on? ZERO_ALPHA:FULL_ALPHA;
        int toTrack = on? FULL_ALPHA:HALF_ALPHA;
        int toThumb = on? FULL_ALPHA:ZERO_ALPHA;

        // mutate gives the thumb its own drawable state, so changing its alpha does not change
        // other users of the same drawable resource.
        ObjectAnimator thumbAnim = ObjectAnimator.ofPropertyValuesHolder(seekBar.getThumb().mutate(),PropertyValuesHolder
                .ofInt("alpha", fromThumb, toThumb));
        ObjectAnimator trackAnim = ObjectAnimator.ofPropertyValuesHolder(seekBar.getProgressDrawable(),PropertyValuesHolder
                .ofInt("alpha", fromTrack, toTrack));

        // The RGB is captured once from the begin label and reused for all three labels, so only
        // their alpha changes during the fade.
        int color = limitBeginView.getCurrentTextColor();
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // This animator has no target object; its int values from the track range reach the labels
        // through the update listener.
        ValueAnimator labelAnim = ObjectAnimator.ofInt(new int[] {fromTrack, toTrack});
        labelAnim.addUpdateListener(new EyeColorAnimatorListener(this, r, g, b));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(thumbAnim,trackAnim, labelAnim);
        // All three animations share 250 ms, so thumb, track and labels finish together.
        set.setDuration(250);
        set.start();

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_parent_control;
    }

    @Override
    public void onResume() {
        // The switch and seek bar are refreshed on every resume because isTimeControlOn can turn
        // control back on by itself on a new day.
        SwitchImageUtils.setSwitchState(timeToggle, RestrictTimeManager.getInstance().isTimeControlOn());
        // When control is off, only the enabled state and the value label change; the thumb, track
        // and label alphas are left as they are.
        if(!RestrictTimeManager.getInstance().isTimeControlOn()) {
            seekBar.setEnabled(false);
            seekText.setVisibility(View.INVISIBLE);
        } else {
            seekBar.setEnabled(true);
            seekText.setVisibility(View.VISIBLE);
            // With control on, alpha is forced to full for the thumb, track and labels, so a
            // screen built while control was off is shown as enabled.
            seekBar.getThumb().mutate().setAlpha(FULL_ALPHA);
            seekBar.getProgressDrawable().setAlpha(FULL_ALPHA);
            int color = limitBeginView.getCurrentTextColor();
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            limitBeginView.setTextColor(Color.argb(FULL_ALPHA , r,g,b));
            limitMiddleView.setTextColor(Color.argb(FULL_ALPHA , r,g,b));
            limitEndView.setTextColor(Color.argb(FULL_ALPHA , r,g,b));
        }
        super.onResume();
    }

    @Override
    public void initViews(View view) {

        seekBar = (SeekBar) view.findViewById(R.id.parent_control_seekbar);
        seekText = (TextView) view.findViewById(R.id.parent_control_seektext);
        // The listener is attached before setProgress, so applying the stored limit can also
        // update the value label through onProgressChanged.
        seekBar.setOnSeekBarChangeListener(seekListener);
        seekBar.setProgress(RestrictTimeManager.getInstance().getLimitMinutes());

        limitBeginView = (TextView) view.findViewById(R.id.parent_center_limit_begin);
        limitMiddleView = (TextView) view.findViewById(R.id.parent_center_limit_middle);
        limitEndView = (TextView) view.findViewById(R.id.parent_center_limit_end);
        // Label placement is posted rather than done now, because positionLabel depends on the
        // seek bar's width.
        postLabelUpdates();

        timeToggle = (ImageView) view.findViewById(R.id.parent_control_time_toggle);
        SwitchImageUtils.setSwitchState(timeToggle, RestrictTimeManager.getInstance().isTimeControlOn());
        timeToggle.setOnClickListener(timeToggleListener);

        // With control off, the screen starts in the faded state: a hidden thumb and a half-alpha
        // track and labels.
        if(!RestrictTimeManager.getInstance().isTimeControlOn()) {
            seekBar.getThumb().mutate().setAlpha(ZERO_ALPHA);
            seekBar.getProgressDrawable().setAlpha(HALF_ALPHA);
            int color = limitBeginView.getCurrentTextColor();
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            limitBeginView.setTextColor(Color.argb(HALF_ALPHA , r,g,b));
            limitMiddleView.setTextColor(Color.argb(HALF_ALPHA , r,g,b));
            limitEndView.setTextColor(Color.argb(HALF_ALPHA , r,g,b));
        }

        // The eye switch is offered only on devices from neither of the two named manufacturers
        // and running API level N or lower; everywhere else its whole container is hidden.
        if(!StringUtils.equal(Build.MANUFACTURER, "Xiaomi") && !StringUtils.equal(Build.MANUFACTURER, "Meizu")
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            eyeToggle = (ImageView) view.findViewById(R.id.parent_control_eye_toggle);
            boolean applied = EyeProtectManager.getInstance(getActivity()).isEyeProtectOn();
            SwitchImageUtils.setSwitchState(eyeToggle, applied);
            eyeToggle.setOnClickListener(eyeToggleListener);
        } else {
            view.findViewById(R.id.parent_center_eye_container).setVisibility(View.GONE);
        }

        setupTypeface();
    }

    private void setupTypeface() {
        limitBeginView.setTypeface(TypefaceHelper.getTypeface());
        limitMiddleView.setTypeface(TypefaceHelper.getTypeface());
        limitEndView.setTypeface(TypefaceHelper.getTypeface());
    }

    private void postLabelUpdates(){
        seekBar.post(new ProgressLabelRunnable(this));
        limitBeginView.post(new BeginLabelRunnable(this));
        limitMiddleView.post(new MiddleLabelRunnable(this));
        limitEndView.post(new EndLabelRunnable(this));
    }

    // 把文字水平居中到进度对应的滑块位置
    final void positionLabel(int progress, TextView labelController) {
        // The usable track length is the width minus one thumb offset at each end. Example: width
        // 600, offset 20, max 120 and progress 60 give 560 and then 280, so a 40-pixel label gets
        // x = seekBar x + 280 - 20 + 20, which centres it over the thumb.
        int extreme = seekBar.getWidth() - seekBar.getThumbOffset() * 2;
        int value = progress * extreme / seekBar.getMax();
        // measure(0, 0) passes unspecified specs, so the label reports its natural width even
        // before layout.
        labelController.measure(0,0);
        int width = labelController.getMeasuredWidth();
        float x = value + seekBar.getX() - width/2 + seekBar.getThumbOffset();
        labelController.setX(x);
    }

    @Override
    public void onDestroy() {
        RestrictTimeManager manager = RestrictTimeManager.getInstance();
        // Logs only if this visit changed something and control ended up on. The limit is sent in
        // milliseconds, so 30 minutes becomes 1800000.
        if(timeChanged && manager.isTimeControlOn()) {
            int mins = manager.getLimitMinutes();
            AppLog.onEvent("duration_control_open", "stay_time", String.valueOf(mins * 60 * 1000));
        }
        super.onDestroy();
    }
}
