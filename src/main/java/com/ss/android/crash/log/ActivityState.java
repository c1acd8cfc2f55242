package com.ss.android.crash.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity history attached to crash reports: activities created and not yet destroyed, those
 * destroyed, and the last created and resumed ones with their times.
 */
public class ActivityState {
    /** Told on every activity resume. */
    public interface Listener {
        void onResumed();
    }

    public final List<String> createdActivities = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> destroyedActivities = Collections.synchronizedList(new ArrayList<String>());
    public volatile String lastCreated;
    public volatile String lastResumed;
    public volatile Listener listener;
}
