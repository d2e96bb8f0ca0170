/*
 * Activity that shows a help page from the app's assets in a zoomable WebView. The asset is named
 * by the intent extra "fileName" and the subtitle by the extra "title".
 */
package com.braladex.polyglotadvanced.engine;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.braladex.polyglotadvanced.R;
import com.talvenix.social.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class HtmlHelp extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the views created afterwards use it.
		ThemeUtils.applyTheme(this);
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(R.string.help_full);
		getSupportActionBar().setSubtitle(getIntent().getStringExtra("title"));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_html_help);
		webView = (WebView) findViewById(R.id.helpWebView);

		webView.getSettings().setBuiltInZoomControls(true);

		String fileName = getIntent().getStringExtra("fileName");
		try (InputStream in = getAssets().open(fileName)) {
			byte[] data = new byte[in.available()];
			in.read(data);
			String text = new String(data, "utf-8");
			// Removing this exact CSS rule makes elements matched by the android selector visible;
			// a rule spelled any other way stays in place.
			text = text.replace("android {display:none;}", "");
			webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		} catch (IOException e) {
			// On a read failure only the stack trace is printed, and the WebView stays empty.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home :
				onBackPressed();
				break;
			default :
				return super.onOptionsItemSelected(item);
		}

		return true;
	}
}
