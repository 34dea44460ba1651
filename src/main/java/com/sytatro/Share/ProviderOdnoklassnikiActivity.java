/*
 * Fills the share intent with the entity's title as the subject and its link as the text. The two
 * name methods give the base activity "ru.ok.android" and "odnoklassniki_ru". onCreate only defers
 * to the base class.
 */
package com.sytatro.Share;

import android.content.Intent;
import android.os.Bundle;

public class ProviderOdnoklassnikiActivity extends ProviderAbstractActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	protected Intent fillShareIntent(Intent shareIntent){	
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, entityInfo.title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, entityInfo.link);	
		return shareIntent;
	}	
	
	@Override
	protected String getProviderShareIntentName(){
		return "ru.ok.android";
	}

	@Override
	protected String getProviderServiceName() {
		return "odnoklassniki_ru";
	}	


}
