/*
 * Tracks how many minutes the app is used each day against a limit, and opens the time-out screen
 * when the limit runs out. The activity start and stop callbacks keep a count of started
 * activities, and counting runs while that count is above zero, control is on and time remains.
 * startCounting schedules message 1 for the remaining minutes; stopCounting adds the whole elapsed
 * minutes to the stored total and cancels that message. handleMessage marks the limit as reached
 * and launches TimeOutActivity. The limit, used minutes, last save time and switch all live in
 * AppSettings, and a new calendar day clears the used minutes.
 */
package com.ss.android.kids.parent.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.app.BaseActivityCallbacks;
import com.ss.android.common.app.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 管理时间限制
 */
public final class RestrictTimeManager extends BaseActivityCallbacks
        implements WeakHandler.CollectionListener {

    private WeakHandler timerHandler;
    private static volatile RestrictTimeManager instance;
    private boolean counting;
    private long startTime;
    /**
     * Milliseconds short of a whole minute, kept for the next span.
     */
    private long carryMs;
    /**
     * Number of activities between onStart and onStop; zero means the app is in the background.
     */
    private int startedCount = 0;

    private RestrictTimeManager() {
        timerHandler = new WeakHandler(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        startedCount ++;
        // The check runs after the increment, so the first activity to start begins counting.
        if(!isInBackground() && !counting && isTimeControlOn() && !isTimeUp()) {
            startCounting();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        startedCount --;
        // The check runs after the decrement, so the last activity to stop ends counting and saves
        // the span.
        if(isInBackground() && isCounting() && isTimeControlOn() && !isTimeUp()) {
            stopCounting();
        }
    }

    public static RestrictTimeManager getInstance() {
        if (instance == null) {
            synchronized (RestrictTimeManager.class) {
                if (instance == null) {
                    instance = new RestrictTimeManager();
                }
            }
        }
        return instance;
    }


    /**
     * 启动定时器监听更新时间
     */
    public void startCounting() {
        counting = true;
        startTime = System.currentTimeMillis();
        // A save from an earlier day means the used minutes belong to that day, so they are
        // cleared first.
        if(!isSameDay(startTime, AppSettings.getInstance().saveDate.get())) {
            resetUsedTime();
        }
        int total = AppSettings.getInstance().timeRestrict.get();
        int used = AppSettings.getInstance().useTime.get();
        int left = total - used;
        // Example: a limit of 30 with 12 used leaves 18 minutes, so message 1 is due after 1080000
        // ms.
        timerHandler.sendEmptyMessageDelayed(1, left * 60 * 1000);
        Logger.d("RestrictTimeManager", "left : " + left + " min");
        Logger.d("RestrictTimeManager", "start counting");
    }

    /**
     * 停止计时，累加时间
     */
    public void stopCounting() {
        counting = false;
        long save = System.currentTimeMillis();
        // When the span crosses midnight, only the time since midnight counts toward the new day:
        // stopping at 00:12:45.300 stores 12 minutes and carries 45300 ms.
        if(!isSameDay(startTime, save)) {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            carryMs = c.get(Calendar.SECOND) * 1000L + c.get(Calendar.MILLISECOND);
            AppSettings.getInstance().useTime.set(hour * 60 + min);
            AppSettings.getInstance().saveDate.set(save);
            timerHandler.removeMessages(1);
        } else {
            // Whole minutes. The leftover seconds carry over to the next span.
            long elapsed = save - startTime + carryMs;
            // Example: a 7 min 40 s span with 30 s carried gives 490000 ms, so 8 minutes are added
            // and 10000 ms are carried.
            int span = (int)(elapsed / 1000 / 60);
            carryMs = elapsed % (60 * 1000);
            int used = AppSettings.getInstance().useTime.get();
            AppSettings.getInstance().useTime.set(used + span);
            AppSettings.getInstance().saveDate.set(save);
            timerHandler.removeMessages(1);
            Logger.d("RestrictTimeManager", "stop counting");

        }
    }

    /**
     * @return 是否在监听时间中
     */
    public boolean isCounting() {
        return counting;
    }

    private boolean isInBackground() {
        return startedCount == 0;
    }

    private boolean isSameDay(long date1, long date2) {
        // Dates are compared as year-month-day strings in the default time zone, so any two times
        // on the same calendar day match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String sd1 = sdf.format(date1);
        String sd2 = sdf.format(date2);
        return sd1.equals(sd2);
    }

    /**
     * 每天用的时间重新开始计算
     */
    public void resetUsedTime() {
        // Clearing the carry keeps seconds left from an earlier span out of the new day's first
        // minute.
        carryMs = 0;
        AppSettings.getInstance().useTime.set(0);
        AppSettings.getInstance().saveDate.set(System.currentTimeMillis());
    }

    /**
     * @return 是否时间用完了
     */
    public boolean isTimeUp() {
        long now = System.currentTimeMillis();
        boolean sameDay = isSameDay(AppSettings.getInstance().saveDate.get(), now);
        // Usage saved on an earlier day no longer applies, so time is not up until the new day's
        // count reaches the limit.
        if(!sameDay) {
            return false;
        }
        int total = AppSettings.getInstance().timeRestrict.get();
        int used = AppSettings.getInstance().useTime.get();
        return used >= total;
    }

    /**
     * 设置是否开启时间控制
     * @param on 时间控制是否打开
     */
    public void setTimeControlEnabled(boolean on) {
        AppSettings.getInstance().timeRestrictToggle.setBoolean(on);
    }

    /**
     * 获取时间限制
     */
    public int getLimitMinutes() {
        return AppSettings.getInstance().timeRestrict.get();
    }

    /**
     * 设置时间限制
     */
    public void setLimitMinutes(int minutes) {
        AppSettings.getInstance().timeRestrict.set(minutes);
    }

    /**
     * @return 是否正在进行时间控制
     */
    public boolean isTimeControlOn() {
        // If the switch is off but a save from an earlier day recorded used minutes, the switch is
        // turned back on and stored, so this getter can change settings.
        if(!AppSettings.getInstance().timeRestrictToggle.asBoolean()) {
            long now = System.currentTimeMillis();
            boolean sameDay = isSameDay(AppSettings.getInstance().saveDate.get(), now);
            if(!sameDay && AppSettings.getInstance().useTime.get() > 0) {
                AppSettings.getInstance().timeRestrictToggle.setBoolean(true);
                return true;
            }
        }
        return AppSettings.getInstance().timeRestrictToggle.asBoolean();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1 :
                counting = false;
                // Used minutes are set to the full limit, so isTimeUp returns true and later
                // activity starts do not restart counting.
                AppSettings.getInstance().useTime.set(AppSettings.getInstance().timeRestrict.get());
                Context context = BaseApplication.getInstance().getApplicationContext();
                Intent startIntent = new Intent(context, TimeOutActivity.class);
                // The activity is started from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
                Logger.d("RestrictTimeManager", "over time");
                break;
            default:
                break;
        }
    }
}
