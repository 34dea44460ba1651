/*
 * Extends GoogleAnalytics so that construction creates one tracker for the ga_trackingId string
 * resource, which getTracker() then returns.
 */
package com.cyroza.videolibs;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class GoogleTracked extends GoogleAnalytics {
	
	private Tracker mGaTracker;

	protected GoogleTracked(Context context) {
		super(context);
		String id = context.getResources().getString(R.string.ga_trackingId);
		mGaTracker = getTracker(id);
	}

	public Tracker getTracker() {
		return mGaTracker;
	}
	 
}
