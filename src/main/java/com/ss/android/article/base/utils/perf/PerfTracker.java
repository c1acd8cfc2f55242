package com.ss.android.article.base.utils.perf;

/**
 * Times the loading of a list screen; start and finish are the phase bounds of PhaseMonitor.
 */
public class PerfTracker {

    private static PerfTracker sInstance;

    public static synchronized PerfTracker getInstance() {
        if (sInstance == null) {
            sInstance = new PerfTracker();
        }
        return sInstance;
    }

    public void start(String name) {
        PhaseMonitor.getInstance().startPhase(name);
    }

    public long finish(String name) {
        return PhaseMonitor.getInstance().endPhase(name);
    }
}
