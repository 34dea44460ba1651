/*
 * Shows the rate prompt as a title-less activity with three buttons and records the user's choice.
 * The link to open arrives as an intent extra under FIELD_RATED_APP_LINK, which
 * RateUsManager.showDialog sets. Rate opens the link in a viewer and then stores the never-show
 * flag, Never only stores the flag, and Later stores nothing. Each button then closes the
 * activity. The flag is written to the same preferences file that RateUsManager.showIfAlreadyTime
 * reads before it counts.
 */
package com.sytatro.RateUs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sytatro.Share.R;

public class Dialog extends Activity implements View.OnClickListener {
	
	protected TextView dialogTitle;
	protected TextView dialogDescription;	
	
	protected Button buttonRate; 
	protected Button buttonLater;
	protected Button buttonNever;	
	
	protected String ratedAppLink;
	
	public static final String FIELD_RATED_APP_LINK = "ratedAppLink";
	
	protected static final int	MAX_WIDTH	= 500;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rateus_dialog_layout);
		
		dialogTitle 		= (TextView) findViewById(R.id.dialogTitle);
		dialogDescription 	= (TextView) findViewById(R.id.dialogDescription);		
		
		buttonRate 			= (Button) findViewById(R.id.buttonRate);
		buttonLater 		= (Button) findViewById(R.id.buttonLater);
		buttonNever			= (Button) findViewById(R.id.buttonNever);		
		
		buttonRate.setOnClickListener(this);
		buttonLater.setOnClickListener(this);
		buttonNever.setOnClickListener(this);		
		
		// Read once here, and null if the starter did not put the extra.
		ratedAppLink = getIntent().getStringExtra(FIELD_RATED_APP_LINK);
	}	
	
	/**
	 * Writes false under SHOW_NEVER. commit writes synchronously, so the flag is stored before the
	 * activity finishes.
	 */
	public void saveNeverShow(){
		SharedPreferences settings = getSharedPreferences(RateUsManager.RATEUS_SETTINGS_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(RateUsManager.SHOW_NEVER, RateUsManager.SHOW_STATUS_DISABLED);
		editor.commit();
	}
	
	@Override
	public void onClick(View clickView) {
		boolean shouldFinish = true;
		
		if (clickView.getId() == R.id.buttonRate) { 
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ratedAppLink)); 
			startActivity(browserIntent); 
			
			saveNeverShow();
		}else if (clickView.getId() == R.id.buttonLater) {
		}else if (clickView.getId() == R.id.buttonNever) {
			saveNeverShow();			
		}
		
		if (shouldFinish) finish();
	}	
}
