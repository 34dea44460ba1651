/*
 * Shares a link and title, through an installed app when one matches and through a web page
 * otherwise. onCreate reads the EntityInfo extra and asks the package manager for the activities
 * that handle plain-text ACTION_SEND. Subclasses supply the package prefix to match, fill the
 * intent and name the web service.
 */
package com.sytatro.Share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of the share targets. The EntityInfo from Share goes to the provider's installed app when
 * one takes plain text; otherwise the provider's web share page opens in webView.
 */
public abstract class ProviderAbstractActivity extends Activity {

	protected EntityInfo entityInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entityInfo = (EntityInfo) getIntent().getSerializableExtra("fieldEntityInfo");

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		for (ResolveInfo app : getPackageManager().queryIntentActivities(shareIntent, 0)) {
			// The first package whose name starts with the prefix wins. The explicit class name
			// sends the intent straight to that app, and finish closes this screen behind it.
			if (app.activityInfo.packageName.startsWith(getProviderShareIntentName())) {
				shareIntent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
				startActivity(fillShareIntent(shareIntent));
				finish();
				return;
			}
		}

		setContentView(R.layout.provider_activity);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Reached only when no package matched. The link and title are encoded as URL query
		// values.
		webView.loadUrl("http://api.addthis.com/oexchange/0.8/forward/" + getProviderServiceName()
				+ "/offer?url=" + Uri.encode(entityInfo.link) + "&title=" + Uri.encode(entityInfo.title));
	}

	protected abstract Intent fillShareIntent(Intent shareIntent);

	protected abstract String getProviderShareIntentName();

	protected abstract String getProviderServiceName();
}
