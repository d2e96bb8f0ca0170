package com.talvenix.social;

import android.os.Bundle;
import android.webkit.WebView;

/** Plays a wall video: shows its player page, given as the extra "video_url". */
public class VideoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int themeId = getIntent().getIntExtra("theme_id", 0);
		if (themeId != 0)
			setTheme(themeId);
		super.onCreate(savedInstanceState);
		WebView player = new WebView(this);
		player.getSettings().setJavaScriptEnabled(true);
		setContentView(player);
		player.loadUrl(getIntent().getStringExtra("video_url"));
	}
}
