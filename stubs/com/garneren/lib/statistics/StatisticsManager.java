// Stand-in for the framework library's analytics (com.garneren.lib.statistics): records to the log, no server.
package com.garneren.lib.statistics;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class StatisticsManager {
    public static final String TAG = "Statistics";
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        onPause(activity, null);
    }

    public void onPause(Activity activity, String category) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName() + (category == null ? "" : " " + category));
    }

    public void onEvent(String eventId, String label) {
        onEvent(eventId, label, null, null);
    }

    public void onEvent(String eventId, String label, String category, Map<String, String> params) {
        Log.i(TAG, "event " + eventId + " label=" + label + " category=" + category + " params=" + params);
    }
}
