/*
 * Shows an HTML help page from the app's assets in a WebView, filled in with words passed to it.
 * The intent gives the asset name and three English and three Russian adjectives. Each
 * "$EngAdjectiveN" and "$RusAdjectiveN" token in the page is replaced with the matching extra
 * before the page is loaded.
 */
package com.braladex.polyglotadvanced.engine;

import android.content.Intent;
import android.os.Bundle;
import com.talvenix.social.BaseActivity;
import android.webkit.WebView;

import com.braladex.polyglotadvanced.R;

import java.io.IOException;
import java.io.InputStream;

public class HelpAdjective extends BaseActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // The theme is applied before super.onCreate so that the activity's views are created with
        // it.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_html_help );

        Intent intent = getIntent();
        String engAdjective1 = intent.getStringExtra("engAdjective1");
        String engAdjective2 = intent.getStringExtra("engAdjective2");
        String engAdjective3 = intent.getStringExtra("engAdjective3");
        String rusAdjective1 = intent.getStringExtra("rusAdjective1");
        String rusAdjective2 = intent.getStringExtra("rusAdjective2");
        String rusAdjective3 = intent.getStringExtra("rusAdjective3");
        String fileName = intent.getStringExtra("fileName");

        // try-with-resources closes the asset stream even when reading or loading fails.
        try ( InputStream is = getAssets().open( fileName ) ) {

            // The buffer is sized by available() and filled by a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);

            WebView webView = (WebView)findViewById( R.id.helpWebView );
            webView.getSettings().setBuiltInZoomControls(true);
            String newString = new String( buffer, "utf-8" );
            // String.replace substitutes every occurrence of the token, not just the first.
            newString = newString.replace( "$EngAdjective1", engAdjective1 );
            newString = newString.replace( "$EngAdjective2", engAdjective2 );
            newString = newString.replace( "$EngAdjective3", engAdjective3 );
            newString = newString.replace( "$RusAdjective1", rusAdjective1 );
            newString = newString.replace( "$RusAdjective2", rusAdjective2 );
            newString = newString.replace( "$RusAdjective3", rusAdjective3 );
            // The page is given directly as a UTF-8 HTML string, with no base or history URL.
            webView.loadDataWithBaseURL(null, newString, "text/html", "utf-8", null);

        } catch ( IOException e ) {
            // Read errors are only printed, and the WebView is left without content.
            e.printStackTrace();
        }
    }
}
