// Stand-in for Google Analytics v3: its trackers write each hit to the log and send nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    protected GoogleAnalytics(Context context) {
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
