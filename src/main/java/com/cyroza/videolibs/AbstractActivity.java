/*
 * Base activity whose subclasses call the two-argument onCreate with a layout id; it runs the
 * standard creation, sets that layout, keeps the screen on and reports the activity start to
 * EasyTracker analytics.
 */
package com.cyroza.videolibs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;

public abstract class AbstractActivity extends FragmentActivity {
	
	    public void onCreate(Bundle savedInstanceState, int layoutId) {    	   
	    	   super.onCreate(savedInstanceState);
	    	   setContentView(layoutId);
	       		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
	       		
	       		EasyTracker.getInstance(this).activityStart(this);
	    }
	   
	    
	    public Context getContext(){
	    	return this;
	    }
	   
	
}
