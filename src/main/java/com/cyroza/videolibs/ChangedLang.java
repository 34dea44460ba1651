/*
 * Language picker shown at start: it adds one button per entry of langProgect, tagged with that
 * entry's index. If a language index is already saved (zero or more), it hides the buttons, opens
 * MainActivity and finishes. A click passes the tag to Application.setLang, which saves it, looks
 * up SustemLangProgect and applies the locale, then opens MainActivity. So langProgect and
 * SustemLangProgect must list languages in the same order.
 */
package com.cyroza.videolibs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.startad.lib.utils.Utils;

public class ChangedLang extends Activity implements  OnClickListener {
	
	private LinearLayout content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		   		
		setContentView(R.layout.changed_lang);
		
		  content = (LinearLayout)findViewById(R.id.content);
		
		Button cbt;
		// 20 dp of padding on every side, converted to pixels for the screen density.
		int halfsize = 20;
	 	 int halfsizePx = Utils.convertDpToPixel(halfsize, this);
		
	 	 
	 	 
		for(int i = 0; i < getResources().getStringArray(R.array.langProgect).length; i++){
			
			 String lang = getResources().getStringArray(R.array.langProgect)[i];
			
			 // one button per language
	                cbt = new Button(this);
					cbt.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn));
					cbt.setPadding(halfsizePx, halfsizePx, halfsizePx, halfsizePx);
					
					cbt.setTextColor(getResources().getColor(R.color.dark));
					
					cbt.setText(lang);
					// The index is stored as an Integer; onClick turns it into a string and back
					// into an index.
					cbt.setTag(i);
					cbt.setOnClickListener(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			                                       LinearLayout.LayoutParams.MATCH_PARENT, 0.33f);
				    // These margins are raw pixels, not dp.
				    lp.bottomMargin = 5; lp.leftMargin = 5; lp.rightMargin = 5;
				
				    cbt.setLayoutParams(lp);
				
			        content.addView(cbt);
				
			}
		
		// The buttons are built before this check, but a saved language skips the picker entirely.
		if(  Application.getInstance().getPreferensed().getLang()  >= 0){
		
			content.setVisibility(View.GONE);
			
			      	 	
     	 	Intent intent = new Intent(ChangedLang.this, MainActivity.class);
     	      startActivity(intent);
     	      finish();
	}
		
}

	@Override
	public void onClick(View v) {

		if(v.getTag().toString() != null){

			
			  String tag = v.getTag().toString();
		  Application.getInstance().setLang(Integer.valueOf(tag));
		  
            Intent intent = new Intent(ChangedLang.this, MainActivity.class);
            startActivity(intent);
            finish();}
	}

}
