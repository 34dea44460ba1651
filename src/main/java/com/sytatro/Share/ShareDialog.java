/*
 * Shows one button per share provider received in the intent. A tap hands the button's position to
 * Share.shareByType together with the received EntityInfo. Button ids are the positions in the
 * list passed under FIELD_PROVIDERS, so that list must keep the same order as the one
 * Share.getMenuItems holds, or a tap shares through a different provider.
 */
package com.sytatro.Share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ShareDialog extends Activity implements View.OnClickListener {
	
	protected TextView dialogTitle;
	protected EntityInfo entityInfo;
	
	protected LinearLayout layoutButtons;
	
	public static final String FIELD_PROVIDERS			= "shareProviders";		
	public static final String FIELD_ENTITYINFO			= "shareEntityInfo";		
	
	protected static final int	MAX_WIDTH	= 500;

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		onCreate(savedInstanceState, R.layout.share_dialog_layout);
	}	
	
	/**
	 * Any layout passed here must contain a dialogTitle TextView and a layoutButtons LinearLayout.
	 * The no-title feature is requested before setContentView, as the platform requires.
	 */
	public void onCreate(Bundle savedInstanceState, int layoutId) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		
		dialogTitle = (TextView) findViewById(R.id.dialogTitle);
		layoutButtons = (LinearLayout) findViewById(R.id.layoutButtons);
		
		dialogTitle.setText(R.string.share_dialog_Title);
		
		ArrayList<MenuItemInfo> shareProviders = (ArrayList<MenuItemInfo>) getIntent().getSerializableExtra(FIELD_PROVIDERS);
		
		// A missing or empty list leaves the dialog with only its title.
		if (shareProviders!=null && shareProviders.size()>0) {
			for (int i = 0; i < shareProviders.size(); i++){
				  LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				  Button button = (Button) inflater.inflate(R.layout.share_button, null);
				  button.setId(i);
				  button.setText(shareProviders.get(i).title);
				  button.setOnClickListener(this);
				  //Set margin between buttons 
				  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					        LinearLayout.LayoutParams.FILL_PARENT,
					        LinearLayout.LayoutParams.WRAP_CONTENT
					    );
				  // 10 raw pixels, not scaled by screen density.
				  layoutParams.topMargin = 10;
				  button.setLayoutParams(layoutParams);
				  layoutButtons.addView(button);
			  }
		}
		
		// Null when the extra is absent, and passed unchanged to shareByType on click.
		entityInfo = (EntityInfo) getIntent().getSerializableExtra(FIELD_ENTITYINFO);
	}	
	
	/**
	 * Caps the display width in pixels at MAX_WIDTH, so 720 gives 500 and 480 stays 480.
	 */
	public int getWindowWidth(){
		Display display = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = 0;
		
		if (metrics.widthPixels <= MAX_WIDTH) width = metrics.widthPixels; else width = MAX_WIDTH;	
		
		return  width;
	}	
	
	@Override
	public void onClick(View clickView) {
		// This activity is passed as the context, so the chosen provider's activity or intent is
		// started from it.
		Share.getInstance().shareByType(this, clickView.getId(), entityInfo);
	}	
}
