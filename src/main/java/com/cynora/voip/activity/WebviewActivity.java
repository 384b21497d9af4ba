/*
 * Loads the "url" intent extra into a WebView with JavaScript enabled; setting a plain
 * WebViewClient keeps followed links inside this screen instead of handing them to a browser.
 */
package com.cynora.voip.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.cynora.vp322.R;

import org.cynora.lib.view.CSWebview;

/**
 * 在应用内打开 "url" 指定的网页
 */
public class WebviewActivity extends BaseAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		CSWebview webview = (CSWebview) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
