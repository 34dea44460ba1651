// Stand-in for Google Analytics v3 activity tracking: an activity start is a hit in the log.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    private EasyTracker(Context context) {
        super(context.getPackageName());
    }

    public static EasyTracker getInstance(Context context) {
        if (instance == null) instance = new EasyTracker(context.getApplicationContext());
        return instance;
    }

    public void activityStart(Activity activity) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "appview");
        hit.put("&cd", activity.getClass().getName());
        send(hit);
    }
}
