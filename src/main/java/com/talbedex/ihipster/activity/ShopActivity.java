/*
 * Shows a web shop page in a WebView with JavaScript enabled and keeps each link the page follows
 * inside that view.
 */
package com.talbedex.ihipster.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbedex.ihipster.R;

@SuppressLint("SetJavaScriptEnabled")
public class ShopActivity extends Activity {

	private WebView webView;
	private WebViewClient mWebClient; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shopview);

		webView = (WebView) findViewById(R.id.webView);
		mWebClient = new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url )
			{
				// Loading the URL here and returning true keeps navigation in this WebView instead
				// of handing it to another app.
				webView.loadUrl( url );
				return true;
			}

		};

		webView.setWebViewClient( mWebClient );
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://appshop.example/shop");
	}

}
