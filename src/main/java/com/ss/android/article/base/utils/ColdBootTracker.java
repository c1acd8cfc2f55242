package com.ss.android.article.base.utils;

import android.os.SystemClock;
import android.support.v4.util.SparseArrayCompat;

import com.bytedance.common.utility.Logger;

/**
 * Measures the start-up phases of the app (10000 the whole launch, 10001 the application,
 * 10002.. the splash and main screen phases). Each id has a stopwatch that can be paused and
 * resumed; finished times are kept for the launch report and logged.
 */
public class ColdBootTracker {

    private static final String TAG = "ColdBootTracker";

    /** Set when the launch report should be skipped once. */
    public static boolean disabled;
    /** Set once a notification launch has reported the cold-boot time. */
    public static boolean coldBootHandled;

    private static final SparseArrayCompat<BootRecord> records = new SparseArrayCompat<BootRecord>();

    /** Time measured for one id, in milliseconds. */
    public static class TimingRecord {
        public long elapsed;
    }

    /** A stopwatch of one id; bootTime is the finished time. */
    public static class BootRecord extends TimingRecord {
        public long bootTime;
        long startedAt;
        boolean running;
        boolean finished;
    }

    private static BootRecord record(int id) {
        BootRecord record = records.get(id);
        if (record == null) {
            record = new BootRecord();
            records.put(id, record);
        }
        return record;
    }

    /** Starts the stopwatch of id from zero. */
    public static synchronized void begin(int id) {
        BootRecord record = new BootRecord();
        record.startedAt = SystemClock.uptimeMillis();
        record.running = true;
        records.put(id, record);
    }

    /** Stops the stopwatch of id, keeping the time so far. */
    public static synchronized void pause(int id) {
        BootRecord record = records.get(id);
        if (record != null && record.running) {
            record.elapsed += SystemClock.uptimeMillis() - record.startedAt;
            record.running = false;
        }
    }

    /** Restarts the stopwatch of id after a pause (or starts it if it never ran). */
    public static synchronized void resume(int id) {
        BootRecord record = record(id);
        if (!record.running && !record.finished) {
            record.startedAt = SystemClock.uptimeMillis();
            record.running = true;
        }
    }

    /** Stops the stopwatch of id for good and records its time. */
    public static synchronized void end(int id) {
        BootRecord record = records.get(id);
        if (record == null || record.finished) {
            return;
        }
        pause(id);
        record.finished = true;
        record.bootTime = record.elapsed;
        Logger.d(TAG, "phase " + id + " took " + record.elapsed + " ms");
    }

    /** Same as end(id): called where the measured phase is over. */
    public static void track(int id) {
        end(id);
    }

    /** Enters the phase id: its stopwatch runs from now on. */
    public static void startPhase(int id) {
        resume(id);
    }

    /** Leaves the phase id. */
    public static void endPhase(int id) {
        end(id);
    }

    /** Marks the phase id as reached: its time up to now is recorded. */
    public static void markPhase(int id) {
        end(id);
    }

    /** A quick launch from a detail page starts the launch measurement of id again. */
    public static void markLaunch(int id) {
        begin(id);
    }

    /** A copy of all records; the id names the launch the caller reports. */
    public static synchronized SparseArrayCompat<BootRecord> getRecords(int id) {
        SparseArrayCompat<BootRecord> copy = new SparseArrayCompat<BootRecord>();
        for (int i = 0; i < records.size(); i++) {
            copy.put(records.keyAt(i), records.valueAt(i));
        }
        Logger.d(TAG, "records of launch " + id + ": " + copy.size());
        return copy;
    }
}
