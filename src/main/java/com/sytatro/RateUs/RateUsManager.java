/*
 * Decides when to show the rate prompt by counting calls in a private preferences file, and
 * launches Dialog with the app link as an extra. showIfAlreadyTime raises a stored counter on each
 * call. Once the counter reaches maxShowCount, it resets the counter to 0 and starts the dialog.
 * showNow starts the dialog without checking anything. Dialog can store SHOW_NEVER as false in the
 * same file, which stops all counting and showing.
 */
package com.sytatro.RateUs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class RateUsManager {
	protected String rateAppLink;
	
	protected int maxShowCount = DEFAULT_MAX_SHOW_COUNT;
	
	protected static final int DEFAULT_MAX_SHOW_COUNT = 30;
	
	protected static final String RATEUS_SETTINGS_KEY = "rateUsSettings";
	
	private static RateUsManager singleton 			= null;
	
	protected static final String SHOW_COUNT_KEY		= "SHOW_COUNT_KEY";	
	protected static final String SHOW_NEVER			= "SHOW_NEVER";
	
	protected static final Boolean SHOW_STATUS_ENABLED = true;
	protected static final Boolean SHOW_STATUS_DISABLED = false;
	
	
	public RateUsManager(String rateAppLink, int maxShowCount) {
		this.rateAppLink = rateAppLink;
		setMaxShowCount(maxShowCount);
    }
	
	public RateUsManager(String rateAppLink) {
		this(rateAppLink, DEFAULT_MAX_SHOW_COUNT);
    }
	
	public RateUsManager setMaxShowCount(int newMaxShowCount){
		maxShowCount = newMaxShowCount;
		return this;
	}
	
	public int getMaxShowCount(){
		return maxShowCount;
	}
	
	public String getRateAppLink(){
		return rateAppLink;
	}	
	
	/**
	 * With maxShowCount 3, calls read 1 (the default when the key is absent), then 2, then 3. The
	 * third call shows the dialog and stores 0, so the next cycle reads 0, 1, 2, 3 and shows on
	 * its fourth call. Returns false when SHOW_NEVER is false or the counter is still below the
	 * limit.
	 */
	public Boolean showIfAlreadyTime(Context ctx){
		Boolean viewOpened = false;
		
		SharedPreferences sharedPref = ctx.getSharedPreferences(RATEUS_SETTINGS_KEY, Context.MODE_PRIVATE);
		
		if (sharedPref.getBoolean(SHOW_NEVER, SHOW_STATUS_ENABLED)){ //if not disabled by user
			
			int currentShowCount = sharedPref.getInt(SHOW_COUNT_KEY, 1);
			if (currentShowCount>=getMaxShowCount()) { //need to show
				saveShowCount(sharedPref, 0);
				showDialog(ctx);
				viewOpened = true;
			}else{
				saveShowCount(sharedPref, currentShowCount+1);
			}
		}
		
		return viewOpened;
	}
	
	public Boolean showNow(Context ctx){
		showDialog(ctx);
		return true;
	}	
	
	protected void showDialog(Context ctx){
		Intent intent = new Intent(ctx, Dialog.class);
		intent.putExtra(Dialog.FIELD_RATED_APP_LINK, getRateAppLink());
		ctx.startActivity(intent);		
	}
	
	public void saveShowCount(SharedPreferences sharedPref, int currentShowCount){
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(SHOW_COUNT_KEY, currentShowCount);
		editor.commit();		
	}
	
}
