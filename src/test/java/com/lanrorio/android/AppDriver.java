package com.lanrorio.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, from its manifest: launches the launcher activity, follows every
 * activity the app starts, and clicks views by id. Test helper for LaunchApp and the start tests.
 */
public class AppDriver {

    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Launches the MAIN/LAUNCHER activity that the manifest declares. */
    public Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> infos = app.getPackageManager().queryIntentActivities(main, 0);
        if (infos.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setClassName(app, infos.get(0).activityInfo.name);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        idle(200);
        return controller.get();
    }

    /**
     * Lets the given time pass for the app: the main looper runs its due messages in steps, and
     * between steps the app's worker threads (network, database) get real time to answer.
     */
    public void idle(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Follows the activities the given one starts, until one starts nothing more; returns the last. */
    public Activity follow(Activity from) throws Exception {
        Activity current = from;
        for (int i = 0; i < 10; i++) {
            idle(500);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                return current;
            }
            current = start(next);
        }
        return current;
    }

    public Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the view with the given id name inside the dialog, as a tap would. */
    public void clickInDialog(Dialog dialog, String idName) {
        View view = dialog.findViewById(id(idName));
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " in " + dialog);
        }
        view.performClick();
        idle(300);
    }

    public static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** What the screen shows: the activity, its visible texts and the sizes of its lists. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  text: ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            out.append("  list ").append(name(view)).append(": ")
                    .append(((RecyclerView) view).getAdapter().getItemCount()).append(" items\n");
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            out.append("  list ").append(name(view)).append(": ")
                    .append(((AdapterView<?>) view).getAdapter().getCount()).append(" items\n");
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            out.append("  pager ").append(name(view)).append(": ")
                    .append(((ViewPager) view).getAdapter().getCount()).append(" pages\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view.getClass().getSimpleName();
        }
    }

    /** Draws the window into a PNG under target/. */
    public static File screenshot(Activity activity, String fileName) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the app from its start to the kids main screen: accepts the welcome dialog and closes
     * the first-launch kid info dialog if one shows.
     */
    public Activity openMainScreen() throws Exception {
        Activity splash = launch();
        Dialog welcome = latestDialog();
        if (welcome != null && welcome.findViewById(id("ok_btn")) != null) {
            clickInDialog(welcome, "ok_btn");
        }
        Activity main = follow(splash);
        Dialog info = latestDialog();
        if (info != null && info.findViewById(id("kid_info_close")) != null) {
            clickInDialog(info, "kid_info_close");
        }
        return main;
    }

    /** The product the parent gate (KidLockDialog) asks for, read from its screen. */
    public static String lockAnswer(Dialog gate) {
        int first = Integer.parseInt(((TextView) gate.findViewById(id("kid_lock_first_num"))).getText().toString());
        int second = Integer.parseInt(((TextView) gate.findViewById(id("kid_lock_second_num"))).getText().toString());
        return String.valueOf(first * second);
    }

    /** The id names of the parent gate's number keys 0-9. */
    public static final String[] LOCK_KEYS = {"kid_lock_zero", "kid_lock_one", "kid_lock_two", "kid_lock_three",
            "kid_lock_four", "kid_lock_five", "kid_lock_six", "kid_lock_seven", "kid_lock_eight", "kid_lock_nine"};

    /** Taps the parent gate's number keys for the given digits. */
    public void typeOnLock(Dialog gate, String digits) {
        for (char c : digits.toCharArray()) {
            clickInDialog(gate, LOCK_KEYS[c - '0']);
        }
    }

    /** The view of the page the given pager shows now (its fragment's view), or null. */
    public static View currentPage(Activity activity, String pagerId) {
        ViewPager pager = activity.findViewById(id(pagerId));
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return page == null ? null : page.getView();
    }

    /** The first view of the given class under root (root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * What each row of a list shows in its view with the given id, read row by row by scrolling
     * the list to it (rows without that view, such as the footer, are skipped); the list is
     * scrolled back to its top afterwards.
     */
    public static List<String> rowTexts(RecyclerView list, String idName) {
        List<String> texts = new ArrayList<>();
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            list.scrollToPosition(i);
            layoutAgain(list);
            View row = list.getLayoutManager().findViewByPosition(i);
            View text = row == null ? null : row.findViewById(id(idName));
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        list.scrollToPosition(0);
        layoutAgain(list);
        return texts;
    }

    private static void layoutAgain(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** A finger drag down the given view from near its top by the given pixels, then let go. */
    public void pullDown(View view, int distance) {
        long start = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + step * 16,
                    android.view.MotionEvent.ACTION_MOVE, x, 5 + distance * step / 10f, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 200,
                android.view.MotionEvent.ACTION_UP, x, 5 + distance, 0));
        idle(300);
    }

    /** Flings a list to its last row, as a user scrolling to the end, and lets the app answer. */
    public void scrollToEnd(RecyclerView list) {
        int before = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(before - 1);
        idleUntil(() -> list.getAdapter().getItemCount() != before, 8000);
        idle(300);
    }

    /**
     * Lets the app run (see idle) until the condition holds, for at most maxMillis of app time:
     * for waits on the app's worker threads, whose answers take real time.
     */
    public void idleUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long passed = 0; passed < maxMillis && !condition.getAsBoolean(); passed += 100) {
            idle(100);
        }
    }

    /** From the main screen: taps the lock, answers the gate and follows to the parent centre. */
    public Activity openParentCentre(Activity main) throws Exception {
        main.findViewById(id("kid_main_lock")).performClick();
        idle(700);
        Dialog gate = latestDialog();
        typeOnLock(gate, lockAnswer(gate));
        return follow(main);
    }

    /**
     * Puts the device on the given network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, or -1 for
     * none) and tells the app, as the system's connectivity broadcast does.
     */
    public void useNetwork(int type) {
        Context app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle(300);
    }

    /** Taps the feed card of the given tab whose title is the given one, waiting for the feed first. */
    public void openFeedCard(Activity main, int tab, String title) {
        tapFeedCard(main, tab, title);
        idle(2000);
    }

    /** Taps the card and returns at once: the detail has just begun to slide in. */
    public void tapFeedCard(Activity main, int tab, String title) {
        ((ViewGroup) main.findViewById(id("bottom_container"))).getChildAt(tab).performClick();
        for (int wait = 0; wait < 40; wait++) {
            idle(250);
            View page = currentPage(main, "kid_main_vp");
            RecyclerView list = page == null ? null : find(page, RecyclerView.class);
            for (int position = 0; list != null && list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                layoutAgain(list);
                View row = list.getLayoutManager().findViewByPosition(position);
                View text = row == null ? null : row.findViewById(id("video_title"));
                if (text instanceof TextView && title.equals(((TextView) text).getText().toString())) {
                    row.performClick();
                    return;
                }
            }
        }
        throw new IllegalStateException("no feed on tab " + tab);
    }

    /** The list of the open video detail (its related videos or episodes). */
    public static RecyclerView detailList(Activity activity) {
        View button = activity.findViewById(id("detail_offline"));
        for (android.view.ViewParent parent = button.getParent(); parent instanceof View; parent = parent.getParent()) {
            View list = ((View) parent).findViewById(id("recycler_view"));
            if (list instanceof RecyclerView) {
                return (RecyclerView) list;
            }
        }
        return null;
    }

    /**
     * Destroys every activity started so far except the given one, as a start with
     * FLAG_ACTIVITY_CLEAR_TASK leaves that one alone in its task.
     */
    public void clearTaskBut(Activity keep) {
        for (ActivityController<? extends Activity> controller : started) {
            Activity activity = controller.get();
            if (activity != keep && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle(100);
    }

    /** A finger put down on the view at x (mid-height), moved by dx in ten steps, then lifted. */
    public void drag(View view, float x, float dx) {
        long start = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + step * 16,
                    android.view.MotionEvent.ACTION_MOVE, x + dx * step / 10f, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 200,
                android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(300);
    }

    /**
     * Hands the result of a finished activity (its setResult) back to the activity that started
     * it for a result, as the system does when it finishes; returns the caller.
     */
    public Activity returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle(300);
        return caller;
    }
}
