/*
 * Shows a bundled HTML page in a WebView, chosen by an asset folder path passed in the intent.
 * onCreate sets the header text for three known paths, then getBestHTMLFileFor picks the page in
 * the device's language, falling back to English, and the WebView loads it with JavaScript
 * enabled.
 */
package com.talbedex.ihipster.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.helpers.Util;

import java.io.IOException;

public class HtmlViewActivity extends Activity {
	/**
	 * Intent extra key whose value is an asset folder such as html/imprint, holding one page per
	 * language code.
	 */
	public static String	HTML_VIEW_ASSET_PATH	= "__HtmlViewActivity_HTML_VIEW_ASSET_PATH";

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_htmlview );
		FontUtils.setCustomFont( findViewById( R.id.topView ), getAssets() );
		String path = getIntent().getStringExtra( HTML_VIEW_ASSET_PATH );
		// Paths other than the three checked here keep the header text from the layout.
		if( path.equals( "html/datasecurity" ) ) {
			( (TextView) findViewById( R.id.TextView01 ) ).setText( R.string.settings_button_data_security );
		}
		if( path.equals( "html/imprint" ) ) {
			( (TextView) findViewById( R.id.TextView01 ) ).setText( R.string.settings_button_imprint );
		}

		if( path.equals( "html/tutorial" ) ) {
			( (TextView) findViewById( R.id.TextView01 ) ).setText( R.string.tutorial );
		}
		WebView wv = (WebView) findViewById( R.id.WebView01 );

		String file = getBestHTMLFileFor( path );

		wv.getSettings().setJavaScriptEnabled( true );
		wv.loadUrl( file );
	}

	// uses the page in the device language if the asset exists, English otherwise
	private String getBestHTMLFileFor(String path) {

		AssetManager assets = getResources().getAssets();
		String language = Util.deviceToAPILanguage();

		// For html/imprint and a language code L, this tests html/imprint/L.html.
		String testPath = path + "/" + language + ".html";
		try {
			// Opening and closing the stream only tests that the asset exists; a missing file
			// throws IOException.
			assets.open( testPath ).close();

		} catch (IOException e) {

			// The fallback expects en.html to exist in every folder passed in.
			return "file:///android_asset/" + path + "/en.html";
		}
		return "file:///android_asset/" + testPath;
	}

}
