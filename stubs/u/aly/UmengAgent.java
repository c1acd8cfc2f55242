// Stand-in for the Umeng analytics agent (u.aly), which no registry serves: it uploads nothing
// and writes each event to the log.
package u.aly;

import android.content.Context;
import android.util.Log;

/**
 * The analytics agent handed to EventLogger; events are logged, not uploaded.
 */
public class UmengAgent {

    private static final String TAG = "UmengAgent";

    public void onEvent(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " label " + label);
    }

    public void onEvent(Context context, String event, String label, long value) {
        Log.i(TAG, "event " + event + " label " + label + " value " + value);
    }

    public void onResume(Context context) {
        Log.d(TAG, "resume " + (context != null ? context.getClass().getSimpleName() : null));
    }

    public void onPause(Context context) {
        Log.d(TAG, "pause " + (context != null ? context.getClass().getSimpleName() : null));
    }
}
