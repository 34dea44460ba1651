/*
 * Fills the share intent with a single text extra, the title and link joined by a newline, and
 * sets no subject. For example, title "A" and link "u" give "A\nu". The name methods return
 * "com.twitter" and "twitter".
 */
package com.sytatro.Share;

import android.content.Intent;
import android.os.Bundle;

public class ProviderTwitterActivity extends ProviderAbstractActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Intent fillShareIntent(Intent shareIntent){
		shareIntent.putExtra(Intent.EXTRA_TEXT, entityInfo.title+"\n"+entityInfo.link);		
		return shareIntent;
	}	
	
	@Override
	protected String getProviderShareIntentName(){
		return "com.twitter";
	}	
	
	@Override
	protected String getProviderServiceName() {
		return "twitter";
	}		
	
}
