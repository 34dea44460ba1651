// Stand-in for a Google Analytics v3 tracker: each hit is written to the log with its parameters.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    static final String TAG = "GAv3";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, "hit " + trackingId + " " + new TreeMap<String, String>(params));
    }
}
